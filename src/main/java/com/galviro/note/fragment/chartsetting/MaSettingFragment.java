/*
 * Edits the MA periods stored through ChartPeriods, with one row per stored period. Each row has a
 * text field and a seek bar bounded by maMinPeriods and maMaxPeriods, kept in step by
 * MaSeekBarListener and MaTextWatcher. The restore button saves null and rebuilds the rows.
 * onDestroy saves the current field values.
 */
package com.galviro.note.fragment.chartsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrivo.stockchart.setting.ChartPeriods;
import com.galviro.note.R;

import java.util.ArrayList;
import java.util.List;

public class MaSettingFragment extends BaseSettingFragment implements View.OnClickListener {

    private LinearLayout settingLayout;

    private TextView restoreButton; // 恢复默认按钮

    /**
     * Holds the row views in period order; readInputs reads them back in this same order.
     */
    private final List<View> inputViews = new ArrayList<View>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        // 重置按钮
        restoreButton = getActionButton();
        restoreButton.setVisibility(View.VISIBLE);
        restoreButton.setText("恢复默认");
        restoreButton.setOnClickListener(this);

        // 设置框
        View setting = View.inflate(getContext(), R.layout.include_ma_setting,
                null);
        settingLayout = (LinearLayout) setting
                .findViewById(R.id.setting_layout);
        View vAdd = setting.findViewById(R.id.addBtn);
        vAdd.setVisibility(View.GONE);

        rebuildInputs();

        setSettingView(setting);
    }

    /**
     * Removes old rows first, so a restore replaces them instead of adding more. The min and max
     * arrays must cover every stored period.
     */
    private void rebuildInputs() {
        settingLayout.removeAllViews();
        inputViews.clear();

        // 当前设置值
        int[] periods = ChartPeriods.getMaPeriods(getContext());
        // 最小值
        int[] minPeriods = ChartPeriods.maMinPeriods;
        // 最大值
        int[] maxPeriods = ChartPeriods.maMaxPeriods;

        for (int i = 0; i < periods.length; i++) {
            final int period = periods[i];
            View view = View.inflate(getContext(), R.layout.include_kline_setting, null);
            final EditText inputText = (EditText) view.findViewById(R.id.input);
            final SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            final TextView startLimit = (TextView) view.findViewById(R.id.start_limit);
            final TextView endLimit = (TextView) view.findViewById(R.id.end_limit);

            startLimit.setText("" + minPeriods[i]);
            endLimit.setText("" + maxPeriods[i]);

            // For example, a minimum of 5 and a maximum of 250 give a bar maximum of 245, where
            // progress 0 stands for 5.
            seekBar.setMax(maxPeriods[i] - minPeriods[i]); // 进度条配置

            seekBar.setOnSeekBarChangeListener(new MaSeekBarListener(this, minPeriods, i, inputText));

            inputText.addTextChangedListener(new MaTextWatcher(this, inputText, minPeriods, i, maxPeriods, seekBar));
            // Both listeners are already attached, so this text also sets the bar position, and a
            // stored value out of range is rewritten to the nearest bound.
            inputText.setText("" + period);
            settingLayout.addView(view);
            inputViews.add(view);
        }
    }

    @Override
    public void onClick(View pV) {
        if (pV == restoreButton) {
            // 清除配置
            ChartPeriods.saveMaPeriods(getContext(), null);
            // Rebuilds the rows from whatever ChartPeriods returns after the null save.
            rebuildInputs();
        }
    }

    @Override
    public void onDestroy() {
        // Saves before calling super, while the row views are still held in inputViews.
        saveSettings();
        super.onDestroy();
    }

    /**
     * Returns one value per row, in row order, through parseValue.
     */
    private int[] readInputs() {
        int[] periods = new int[inputViews.size()];
        for (int i = 0; i < inputViews.size(); i++) {
            View view = inputViews.get(i);
            EditText inputText = (EditText) view.findViewById(R.id.input);
            int period = parseValue(inputText.getText().toString().trim());
            periods[i] = period;
        }
        return periods;
    }

    private void saveSettings() {
        int[] periods = readInputs();
        ChartPeriods.saveMaPeriods(getContext(), periods);
    }
}
