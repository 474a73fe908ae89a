/*
 * Keeps a seek bar in step with typed text for one setting row, clamping the parsed value into
 * that row's minimum to maximum range.
 */
package com.galviro.note.fragment.chartsetting;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

class SettingTextWatcher implements TextWatcher {
    final BaseSettingFragment owner;
    final EditText inputText;
    final int[] minValues;
    final int index;
    final int[] maxValues;
    final SeekBar seekBar;

    SettingTextWatcher(BaseSettingFragment pS, EditText pInputText, int[] pMinValues, int pI, int[] pMaxValues, SeekBar pSeekBar) {
        owner = pS;
        inputText = pInputText;
        minValues = pMinValues;
        index = pI;
        maxValues = pMaxValues;
        seekBar = pSeekBar;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Empty or unparsable text counts as 0 and so clamps to the minimum, at progress 0. For
     * example, min 5 and max 60 with text "80" give progress 55. Only the progress is set here;
     * any rewrite of the text comes from the seek bar's own listener.
     */
    public void afterTextChanged(Editable s) {
        int value = 0;
        try {
            value = Integer.parseInt(inputText.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value < minValues[index]) {
            value = minValues[index];
        } else if (value > maxValues[index]) {
            value = maxValues[index];
        }
        seekBar.setProgress(value - minValues[index]);
    }
}
