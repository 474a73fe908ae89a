/*
 * Sends a logout call, function number 501596, to the host URL held by ApplyVideoActivity through
 * HttpRequest.post, then parses the JSON reply into an error code and message. The handler passed
 * in is never called, so the outcome is visible only through the public errorCode and flag fields.
 * errorCode keeps its previous value, starting at -1, when no body comes back.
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

public class LogoutRequest implements a_2.b_2 {
	
	private c_2 mCache = com.jalvirex.adf.core.a.a_2.a().d();
	
	private String mUrl = null;
    private h mParam;
    private byte [] mBuff = null;
    private String mResult;

	public int flag;
    public int errorCode = -1;
    private String errorMessage;
    
    public LogoutRequest(h param){
        mParam=param;
    }

    @Override
    public void handler(g handler) {
    	Log.e("LogoutRequest", "LogoutRequest被请求");
    	// flag counts how many times this instance has handled a request.
    	flag++;//接受到一个请求,请求标志+1
    	mUrl = ApplyVideoActivity.hostUrl;
    	// mParam is the caller's object, so the function number is written into it directly.
    	mParam.a(Function.FUNC_NO, "501596");
    	new ApplyVideoAction();
        try{
            mBuff = new HttpRequest().post(mUrl, mParam);
            if (null != mBuff) {
                mResult = new String (mBuff , b_2.a("system", "CHARSET"));
                JSONObject jObject = new JSONObject(mResult);
                // Server replies use error_no/error_info. HttpRequest's own failure bodies use
                // errorNo/errorInfo, so a timeout falls through to the second pair, and getInt
                // turns the string "-111" into -111.
                try {
                	errorCode = jObject.getInt("error_no");
                    errorMessage = jObject.getString("error_info");
				} catch (Exception e) {
                	errorCode = jObject.getInt("errorNo");
                    errorMessage = jObject.getString("errorInfo");
				}
                
            } else {
            	// A null buffer means a non-200 status. It is only logged, and errorCode is left
            	// unchanged.
            	com.jalvirex.adf.e.a_2.d(LogoutRequest.class, "获取数据失败");
            }
        } catch (Exception e){
        	com.jalvirex.adf.e.a_2.d(LogoutRequest.class, "异常", e);
        }
    }
}
