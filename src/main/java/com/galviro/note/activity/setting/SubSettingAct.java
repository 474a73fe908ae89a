/*
 * Shows the system settings layout, where the market_setting row opens MarketSettingActivity.
 */
package com.galviro.note.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;

/**
 * 系统设置: opens the quote refresh settings.
 */
public class SubSettingAct extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sub_setting);
        setAppCommonTitle("系统设置");
    }

    @Override
    public void initListener() {
        findViewById(R.id.market_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // onClick does not check the view id, so any view given this listener opens
        // MarketSettingActivity.
        startActivity(new Intent(this, MarketSettingActivity.class));
    }
}
