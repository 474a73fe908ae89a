/*
 * Applies the server result of a follow or unfollow toggle on a Bigcast entry. The loading view is
 * hidden on both outcomes. On success my_noticed is flipped between "1" and "0", and the follower
 * count text is adjusted up or down through adapter.adjustCountText. A toast is shown and the list
 * redrawn. adapter.context must be a BaseActivity, or the cast for the success toast fails.
 */
package com.galviro.note.adapter;

import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.LoadingView;

class FollowCallback extends HttpCallback {
	final BigcastAdapter2 adapter;
	final LoadingView loading;
	final Bigcast bigCast;
	FollowCallback(BigcastAdapter2 adapter, LoadingView loading, Bigcast bigCast) {
		this.adapter = adapter;
		this.loading = loading;
		this.bigCast = bigCast;
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		loading.hide();
		// A value of "1" means the entry was followed, so this success was an unfollow. Any other
		// value, including null, is treated as not followed, so it becomes "1".
		if ("1".equals(bigCast.my_noticed)) {
			bigCast.my_noticed = "0";
			bigCast.user_notice_num = adapter.adjustCountText(bigCast.user_notice_num, false);
			((BaseActivity)adapter.context).showImageWithTextToast("取消关注成功", null, R.drawable.attention_ok);
		} else {
			bigCast.my_noticed = "1";
			bigCast.user_notice_num = adapter.adjustCountText(bigCast.user_notice_num, true);
			((BaseActivity)adapter.context).showImageWithTextToast("关注成功", "请到个人中心查看", R.drawable.attention_ok);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		loading.hide();
		Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT)
				.show();
	}
}
