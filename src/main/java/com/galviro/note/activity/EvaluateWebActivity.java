package com.galviro.note.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.galviro.note.account2.UserApi;

import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 风险测评: the risk evaluation page. When the page signals the end (jingu://webpage/finish) the
 * user's details, with the new evaluation result, are fetched again before the screen closes.
 */
public class EvaluateWebActivity extends WebAppActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Callers may hand on the extras of the screen they guard; the page here is always the
        // evaluation.
        getIntent().putExtra("url", "/api/stock/info/pagehtm.htm?name=fxcp");
        getIntent().putExtra("title", "风险测评");
        super.onCreate(savedInstanceState);
        getSystemWebView().setWebViewClient(new EvaluateWebViewClient((SystemWebViewEngine) appView.getEngine()));
    }

    private class EvaluateWebViewClient extends CustomSystemWebViewClient {

        EvaluateWebViewClient(SystemWebViewEngine engine) {
            super(engine);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if ("jingu://webpage/finish".equalsIgnoreCase(url)) {
                UserApi.fetchUserDetail(EvaluateWebActivity.this, new UserApi.UserDetailCallback() {
                    @Override
                    public void onDetailResult(boolean result) {
                        finish();
                    }
                });
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
