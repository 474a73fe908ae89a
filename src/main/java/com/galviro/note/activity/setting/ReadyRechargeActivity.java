/*
 * Has no layout of its own and only decides whether the recharge screen may open. Users who are
 * not logged in are sent to the login screen, and an "openRecharge" config value other than "1"
 * (default "0") shows a toast and finishes. Otherwise PayDialogHelper.checkPayAndStart receives
 * the RechargeActivity intent and a cancel callback that finishes this activity.
 */
package com.galviro.note.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.galviro.note.account.UserManager;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.PayDialogHelper;

public class ReadyRechargeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserManager.getInstance().isLogin(this)) {
            String openRecharge = CacheUtils.getConfigString(this, "openRecharge", "0");
            if ("1".equals(openRecharge)) {
                PayDialogHelper.checkPayAndStart(this, new Intent(this, RechargeActivity.class), new PayDialogHelper.CancelCallback() {
                    @Override
                    public void cancel() {
                        finish();
                    }
                });
            } else {
                Toast.makeText(this, "暂时还没有充值功能", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            startActivity(new Intent(this, LoginTypeActivity.class));
            finish();
        }
    }
}
