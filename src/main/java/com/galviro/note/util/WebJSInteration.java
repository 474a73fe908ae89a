package com.galviro.note.util;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.List;

/**
 * The "control" object that content pages see: a tap on an image of the page reaches the image
 * click listener with the image's position and all image addresses.
 */
public class WebJSInteration {

	/** Makes every img of the page call control.openImage(index, all srcs joined by new lines). */
	private static final String CLICK_SCRIPT = "javascript:(function(){var imgs=document.getElementsByTagName('img');"
			+ "var srcs=[];for(var i=0;i<imgs.length;i++){srcs.push(imgs[i].src);}"
			+ "for(var j=0;j<imgs.length;j++){(function(n){imgs[n].onclick=function(){"
			+ "window.control.openImage(n,srcs.join('\\n'));};})(j);}})()";

	final Activity activity;
	final WebView mWebView;
	OnMultImageClickListener mOnMultOptImageListner;
	private String[] images;

	public WebJSInteration(Activity activity, WebView webView) {
		this.activity = activity;
		this.mWebView = webView;
	}

	/** The page's own image addresses go to the listener. */
	public void addMultImageClickListner(OnMultImageClickListener listener) {
		addMultImageClickListner(listener, null);
	}

	/** images (in page order) replace the page's image addresses, e.g. when the page shows placeholders. */
	public void addMultImageClickListner(OnMultImageClickListener listener, List<String> images) {
		this.mOnMultOptImageListner = listener;
		this.images = images == null ? null : images.toArray(new String[images.size()]);
		mWebView.post(new LoadUrlRunnable(this, CLICK_SCRIPT));
	}

	@JavascriptInterface
	public void openImage(int position, String pageImages) {
		String[] urls = images != null ? images : pageImages.split("\n");
		if (mOnMultOptImageListner != null && position >= 0 && position < urls.length) {
			activity.runOnUiThread(new ImageArrayClickRunnable(this, urls[position], position, urls));
		}
	}

	public interface OnMultImageClickListener {
		void onClickImage(String url, int position, String[] urls);
	}
}
