package com.galviro.note.fragment.market;

import android.text.InputType;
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
    // A null input type stops the system IME from opening for this field.
    fragment.countInput.setInputType(InputType.TYPE_NULL);
    fragment.keyboard.show();
    fragment.countInput.setSelection(fragment.countInput.length());
    // Returning false lets the EditText still handle the touch for focus.
    return false;
  }
}
