/*
 * A custom on-screen keyboard that types into an EditText, switching between a buy and a sell key
 * layout and sliding a KeyboardView in and out. attach supplies the view and text field that show
 * and hide require, so it must run first. The package-private fields are shared with
 * StockKeyboardActionListener, which edits inputText and calls listener, and with the two slide
 * listeners, which clear animating and hide the view.
 */
package com.galviro.note.account2;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.galviro.note.R;
import com.galviro.note.util.Checks;

public class StockKeyboard {

    /**
     * Set while a slide runs and cleared by the slide listeners; show and hide ignore calls while
     * it is true, so a second tap cannot restart an animation midway.
     */
    boolean animating;

    KeyboardView keyboardView;

    EditText inputText;

    private KeyboardMode mode = KeyboardMode.BUY;

    private Keyboard buyKeyboard;

    private Keyboard sellKeyboard;

    private KeyboardView.OnKeyboardActionListener actionListener = new StockKeyboardActionListener(this);

    KeyboardListener listener;

    public interface KeyboardListener {

        void onFinish();

        /**
         * 下一步
         */
        void onNext();

        void onDismiss();

        void onFastSelect();

        void onBuy2();

        void onSell2();
    }

    public StockKeyboard(Activity activity, KeyboardListener listener) {
        Activity context = Checks.checkNotNull(activity);
        this.listener = listener;
        buyKeyboard = new Keyboard(context, R.xml.stock_opeartion_buy);
        sellKeyboard = new Keyboard(context, R.xml.stock_opeartion_sell);
    }

    public boolean isShown() {
        if (keyboardView != null && keyboardView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * A null mode keeps the previous one, which is BUY at first. The chosen layout is set on the
     * view, which then routes key events to actionListener.
     */
    public StockKeyboard attach(KeyboardView keyboardView, EditText inputText, KeyboardMode mode) {
        this.keyboardView = Checks.checkNotNull(keyboardView);
        this.inputText = Checks.checkNotNull(inputText);
        if(mode != null) {
            this.mode = mode;
        }
        Keyboard keyboard = this.mode == KeyboardMode.BUY? buyKeyboard : sellKeyboard;
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(true);
        keyboardView.setOnKeyboardActionListener(actionListener);
        return this;
    }

    public synchronized void show() {
        Checks.checkNotNull(keyboardView);
        int visible = keyboardView.getVisibility();
        // INVISIBLE counts as hidden too, so a view left invisible elsewhere still slides in.
        if ((visible == View.GONE || visible == View.INVISIBLE) && !animating) {
            animating = true;
            keyboardView.clearAnimation();
            // Moves from one full view height below its final place (Y delta 1.0 relative to
            // itself) up to 0 over 300 ms.
            TranslateAnimation slideIn = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0);
            slideIn.setDuration(300);
            slideIn.setAnimationListener(new SlideInListener(this));
            keyboardView.setAnimation(slideIn);
            slideIn.start();
            // The view becomes visible at once so the slide-in can be seen; hide instead waits for
            // SlideOutListener to set GONE.
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    public synchronized void hide() {
        Checks.checkNotNull(keyboardView);
        if (keyboardView.getVisibility() == View.VISIBLE && !animating) {
            animating = true;
            keyboardView.setVisibility(View.VISIBLE);
            keyboardView.clearAnimation();
            TranslateAnimation slideOut = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            slideOut.setDuration(300);
            keyboardView.setAnimation(slideOut);
            slideOut.setAnimationListener(new SlideOutListener(this));
            slideOut.start();
        }
    }

    public enum KeyboardMode {
        BUY, SELL
    }

    enum KeyCode {
        f, b, h, c, t, d, fs, s, buy
    }
}
