/*
 * Waits for the first layout pass of a TextView and then passes its measured height to
 * adjustIntroHeight.
 */
package com.galviro.note.fragment;

import android.view.ViewTreeObserver;
import android.widget.TextView;

class HeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final QuestionFragment fragment;
    final TextView textView;

    HeightLayoutListener(QuestionFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onGlobalLayout() {
        //noinspection deprecation
        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // The height is read inside the layout callback because the view has been measured by
        // then.
        fragment.adjustIntroHeight(textView.getHeight());
    }
}
