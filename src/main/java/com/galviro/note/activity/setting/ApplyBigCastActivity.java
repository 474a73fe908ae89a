/*
 * Collects a self-introduction and a contact from the user and submits them as an application. The
 * save listener rejects an empty introduction with a toast before calling post. On success a toast
 * says the application awaits review and the screen closes; on failure the screen stays open with
 * a fixed error message.
 */
package com.galviro.note.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class ApplyBigCastActivity extends BaseActivity {

	public static final int REQUEST_CODE = 1;

	EditText mContentText;
	EditText mContactText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_big_cast);
	}

	@Override
	public void initViews() {
		setAppCommonTitle("申请大咖");
		mContentText = (EditText) findViewById(R.id.content);
		mContactText = (EditText) findViewById(R.id.contact);
		findViewById(R.id.save).setOnClickListener(save);
	}

	private View.OnClickListener save = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String msg = mContentText.getText().toString();
			String contact = mContactText.getText().toString();
			// Only the introduction is required; an empty contact is still sent as an empty
			// "phone" value.
			if (msg.length() == 0) {
				showCusToast("请填写你的个人简介");
			} else {
				post(msg,contact);
			}
		}
	};

	final void post(String content,String phone){
		Map<String,String> param = new HashMap<String, String>();
		param.put("content",content);
		param.put("phone",phone);
		// Goes through RequestManager's get with content and phone as parameters; the failure
		// callback ignores the server message and shows a fixed text.
		RequestManager.getInstance().get(this,param,"/api/bigname/apply_bigname.do",new HttpCallback() {
			@Override
			public void onSuccess() {
				super.onSuccess();
				showCusToast("已提交,请等待审核!");
				finish();
			}

			@Override
			public void onFailure(int status, int errCode, String message, String data) {
				super.onFailure(status, errCode, message, data);
				showCusToast("提交申请失败");
			}
		});

	}

}
