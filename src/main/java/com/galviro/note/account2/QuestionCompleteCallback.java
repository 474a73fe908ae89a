/*
 * Reports the outcome of a question submission to a non-null QuestionCallback: true with the base
 * class's getMessage() on success, and false with the server message on failure, each after the
 * base class handler runs.
 */
package com.galviro.note.account2;

import com.galviro.note.http.HttpCallback;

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
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        listener.onQuestionComplet(false, message);
    }
}
