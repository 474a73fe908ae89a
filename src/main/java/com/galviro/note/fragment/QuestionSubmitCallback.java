/*
 * Reports the result of sending a question, and the loading view is hidden in both cases. Success
 * shows a toast that the question was sent. A failure shows recharge tips for errCode 501 and the
 * server message otherwise.
 */
package com.galviro.note.fragment;

import android.widget.Toast;

import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RechargeDialogs;

class QuestionSubmitCallback extends HttpCallback {
    final QuestionFragment fragment;
    final LoadingView loadingDialog;

    QuestionSubmitCallback(QuestionFragment fragment, LoadingView loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        loadingDialog.hide();
        Toast.makeText(fragment.getActivity(), "您的提问已成功发送，请注意接收回复通知",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        loadingDialog.hide();
        // Only 501 takes the recharge path; any other code falls through to the plain toast.
        if (errCode == 501) {
            RechargeDialogs.showRechargeTips(fragment.getActivity());
        } else {
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
