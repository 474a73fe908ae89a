package com.galviro.note.fragment.chartsetting;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

class BollTextWatcher implements TextWatcher {
    final BollSettingFragment owner;
    final EditText inputText;
    final int[] values;
    final int index;
    final int[] maxValues;
    final SeekBar seekBar;


    BollTextWatcher(BollSettingFragment pS, EditText pInputText, int[] pValues, int pIndex, int[] pMaxValues, SeekBar pSeekBar) {
        owner = pS;
        inputText = pInputText;
        values = pValues;
        index = pIndex;
        maxValues = pMaxValues;
        seekBar = pSeekBar;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Empty or unparsable text counts as 0 before clamping to the row's min..max. Text that
     * differs from the clamped value is rewritten: through the seek bar callback when progress
     * changes, here when it does not (a bar already at its end). Equal text ends the loop.
     */
    public void afterTextChanged(Editable s) {
        int value = 0;
        try {
            value = Integer.parseInt(inputText.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value < values[index]) {
            value = values[index];
        } else if (value > maxValues[index]) {
            value = maxValues[index];
        }
        seekBar.setProgress(value - values[index]);
        String text = "" + value;
        if (!text.equals(inputText.getText().toString().trim())) {
            inputText.setText(text);
            inputText.setSelection(text.length());
        }
    }
}
