/*
 * Keeps a stack of WebView pages inside one RelativeLayout and shows only the page at child index
 * 0. loadUrl is the entry point. It rewrites shorthand URLs, sets a per-view proxy from
 * getCurrNetState and isUrlAjax, and lets WebUrlHandler consume action and tel links; any other
 * page URL either gets a new view from newWebView or brings back a stored one through
 * popWebViewWithUrl. Two collections share the page state: m_AyWebViewWithUrl orders the
 * query-less URLs with the newest last, and m_AyWebViewList maps the same keys to their views, so
 * every push, pop or close must update both. goBack steps through the shown page's own history
 * first and pops the stack only when that history is used up, calling the finish listener once the
 * stack empties.
 */
package com.zalravel.tzt.android.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zalravel.tzt.android.base.AppSession;
import com.zalravel.tzt.android.base.Logger;
import com.zalravel.tzt.android.base.WebUrlHandler;
import com.zalravel.tzt.android.resource.AppResourceHelper;
import com.zalravel.tzt.android.widget.localserver.WebLocalServer;
import com.zalravel.tzt.android.widget.localserver.WebProxy;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SetJavaScriptEnabled")
public class TztWebView extends RelativeLayout {

	private TztWebViewCERRequestListener pTztWebViewCERRequestListener = null;
	private TztWebViewProgressListener pTztWebViewProgressListener = null;// 进度条显示
	private TztWebViewClientUrlDealListener pTztWebViewClientUrlDealListener = null;// url链接处理
	private TztWebViewRequestListener pTztWebViewRequestListener = null;// url请求处理
	private TztWebViewAudioListener pTztWebViewAudioListener = null;// 录音处理
	/**
	 * Created on demand by newWebView, bound to this container, when setJavaScriptClass was never
	 * called.
	 */
	private TztWebViewJavaScript mTztWebViewJavaScript;// JSInterface类对象
	private TztWebViewJavaScriptCallBack pTztWebViewJavaScriptCallBack = null;
	/**
	 * Built in each constructor; it consumes action and tel URLs in loadUrl and handles URLs
	 * queued through AP_reqaction.
	 */
	private WebUrlHandler pTztWebViewDealUrlData = null;
	private Context pContext = null;
	
	/**
	 * Navigation stack of URLs with their query removed; the last element is the newest page. No
	 * key appears twice, because addRecentUrl moves an existing key to the end instead of adding
	 * it again.
	 */
	private LinkedList<String> m_AyWebViewWithUrl = new LinkedList<String>();
	/**
	 * Views keyed exactly like m_AyWebViewWithUrl; newWebView destroys and replaces any view
	 * already stored under the same key.
	 */
	private Map<String, TztWebViewEx> m_AyWebViewList = new HashMap<String, TztWebViewEx>();

	/**
	 * JavaScript statement run by GoBackOnLoad(); it is reset to this default after each run, and
	 * getTitle may overwrite it with a value read from the page.
	 */
	private String _DefGoBackOnLoadMethod = "GoBackOnLoad();";
	
	private boolean m_bIsLoginChanged = false;
	private boolean m_bIsScrollToTop = true;

	/**
	 * When true, loading a URL already on the stack builds a fresh view; when false, loadUrl
	 * reuses the stored view and calls OnRefreshWebView() in its page.
	 */
	private boolean _bIsDeleteView = true; ////退出时是否删除

	/**
	 * One-shot flag set by reload: the next getTztWebViewProgressListener call returns null and
	 * clears it.
	 */
	private boolean _bIsReload = false;
	
	public TztWebView(Context context) {
		super(context);
		this.pContext = context;
		m_AyWebViewList.clear();
		m_AyWebViewWithUrl.clear();
		pTztWebViewDealUrlData = new WebUrlHandler(getContext(), this);

	}

	public TztWebView(Context context, AttributeSet attr) {
		super(context, attr);
		this.pContext = context;
		m_AyWebViewList.clear();
		m_AyWebViewWithUrl.clear();

		pTztWebViewDealUrlData = new WebUrlHandler(getContext(), this);

	}
	
