/*
 * Adds both settings fragments to one container at once and uses the two tabs to show one and hide
 * the other, so each keeps its edits while hidden. Finishing removes them before returning
 * RESULT_OK.
 */
package com.galviro.note.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.galviro.note.R;
import com.galviro.note.fragment.chartsetting.BollSettingFragment;
import com.galviro.note.fragment.chartsetting.MaSettingFragment;

/**
 * K线设置: the MA periods and the BOLL parameters, one tab each. Leaving returns RESULT_OK so the
 * chart redraws with them.
 */
public class KLineSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index i belongs to tab i in mTabs, so both arrays must keep the same length and order.
     */
    private final Fragment[] mFragments = {new MaSettingFragment(), new BollSettingFragment()};
    private View[] mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kline_setting);
        setAppCommonTitle("指标设置");
        mTabs = new View[]{findViewById(R.id.tab_one), findViewById(R.id.tab_two)};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            ft.add(R.id.fragment_container, mFragments[i]);
            mTabs[i].setOnClickListener(this);
        }
        // commitNow adds the fragments synchronously, so the first tab's show and hide below act
        // on fragments that are already added.
        ft.commitNow();
        onClick(mTabs[0]);
    }

    @Override
    public void onClick(View v) {
        // Only the two tabs use this listener. The clicked tab's fragment is shown and every other
        // one is hidden.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(mTabs[i] == v);
            if (mTabs[i] == v) {
                ft.show(mFragments[i]);
            } else {
                ft.hide(mFragments[i]);
            }
        }
        ft.commitNow();
    }

    @Override
    public void finish() {
        // The setting pages save when they are destroyed, which must happen before the chart
        // reads the result.
        if (!isFinishing() && !getSupportFragmentManager().isStateSaved()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : mFragments) {
                ft.remove(fragment);
            }
            ft.commitNow();
        }
        setResult(RESULT_OK);
        super.finish();
    }
}
