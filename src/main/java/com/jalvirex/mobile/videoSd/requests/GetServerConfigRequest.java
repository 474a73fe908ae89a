/*
 * Posts function number 501585 to ApplyVideoActivity.hostUrl and reports through the callback. On
 * success it passes the "conn_str" value from the first entry of the reply's results array. Errors
 * are mapped as in the other requests. A thrown exception is the only failure path that also
 * returns a bundle.
 */
package com.jalvirex.mobile.videoSd.requests;

import android.os.Bundle;

import com.jalvirex.adf.core.a.c_2;
import com.jalvirex.adf.core.a_2;
import com.jalvirex.adf.core.g;
import com.jalvirex.adf.core.h;
import com.jalvirex.adf.g.b_2;
import com.jalvirex.mobile.videoSd.actions.GetServerConfigAction;
import com.jalvirex.mobile.videoSd.activities.ApplyVideoActivity;
import com.jalvirex.mobile.videoSd.constants.ActionConstant;
import com.jalvirex.mobile.videoSd.constants.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetServerConfigRequest implements a_2.b_2 {
	private c_2 mCache;
	////服务器请求结果
	private String mResult;
	private String mUrl = null;
	private byte[] mBuff = null;
	////请求访问参数
	private h mParam = null;
	private int errorCode;
	private String errorMessage;

	public GetServerConfigRequest(h param){
		mCache	=	com.jalvirex.adf.core.a.a_2.a().d();
		mParam = param;
	}
	@Override
	public void handler(g callback) {

		mUrl = ApplyVideoActivity.hostUrl;
		//// 获取服务器ip与端口号
		mParam.a(Function.FUNC_NO, "501585");

		final GetServerConfigAction mGetServerConfigAction = new GetServerConfigAction();
		try {
			// A null body gives NETWORK_ERROR with no bundle. Exceptions from the request, JSON
			// parsing or key lookups go to the catch at the end.
			mBuff  = new HttpRequest().post(mUrl,mParam);
			if (mBuff!=null) {
				//		byte[]转String
				mResult		= new String(mBuff, b_2.a("system", "CHARSET"));
				// 转json对象
				JSONObject jsonObject = new JSONObject(mResult);
				////解析服务器返回数
				try {
					// Falls back to errorNo/errorInfo when error_no or error_info is absent. If
					// both spellings are absent, the exception becomes a NETWORK_ERROR with a
					// message bundle.
					errorCode = jsonObject.getInt("error_no");
					errorMessage = jsonObject.getString("error_info");
				} catch (Exception e) {
					errorCode = jsonObject.getInt("errorNo");
					errorMessage = jsonObject.getString("errorInfo");
				}
				if (errorCode == 0) {
					Bundle okBundle=new Bundle();
					// The reply must hold a non-empty results array whose first entry has
					// conn_str. Otherwise JSONException sends control to the catch, so a malformed
					// success reply reaches the caller as NETWORK_ERROR.
					JSONArray results = jsonObject.getJSONArray("results");
					JSONObject jsonObject2 = results.getJSONObject(0);
					String connStr=jsonObject2.getString("conn_str");
					okBundle.putString("conn_str",connStr);
					callback.a(ActionConstant.OK, okBundle, mGetServerConfigAction.update());
				} else if (errorCode == -110 || errorCode == -111) {
					// -110/-111 are reported as a network failure
					com.jalvirex.adf.e.a_2.d(QueryQueueCountRequest.class, "获取数据失败");
					callback.a(ActionConstant.NETWORK_ERROR, null, mGetServerConfigAction.update());
				} else {
					Bundle errorBundle = new Bundle();
					errorBundle.putString("error_code", String.valueOf(errorCode));
					errorBundle.putString("msg", errorMessage);
					callback.a(ActionConstant.SERVER_ERROR, errorBundle, mGetServerConfigAction.update());
				}
			}	else {
				com.jalvirex.adf.e.a_2.d(GetServerConfigRequest.class, "获取数据失败");
				callback.a(ActionConstant.NETWORK_ERROR, null, mGetServerConfigAction.update());
			}
		} catch (Exception e) {
			com.jalvirex.adf.e.a_2.d(GetServerConfigRequest.class, "异常", e);
			// The bundle's msg is e.getMessage(), which can be null, so callers should not assume
			// a non-null string.
			Bundle exceptionBundle = new Bundle();
			exceptionBundle.putString("msg", e.getMessage());
			callback.a(ActionConstant.NETWORK_ERROR, exceptionBundle, mGetServerConfigAction.update());
		}
	}
}
