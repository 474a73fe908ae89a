package com.galviro.note.activity.setting;

import android.content.Intent;
import android.os.Bundle;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.fragment.RechargeHistoryFragment;

/**
 * 充值/购买记录: one RechargeHistoryFragment. Extras "title", "type" (record type as a String),
 * "empty" (text for no records) and "success_str" (text for a finished record).
 */
public class RechargeHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recharge_history);
        Intent intent = getIntent();
        setAppCommonTitle(intent.getStringExtra("title"));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, RechargeHistoryFragment.newInstance(intent.getStringExtra("type"),
                            intent.getStringExtra("empty"), intent.getStringExtra("success_str")))
                    .commit();
        }
    }
}
