/*
 * Posts function number 501570 to ApplyVideoActivity.hostUrl using the caller's parameters, then
 * reports the outcome through the callback passed to handler. The reply bytes are decoded with the
 * charset name looked up under "system"/"CHARSET" and parsed as JSON. The reply's error code is
 * mapped to an ActionConstant code. Every path ends in a callback call carrying a new
 * ApplyVideoAction's update() result.
 */
package com.jalvirex.mobile.videoSd.requests;

import android.os.Bundle;

import com.jalvirex.adf.core.a.c_2;
import com.jalvirex.adf.core.a_2;
import com.jalvirex.adf.core.g;
import com.jalvirex.adf.core.h;
import com.jalvirex.adf.g.b_2;
import com.jalvirex.mobile.videoSd.actions.ApplyVideoAction;
import com.jalvirex.mobile.videoSd.activities.ApplyVideoActivity;
import com.jalvirex.mobile.videoSd.constants.ActionConstant;
import com.jalvirex.mobile.videoSd.constants.Function;

import org.json.JSONObject;

public class ApplyVideoRequest implements a_2.b_2 {
	private c_2 mCache;
	////服务器请求结果
	private String mResult;
	private String mUrl = null;
	private byte[] mBuff = null;
	////请求访问参数
	private h mParam = null;
	private int errorCode;
	private String errorMessage;

	public ApplyVideoRequest(h param){
		mCache	=	com.jalvirex.adf.core.a.a_2.a().d();
		mParam = param;
	}
	@Override
	public void handler(g callback) {

		mUrl = ApplyVideoActivity.hostUrl;
		// The function number goes into the caller's own mParam, so the caller's parameter object
		// carries it after this call.
		mParam.a(Function.FUNC_NO, "501570");
		final ApplyVideoAction mApplyVideoAction = new ApplyVideoAction();
		try {
			// A null body is reported as NETWORK_ERROR. Any exception, including a reply that is
			// not valid JSON, reaches the outer catch and is also reported as NETWORK_ERROR.
			mBuff  = new HttpRequest().post(mUrl,mParam);
			if (mBuff!=null) {
				//		byte[]转String
				mResult		= new String(mBuff, b_2.a("system", "CHARSET"));
				// 转json对象
				JSONObject jsonObject = new JSONObject(mResult);
				////解析服务器返回数
				try {
					// Two key spellings are accepted. If error_no or error_info is missing,
					// JSONObject throws and errorNo/errorInfo are read instead. If those are
					// missing too, the exception reaches the outer catch.
					errorCode = jsonObject.getInt("error_no");
					errorMessage = jsonObject.getString("error_info");
				} catch (Exception e) {
					errorCode = jsonObject.getInt("errorNo");
					errorMessage = jsonObject.getString("errorInfo");
				}
				// 0 gives OK with no bundle, and -110 or -111 give NETWORK_ERROR. Any other code
				// gives SERVER_ERROR, e.g. error_no 7 with error_info "x" yields a bundle with
				// error_code "7" and msg "x".
				if (errorCode == 0) {
					callback.a(ActionConstant.OK, null, mApplyVideoAction.update());
				} else if (errorCode == -110 || errorCode == -111) {
					// -110/-111 are reported as a network failure
					com.jalvirex.adf.e.a_2.d(QueryQueueCountRequest.class, "获取数据失败");
					callback.a(ActionConstant.NETWORK_ERROR, null, mApplyVideoAction.update());
				} else {
					Bundle errorBundle = new Bundle();
					errorBundle.putString("error_code", String.valueOf(errorCode));
					errorBundle.putString("msg", errorMessage);
					callback.a(ActionConstant.SERVER_ERROR, errorBundle, mApplyVideoAction.update());
				}
			}	else {
				com.jalvirex.adf.e.a_2.d(ApplyVideoRequest.class, "获取数据失败");
				callback.a(ActionConstant.NETWORK_ERROR, null, mApplyVideoAction.update());
			}
		} catch (Exception e) {
			com.jalvirex.adf.e.a_2.d(ApplyVideoRequest.class, "异常", e);
			callback.a(ActionConstant.NETWORK_ERROR, null, mApplyVideoAction.update());
		}
	}
}
