/*
 * Shows a dialog with the "content" text that cannot be dismissed any other way than by its two
 * buttons. Confirming kills the process through SophixManager. Declining stores need_kill_self as
 * true in the config cache and closes the screen.
 */
package com.galviro.note.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.galviro.note.R;
import com.galviro.note.util.CacheUtils;
import com.taobao.sophix.SophixManager;

/**
 * Asks to restart after a hot-fix patch was loaded. Extra "content": the prompt. "Later" leaves
 * need_kill_self set, so leaving the main screen restarts the process then.
 */
public class PatchRequestKillActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because of setCancelable(false), back and outside taps do nothing, so one of the two
        // buttons always decides.
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra("content"))
                .setCancelable(false)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SophixManager.getInstance().killProcessSafely();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is written through the application context before finish(), so
                        // it is stored independently of this activity.
                        CacheUtils.putConfigBoolean(getApplicationContext(), "need_kill_self", true);
                        finish();
                    }
                })
                .show();
    }
}
