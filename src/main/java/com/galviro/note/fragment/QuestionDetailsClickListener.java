/*
 * Opens QuestionDetailsActivity for the clicked question and passes its questionid as the "id"
 * extra, the same extra name the Bigcast details listener uses.
 */
package com.galviro.note.fragment;

import android.content.Intent;
import android.view.View;

import com.galviro.note.activity.QuestionDetailsActivity;
import com.galviro.note.entity.search.Question;

class QuestionDetailsClickListener implements View.OnClickListener {
    final QuestionFragment fragment;
    final Question question;

    QuestionDetailsClickListener(QuestionFragment fragment, Question question) {
        this.fragment = fragment;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), QuestionDetailsActivity.class);
        intent.putExtra("id", question.questionid);
        fragment.startActivity(intent);
    }
}
