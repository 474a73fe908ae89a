/*
 * Animation listener for StockKeyboard.show: clearing owner.animating when the slide ends lets the
 * next show or hide start its animation.
 */
package com.galviro.note.account2;

import android.view.animation.Animation;

class SlideInListener implements Animation.AnimationListener {

    final StockKeyboard owner;

    SlideInListener(StockKeyboard owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
