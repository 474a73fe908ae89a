/*
 * Web-page version of the service statement. It reuses WebAppActivity and installs a client that
 * catches one fixed finish URL. That URL returns RESULT_OK with the launching intent and closes
 * the screen; all other URLs go to the parent client.
 */
package com.galviro.note.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import org.apache.cordova.engine.SystemWebViewEngine;

public class ConfirmingWebActivity extends WebAppActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemWebViewEngine engine = (SystemWebViewEngine) appView.getEngine();
		getSystemWebView().setWebViewClient(new EvaluateWebViewClient(engine));
	}

	/**
	 * Same result contract as ConfirmingActivity's confirm button.
	 */
	private void agreeFinish() {
        Intent intent = getIntent();
        setResult(RESULT_OK, intent == null ? new Intent() : intent);
        super.finish();
	}

	public class EvaluateWebViewClient extends CustomSystemWebViewClient {
		public EvaluateWebViewClient(SystemWebViewEngine engine) {
			super(engine);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean callSuper = true;
			// Matched case-insensitively; returning true keeps the WebView from loading this URL.
			if ("jingu://webpage/finish".equalsIgnoreCase(url)) {
				agreeFinish();
				callSuper = false;
			}
			return callSuper ? super.shouldOverrideUrlLoading(view, url) : true;
		}
	}
}
