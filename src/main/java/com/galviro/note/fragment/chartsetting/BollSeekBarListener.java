/*
 * Writes a Boll seek bar's position into that row's text field as the row minimum plus the
 * progress, with the cursor placed at the end; BollTextWatcher then reacts to the new text.
 */
package com.galviro.note.fragment.chartsetting;

import android.widget.EditText;
import android.widget.SeekBar;

class BollSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BollSettingFragment owner;
    final int index;
    final int[] values;
    final EditText inputText;

    BollSeekBarListener(BollSettingFragment pS, int pIndex, int[] pValues, EditText pInputText) {
        owner = pS;
        index = pIndex;
        values = pValues;
        inputText = pInputText;
    }

    /**
     * values holds the row minimums, so progress 5 on a row whose minimum is 2 writes "7". Both
     * branches produce the same text.
     */
    public void onProgressChanged(SeekBar pSeekBar, int progress, boolean fromUser) {
        String s;
        if (index == 0) {
            s = "" + (values[index] + progress);
        } else {
            s = "" + (values[index] + progress);
        }
        inputText.setText(s);
        inputText.setSelection(s.length());
    }

    public void onStartTrackingTouch(SeekBar pSeekBar) {

    }

    public void onStopTrackingTouch(SeekBar pSeekBar) {

    }
}
