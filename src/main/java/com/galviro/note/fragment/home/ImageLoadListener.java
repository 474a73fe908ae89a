/*
 * Glide request listener that, when an image load fails, stores the value "exception" under the
 * "home_hot_button" cache key for the fragment's context, and leaves successful loads alone.
 */
package com.galviro.note.fragment.home;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galviro.note.util.CacheUtils;

class ImageLoadListener implements RequestListener {

    final HomeFragment homeFragment;

    ImageLoadListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {

        CacheUtils.putCache(homeFragment.getContext(), "home_hot_button", "exception");
        // Returning false lets Glide go on with its usual failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
