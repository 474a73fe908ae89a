/*
 * Applies the result of an agree (praise) request for one prediction comment. On success it
 * updates the comment in place and redraws the list, and on failure it shows the server's message.
 */
package com.galviro.note.adapter;

import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.entity.PredictComment;
import com.galviro.note.http.HttpCallback;

class AgreeCallback extends HttpCallback {
	final PredictCommentAdapter adapter;
	final PredictComment comment;
	AgreeCallback(PredictCommentAdapter adapter, PredictComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		Toast.makeText(adapter.activity,
				adapter.activity.getString(R.string.good_at_success),
				Toast.LENGTH_SHORT).show();
		// The count and flag are changed locally instead of reloading. With iBest set to 1, the
		// next getView marks the praise view selected and removes its click listener.
		comment.agreeNum ++;
		comment.iBest = 1;
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		Toast.makeText(adapter.activity, message, Toast.LENGTH_SHORT).show();
	}
}
