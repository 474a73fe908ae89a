/*
 * Hosts one VipCombinationFragment in the layout's container, with the title taken from the
 * intent's "title" extra or 策略组合 when that extra is absent.
 */
package com.galviro.note.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galviro.note.R;
import com.galviro.note.activity.vip.combination.VipCombinationFragment;

public class VipCombinationActivity extends BaseActivity {

    public static final String TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_combination);
        Intent intent = getIntent();
        String name = intent.getStringExtra(TITLE);
        setAppCommonTitle(name == null ? "策略组合" : name);
        VipCombinationFragment vipCombinationFragment = new VipCombinationFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, vipCombinationFragment).commit();
    }
}
