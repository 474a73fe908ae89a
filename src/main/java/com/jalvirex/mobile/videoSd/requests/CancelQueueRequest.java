/*
 * Posts function number 501597 to ApplyVideoActivity.hostUrl and parses the error code and message
 * from the JSON reply. The given callback is never called on any path. The outcome is left only in
 * the public errorCode field.
 */
package com.jalvirex.mobile.videoSd.requests;

import android.util.Log;

import com.jalvirex.adf.core.a.c_2;
import com.jalvirex.adf.core.a_2;
import com.jalvirex.adf.core.g;
import com.jalvirex.adf.core.h;
import com.jalvirex.adf.g.b_2;
import com.jalvirex.mobile.videoSd.actions.ApplyVideoAction;
import com.jalvirex.mobile.videoSd.activities.ApplyVideoActivity;
import com.jalvirex.mobile.videoSd.constants.Function;

import org.json.JSONObject;

public class CancelQueueRequest implements a_2.b_2 {

	private c_2 mCache;
	////服务器请求结果
	private String mResult;
	private String mUrl = null;
	private byte[] mBuff = null;
	////请求访问参数
	private h mParam = null;
	/**
	 * -1 means no code was parsed, either because the body was null or because an exception came
	 * before parsing. Read it only after handler returns.
	 */
	public  int errorCode=-1;
	private String errorMessage;

	public CancelQueueRequest(h param){
		mCache	=	com.jalvirex.adf.core.a.a_2.a().d();
		mParam = param;
	}
	@Override
	public void handler(g callback) {
		Log.e("CancelQueueRequest", "CancelQueueRequest被请求");
		mUrl 	= ApplyVideoActivity.hostUrl;
		//// 501597 取消队列
		mParam.a(Function.FUNC_NO, "501597");
		new ApplyVideoAction();
		try {
			mBuff  = new HttpRequest().post(mUrl,mParam);
			if (mBuff!=null) {
				//		byte[]转String
				mResult		= new String(mBuff, b_2.a("system", "CHARSET"));
				// 转json对象
				JSONObject jsonObject = new JSONObject(mResult);
				////解析服务器返回数据
				Log.e("CancelQueueRequest", mResult);
				// If error_no is read but error_info is missing, the fallback reads errorNo. If
				// that key is also absent, errorCode keeps the error_no value and the outer catch
				// logs the exception.
				try {
					errorCode = jsonObject.getInt("error_no");
					errorMessage = jsonObject.getString("error_info");
				} catch (Exception e) {
					errorCode = jsonObject.getInt("errorNo");
					errorMessage = jsonObject.getString("errorInfo");
				}
			}	else {
				com.jalvirex.adf.e.a_2.d(CancelQueueRequest.class, "获取数据失败");
			}
		} catch (Exception e) {
			com.jalvirex.adf.e.a_2.d(CancelQueueRequest.class,"异常", e);
		}
	}
}
