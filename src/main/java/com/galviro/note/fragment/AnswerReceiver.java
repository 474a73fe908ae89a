package com.galviro.note.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the first page of the question notices once a question is answered, so the answered
 * row loses its unanswered label.
 */
class AnswerReceiver extends BroadcastReceiver {
    final PushMessageFragment fragment;

    AnswerReceiver(PushMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.galviro.note.ANSWER_QUESTION_SUCCESS".equals(intent.getAction())) {
            fragment.pageNo = 1;
            fragment.loadData(1);
        }
    }
}
