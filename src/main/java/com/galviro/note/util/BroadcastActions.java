/*
 * Holds the action strings used to send and receive broadcast Intents for the float window,
 * invites, login and logout, payment results and sharing. An action matches only on its exact
 * string, so senders and receivers must both use these constants.
 */
package com.galviro.note.util;

/**
 * 广播BroadcastIntent.action
 */
public class BroadcastActions {
	
	public static final String OPEN_FLOAT_WINDOW = "com.jingu.app.openFloatwindow" ;
	
	public static final String CLOSE_FLOAT_WINDOW = "com.jingu.app.closeFloatwindow";

	public static final String WX_INVITE_SUCCESS = "com.jingu.app.wxInviteSuccess";
	
	public static final String OPEN_BIG_CAST_DETAILS = "com.jingu.app.tobigcastdetails";
	
	public static final String LOGIN_SUCCESS = "com.app.loginSuccess";
	
	public static final String LOGIN_OUT = "com.app.loginOut";
	
	public static final String PAY_SUCCESS = "com.app.pay.success";

	public static final String PAY_SIGN_ERROR = "com.app.pay.sign.error";

	public static final String PAY_CANCEL = "com.app.pay.cancel";

	/** 分享成功  */
	public static final String SHARE_SUCCESS = "com.galviro.note.ShareSuccess";
	/** 某个分享方式被点击 */
	public static final String SHARE_CLICK_ICON = "com.galviro.note.ShareClickIcon";
}
