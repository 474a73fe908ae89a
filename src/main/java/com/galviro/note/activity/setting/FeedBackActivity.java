/*
 * Collects feedback text and a contact and posts them to the server. A save tap first requires a
 * logged-in user, then rejects empty text and text containing emoji before post is called. post
 * shows a loading dialog that both callbacks hide. Success thanks the user and finishes; failure
 * shows the server's message and leaves the input in place.
 */
package com.galviro.note.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.EmojiChecker;
import com.galviro.note.util.LoadingView;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {

	EditText mContentText;
	EditText mContactText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
	}

	@Override
	public void initViews() {
		setAppCommonTitle("意见反馈");
		mContentText = (EditText) findViewById(R.id.content);
		mContactText = (EditText) findViewById(R.id.contact);
		findViewById(R.id.save).setOnClickListener(save);
	}

	private View.OnClickListener save = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When not logged in, toLogin opens LoginTypeActivity and returns false, so this tap
			// does nothing more; the user must tap save again after logging in.
			if(toLogin()) {
				String msg = mContentText.getText().toString();
				String contact = mContactText.getText().toString();
				if (msg.length() == 0) {
					showCusToast("请填写你的建议");
				} else if(new EmojiChecker().containsEmoji(msg)){
					Toast.makeText(FeedBackActivity.this, "不支持发送表情", Toast.LENGTH_SHORT).show();
				}else {
					post(msg,contact);
				}
			}
		}
	};

	final boolean toLogin(){
		if(!UserManager.getInstance().isLogin(this)){
			startActivity(new Intent(this,LoginTypeActivity.class));
			return false;
		}
		return true;
	}

	/**
	 * The loading dialog is hidden in both callbacks, because success finishes the activity and
	 * failure leaves the user on it.
	 */
	final void post(String content,String phone){
		final LoadingView loadingView = new LoadingView(this,null,this, LoadingView.LoadingMode.POP_DIALOG);
		loadingView.show(getString(R.string.puting));
		Map<String,String> param = new HashMap<String, String>();
		param.put("content",content);
		param.put("phone",phone);
		RequestManager.getInstance().post(this,param,"/api/stock/info/addFeedback.do",new HttpCallback() {
			@Override
			public void onSuccess() {
				super.onSuccess();
				loadingView.hide();
				showCusToast("已提交,谢谢您的宝贵意见");
				finish();
			}

			@Override
			public void onFailure(int status, int errCode, String message, String data) {
				super.onFailure(status, errCode, message, data);
				loadingView.hide();
				showCusToast(message);
			}
		});
	}

}
