/*
 * Shows a server reply in a confirm dialog. On success the loading view is hidden and the JSON
 * "msg" field becomes the dialog message, with a ConfirmDialogListener built from this callback.
 * On failure the loading view is hidden and the message is toasted. The three text fields are held
 * for that listener and are not read in this class.
 */
package com.galviro.note.fragment;

import android.widget.Toast;

import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.LoadingView;
import com.galviro.note.view.ConfirmDialog;

import org.json.JSONObject;

class MessageDialogCallback extends HttpCallback {
    final QuestionFragment fragment;
    final LoadingView loadingDialog;
    final String text1;
    final String text2;
    final String text3;

    MessageDialogCallback(QuestionFragment fragment, Class cls, LoadingView loadingDialog,
                          String text1, String text2, String text3) {
        super(cls);
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
    }

    @Override
    public void onSuccess(Object result) {
        showMessage((JSONObject) result);
    }

    public void showMessage(JSONObject result) {
        super.onSuccess(result);
        loadingDialog.hide();
        new ConfirmDialog.AlertDialogBuilder(fragment.getActivity())
                .setMessage(result.optString("msg"))
                .setListener(new ConfirmDialogListener(this))
                .create().show();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        loadingDialog.hide();
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
