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
     * rewrites the text when its progress changes; when it does not (a bar already at its end),
     * text that differs from the clamped value is rewritten here.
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
        String text = "" + value;
        if (!text.equals(inputText.getText().toString().trim())) {
            inputText.setText(text);
            inputText.setSelection(text.length());
        }
    }
}
