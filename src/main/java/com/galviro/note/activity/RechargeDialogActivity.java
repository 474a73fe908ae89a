package com.galviro.note.activity;

import android.os.Bundle;

import com.galviro.note.R;
import com.galviro.note.util.RechargeDialogs;

/**
 * 充值提示框 (route rechargedialog): the low-balance recharge dialog over the calling screen;
 * it closes with the dialog.
 */
public class RechargeDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RechargeDialogs.showRechargeDialog(this, getString(R.string.balances_lack_tips),
                new RechargeDialogs.DialogClickListener() {
                    @Override
                    public void onClick(int where) {
                        finish();
                    }
                });
    }
}
