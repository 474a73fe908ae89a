/*
 * Edits the Boll parameters stored through ChartPeriods. Each stored value gets a row with a text
 * field and a seek bar bounded by bollMinValues and bollMaxValues, kept in step by
 * BollSeekBarListener and BollTextWatcher. The restore button saves null and rebuilds the rows
 * from ChartPeriods. onDestroy saves whatever the fields hold at that moment.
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

public class BollSettingFragment extends BaseSettingFragment implements View.OnClickListener {
    private LinearLayout settingLayout;
    private TextView restoreButton; // 恢复默认按钮
    /**
     * Holds the row views in parameter order. readInputs depends on this order to build the saved
     * array.
     */
    private final List<View> inputViews = new ArrayList<>();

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
        View setting = View.inflate(getContext(), R.layout.include_ma_setting, null);
        settingLayout = (LinearLayout) setting.findViewById(R.id.setting_layout);
        View vAdd = setting.findViewById(R.id.addBtn);
        vAdd.setVisibility(View.GONE);

        rebuildInputs();

        setSettingView(setting);
    }

    /**
     * Removes the old rows first, so calling it again from restore does not stack rows. The min
     * and max arrays must be at least as long as the stored parameters.
     */
    private void rebuildInputs() {
        settingLayout.removeAllViews();
        inputViews.clear();

        // 当前设置值
        int[] periods = ChartPeriods.getBollParams(getContext());
        // 最小值
        int[] minPeriods = ChartPeriods.bollMinValues;
        // 最大值
        int[] maxPeriods = ChartPeriods.bollMaxValues;

        // One row per stored parameter; row i uses minPeriods[i] and maxPeriods[i].
        for (int i = 0; i < periods.length; i++) {
            final int period = periods[i];
            View view = View.inflate(getContext(), R.layout.include_kline_setting, null);
            final EditText inputText = (EditText) view.findViewById(R.id.input);
            final SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            final TextView explain = (TextView) view.findViewById(R.id.explain);
            final TextView unit = (TextView) view.findViewById(R.id.unit);
            final TextView startLimit = (TextView) view.findViewById(R.id.start_limit);
            final TextView endLimit = (TextView) view.findViewById(R.id.end_limit);

            explain.setVisibility(View.VISIBLE);
            startLimit.setText("" + minPeriods[i]);
            endLimit.setText("" + maxPeriods[i]);

            // Progress is an offset from the minimum; for example, min 2 and max 100 give a bar
            // maximum of 98, and progress 0 means 2.
            seekBar.setMax(maxPeriods[i] - minPeriods[i]); // 进度条配置

            // The first row is labelled standard deviation, and every other row is labelled width
            // with its unit text cleared.
            if (0 == i) {
                explain.setText("标准差");
            } else {
                explain.setText("宽度");
                unit.setText("");
            }

            seekBar.setOnSeekBarChangeListener(new BollSeekBarListener(this, i, minPeriods, inputText));

            // Listeners are attached before setText, so the stored value also positions the seek
            // bar. Out-of-range text is then rewritten to the nearest bound.
            inputText.addTextChangedListener(new BollTextWatcher(this, inputText, minPeriods, i, maxPeriods, seekBar));
            inputText.setText("" + period);
            settingLayout.addView(view);
            inputViews.add(view);
        }
    }

    @Override
    public void onClick(View pV) {
        if (pV == restoreButton) {
            // 清除配置
            ChartPeriods.saveBollParams(getContext(), null);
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
     * Returns one value per row in row order, parsed through parseValue.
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
        ChartPeriods.saveBollParams(getContext(), periods);
    }
}
