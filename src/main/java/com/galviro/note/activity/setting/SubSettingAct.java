package com.galviro.note.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;

/**
 * 系统设置: opens the quote refresh, K-line and floating-window settings.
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
        findViewById(R.id.kline_setting).setOnClickListener(this);
        findViewById(R.id.float_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.market_setting) {
            startActivity(new Intent(this, MarketSettingActivity.class));
        } else if (id == R.id.kline_setting) {
            // KlinRefreshSetAct type 1 is the K-line indicator setting.
            startActivity(new Intent(this, KlinRefreshSetAct.class).putExtra("type", 1));
        } else if (id == R.id.float_setting) {
            startActivity(new Intent(this, FloatWinSetAct.class));
        }
    }
}
