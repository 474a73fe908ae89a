package com.galviro.note.fragment.chartsetting;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

class MaTextWatcher implements TextWatcher {
    final MaSettingFragment owner;
    final EditText inputText;
    final int[] minValues;
    final int index;
    final int[] maxValues;
    final SeekBar seekBar;

    MaTextWatcher(MaSettingFragment pS, EditText pInputText, int[] pMinValues, int pI, int[] pMaxValues, SeekBar pSeekBar) {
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
     * Empty or unparsable text counts as 0 and is then clamped into min..max. The seek bar
     * rewrites the text only if its progress actually changes, so empty text left at progress 0
     * stays empty.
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
