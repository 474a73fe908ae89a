/*
 * Handles a tap on a comment's reply count. A logged-out user is sent to the login screen.
 * Otherwise PostCommentActivity is opened with an HTML title built from the commenter's name, a
 * content hint, the comment id under EXTRA_COMMENT and a per-comment cache key.
 */
package com.galviro.note.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.note.PostCommentActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.PredictComment;

class ReplyClickListener implements View.OnClickListener {
	final PredictCommentAdapter adapter;
	final PredictComment comment;
	ReplyClickListener(PredictCommentAdapter adapter, PredictComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View view) {

		if(!UserManager.getInstance().isLogin(adapter.activity)) {
			adapter.activity.startActivity(new Intent(adapter.activity, LoginTypeActivity.class));
		}else {

			Intent intent = new Intent(adapter.activity, PostCommentActivity.class);
			// The course_title_tips string resource is filled with comment.userName through
			// String.format, then parsed by Html.fromHtml so the resource may contain markup.
			Spanned title = Html.fromHtml(String.format(adapter.activity.getResources().getString(R.string.course_title_tips),comment.userName));
			Spanned content = Html.fromHtml(adapter.activity.getResources().getString(R.string.course_content_tips));
			intent.putExtra("title_tips", title);
			intent.putExtra("content_hint", content);
			intent.putExtra(PredictCommentAdapter.EXTRA_COMMENT, comment.id);
			// The key contains the comment id, so id 42 gives "predictComment42" and each comment
			// gets its own key.
			intent.putExtra("cache", "predictComment" + comment.id);
			// Started for a result, so the outcome returns to adapter.activity's onActivityResult
			// with request code 200.
			adapter.activity.startActivityForResult(intent, 200);
		}
	}
}
