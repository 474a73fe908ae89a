/*
 * Writes an MA seek bar's position into that row's text field as the row minimum plus the
 * progress, cursor at the end.
 */
package com.galviro.note.fragment.chartsetting;

import android.widget.EditText;
import android.widget.SeekBar;

class MaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MaSettingFragment owner;
    final int[] periods;
    final int index;
    final EditText inputText;

    MaSeekBarListener(MaSettingFragment pS, int[] pPeriods, int pI, EditText pInputText) {
        owner = pS;
        periods = pPeriods;
        index = pI;
        inputText = pInputText;
    }

    /**
     * periods holds the minimums, not the current values, so progress 3 with a minimum of 5 writes
     * "8".
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String s = "" + (periods[index] + progress);
        inputText.setText(s);
        inputText.setSelection(s.length());
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
