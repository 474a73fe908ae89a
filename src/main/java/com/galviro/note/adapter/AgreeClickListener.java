/*
 * Handles a tap on a comment's praise count. A logged-out user is sent to the login screen;
 * otherwise an agree request is sent unless this comment is already agreed.
 */
package com.galviro.note.adapter;

import android.content.Intent;
import android.view.View;

import com.galviro.note.account.UserManager;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.PredictComment;

class AgreeClickListener implements View.OnClickListener {
	final PredictCommentAdapter adapter;
	final PredictComment comment;
	AgreeClickListener(PredictCommentAdapter adapter, PredictComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View view) {
		if (!UserManager.getInstance().isLogin(adapter.activity)) {
			adapter.activity.startActivity(new Intent(adapter.activity,
					LoginTypeActivity.class));
		} else {
			// Until notifyDataSetChanged rebinds the row, this listener stays attached even after
			// AgreeCallback sets iBest, so this check stops a second request.
			if (comment.iBest != 1) {
				adapter.agree(comment);
			}
		}
	}
}
