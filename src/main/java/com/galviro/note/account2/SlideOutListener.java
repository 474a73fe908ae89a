/*
 * Animation listener for StockKeyboard.hide: the view is set to GONE only when the slide-out ends,
 * and then animating is cleared so show and hide respond again.
 */
package com.galviro.note.account2;

import android.view.View;
import android.view.animation.Animation;

class SlideOutListener implements Animation.AnimationListener {

    final StockKeyboard owner;

    SlideOutListener(StockKeyboard owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.keyboardView.setVisibility(View.GONE);
        owner.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
