/*
 * Fetches one stock item's content from the server, picking the endpoint and parameters from the
 * extras. It renders the JSON reply as a simple HTML page in a WebView.
 */
package com.galviro.note.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.galviro.note.R;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A stock's news, notice or report ("type", "id", "code"), or with "content_type" 1 the stock's
 * important events ("code"); "title" is the screen title.
 */
public class NewsActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        setAppCommonTitle(getIntent().getStringExtra("title"));
        Map<String, String> params = new HashMap<>();
        params.put("code", getIntent().getStringExtra("code"));
        String path = "/front/inform/getImportant.do";
        // Any content_type other than 1, including a missing extra, asks for one news, notice or
        // report item by id and type. A content_type of 1 asks by code only.
        if (getIntent().getIntExtra("content_type", 0) != 1) {
            path = "/front/inform/getinformdetail.do";
            params.put("id", getIntent().getStringExtra("id"));
            params.put("type", getIntent().getStringExtra("type"));
        }
        RequestManager.getInstance().get(this, params, path, new HttpCallback<String>(String.class) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                showContent(data);
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                showCusToast(message);
            }
        });
    }

    @Override
    public void initViews() {
        mWebView = (WebView) findViewById(R.id.web_view);
    }

    /**
     * One article ({title, date, content}) or a list of them, as one page.
     */
    private void showContent(String data) {
        StringBuilder html = new StringBuilder("<html><body style=\"padding:8px\">");
        try {
            // Text starting with [ is read as an array; anything else is read as one object
            // wrapped in an array, so both shapes share the loop below.
            JSONArray items = data.trim().startsWith("[") ? new JSONArray(data) : new JSONArray().put(new JSONObject(data));
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // Title and date are HTML-escaped, while content goes in as markup exactly as
                // sent.
                html.append("<h3>").append(TextUtils.htmlEncode(item.optString("title"))).append("</h3>")
                        .append("<p style=\"color:#999\">").append(TextUtils.htmlEncode(item.optString("date"))).append("</p>")
                        .append(item.optString("content"));
            }
        } catch (Exception e) {
            // On a parse error the items built so far are still shown. For example, a bad second
            // item leaves the first on the page, and wholly bad data shows an empty page.
            e.printStackTrace();
        }
        // With a null base URL the page loads as about:blank, so relative links inside the content
        // have nothing to resolve against.
        mWebView.loadDataWithBaseURL(null, html.append("</body></html>").toString(), "text/html", "UTF-8", null);
    }
}
