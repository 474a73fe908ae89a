/*
 * Starts a login request when created. It fills a JSON body, registers a VideoReceiver for the
 * video result broadcast, and posts the body through a JsonPostTask that reports back to this
 * activity. onResponse then takes the user id and session id from the first entry of the reply's
 * "results" array and keeps them in fields.
 */
package com.evvazo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.jalvirex.adf.utils.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyActivity extends Activity implements ResponseListener {

    private Button loginButton;
    /**
     * Body of the POST request, filled with three login fields in onCreate before the task starts.
     */
    private JSONObject requestParams = new JSONObject();
    private String requestUrl = "http://203.0.113.10:8088/servlet/json?funcNo=501570&user_id=433&nick_name=21121&org_id=1001&level=1&origin=web&user_type=8&op_source=0";
    String userId;
    String jsessionId;
    String extraFieldB;
    String extraFieldC;
    String extraFieldE;
    String extraFieldF;
    String extraFieldG;
    String extraFieldH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resId = ResourceUtil.getResourceId(this, "layout", "activity_my");
        setContentView(resId);
        setContentView(R.layout.activity_my);
        loginButton = (Button) findViewById(R.id.button1);
        try {
            requestParams.put("mobile_no", "13800000000");
            requestParams.put("mobile_code", "1");
            requestParams.put("login_flag", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The receiver unregisters itself after its first matching broadcast, so each creation of
        // this activity listens for one video result.
        BroadcastReceiver receiver = new VideoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalvirex.mobile.video");
        registerReceiver(receiver, intentFilter);

        // Started only after the body and the receiver are ready; the reply comes back through
        // onResponse because this activity is passed as the listener.
        new JsonPostTask(requestUrl, "POST", requestParams, "json_result", this).start();

        loginButton.setOnClickListener(new ButtonClickListener(this));
    }

    @Override
    public void onResponse(String taskId, byte[] responseBytes) {
        String responseString = new String(responseBytes);
        // 响应中带有会话标识，只记录长度
        Log.e("MyActivity", "dada" + responseString.length());
        try {
            JSONObject responseObject = new JSONObject(responseString);
            // A reply without a "results" array, or with an empty one, throws JSONException. It is
            // printed, and userId and jsessionId keep their previous values, which are null until
            // a reply succeeds.
            JSONArray jsonArray = responseObject.getJSONArray("results");
            userId = jsonArray.getJSONObject(0).getString("user_id");
            jsessionId = jsonArray.getJSONObject(0).getString("jsessionid");


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
