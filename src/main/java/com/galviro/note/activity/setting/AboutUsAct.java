/*
 * Shows an about page in a WebView whose address is fetched from a server at runtime. initViews
 * configures the WebView and then calls getData, whose background task requests app info and reads
 * the "content" field of the JSON reply. onPostExecute loads that string into the WebView, or
 * shows a toast when it is null or empty. Any exception during the request or parsing leaves the
 * result null, so failures end on the toast path.
 */
package com.galviro.note.activity.setting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.http.HttpClient2;
import com.galviro.note.util.JsonUtil;

import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutUsAct extends BaseActivity {

	WebView webContent;
	AboutUsAct context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_aboutus);
	}

	@Override
	public void initViews() {

		// webContent must be assigned here before getData runs, because onPostExecute loads the
		// fetched address into it.
		webContent = (WebView) findViewById(R.id.web_content);

		WebSettings webSettings = webContent.getSettings();
		// 让WebView能够执行javaScript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setBlockNetworkImage(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 加载网络数据
		webSettings.setLoadWithOverviewMode(true);

		// 扩大比例的缩放
		webSettings.setUseWideViewPort(true);
		// 支持缩放
		webSettings.setSupportZoom(true);

		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webContent.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// 清除历史
		webContent.clearHistory();
		webContent.clearFormData();
		webContent.clearCache(true);

		setAppCommonTitle("关于我们");

		// Called last, so every WebView setting above is in place before any page is loaded.
		getData();
	}

	@Override
	public void initListener() {

	}

	void getData() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				try {
					String url = String.format("http://app.example/API/appinfo?type=%1$s&version=1.1.6", "gywm");

					String responseString = HttpClient2.get(context, url);
					if (responseString != null) {
						JSONObject jobj = new JSONObject(responseString);

						// A missing "content" key yields the empty default, which onPostExecute
						// treats as a failure, the same as a null result.
						result = JsonUtil.getString(jobj, "content", "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (!TextUtils.isEmpty(result)) {
					// The fetched string is passed to loadUrl, so it is treated as an address to
					// open, not as page markup.
					webContent.loadUrl(result);
				} else {
					Toast.makeText(getApplicationContext(), "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

}
