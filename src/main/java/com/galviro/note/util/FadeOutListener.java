/*
 * Animation listener that, when the animation ends, hides the KeyboardUtil's animatedView and
 * clears its animating flag; start and repeat are ignored.
 */
package com.galviro.note.util;

import android.view.View;
import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {

    final KeyboardUtil controller;

    FadeOutListener(final KeyboardUtil controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 动画结束，隐藏视图、更新变量
        this.controller.animatedView.setVisibility(View.GONE);
        // Reset last, so the flag stays set until the view is gone.
        this.controller.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
