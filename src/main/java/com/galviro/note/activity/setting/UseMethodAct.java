/*
 * Shows the fixed coupon usage layout under its title; the screen takes no extras and makes no
 * requests.
 */
package com.galviro.note.activity.setting;

import android.os.Bundle;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;

/**
 * 优惠券使用方法, opened from a coupon row of MyCouponsActivity.
 */
public class UseMethodAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_use_method);
        setAppCommonTitle("使用方法");
    }
}
