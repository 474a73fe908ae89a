/*
 * Turns the server's confirming-order reply into UI. Status -3, -2 and -1 each show a styled
 * ConfirmDialog whose confirm listener receives this callback, status 1 shows the server message,
 * status 2 opens ConfirmingWebActivity for a result, and any other status counts as success. The
 * loading dialog from ConfirmingPayHelper is hidden first on both the success and the failure
 * path. Only status 2, the fallback branch and failures report to the ConfirmingPayCallback.
 */
package com.galviro.note.account2;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.ConfirmingWebActivity;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.LoadingView;
import com.galviro.note.view.ConfirmDialog;

import org.json.JSONObject;

final class ConfirmingPayResultCallback extends HttpCallback {

    ConfirmingPayResultCallback(Class<?> cls, LoadingView loadingDialog,
                                ConfirmingPayHelper.ConfirmingPayCallback callback, Activity activity,
                                Intent intent, int requestCode, String confirmKey) {
        super(cls);
        this.loadingDialog = loadingDialog;
        this.callback = callback;
        this.activity = activity;
        this.intent = intent;
        this.requestCode = requestCode;
        this.confirmKey = confirmKey;
    }

    final LoadingView loadingDialog;
    final ConfirmingPayHelper.ConfirmingPayCallback callback;
    final Activity activity;
    final Intent intent;
    final int requestCode;
    final String confirmKey;

    @Override
    public void onSuccess(Object response) {
        // The reply must be a JSONObject, or this cast throws.
        handleConfirmResult((JSONObject) response);
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        loadingDialog.hide();
        if (callback != null)
            callback.onFailure(message);
    }

    public void handleConfirmResult(JSONObject response) {
        super.onSuccess(response);
        loadingDialog.hide();
        // A reply without a status reads as 0, so it lands in the final branch and reports
        // success.
        int status = response.optInt("status", 0);
        // Only an isEverRecharge of exactly 1 counts; a missing value or any other value gives
        // false.
        boolean isEverRechange = response.optInt("isEverRecharge", 0) == 1;
        if (status == -3) {
            Spanned spanned = Html.fromHtml(activity.getResources().
                    getString(R.string.buy_states_tips1));
            // The dialog body is inflated from a layout whose root must be a TextView, and it is
            // filled with the HTML-formatted tip string.
            TextView textView = (TextView) View.inflate(activity,
                    R.layout.include_csrc_dialog_content, null);
            textView.setText(spanned);
            new ConfirmDialog.AlertDialogBuilder(activity)
                    .setContentView(textView)
                    .setConfirmListener(new RegisterWithTypeDialogListener(this))
                    .create().show();
        } else if (status == -2) {
            Spanned spanned = Html.fromHtml(activity.getResources()
                    .getString(R.string.buy_states_tips2));
            TextView textView = (TextView) View.inflate(activity,
                    R.layout.include_csrc_dialog_content, null);
            textView.setText(spanned);
            new ConfirmDialog.AlertDialogBuilder(activity)
                    .setContentView(textView)
                    .setConfirmListener(new RegisterDialogListener(this))
                    .create().show();
        } else if (status == -1) {
            Spanned spanned = Html.fromHtml(activity.getResources()
                    .getString(R.string.buy_states_tips3));
            TextView textView = (TextView) View.inflate(activity,
                    R.layout.include_csrc_dialog_content, null);
            textView.setText(spanned);
            new ConfirmDialog.AlertDialogBuilder(activity)
                    .setContentView(textView)
                    .setConfirmListener(new EvaluateDialogListener(this))
                    .create().show();
        } else if (status == 1) {
            String message = response.optString("message");
            new ConfirmDialog.AlertDialogBuilder(activity)
                    .setMessage(message)
                    .setConfirmListener(new OkDialogListener(this))
                    .create().show();
        } else if (status == 2) {
            // The caller is told before the web activity starts; that activity's result comes back
            // later through onActivityResult with requestCode.
            if (callback != null) {
                callback.onSuccess(true);
            }
            // A missing link becomes an empty url extra.
            String url = response.optString("link", "");
            Intent newIntent;
            // Reusing the caller's intent keeps its extras; setClass then replaces any target it
            // had, and url is added or overwritten.
            if (intent != null) {
                newIntent = intent;
            } else {
                newIntent = new Intent();
            }
            newIntent.setClass(activity, ConfirmingWebActivity.class);
            newIntent.putExtra("url", url);
            activity.startActivityForResult(newIntent, requestCode);
        } else {
            // 保存成功信息
            if (isEverRechange)
                ConfirmingPayHelper.markConfirmed(activity, confirmKey);
            // By this point the key has been stored only if isEverRecharge was 1. A stored key
            // makes the next confirmOrder with that key skip the server and report
            // onSuccess(false) at once.
            if (callback != null) {
                callback.onSuccess(false);
            }
        }
    }
}
