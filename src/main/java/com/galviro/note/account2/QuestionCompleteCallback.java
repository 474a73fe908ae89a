package com.galviro.note.account2;

import com.galviro.note.http.HttpCallback;

/**
 * Reports whether the questionnaire finished. The listener is called unchecked on both paths, so
 * it must not be null.
 */
final class QuestionCompleteCallback extends HttpCallback {

    QuestionCompleteCallback(UserApi.QuestionCallback listener) {
        this.listener = listener;
    }

    final UserApi.QuestionCallback listener;

    @Override
    public void onSuccess() {
        super.onSuccess();
        listener.onQuestionComplet(true, getMessage());
    }

    @Override
    public void onFailure(int errCode, int errorCode, String errMsg, String method) {
        super.onFailure(errCode, errorCode, errMsg, method);
        listener.onQuestionComplet(false, errMsg);
    }
}
