/*
 * Serves as a template request: it passes the configured HTTP URL and the caller's parameters to
 * new f().a, treats the returned bytes as JSON, and reports OK, SERVER_ERROR, NETWORK_ERROR or
 * INTERNAL_ERROR through handler.a with the result of ActionTemplate.update(). Unlike the other
 * request classes, it adds no function number and reads only the error_no/error_info keys, with no
 * fallback to errorNo/errorInfo.
 */
package com.jalvirex.mobile.videoSd.requests;

import android.os.Bundle;

import com.jalvirex.adf.c.a.f;
import com.jalvirex.adf.core.a.c_2;
import com.jalvirex.adf.core.a_2;
import com.jalvirex.adf.core.g;
import com.jalvirex.adf.core.h;
import com.jalvirex.adf.g.b_2;
import com.jalvirex.mobile.videoSd.actions.ActionTemplate;
import com.jalvirex.mobile.videoSd.constants.ActionConstant;

import org.json.JSONObject;

/*公共功能请求类模板*/
public class RequestTemplate implements a_2.b_2{
	
	private c_2 mCache = com.jalvirex.adf.core.a.a_2.a().d();
	
	private String mUrl = null;
    private h mParam;
    private byte [] mBuff = null;
    private String mResult;
    public RequestTemplate(h param){
        mParam=param;
    }

    @Override
    public void handler(g handler) {
        // The URL is looked up from configuration on every call, so a changed setting takes effect
        // on the next request.
        mUrl = b_2.a("system", "URL_HTTP");
        /*在该处其更新和创建通知收据的逻辑，调用功能类*/
        ActionTemplate action = new ActionTemplate();
        try{
            mBuff = new f().a(mUrl, mParam);
            if (null != mBuff) {
                // The reply is decoded with the configured charset before JSON parsing.
                mResult = new String (mBuff , b_2.a("system", "CHARSET"));
                JSONObject jObject = new JSONObject(mResult);
                // Only the error_no/error_info keys are read. A reply without them throws and is
                // reported as INTERNAL_ERROR.
                int errorNo = jObject.getInt("error_no");
                String errorInfo = jObject.getString("error_info");
                // Success passes a null bundle, so receivers must not expect data on OK.
                if(errorNo ==  0){
	                handler.a(ActionConstant.OK, null, action.update());
                } else {
                	// Same bundle keys as QueryQueueCountRequest, so one receiver can handle
                	// SERVER_ERROR from both.
                	Bundle bundle = new Bundle();
                	bundle.putString("error_code", String.valueOf(errorNo));
                	bundle.putString("msg", errorInfo);
	                handler.a(ActionConstant.SERVER_ERROR, bundle, action.update());
                }
            } else {
            	// A null buffer from f().a is treated as a network failure.
            	com.jalvirex.adf.e.a_2.d(RequestTemplate.class, "获取数据失败");
            	handler.a(ActionConstant.NETWORK_ERROR, null, action.update());
            }
        } catch (Exception e){
        	// Any exception, including a malformed or key-less JSON reply, is reported as
        	// INTERNAL_ERROR with no bundle.
        	com.jalvirex.adf.e.a_2.d(RequestTemplate.class, "异常", e);
        	handler.a(ActionConstant.INTERNAL_ERROR, null, action.update());
        }
    }
}
