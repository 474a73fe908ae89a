/*
 * Applies key events from the stock keyboard's KeyboardView to owner.inputText or owner.listener.
 * onText matches the key's text against KeyCode names and treats any other text as input, while
 * onKey inserts one character at the cursor. Swipe, press and release events are ignored.
 */
package com.galviro.note.account2;

import android.inputmethodservice.KeyboardView;
import android.text.Editable;

class StockKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

    final StockKeyboard owner;

    StockKeyboardActionListener(StockKeyboard owner) {
        this.owner = owner;
    }

    @Override
    public void swipeUp() {}

    @Override
    public void swipeRight() {}

    @Override
    public void swipeLeft() {}

    @Override
    public void swipeDown() {}

    @Override
    public void onText(CharSequence charSequence) {
        Editable edittable = owner.inputText.getText();
        String action = charSequence.toString();
        // Each KeyCode is matched by exact name. f, h, t, fs, s and buy call listener methods when
        // a listener is set; b hides the keyboard, c clears the text and d deletes one character.
        if (action.equals(StockKeyboard.KeyCode.f.name())) {
            if (owner.listener != null) {
                owner.listener.onFinish();
            }
        } else if (action.equals(StockKeyboard.KeyCode.b.name())) {
            owner.hide();
        } else if (action.equals(StockKeyboard.KeyCode.h.name())) {
            if (owner.listener != null) {
                owner.listener.onDismiss();
            }
        } else if (action.equals(StockKeyboard.KeyCode.c.name())) {
            edittable.clear();
        } else if (action.equals(StockKeyboard.KeyCode.t.name())) {
            if (owner.listener != null) {
                owner.listener.onNext();
            }
        } else if (action.equals(StockKeyboard.KeyCode.d.name())) {
            if (edittable == null) {
                return;
            }
            // Removes the last character of the text, not the one before the cursor; empty text is
            // left alone.
            if (edittable != null && edittable.length() > 0) {
                if (edittable.length() > 0) {
                    edittable.delete(edittable.length() - 1, edittable.length());
                }
            }
        } else if (action.equals(StockKeyboard.KeyCode.fs.name())) {
            if (owner.listener != null) {
                owner.listener.onFastSelect();
            }
        } else if (action.equals(StockKeyboard.KeyCode.s.name())) {
            if (owner.listener != null) {
                owner.listener.onSell2();
            }
        } else if (action.equals(StockKeyboard.KeyCode.buy.name())) {
            if (owner.listener != null) {
                owner.listener.onBuy2();
            }
        } else {
            // Unmatched text is appended at the end whatever the cursor position, so a key text
            // "600" adds those three digits.
            edittable.insert(edittable.length(), charSequence);
        }
    }

    @Override
    public void onRelease(int primaryCode) {}

    @Override
    public void onPress(int primaryCode) {}

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable edittable = owner.inputText.getText();
        int start = owner.inputText.getSelectionStart();
        String ch = null;
        // Code -1 inserts nothing. Any other code becomes one char, so 49 inserts "1" at the
        // selection start.
        if (primaryCode != -1) {
            ch = Character.toString((char) primaryCode);
            edittable.insert(start, ch);
        }
    }
}
