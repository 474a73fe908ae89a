/*
 * Posts the caller's parameters, with function number 501586 added, to the host URL held by
 * ApplyVideoActivity, then parses the JSON reply. Parsing tries the server's error_no/error_info
 * keys first and falls back to the errorNo/errorInfo keys that HttpRequest writes for its own
 * failures. Each outcome is passed to handler.a together with a fresh result from
 * QueryQueueCountAction.update(). The -110/-111 branch depends on HttpRequest encoding socket
 * resets and timeouts as those codes.
 */
package com.jalvirex.mobile.videoSd.requests;

import android.os.Bundle;

import com.jalvirex.adf.core.a.c_2;
import com.jalvirex.adf.core.a_2;
import com.jalvirex.adf.core.g;
import com.jalvirex.adf.core.h;
import com.jalvirex.adf.g.b_2;
import com.jalvirex.mobile.videoSd.actions.QueryQueueCountAction;
import com.jalvirex.mobile.videoSd.activities.ApplyVideoActivity;
import com.jalvirex.mobile.videoSd.constants.ActionConstant;
import com.jalvirex.mobile.videoSd.constants.Function;

import org.json.JSONObject;

/**
 * Queries the queue count (funcNo 501586) and reports through handler OK for success, SERVER_ERROR
 * for a server error, NETWORK_ERROR for no data or a network failure, and INTERNAL_ERROR for a
 * parse error.
 */
public class QueryQueueCountRequest implements a_2.b_2 {
	private c_2 mCache = com.jalvirex.adf.core.a.a_2.a().d();
	
	private String mUrl = null;
    private h mParam;
    private byte [] mBuff = null;
    private String mResult;

    private int errorCode;
    private String errorMessage;
    
    public QueryQueueCountRequest(h param){
        mParam=param;
    }

    @Override
    public void handler(g handler) {
    	mUrl = ApplyVideoActivity.hostUrl;
		// This writes into the caller's parameter object, not a copy.
		mParam.a(Function.FUNC_NO, "501586");
		QueryQueueCountAction action = new QueryQueueCountAction();
        try{
            mBuff = new HttpRequest().post(mUrl, mParam);
            if (null != mBuff) {
                mResult = new String(mBuff, b_2.a("system", "CHARSET"));
                JSONObject jObject = new JSONObject(mResult);
                // getInt also accepts numeric strings, which is how HttpRequest's quoted "-110" or
                // "-111" becomes an int in the fallback.
                try {
                	errorCode = jObject.getInt("error_no");
                    errorMessage = jObject.getString("error_info");
				} catch (Exception e) {
                	errorCode = jObject.getInt("errorNo");
                    errorMessage = jObject.getString("errorInfo");
				}
                if (0 == errorCode) {
                	Bundle bundle = new Bundle();
                	// Takes count from the first element of results. A missing or empty array
                	// throws and is reported as INTERNAL_ERROR.
                	bundle.putString("count", jObject.getJSONArray("results").getJSONObject(0).getString("count"));
	                handler.a(ActionConstant.OK, bundle, action.update());
                } else if(-110 == errorCode || -111 == errorCode){
                	com.jalvirex.adf.e.a_2.d(QueryQueueCountRequest.class, "获取数据失败");
                	handler.a(ActionConstant.NETWORK_ERROR, null, action.update());
                } else {
                	// The receiver reads the code under error_code as a string and the server text
                	// under msg.
                	Bundle bundle = new Bundle();
                	bundle.putString("error_code", String.valueOf(errorCode));
                	bundle.putString("msg", errorMessage);
	                handler.a(ActionConstant.SERVER_ERROR, bundle, action.update());
                }
            } else {
            	// Reached when HttpRequest returns null, meaning the server answered with a
            	// non-200 status.
            	com.jalvirex.adf.e.a_2.d(QueryQueueCountRequest.class, "获取数据失败");
            	handler.a(ActionConstant.NETWORK_ERROR, null, action.update());
            }
        } catch (Exception e){
        	com.jalvirex.adf.e.a_2.d(QueryQueueCountRequest.class, "异常", e);
        	handler.a(ActionConstant.INTERNAL_ERROR, null, action.update());
        }
    }
}
