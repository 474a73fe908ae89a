package com.galviro.note.push;

import android.app.Activity;
import android.os.Bundle;

import com.galviro.note.R;
import com.galviro.note.view.ConfirmDialog;

/**
 * Hosts the push dialog. It is started by PushDialogReceiver with title and content extras.
 */
public class ShowPushDialogActivity extends Activity {

    private static final String TAG = "ShowPushDialogActivity";
    public static final String ACTION_PUSH_MESSAGE = "com.galviro.note.pushMessage.receiver";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    private ConfirmDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMessageDialog(getIntent().getStringExtra(EXTRA_TITLE), getIntent().getStringExtra(EXTRA_CONTENT));
    }

    private void showMessageDialog(String title, String msg) {
        ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this)
                .setTitle(title)
                .setCancelListener(new PushDialogCancelListener(this))
                .setPositiveButton(getString(R.string.sure), new PushDialogOkListener(this))
                .setMessage(msg);

        // A dialog still showing is dismissed first, so only one is on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroy();
    }

}
