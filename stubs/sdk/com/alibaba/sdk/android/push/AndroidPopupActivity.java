/* Stand-in for com.alibaba.sdk.android.push.AndroidPopupActivity of the Aliyun push SDK (no registry serves it): an
 * activity opened from a notification; once it is created, it hands the intent's title, summary and extraMap (JSON) to
 * onSysNoticeOpened. */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.sdk.android.push.common.util.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"),
                extraMap(getIntent().getStringExtra("extraMap")));
    }

    static Map<String, String> extraMap(String json) {
        try {
            return json == null ? null : JSONUtils.toMap(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
