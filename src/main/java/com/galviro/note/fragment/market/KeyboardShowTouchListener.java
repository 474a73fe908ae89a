package com.galviro.note.fragment.market;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the stock keyboard on touch and keeps the system keyboard from appearing.
 */
class KeyboardShowTouchListener implements View.OnTouchListener {
  final TradeFragment fragment;

  KeyboardShowTouchListener(TradeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // An input type of 0 stops the system IME from opening for this field.
    fragment.countInput.setInputType(0);
    fragment.keyboard.show();
    fragment.countInput.setSelection(fragment.countInput.length());
    // Returning false lets the EditText still handle the touch for focus.
    return false;
  }
}
