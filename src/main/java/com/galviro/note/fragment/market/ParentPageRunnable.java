/*
 * Finishes the deferred setup of ParentOptionalFragment. It fades the placeholder to transparent
 * over 100 ms, shows the pager and attaches its adapter. It reaches the parent's package-visible
 * viewPager and lazyView fields directly.
 */
package com.galviro.note.fragment.market;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.galviro.note.adapter.FragmentPageAdapter;

class ParentPageRunnable implements Runnable {
    private final ParentOptionalFragment parent;

    private final FragmentPageAdapter pagerAdapter;

    ParentPageRunnable(ParentOptionalFragment fragment, FragmentPageAdapter pagerAdapter) {
        this.parent = fragment;
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void run() {
        // Only alpha is animated to 0. The placeholder's visibility is not changed.
        ObjectAnimator oa = ObjectAnimator.ofFloat(parent.lazyView, "alpha", 1f, 0f);
        oa.setDuration(100L).start();
        parent.viewPager.setVisibility(View.VISIBLE);
        parent.viewPager.setAdapter(pagerAdapter);
    }
}
