/*
 * Handles the result of a follow or unfollow request for one row. On success it flips the row's
 * followed flag, moves its follower count by one through the view model and shows a toast matching
 * the new state. On failure it shows the server's message instead. The loading view is hidden in
 * both cases.
 */
package com.galviro.note.fragment.bigcastlist;

import android.app.Activity;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.LoadingView;

final class FollowCallback extends HttpCallback {
	final BigCastListViewModel viewModel;
	final LoadingView loading;
	final BigCastItemViewModel item;
	final Activity activity;

	FollowCallback(BigCastListViewModel viewModel, LoadingView loading, BigCastItemViewModel item, Activity activity) {
		this.viewModel = viewModel;
		this.loading = loading;
		this.item = item;
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		loading.hide();

		// The state before the request decides the direction, so the flag is read before it is
		// flipped; activity must be a BaseActivity for the image toasts.
		if (item.followed.get()) {
			item.followed.set(false);
			item.noticeNum.set(viewModel.adjustCount(item.noticeNum.get(), false));
			((BaseActivity) activity).showImageWithTextToast("取消关注成功", null, R.drawable.attention_ok);
		} else {
			item.followed.set(true);
			item.noticeNum.set(viewModel.adjustCount(item.noticeNum.get(), true));
			((BaseActivity) activity).showImageWithTextToast("关注成功", "请到个人中心查看", R.drawable.attention_ok);
		}
	}

	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		loading.hide();
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
