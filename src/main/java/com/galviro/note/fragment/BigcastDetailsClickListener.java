/*
 * Opens BigcastDetailsActivity for the clicked item and passes the Bigcast's userid as the "id"
 * extra. recommend.contents must hold a Bigcast for the cast to succeed.
 */
package com.galviro.note.fragment;

import android.content.Intent;
import android.view.View;

import com.galviro.note.activity.BigcastDetailsActivity;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.Recommend;

class BigcastDetailsClickListener implements View.OnClickListener {
    final QuestionFragment fragment;
    final Recommend recommend;

    BigcastDetailsClickListener(QuestionFragment fragment, Recommend recommend) {
        this.fragment = fragment;
        this.recommend = recommend;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), BigcastDetailsActivity.class);
        intent.putExtra("id", ((Bigcast) recommend.contents).userid);
        fragment.startActivity(intent);
    }
}