	/**
	 * 绑定JSInterface类
	 * 
	 * @param javaScript
	 */
	public void setJavaScriptClass(TztWebViewJavaScript javaScript) {
		mTztWebViewJavaScript = javaScript;
	}

	public TztWebViewJavaScript getJavaScriptObject() {
		return mTztWebViewJavaScript;
	}

	

	/**
	 * 创建一个新的WebView，未绑定JavaScriptClass类时先创建一个
	 */
	@SuppressLint("NewApi")
	public WebView newWebView(final String url) {
		if (null == mTztWebViewJavaScript)
			mTztWebViewJavaScript = new TztWebViewJavaScript(this);// 必须重建

		// The overrides record the last non-JavaScript URL as the view's tag, which getCurrWebTag
		// reads; "javascript:" calls, checked case-insensitively, leave the tag pointing at the
		// page.
		final TztWebViewEx webView = new TztWebViewEx(getContext(), this){
			@Override
			public void loadUrl(String url){
				if (url != null && url.length() > 0 &&
						!url.toLowerCase().startsWith("javascript")) {
					this.setTag(url);
				}
				super.loadUrl(url);
			}
			@Override
			public void loadUrl(String url, Map<String, String> additionalHttpHeaders){
				if (url != null && url.length() > 0 &&
						!url.toLowerCase().startsWith("javascript")) {
					this.setTag(url);
				}
				super.loadUrl(url, additionalHttpHeaders);
			}
		};		

		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);

		webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		webView.setScrollbarFadingEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On both down and up, an unfocused view takes focus and re-registers this
				// container with the HTTP server through setWebLayout; returning false at the end
				// leaves the event to the WebView's own handling.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!v.hasFocus()) {
						v.setFocusable(true);
						v.setFocusableInTouchMode(true);
						v.requestFocus();
						v.requestFocusFromTouch();
						setWebLayout(url);
					}
					break;
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.setFocusable(true);
						v.setFocusableInTouchMode(true);
						v.requestFocus();
						v.requestFocusFromTouch();
						setWebLayout(url);
					}
					
					// CSS/JS加载失败时，点击后重新加载
					if (webView != null)
					{
						// A failed CSS or JS load sets a flag on the view; the first tap
						// afterwards clears it before reloading, so one tap triggers at most one
						// reload.
						if (webView.getCssJsFaildTouchReload())
						{
							webView.cancelCssJsFaildTouchReload();
							
							webView.reload();
						}
					}
					break;
				default:
					break;
				}				
				return false;
			}
		});
		
		if (m_AyWebViewList == null) {
			m_AyWebViewList = new HashMap<String, TztWebViewEx>();
			m_AyWebViewList.clear();
		}
		
		// The key drops the query, so "a.htm?x=1" and "a.htm?x=2" share one entry. A URL starting
		// with "?" keeps its full text as the key. An existing view under the same key is destroyed
		// and replaced in the map.
		int n = url.indexOf("?");
		String key = url;
		if (n > 0){
			key = url.substring(0, n);
		}
		
		// Only an empty URL gives an empty key; it is neither stored nor replaced, but is still
		// loaded below.
		if (key != null && key.length() > 0) {
			if (m_AyWebViewList.get(key) != null) {
				destroyWebView(m_AyWebViewList.get(key));
				m_AyWebViewList.remove(key);
			}
			m_AyWebViewList.put(key, webView);
		}
		
		Logger.error("TztWebViewUrl", " newWebView:url=" + url);
		
		if (getCurrNetState() == 1){
			if (isUrlAjax(url)) {
				WebProxy.setProxy(webView, "127.0.0.1",
						WebLocalServer.port);
			} else {
				WebProxy.setProxy(webView, "", 0);
			}
			webView.post(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl(url, AppSession.getInstance().getHttpServer().getAdditionalHttpHeaders());
				}
			});
		}
		else{
			// Without a system proxy, local URLs load with whatever proxy the view already has,
			// and other URLs have it cleared first; both branches pass the HTTP server's extra
			// headers.
			if (!isUrlAjax(url)) {
				WebProxy.setProxy(webView, "", 0);
				webView.loadUrl(url, AppSession.getInstance().getHttpServer().getAdditionalHttpHeaders());
			}else{
				webView.loadUrl(url, AppSession.getInstance().getHttpServer().getAdditionalHttpHeaders());
			}
		}
				
		setWebLayout(url);
		
		return webView;
	}
	
	/**
	 * Hands this container to the app's HTTP server as its WebView target whenever a local-server
	 * URL is shown or touched; non-local URLs leave the server's target unchanged.
	 */
	public void setWebLayout(String url) {
		if (isUrlAjax(url) && !(url.startsWith("javascript"))) {
			if (AppSession.getInstance().getHttpServer() != null) {
				AppSession.getInstance().getHttpServer()
						.setWebView(this);
			}
		}
	}
	
	/**
	 * 判断url是否指向本地服务
	 * @param url
	 */
	public static boolean isUrlAjax(String url) {
		boolean bFlag = false;
		if (url != null && url.length() > 0) {
			String strRootPath = WebLocalServer.getRootPath();
			int nIndex = strRootPath.indexOf(":",
					"http://".length());
			String strTemp = strRootPath;
			if (nIndex > 0)
				strTemp = strRootPath.substring(0, nIndex);

			if (url.toLowerCase().startsWith(strTemp)
					|| url.toLowerCase().startsWith("127.0.0.1")
					|| url.toLowerCase().startsWith("/")) {
				bFlag = true;
			}
		}

		return bFlag;
	}
	
	public String getCurrWebTag() {
		String strUrl = "";
		// Any failure, such as a view whose tag was never set, yields an empty string.
		try {
			strUrl = getCurWebView() == null ? ""
					: getCurWebView().getTag().toString();
		} catch (Exception e) {
		}
		return strUrl;
	}
	
	public void setWebServer(WebLocalServer pWebServer) {

	}
	
	@SuppressLint("NewApi")
	public void loadUrl(String url) {
		if (url == null || url.length() <= 0)
			return;

		if (url.startsWith("reqaction:")) {
			url = "http://action:"
					+ url.substring("reqaction:".length(), url.length());
		}

		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			// Relative paths are made absolute against the local server's root; other strings
			// without a scheme, such as "javascript:" calls, pass through unchanged.
			if (url.startsWith("/")) {
				url = WebLocalServer.getRootPath() + url;
			}
		}
		
		// Proxy setup here targets the view already shown; a view created below by newWebView sets
		// its own proxy.
		if (getCurrNetState() == 1) {
			if (getCurWebView() != null) {
				if (isUrlAjax(url)) {
					WebProxy.setProxy(getCurWebView(),
							"127.0.0.1", WebLocalServer.port);
				} else {
					WebProxy.setProxy(getCurWebView(), "", 0);
				}
			}
		} else {
			if (!isUrlAjax(url) && !(url.startsWith("javascript"))) {
				WebProxy.setProxy(getCurWebView(), "", 0);
			}
		}
		
		// Query text after the first "?" is split on "&&" into parser for the handlers, after any
		// trailing "/" is dropped, so "a.htm?id=5&&t=2/" yields "id=5&&t=2". A "?" at index 0 is
		// ignored.
		int n = url.indexOf("?");
		String strTemp = "";
		HashMap<String, String> parser = new HashMap<String, String>();
		if (n > 0) {
			if (url.endsWith("/")) {
				strTemp = url.substring(n + 1, url.length() - 1);
			} else
				strTemp = url.substring(n + 1, url.length());
			AppResourceHelper.parseParams(strTemp, null,parser, "&&", true);
		}

		// handleTel runs only when handleAction returns false; if either consumes the URL, the
		// decoding, view switching and layout steps are all skipped.
		if (!getTztWebViewDealUrlData().handleAction(url, parser)
				&& !getTztWebViewDealUrlData().handleTel(url, parser)) {
			try {
				// The one-argument decode uses the platform default charset; on failure the URL
				// stays undecoded.
				url = URLDecoder.decode(url);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (url.startsWith("http://")
							|| url.startsWith("https://") || url
								.startsWith("file:///android_asset/")) { // 网页地址全部newWebView
				// Every page URL clears the layout, so only the new or reused view stays attached.
				removeAllViews();
				// The fixed loopback prefix is swapped for the local server's current root path,
				// so stack keys use the root's form.
				if (url.startsWith("http://127.0.0.1:8888")) {
					url = WebLocalServer.getRootPath() + url.substring("http://127.0.0.1:8888".length(), url.length());
				}
				// addRecentUrl returns false only when the URL is already stacked and replace mode
				// is off; the stored view is then reattached instead of building a new one.
				if (addRecentUrl(url)) {
					addView(newWebView(url), 0);
				} else {
					popWebViewWithUrl(url);
				}
			} else {
				// Other schemes, including "javascript:", go to the shown view, and only
				// non-JavaScript loads carry the HTTP server's extra headers; with no view shown
				// they are dropped.
				if (getCurWebView() != null) {
					if (!url.startsWith("javascript")) {
						getCurWebView().loadUrl(url, AppSession
								.getInstance().getHttpServer().getAdditionalHttpHeaders());
					} else {
						getCurWebView().loadUrl(url);
					}
				}
			}
			
			
			setWebLayout(url);
		}
	}
	
	/**
	 * Only the URL stack is cleared; views stay in m_AyWebViewList until they are replaced or
	 * destroyed.
	 */
	public void ClearWebViewCache() {
		m_AyWebViewWithUrl.clear();
	}
	
	/**
	 * Applies only to the view shown now; views created later keep their default text size.
	 */
	public void setWebTextSize(WebSettings.TextSize layoutSize) {
		if (getCurWebView() != null) {
			WebSettings webSettings = getCurWebView().getSettings();
			webSettings.setSavePassword(false);
			webSettings.setTextSize(layoutSize);
		}

	}
	
	// 回退至当前选中指定的标签
	public void popWebViewWithUrl(String strUrl) {
		// The query is stripped so the lookup uses the same key as addRecentUrl and newWebView.
		int n = strUrl.indexOf("?");
		if (n > 0){
			strUrl = strUrl.substring(0, n);
		}
		if (m_AyWebViewList.size() > 0 && m_AyWebViewWithUrl.size() > 0) {
			int nIndex = m_AyWebViewWithUrl.indexOf(strUrl);
			// The found key moves to the end of the stack and becomes the newest page; an absent
			// key changes nothing. The view is added at index 0 without removing other children,
			// so callers clear the layout first, as loadUrl does.
			if (nIndex >= 0) {
				m_AyWebViewWithUrl.remove(strUrl);
				m_AyWebViewWithUrl.addLast(strUrl);
				TztWebViewEx tbview = m_AyWebViewList
						.get(m_AyWebViewWithUrl.getLast());// 获取最后一个WebView
															// 并显示
				if (tbview != null){
					this.addView(tbview, 0);
					
					// In non-replace mode the reused page is told to refresh itself through
					// OnRefreshWebView(), and the progress listener is stopped because the page is
					// not reloaded.
					if (!IsReplaceView()) {

						if (getTztWebViewProgressListener() != null)
							getTztWebViewProgressListener().StopPageProgress();

						tbview.loadUrl("javascript:OnRefreshWebView();");
					}
				}
				
				
			}
		}
	}
	
	/**
	 * Detaches the view's children before destroying it; the stack, the map and this layout are
	 * left untouched, so callers remove those entries themselves.
	 */
	public void destroyWebView(WebView pWebView) {
		pWebView.removeAllViews();
		pWebView.destroy();
	}
	
	/**
	 * Destroys each stored view but leaves both the map and the URL stack as they are.
	 */
	public void destroyAllWebViews() {
		Set<?> columnSet = m_AyWebViewList.entrySet();
		for (Iterator<?> it = columnSet.iterator(); it.hasNext();) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, TztWebViewEx> entry = (Map.Entry<String, TztWebViewEx>) it.next();
			View pView = (View) entry.getValue();
			if (pView instanceof WebView) {
				destroyWebView((WebView) pView);
			}
		}
	}
	
	/**
	 * Unlike goBack, this ignores the page's own history and drops the newest stack entry and its
	 * view. If views remain in the map, the layout is cleared and the view under the new last key
	 * is shown; an exception there, such as one from an empty stack, is printed and ignored.
	 */
	public void closeCurrWebView() {
		if (m_AyWebViewWithUrl.size() > 0) {
			String key = m_AyWebViewWithUrl.getLast();
			m_AyWebViewWithUrl.remove(key); // 移除最后加入的View

			if (key != null && !key.isEmpty() 
				&& m_AyWebViewList.containsKey(key))
			{
				destroyWebView(m_AyWebViewList.get(key));
			}
			
			m_AyWebViewList.remove(key);

			try {
				if (m_AyWebViewList.size() > 0) {
					this.removeAllViews();// 移除所有View
					this.addView(m_AyWebViewList.get(m_AyWebViewWithUrl
							.getLast()), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Decides whether loadUrl must build a new view. Example with replace mode off and stack [a,
	 * b]: "a?x=1" strips to "a", is found, and false is returned with the stack unchanged. With
	 * replace mode on, the stack becomes [b, a] and true is returned.
	 */
	public boolean addRecentUrl(String strUrl) {
		boolean isAdd = false;
		if (null == (m_AyWebViewWithUrl)) {
			m_AyWebViewWithUrl = new LinkedList<String>();
			m_AyWebViewWithUrl.clear();
		}
		
		int n = strUrl.indexOf("?");
		if (n > 0){
			strUrl = strUrl.substring(0, n);
		}

		if (m_AyWebViewWithUrl.size() <= 0) {
			m_AyWebViewWithUrl.addLast(strUrl); // 末尾添加
			isAdd = true;
		} else {
			int nIndex = m_AyWebViewWithUrl.indexOf(strUrl);
			if (nIndex < 0) {
				m_AyWebViewWithUrl.addLast(strUrl); // 末尾添加
				isAdd = true;
			} else {
				if (IsReplaceView()) {
					m_AyWebViewWithUrl.remove(strUrl);
					m_AyWebViewWithUrl.addLast(strUrl); // 末尾添加
					isAdd = true;
				}
			}
		}
		return isAdd;
	}
	
	/**
	 * A single stacked page without history reports false, even though goBack would still pop it
	 * and call OnFinishCurrentView.
	 */
	public boolean canGoBack() {
		if ((getCurWebView() != null && getCurWebView().canGoBack()) 
			|| m_AyWebViewWithUrl.size() > 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets the one-shot flag so the next progress-listener lookup returns null, then reloads the
	 * shown view and every stored view; nothing happens when no view is shown.
	 */
	public void reload() {
		if (getCurWebView() != null) {

			_bIsReload = true;

			getCurWebView().reload();
			
			Set<?> columnSet = m_AyWebViewList.entrySet();
			for (Iterator<?> it = columnSet.iterator(); it.hasNext();) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, TztWebViewEx> entry = (Map.Entry<String, TztWebViewEx>) it.next();
				View pView = (View) entry.getValue();
				if (pView instanceof WebView) {
					((WebView) pView).reload();
				}
			}
		}
	}

	public void refreshJsTimer() {
		if (getCurWebView() != null) {
			getCurWebView().loadUrl("javascript:dealRefreshTimer()");
		}
	}
	
	
	/**
	 * Page history takes priority; the stack is popped only when the shown view cannot go back.
	 */
	public void goBack() {
		if (getCurWebView() != null && getCurWebView().canGoBack()) {
			getCurWebView().goBack();
		} else {
			// Popping removes the newest key from both collections and destroys its view. Example:
			// stack [a, b] with b shown and no history leaves [a] with a shown, while stack [a]
			// becomes empty and OnFinishCurrentView is called if a listener is set.
			this.removeAllViews();// 移除当前所显示的所有view
			if (m_AyWebViewWithUrl.size() > 0) {
				String key = m_AyWebViewWithUrl.getLast();
				m_AyWebViewWithUrl.remove(key); // 移除最后加入的
				TztWebViewEx pPopped = m_AyWebViewList.remove(key);// 移除最后加入的View
				if (pPopped != null) {
					destroyWebView(pPopped);
				}

				if (m_AyWebViewWithUrl.size() <= 0) {
					if (getTztWebViewClientUrlDealListener() != null) {
						// 如果没有，就结束当前View
						getTztWebViewClientUrlDealListener().OnFinishCurrentView();
					}
				} else {
					String object = m_AyWebViewWithUrl.getLast();
					Object pView = m_AyWebViewList
							.get(object);// 获取最后一个WebView
					// 并显示
					if (pView != null) {
						getCurrNetState();

						this.addView((WebView) pView, 0);
					}
				}

			}
		}
		
		// Pages served from the loopback address get the stored GoBackOnLoad script and
		// LoginOnLoad() run after the step back.
		if (getCurWebView() != null
				&& getCurWebView().getUrl() != null
				&& getCurWebView().getUrl().startsWith(
						"http://127.0.0.1")) {
			GoBackOnLoad();
		}
		
		if (m_bIsScrollToTop && getCurWebView() != null) //自动滚动到页首
		{
			getCurWebView().scrollTo(0, 0);
		}
			
	}
	
	/**
	 * Goes back and returns the title of the page shown then. A step in the page's own history
	 * loads asynchronously, so its title is read from the history before the step.
	 */
	public String goBackForTitle() {
		// The canGoBack check matches the branch goBack takes, so history is copied only when
		// goBack will step within the page; otherwise the title is read, after the pop, from the
		// newly shown view.
		TztWebViewEx cur = getCurWebView();
		WebBackForwardList history = cur != null && cur.canGoBack() ? cur.copyBackForwardList() : null;
		goBack();
		return history == null ? getTitle()
				: getTitle(history.getItemAtIndex(history.getCurrentIndex() - 1).getTitle());
	}

	/**
	 * strName is inserted unquoted as a JavaScript expression, so callers pass code such as a DOM
	 * lookup rather than a plain name. The callback is kept for getTztWebViewJavaScriptCallBack
	 * and is replaced by the next call; nothing is stored when no view is shown.
	 */
	public void getContent(String strName,
			TztWebViewJavaScriptCallBack pJavaScriptCallBack) {
		if (getCurWebView() != null) {
			pTztWebViewJavaScriptCallBack = pJavaScriptCallBack;

			getCurWebView().loadUrl(
					"javascript:window.MyWebView.getContent(" + strName + ");");
		}

	}

	public TztWebViewJavaScriptCallBack getTztWebViewJavaScriptCallBack() {
		return pTztWebViewJavaScriptCallBack;
	}
	
	/**
	 * Null or empty values are ignored, keeping the previous method.
	 */
	public void setGoBackOnLoadMethod(String strGoBackOnLoad)
	{
		if (strGoBackOnLoad != null && strGoBackOnLoad.length() > 0)
			_DefGoBackOnLoadMethod = strGoBackOnLoad;
	}
	
	public String getGoBackOnLoadMethod()
	{
		return _DefGoBackOnLoadMethod;
	}
	
	/**
	 * Runs the method stored by setGoBackOnLoadMethod, the default when none was stored.
	 */
	public void GoBackOnLoad() {

		GoBackOnLoad(_DefGoBackOnLoadMethod);
	}
	
	/**
	 * Falls back to "GoBackOnLoad();" for a null or empty argument. Both scripts are queued on the
	 * shown view, and the stored method is then reset to the default, so a custom method applies
	 * to a single return only.
	 */
	public void GoBackOnLoad(String strGoBackOnLoad) {
		String strMethod = "GoBackOnLoad();";
		if (strGoBackOnLoad != null && strGoBackOnLoad.length() > 0)
			strMethod = strGoBackOnLoad;

		if (getCurWebView() != null) {
			//获取当前HTML页面设置的默认值
			getCurWebView().loadUrl("javascript:" + strMethod);
			getCurWebView().loadUrl("javascript:LoginOnLoad();");
			//重置退出js方法
			setGoBackOnLoadMethod("GoBackOnLoad();");
		}
	}
	
	
	public String getUrl() {
		if (getCurWebView() != null)
			return getCurWebView().getUrl();
		else
			return "";

	}
	
	/**
	 * loadUrl, goBack and closeCurrWebView clear the layout before adding a view at index 0, so
	 * child 0 is the shown page. The cast assumes every child is a TztWebViewEx.
	 */
	public TztWebViewEx getCurWebView() {
		if (getChildCount() > 0)
			return (TztWebViewEx) getChildAt(0);
		else {
			return null;
		}
	}

	/**
	 * Created without a Looper argument, so it runs on the thread that constructed this view;
	 * message 0 carries a URL for WebUrlHandler.handleUrl.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				getTztWebViewDealUrlData().handleUrl(
						(String) msg.obj);
				break;
			default:
				break;

			}
		}
	};

	/**
	 * Queues the URL instead of handling it at once, so handleUrl runs on the handler's thread in
	 * a later message cycle.
	 */
	public void AP_reqaction(String strUrl) {
		Message message = Message.obtain(handler, 0, strUrl);// Handler.Obtain()方法或者Message.Obtain()
		handler.sendMessage(message);// 发送message信息
	}
	
	public String getTitle() {
		return getTitle(getCurWebView() != null ? getCurWebView().getTitle() : null);
	}

	/**
	 * Besides filtering, each call asks the page for the value of its GoBackOnLoad element and
	 * stores the reply as the GoBack method through the callback.
	 */
	private String getTitle(String strRawTitle) {
		getContent("document.getElementById(\"GoBackOnLoad\").value",
				new TztWebViewJavaScriptCallBack() {
					@Override
					public void OnCallBack(Object value) {
						setGoBackOnLoadMethod((String) value);
					}

				});

		String strTitle = "";
		if (getCurWebView() != null) {
			try {
				strTitle = strRawTitle;

				if (strTitle != null) {
					if (strTitle.startsWith("https://")
							|| strTitle.startsWith("http://")
							|| strTitle.startsWith("127.0.0.1")
							|| strTitle.startsWith("404")) {
						strTitle = "";
					}
				} else {
					return "";
				}

				int nIndex = strTitle.indexOf("/");
				if (nIndex >= 0) {
					String strQueryUrl = strTitle.substring(0, strTitle
							.indexOf("/"));

					// 创建 Pattern 对象
					Pattern r = Pattern
							.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
					// 现在创建 matcher 对象
					Matcher m = r.matcher(strQueryUrl);
					if (m.find())
						strTitle = "";
				}

			} catch (Exception e) {
				strTitle = "";
			}
		} else {
			// With no view shown, the result is a single full-width space rather than an empty
			// string.
			strTitle = "　";
		}
		
		return strTitle;
	}
	
	public void setTztWebViewProgressListener(
			TztWebViewProgressListener pProgressListener) {
		pTztWebViewProgressListener = pProgressListener;
	}

	/**
	 * After reload the first lookup returns null and clears the flag, so one progress callback is
	 * skipped; later calls return the stored listener.
	 */
	public TztWebViewProgressListener getTztWebViewProgressListener() {
		if (_bIsReload){
			_bIsReload = false;
			return null;
		}

		return pTztWebViewProgressListener;
	}
	
	
	public void setTztWebViewClientUrlDealListener(
			TztWebViewClientUrlDealListener listener) {
		pTztWebViewClientUrlDealListener = listener;
	}

	public TztWebViewClientUrlDealListener getTztWebViewClientUrlDealListener() {
		return this.pTztWebViewClientUrlDealListener;
	}

	public void setTztWebViewRequestListener(
			TztWebViewRequestListener listener) {
		this.pTztWebViewRequestListener = listener;
	}

	public TztWebViewRequestListener getTztWebViewRequestListener() {
		return this.pTztWebViewRequestListener;
	}

	public void setTztWebViewAudioListener(
			TztWebViewAudioListener pListener) {
		this.pTztWebViewAudioListener = pListener;
	}

	public TztWebViewAudioListener getTztWebViewAudioListener() {
		return this.pTztWebViewAudioListener;
	}

	public WebUrlHandler getTztWebViewDealUrlData() {
		return this.pTztWebViewDealUrlData;
	}

	public void setTztWebViewCERRequestListener(
			TztWebViewCERRequestListener listener) {
		this.pTztWebViewCERRequestListener = listener;
	}

	public TztWebViewCERRequestListener getTztWebViewCERRequestListener() {
		return this.pTztWebViewCERRequestListener;
	}

	public void doHttpServerScrollToTop() {
		if (getCurWebView() != null) {
			//自动滚动到页首
			if (m_bIsScrollToTop) {				
				getCurWebView().scrollTo(0, 0);
			}
		}
	}
	
	/**
	 * Only the shown view is recoloured; views shown later keep their own background.
	 */
	@Override
	public void setBackgroundColor(int nColor) {
		super.setBackgroundColor(nColor);

		if (getCurWebView() != null)
			getCurWebView().setBackgroundColor(nColor);

	}
	
	/**
	 * 
	 * @return 1,2 1：未连wifi且非飞行模式，但设置了系统代理 2：其他情况
	 */
	public int getCurrNetState() {
		boolean flag = false; // 表示wifi已连接或处于飞行模式
		int curtag = -1;

		// Wi-Fi counts only when the setting is on and the Wi-Fi network reports CONNECTED.
		int isWifiOn = Settings.System.getInt(pContext
				.getContentResolver(), Settings.System.WIFI_ON, 0);
		if (isWifiOn == 1) {
			ConnectivityManager connManager = (ConnectivityManager) pContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State state = null;

			if (wifi != null) {
				state = wifi.getState();
			}
			if (state != null && state == NetworkInfo.State.CONNECTED) {
				// 开启wifi
				flag = true;
				curtag = 2;
			}
		}

		if (!flag) // wifi没有链接上时判断飞行模式
		{
			// Checked only when Wi-Fi did not count.
			int isAirplaneMode = Settings.System.getInt(pContext
					.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
			if (isAirplaneMode == 1) {
				flag = true;
				curtag = 2;
			}
		}

		// 以上都不满足时，根据是否设置了系统代理判断
		if (!flag) {
			// Reached with neither Wi-Fi nor airplane mode: a default proxy host together with a
			// port other than -1 gives 1.
			if (Proxy.getDefaultHost() != null
					&& Proxy.getDefaultPort() != -1) {
				curtag = 1;
			} else {
				curtag = 2;
			}
		}

		return curtag;
	}
	

	public void setScrollToTop(boolean isNeedScroll) {
		m_bIsScrollToTop = isNeedScroll;
	}
	
	public boolean isNeedScrollToTop() {
		return m_bIsScrollToTop;
	}

	/**
	 * Sets the flag that IsReplaceView reads, which is true by default.
	 */
	public void setReplaceView(boolean bReplace) {
		_bIsDeleteView = bReplace;
	}

	public boolean IsReplaceView() {
		return _bIsDeleteView;
	}

}
