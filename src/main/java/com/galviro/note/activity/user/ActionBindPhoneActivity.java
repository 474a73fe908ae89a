/*
 * Sets no layout and only routes: a logged-out user goes to LoginTypeActivity, and a logged-in
 * user goes to VerifyPhoneActivity. The "type" extra is 0 when the stored loginType is "3" and
 * bindMobile is "0", and 1 otherwise.
 */
package com.galviro.note.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galviro.note.account.UserManager;

/**
 * 手机绑定入口，根据登录类型和手机绑定状态完成跳转
 */

public class ActionBindPhoneActivity extends Activity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserManager userManager = UserManager.getInstance();
		if(!userManager.isLogin(this)){
			startActivity(new Intent(this, LoginTypeActivity.class));
		}else{
			String loginType = userManager.getValue(this, "loginType");
			String bindMobile = userManager.getValue(this, "bindMobile");
			if("3".equals(loginType) && "0".equals(bindMobile)){//未绑定手机的用户
				Intent intent = new Intent(this, VerifyPhoneActivity.class);
				intent.putExtra("type", 0);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, VerifyPhoneActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		}
		// Every branch reaches this line, so the activity never stays on the back stack and Back
		// skips it.
		finish();
	}
}
