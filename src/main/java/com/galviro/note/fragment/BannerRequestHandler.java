/*
 * Handles the banner request's string response. It parses the response into Bigcast
 * recommendations, hands them to BigcastFragment.updateBanner, and then stores the raw text under
 * the cache key that BigcastFragment.initViews reads at startup.
 */
package com.galviro.note.fragment;

import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.Recommend;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.CacheUtils;

import java.util.List;

class BannerRequestHandler extends HttpCallback<String> {
    final BigcastFragment fragment;

    BannerRequestHandler(BigcastFragment fragment, Class<?> cls) {
        // The raw Class cast lets callers pass a Class<?> to a superclass typed on String.
        super((Class) cls);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String t) {
        handleBannerResponse(t);
    }

    public void handleBannerResponse(String contentStr) {
        super.onSuccess(contentStr);
        try {
            // If parsing or updateBanner throws, the catch skips writeFile, so only responses that
            // could be shown replace the cached copy.
            List<Recommend<Bigcast>> banners = Recommend.toBigcastList(contentStr);
            fragment.updateBanner(banners);
            CacheUtils.writeFile(fragment.getActivity(), "bigcast_banner_canche", contentStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
    }
}
