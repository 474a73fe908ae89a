/*
 * Controls who may ask a Bigcast a question. A user who is not logged in is sent to
 * LoginTypeActivity. A user whose stored userid equals the Bigcast's userid gets a toast that
 * refuses a question to oneself. Anyone else gets the fragment's ask dialog for this recommend.
 */
package com.galviro.note.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galviro.note.account.UserManager;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.Recommend;

class AskClickListener implements View.OnClickListener {
    final QuestionFragment fragment;
    final Recommend recommend;

    AskClickListener(QuestionFragment fragment, Recommend recommend) {
        this.fragment = fragment;
        this.recommend = recommend;
    }

    @Override
    public void onClick(View v) {
        if (!UserManager.getInstance().isLogin(fragment.getActivity())) {
            fragment.getActivity().startActivity(
                    new Intent(fragment.getActivity(), LoginTypeActivity.class));
        } else if (((Bigcast) recommend.contents).userid.equals(
                UserManager.getInstance().getValue(fragment.getActivity(), "userid"))) {
            Toast.makeText(fragment.getActivity(), "不能向自己提问!", Toast.LENGTH_SHORT).show();
        } else {
            fragment.openAckDialog(recommend);
        }
    }
}
