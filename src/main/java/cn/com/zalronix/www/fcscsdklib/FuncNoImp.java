/*
 * Handles numbered requests coming from the web page shown in the hosting open-account activity.
 * Each handler is named func followed by its number and receives the raw request string. A handler
 * acts on the activity or sends its answer back to the page by loading a javascript: URL. The
 * handlers cover closing the screen, launching the video session, listing the available numbers
 * and toggling pull-to-refresh.
 */
package cn.com.zalronix.www.fcscsdklib;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.com.zalronix.www.fcscsdklib.util.RequestParameterPaserHelper;
import cn.com.zalronix.www.fcscsdklib.util.Tools;

import com.android.fcsc.dycyhtmlopenaccount.video.IVideoCallback;
import com.android.fcsc.dycyhtmlopenaccount.video.ThinkiveVideoPlugin;
import com.android.fcsc.dycyhtmlopenaccount.video.activities.ApplyVideoActivityNew;

import java.lang.reflect.Method;

public class FuncNoImp {

	private boolean isWechatLogining = false;

	FirstCapitalOpenAccountActivity mActivity;

	private FuncNoImp() {
	};

	/**
	 * Every handler works through this activity reference, so instances are built only with the
	 * activity that hosts the page.
	 */
	public FuncNoImp(FirstCapitalOpenAccountActivity activity) {
		mActivity = activity;
	}

	/**
	 * Ignores its parameters and simply closes the hosting activity.
	 */
	public void func3413(String reqParam_) {
		mActivity.finish();
	};

	/**
	 * 
	 * @param reqParam_
	 *            <ul>
               *   <li>userId=1234&	//用户ID</li>
    *              <li>nickName=1234&	//用户名称</li>
    *              <li>type=1&	//1:打开视频页面</li>
    *               <li>hostUrl=1234&	//视频服务地址</li>
    *               <li>jsessionIdpram=1234 //sessionid</li>
    *               <li>userType=1234 //bizType</li>
    *               <li>orgId=1234 //租户Id</li>
               * </ul>
	 * */
	public void func10050(String reqParam_) {
		// Does nothing unless the request string contains action:10050. Within it, only type=1
		// opens the video screen.
		if (reqParam_.indexOf("action:10050") != -1) {
			String type = RequestParameterPaserHelper.getValueByUrl(reqParam_,
					"type");
			String userId = RequestParameterPaserHelper.getValueByUrl(reqParam_,
					"userId");
			String nickName = RequestParameterPaserHelper.getValueByUrl(
					reqParam_, "nickName");
			nickName = Tools.unescape(nickName);
			String hostUrl = RequestParameterPaserHelper.getValueByUrl(
					reqParam_, "hostUrl");
			String jsessionId = RequestParameterPaserHelper.getValueByUrl(
					reqParam_, "jsessionIdpram");
			String usertype = RequestParameterPaserHelper.getValueByUrl(
					reqParam_, "userType");
			String orgId = RequestParameterPaserHelper.getValueByUrl(
					reqParam_, "orgId");
			if ("1".equals(type)) {
				// The callback is set on the shared plugin instance before the activity starts, so
				// the outcome of that video session can be reported back to the page.
				ThinkiveVideoPlugin.getInstance().setVideoCallback(
						new IVideoCallback() {
							@Override
							public void onVideoFinish(String result,
									String resultmsg) {
								// Passes the result and message into single-quoted JavaScript
								// string literals, so both are escaped first.
								String javascript = "javascript:tztqrcodescanresult('"+escapeJsString(result)+"','"+escapeJsString(resultmsg)+"')";
								Log.e("jason", "onVideoFinish result = "+result);
								Log.e("jason", "onVideoFinish resultmsg = "+resultmsg);
								mActivity.loadUrl(javascript);
							}

							@Override
							public void onError(String error) {

							}
						});
				Intent intent = new Intent(mActivity,
						ApplyVideoActivityNew.class);
				intent.putExtra("user_id", userId);
				intent.putExtra("user_name", nickName);
				intent.putExtra("url", hostUrl);
				intent.putExtra("jsessionid", jsessionId);
				intent.putExtra("bizType", usertype);
				intent.putExtra("org_id", orgId);
				mActivity.startActivity(intent);
			}
		}

	}

	/**
	 * 转义单引号字符串中的反斜杠和单引号，null 原样返回
	 */
	private static String escapeJsString(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled before quotes are escaped; in the reverse order, the backslash
		// added before each quote would be doubled too and the quote would end the string. For
		// example, it's becomes it\'s and a\b becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	/**
	 * Finds every declared method whose name contains "func", removes the first four characters
	 * and joins the results with semicolons. For example, it can produce "3413;10050;20003;20004",
	 * though the order follows reflection and is not fixed. The trailing semicolon is trimmed, and
	 * the list is passed to the page's getAllFunctionNo.
	 */
	public void func20003(String reqParam_){
		Class<?> cls = getClass();
		StringBuffer sb = new StringBuffer();
		Method[] methods = cls.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			Method met = methods[i];
			String name = met.getName();
			if (name.indexOf("func") != -1) {
				sb.append(name.substring(4));
				sb.append(";");
			}
		}
		String callArray = sb.toString();
		int index = callArray.lastIndexOf(";");
		if(index != -1){
			callArray = callArray.substring(0, index);
		}
		Log.d("jason", "call func20003 : " + callArray);
		mActivity.loadUrl("javascript:getAllFunctionNo('"+callArray+"')");
	};
	
	/**
	 * 
	 * @param reqParam_
	 * <ul>
	 * <li>pullToRefresh=1//1开启下拉刷新 0 关闭下拉刷新</li>
	 * </ul>
	 * */
	public void func20004(String reqParam_){
		String pullToRefresh = RequestParameterPaserHelper.getValueByUrl(reqParam_,"pullToRefresh");
		// Only "0" turns pull-to-refresh off. "1", any other value and a missing parameter all
		// turn it on.
		if(TextUtils.equals(pullToRefresh, "1")){
			mActivity.enablePullToRefresh(true);
		}else if(TextUtils.equals(pullToRefresh, "0")){
			mActivity.enablePullToRefresh(false);
		}else{
			mActivity.enablePullToRefresh(true);
		}
	};
	

}
