/*
 * Shows one news article in a WebView. onStart runs GetNewsDetailTask each time the activity
 * starts; the task fetches the article for the "id" extra off the main thread, caches it in
 * detailItem and hands it to LoadData with the stored large-font setting. LoadData builds a whole
 * HTML page (style block, escaped title, a meta line of author, date, source and views, then the
 * cleaned body) and loads it into the WebView. The font button flips the stored setting and
 * re-renders from the cached item. After each page load the WebView client injects a script that
 * attaches click handlers to images.
 */
package com.galviro.note.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.api.LoginCodeApi;
import com.galviro.note.settings.AppConfigManager;
import com.galviro.note.entity.HomeNewsDetailItem;
import com.galviro.note.util.DateFormatUtils;
import com.galviro.note.util.HtmlUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 资讯详情
 */
public class ShowNewsActivity extends BaseActivity {
	private final int CHECK_HEIGHT = 1000;
	private WebView mWebView;
	ShowNewsActivity mContext;

	/**
	 * Set to true in onPageFinished once a page has finished loading.
	 */
	Boolean flag = false;
	private String mId;
	HashMap<Integer, String> matchtype = null;
	private boolean nameNeed = true;
	/**
	 * Last article fetched successfully; null until the first fetch completes, so a font toggle
	 * before then calls LoadData with null, which builds only the style block and loads nothing.
	 */
	HomeNewsDetailItem detailItem = null;
	public static Handler handler = new Handler();
	private Button chageFontSize;
	private int newid;
	private TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_news);
		mContext = this;
		initView();
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initListener() {
	}

	public void initView() {
		InitWebView();
		chageFontSize = (Button) this.findViewById(R.id.btn_changesize);
		String mtitle = getIntent().getStringExtra("title");
		setAppCommonTitle(HtmlUtil.valueOrDefault(mtitle, "资讯"));
		// Read here but used in onStart; a missing extra reaches getNewsDetail as null.
		mId = getIntent().getStringExtra("id");
		if (chageFontSize != null) {
			chageFontSize.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores the opposite of the current setting and re-renders with that new
					// value, switching the body between 16px and 18px.
					if (!AppConfigManager.getInstance(mContext).isLargeFont()) {
						AppConfigManager.getInstance(mContext).setLargeFont(true);
						LoadData(detailItem, true);
					} else {
						AppConfigManager.getInstance(mContext).setLargeFont(false);
						LoadData(detailItem, false);
					}
				}
			});
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (AppConfigManager.getInstance(mContext).isLargeFont()) {
		}
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A fresh task is needed on every start because an AsyncTask instance can execute only
		// once; returning to this screen therefore fetches and redraws the article again.
		GetNewsDetailTask getNewsDetailTask = new GetNewsDetailTask();
		getNewsDetailTask.execute(mId);
	}

	class GetNewsDetailTask extends
			AsyncTask<String, Void, HomeNewsDetailItem> {

		@Override
		protected void onPreExecute() {
			showNetLoadingProgressDialog("请稍候......");
		}

		@Override
		protected HomeNewsDetailItem doInBackground(String... params) {

			return LoginCodeApi.getNewsDetail(mContext, params[0]);
		}

		@Override
		protected void onPostExecute(HomeNewsDetailItem result) {
			// The dialog is hidden even when the fetch fails, and a null result leaves detailItem
			// and the shown page as they were.
			hideNetLoadingProgressDialog();
			if (result != null) {
				detailItem = result;
				boolean isLargeFont = AppConfigManager.getInstance(mContext)
						.isLargeFont();
				LoadData(result, isLargeFont);
			}
		}
	}

	final void LoadData(HomeNewsDetailItem result, boolean isLargeFont) {
		String content = "";
		if (result != null) {
			content = HtmlUtil.valueOrDefault(result.getContent(), "");

			// Because .+ is greedy and cannot cross a line break, one match runs from the first
			// style=" on a line to the last px" on that same line.
			content = content.replaceAll("style=\".+px\"", "");
			// Only the bare tag <p> gets the inline color; a <p> that already has attributes is
			// left as it is.
			content = content.replaceAll("<p>",
					"<p style='color:" + "#343c48" + "'>");
			content = content.replaceAll("style='color:white'",
					"style='color:" + "#343c48" + "'");
		}
		StringBuilder sb = new StringBuilder();
		// The two style blocks differ only in the body font-size, 16px versus 18px.
		if (!isLargeFont) {
			// 普通字号
			sb.append("<style type='text/css'> img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;"
					+ "    vertical-align:middle;"
					+ "overflow:hidden;}"
					+ "body{padding:5;font-size:16px; font-family:'微软雅黑';font-style: normal;color:#343c48;}"
					+ "a:link {text-decoration:none;color:black;}\n"
					+ "a:hover {text-decoration:none;color:red;}\n"
					+ "a:active {text-decoration:none;color:red;}\n"
					+ "a:visited {text-decoration:none;color:gray;}"
					+ "</style>");
		} else {
			// 大号字体
			sb.append("<style type='text/css'> img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;"
					+ "    vertical-align:middle;"
					+ "overflow:hidden;}"
					+ "body{padding:5;font-size:18px; font-family:'微软雅黑';font-style: normal; color:#343c48;}"
					+ "a:link {text-decoration:none;color:black;}\n"
					+ "a:hover {text-decoration:none;color:red;}\n"
					+ "a:active {text-decoration:none;color:red;}\n"
					+ "a:visited {text-decoration:none;color:gray;}"
					+ "</style>");
		}

		if (result != null) {
			// The title is HTML-escaped; nameNeed starts true and is never changed here, so the
			// heading is always written.
			String title = TextUtils.htmlEncode(HtmlUtil.valueOrDefault(result.getTitle(), ""));
			if (nameNeed) {
				sb.append("<h4 style='color:#343c48'>" + title + "</br>"
						+ "</h4>");
			}
			sb.append("<h5 style='color:"
					+ "#469cff" + "'>");
			if (!TextUtils.isEmpty(result.getAuthor())) {
				sb.append("文&nbsp;/&nbsp;" + TextUtils.htmlEncode(result.getAuthor()));
				sb.append("&nbsp;&nbsp;&nbsp;");
			}
			String date = result.getPub_time();
			sb.append("<font color=\"black" + "\">");

			// A date made only of digits with no leading zero is taken as epoch milliseconds and
			// formatted. Anything else, such as "0123", is escaped and shown as written, and null
			// shows nothing. A digit run beyond the long range makes Long.parseLong throw
			// NumberFormatException.
			if (!TextUtils.isEmpty(date) && date.matches("^[1-9]\\d*$")) {
				sb.append(DateFormatUtils.format(new Date(Long.parseLong(date)),
						"yyyy-MM-dd HH:mm:ss"));
				sb.append("</font>");
			} else {
				sb.append(date == null ? "" : TextUtils.htmlEncode(date));
				sb.append("</font>");
			}

			if (!TextUtils.isEmpty(result.getSource())) {
				sb.append("&nbsp;&nbsp;" + TextUtils.htmlEncode(result.getSource()));
				sb.append("&nbsp;&nbsp;&nbsp;");
			}
			// The view count is shown only when it is positive, so zero or negative counts print
			// nothing.
			if (result.getViews() > 0) {
				sb.append("&nbsp;&nbsp;" + result.getViews() + " 次阅读");
				sb.append("&nbsp;&nbsp;&nbsp;");
			}
			sb.append("</h5>").append(content).append("</br>")
					.append("</br>");
			// The base URL lets relative image and link paths in the content resolve against that
			// host.
			mWebView.loadDataWithBaseURL("http://app.newsreader.example",
					sb.toString(), "text/html", "utf-8", null);
		}

	}

	/**
	 * Removes every img tag whose src is quoted and returns the rest; null gives "". For example
	 * "a<img src='x.png'>b" becomes "ab". String.replace removes every identical copy of a tag at
	 * once, while the matcher keeps scanning the unchanged original.
	 */
	public String matchPic(String htmlStr) {
		String img = "";
		if (htmlStr == null) {
			return "";
		} else {
			Pattern p_image;
			Matcher m_image;
			String regEx_img = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>"; // 图片链接地址
			p_image = Pattern.compile(regEx_img);
			m_image = p_image.matcher(htmlStr);
			while (m_image.find()) {
				// 得到<img />数据
				img = m_image.group();
				htmlStr = htmlStr.replace(img, "");
			}
			return htmlStr;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void InitWebView() {

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setDrawingCacheEnabled(true);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// JavaScript must be on for the image-click script injected after each load to run.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new MyWebViewClient());

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for every URL consumes link taps inside the article, so the WebView
			// never navigates away.
			return true;
		}

		@Override
		@SuppressLint("SetJavaScriptEnabled")
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);

			super.onPageFinished(view, url);
			// Runs after each finished load, because the script can only find img elements once
			// the page exists; it sends each clicked image's src to a page-side openImage call.
			addImageClickListner();
			mWebView.getSettings().setBlockNetworkImage(false);
			flag = true;
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/* the following handle the image click event */
	private void addImageClickListner() {

		// 遍历所有的图片，并添加onclick事件
		mWebView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); " + "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "    {  "
				+ "        pop_window.imagelistner.openImage(this.src);  " + "    }  " + "}" + "})()");
	}

}
