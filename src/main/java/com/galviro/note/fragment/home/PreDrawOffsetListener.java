/*
 * One-shot pre-draw hook that, once the pop layout has been measured, sets its offset to half its
 * measured height and its bulge to 3 dp converted to pixels.
 */
package com.galviro.note.fragment.home;

import android.view.ViewTreeObserver;

import com.galviro.note.util.ScreenUtil;
import com.galviro.note.view.menu.PopLayout;

class PreDrawOffsetListener implements ViewTreeObserver.OnPreDrawListener {

    final HomeFragment homeFragment;
    final PopLayout layout;

    PreDrawOffsetListener(HomeFragment homeFragment, PopLayout layout) {
        this.homeFragment = homeFragment;
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes this run for the first frame only, not before every redraw.
        layout.getViewTreeObserver().removeOnPreDrawListener(this);

        layout.setOffset(layout.getMeasuredHeight() / 2);

        final int len = ScreenUtil.dpToPx(homeFragment.getContext(), 3f);
        layout.setBulgeSize(len);

        // Returning true lets the pending draw go ahead with the new offset and bulge.
        return true;
    }
}
