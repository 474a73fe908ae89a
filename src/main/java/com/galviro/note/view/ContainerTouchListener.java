/*
 * Touch listener that ProductBottomBar sets on the panel overlay root; every touch reaching it
 * toggles the panel and is reported as consumed.
 */
package com.galviro.note.view;

import android.view.MotionEvent;
import android.view.View;

class ContainerTouchListener implements View.OnTouchListener {

    final ProductBottomBar bar;

    ContainerTouchListener(ProductBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        bar.toggleDialog();
        return true;
    }

}
