package com.galviro.note.activity.trade;

import android.content.Intent;

import com.galviro.note.activity.WebAppActivity;

/**
 * 券商代理页面: loads the broker's page given as "url"; "url_type" 0 is trading, 1 is opening an
 * account (TradingInnerMethod.dycyTrading / dycyOpen).
 */
public class OpenProxyActivity extends WebAppActivity {

    @Override
    protected void loadMode(Intent intent) {
        setTitleText(intent.getIntExtra("url_type", 0) == 1 ? "开户" : "交易");
        super.loadMode(intent);
    }
}
