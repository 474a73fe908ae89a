/*
 * Touch listener for a read-only count field: it shows the custom stock keyboard and returns false
 * so the field still handles the touch.
 */
package com.galviro.note.fragment.market;

import android.view.MotionEvent;
import android.view.View;

class KeyboardTouchListener implements View.OnTouchListener {
  final TradeFragment fragment;

  KeyboardTouchListener(TradeFragment fragment) {
    this.fragment = fragment;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    fragment.keyboard.show();
    return false;
  }
}
