/*
 * Routes URLs raised by a TztWebView to native actions. handleUrl normalises the URL and parses
 * its query, then offers it in turn to the tel, action, stock, video and browser-open handlers;
 * the first one that returns true ends routing. Any URL that is left over goes to the web view's
 * URL-deal listener and is loaded only if the listener declines it. Most branches consult
 * listeners set on the web view, which can take over a case by returning true.
 */
package com.zalravel.tzt.android.base;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.zalravel.tzt.android.app.Activity10061;
import com.zalravel.tzt.android.app.TztInitActivity;
import com.zalravel.tzt.android.widget.localserver.WebLocalServer;
import com.zalravel.tzt.android.widget.storage.activity.ActivityStack;
import com.zalravel.tzt.android.widget.common.util.ResourceUtil;
import com.zalravel.tzt.android.widget.webview.TztWebView;
import com.zalravel.videochat.android.app.MainActivity;
import com.zalravel.videochat.android.app.SecureKeyboardWidget;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * URL处理器 处理电话 页面切换 股票 视频 浏览器等特有类型
 * 
 */
public class WebUrlHandler {
	private Context context;
	private TztWebView webView;

	/**
	 * Also registers the web view with the singleton session's HTTP server.
	 */
	public WebUrlHandler(Context context, TztWebView webView) {
		this.setContext(context);
		this.webView = webView;
		AppSession.getInstance().getHttpServer().setWebView(webView);
	}

	public TztWebView getWebView() {
		return webView;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Null or empty input is ignored. Every other URL passes through handleTel first, and its
	 * OnActionCall listener hook can claim it.
	 */
	public void handleUrl(String strUrl) {

		System.out.println("onWebClientUrlLis:" + strUrl);
		if (strUrl != null && strUrl.length() > 0) {
			Log.i("1", "-----strUrl-----" + strUrl);
			// A root-relative path gets the local server's root path in front, e.g. "/a.htm"
			// becomes getRootPath() + "/a.htm".
			if (!strUrl.startsWith("http://") && strUrl.startsWith("/")) {
				strUrl = WebLocalServer.getRootPath() + strUrl;
			}

			String strUrl2 = strUrl.toLowerCase();
			int nIndex = strUrl.indexOf("?");
			String strParam = "";
			Map<String, String> mapParam = new HashMap<String, String>();
			// Only a '?' after position 0 starts a query, which runs to the end minus one trailing
			// '/': for "x.htm?a=1&b=2/" it is "a=1&b=2", split on "&".
			if (nIndex > 0) {
				strParam = strUrl.endsWith("/") ? strUrl.substring(nIndex + 1,
						strUrl.length() - 1) : strUrl.substring(nIndex + 1,
						strUrl.length());
				ResourceUtil.splitToMap(strParam, null,
						mapParam, "&", true);
			}

			// Order matters here: a handler that returns true hides the URL from every later one.
			if (handleTel(strUrl, mapParam))
				return;
			if (handleAction(strUrl, mapParam))
				return;

			if (handleStock(strUrl, mapParam))
				return;
			if (handleVideo(strUrl, mapParam))
				return;
			if (handleBrowserOpen(strUrl, mapParam))
				return;

			if (strUrl2.trim().equals("about:blank"))
				return;

			if (this.webView.getTztWebViewClientUrlDealListener() != null) {
				if (this.webView.getTztWebViewClientUrlDealListener()
						.OnLoadingUrl(strUrl, mapParam))
					return;
			}

			// When no listener claims it, the URL is loaded only if it is an Ajax URL or a current
			// web view exists; otherwise nothing happens.
			if (TztWebView.isUrlAjax(strUrl))
				this.webView.loadUrl(strUrl);
			else if (this.webView.getCurWebView() != null // 当前正在显示新界面
				)
				this.webView.loadUrl(strUrl);
		}
	}

	public boolean handleTel(String strUrl, Map<String, String> mapParam) {
		boolean retVal = true;
		if (this.webView.getTztWebViewClientUrlDealListener() != null)
			if (this.webView.getTztWebViewClientUrlDealListener()
					.OnActionCall(strUrl, mapParam))
				return true;

		if (strUrl.startsWith("tel:"))
			strUrl = "http://" + strUrl;

		// matches() tests the whole string, so only a bare number of 2–4 digits, a dash and 7–8
		// digits passes unchanged; any other non-tel URL is cleared and gives false.
		if (!Pattern.compile("\\d{2,4}-\\d{7,8}").matcher(strUrl).matches()) {
			if (strUrl.startsWith("http://tel:"))
				strUrl = strUrl.substring("http://tel:".length(), strUrl.length()
						- (strUrl.endsWith("/") ? 1 : 0));
			else
				strUrl = "";
		}

		if (strUrl != null && strUrl.length() > 0) {
			new AlertDialog.Builder(this.getContext())
					.setTitle("温馨提示")
					.setMessage("确定拨打电话:" + strUrl + "?")
					.setPositiveButton("确定",
							new CallDialogClickListener(this, strUrl))
					.setNegativeButton("取消", new CancelDialogListener(this))
					.show();
		} else {
			retVal = false;
		}

		return retVal;
	}

	/**
	 * 操作：http://action:id或http://action:id= 的URL处理
	 * 
	 * @param strUrl
	 * @param mapParam
	 */
	public boolean handleAction(String strUrl, Map<String, String> mapParam) {
		// Returns false only for a null, empty or non-action URL; once the prefix matches it
		// returns true, so handleUrl stops here. The mapParam argument is replaced by what
		// parseParams builds from this URL's own query.
		boolean retVal = true;

		if (strUrl == null)
			return false;
		if (strUrl.length() <= 0)
			return false;

		if (!strUrl.startsWith("http://action:"))
			return false;

		// 去端尾'/'
		if (strUrl.endsWith("/"))
			strUrl = strUrl.substring(0, strUrl.length() - 1);

		// 去掉前缀
		strUrl = strUrl.substring("http://action:".length(), strUrl.length());

		String strId = "";
		String strParam = "";
		int nIndex = strUrl.indexOf("?");

		if (nIndex > 0) {
			strId = strUrl.substring(0, nIndex);
			strParam = strUrl.substring(nIndex + 1, strUrl.length());
		} else {
			strId = strUrl;
		}

		if (strId.indexOf("/") > 0)
			strId = strId.substring(0, strId.indexOf("/"));
		if (strId.indexOf("=") > 0)
			strId = strId.substring(0, strId.indexOf("="));

		// A non-numeric id makes Integer.parseInt throw NumberFormatException to the caller. A
		// missing or non-positive id is accepted and ignored.
		int nID = 0;
		if (strId != null && strId.length() > 0)
			nID = Integer.parseInt(strId);

		if (nID <= 0)
			return retVal;

		mapParam = this.parseParams(nID, strParam);

		switch (nID) {
		case 1964:// 跳转到html页面
		{
			// The current view is closed first. The url parameter is then tried as a nested action
			// URL; handleAction(null, ...) returns false, so a missing url loads nothing.
			webView.closeCurrWebView();

			String strParamUrl = mapParam.get("url");
			if (!handleAction(strParamUrl, null)) {

				if (strParamUrl != null && strParamUrl.length() > 0
						&& !strParamUrl.startsWith("http://")
						&& !strParamUrl.startsWith("https://")) {
					// A relative target is served by the local server on port 8888, e.g.
					// "page/a.htm" becomes "/page/a.htm" on that host.
					if (!strParamUrl.startsWith("/"))
						strParamUrl = "/" + strParamUrl;

					strParamUrl = "http://127.0.0.1:" + "8888" + strParamUrl;
				}

				if (strParamUrl != null && strParamUrl.length() > 0)
					webView.loadUrl(strParamUrl);
			}
			return true;
		}
		// This case and the others that break, rather than return, reach OnActionPageType below
		// when their own listener does not claim them.
		case 3413:
		{

			if (this.webView.getTztWebViewClientUrlDealListener() != null) {
				if (this.webView.getTztWebViewClientUrlDealListener()
						.OnReturenBack(mapParam))
					return retVal;
			}
			break;
		}
		case 10002:// 返回
		{
			// Web history comes first, and OnReturenBack runs only when there is none. The page
			// progress indicator is stopped either way.
			if (webView.canGoBack())
				webView.goBack();
			else if (this.webView.getTztWebViewClientUrlDealListener() != null)
				this.webView.getTztWebViewClientUrlDealListener().OnReturenBack(
						mapParam);

			if (this.webView.getTztWebViewProgressListener() != null) {
				this.webView.getTztWebViewProgressListener().StopPageProgress();
			}
			return true;
		}
		case 10048:// 从H5返回到手机版首页
		{

			String strParamUrl = mapParam.get("url");
			// Without a url parameter, system settings are reloaded and the tztiniturlhtsc config
			// value is used.
			if (strParamUrl == null || strParamUrl.length() <= 0) {
				AppSession.getInstance().loadSystemSettings(getContext());
				strParamUrl = AppSession.getInstance().getConfigString(
						"tztiniturlhtsc", 1);
			}

			// Unwinds the stack to TztInitActivity, then starts MainActivity with target 10001 and
			// the url. The break also offers the id to OnActionPageType.
			ActivityStack.getInstance().backTo(
					TztInitActivity.class);
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("url", strParamUrl);
			ActivityStack.getInstance()
					.startTarget(ActivityStack.makeTarget(
							MainActivity.class,
							10001), param, false);
			break;
		}
		case 10050:
		{

			if (this.webView.getTztWebViewAudioListener() != null) {
				if (this.webView.getTztWebViewAudioListener().onOpenVideo(nID,
						strParam, mapParam))
					return retVal;
			}

			break;
		}
		case 10051:// 拍照功能
		{
			if (this.webView.getTztWebViewAudioListener() != null) {
				if (this.webView.getTztWebViewAudioListener().onPhotograph(nID,
						strParam, mapParam))
					return retVal;
			}
			break;
		}
		case 10052:// 生成P10
		{
			// Ids 10052 and 10053 return true even when no CER listener is set.
			if (this.webView.getTztWebViewCERRequestListener() != null) {
				this.webView.getTztWebViewCERRequestListener().onCreateP10(nID,
						strParam, mapParam);
			}

			return true;
		}
		case 10053:// 请求CER证书
		{
			if (this.webView.getTztWebViewCERRequestListener() != null) {
				this.webView.getTztWebViewCERRequestListener().onRequestCER(
						nID, strParam, mapParam);
			}
			return true;
		}
		case 10055:// 分享到微信
		{
			if (this.webView.getTztWebViewAudioListener() != null) {
				if (this.webView.getTztWebViewAudioListener().onShareWeiXin(
						nID, strParam, mapParam))
					return retVal;
			}

			break;
		}

		case 10060: {

			String strParamUrl = mapParam.get("url");

			if (strParamUrl != null) {
				// ($tztgpsx) and ($tztgpsy) become the current longitude and latitude. A relative
				// path only gains a leading '/', with no host, and OnLoad10060 is notified even
				// when url is missing.
				strParamUrl = strParamUrl
						.replace("($tztgpsx)", AppSession.gpsLongitude + "")
						.replace("($tztgpsy)",
								AppSession.gpsLatitude + "");
				if (strParamUrl != null && strParamUrl.length() > 0
						&& !strParamUrl.startsWith("http://")
						&& !strParamUrl.startsWith("https://")) {
					if (!strParamUrl.startsWith("/"))
						strParamUrl = "/" + strParamUrl;
				}

				if (strParamUrl != null && strParamUrl.length() > 0)
					webView.loadUrl(strParamUrl);
			}

			if (this.webView.getTztWebViewClientUrlDealListener() != null)
				this.webView.getTztWebViewClientUrlDealListener().OnLoad10060(
						strParam, mapParam);

			return true;
		}
		case 10061: {

			String strParamUrl = mapParam.get("url");

			if (strParamUrl != null) {
				String strUrltype = mapParam.get("urltype");

				strParamUrl = strParamUrl
						.replace("($tztgpsx)", AppSession.gpsLongitude + "")
						.replace("($tztgpsy)",
								AppSession.gpsLatitude + "");
				if (strParamUrl != null && strParamUrl.length() > 0
						&& !strParamUrl.startsWith("http://")
						&& !strParamUrl.startsWith("https://")) {
					if (!strParamUrl.startsWith("/"))
						strParamUrl = "/" + strParamUrl;
				}

				if (strParamUrl == null || strParamUrl.length() <= 0)
					return retVal;

				// 监听器已处理跳转时不再打开新界面
				if (this.webView.getTztWebViewClientUrlDealListener() != null)
					if (this.webView.getTztWebViewClientUrlDealListener()
							.OnLoad10061(strParamUrl, mapParam))
						return retVal;

				// The activity gets a string copy of the parsed parameters plus urltype ("" when
				// absent). Its url entry holds the value from before placeholder substitution.
				HashMap<String, String> map = new HashMap<String, String>();
				Object[] keys = mapParam.keySet().toArray();
				for (int i = 0; i < mapParam.size(); i++) {
					map.put(keys[i].toString(), mapParam.get(keys[i]) + "");
				}
				map.put("urltype", strUrltype == null ? "" : strUrltype);

				// The class is first looked up by name under AppSession.packageName. If that
				// fails, the bundled Activity10061 is started instead; both use target 10002.
				try {
					String strClassname = AppSession.packageName
							+ ".android.app.Activity10061";
					ActivityStack.getInstance().startTarget(
							ActivityStack.makeTarget(
									Class.forName(strClassname),
									10002),
							map, true);
				} catch (Exception ex) {
					ActivityStack.getInstance().startTarget(
							ActivityStack.makeTarget(
									Activity10061.class,
									10002),
							map, true);
				}
			}
			return true;
		}
		case 10062: {
			String strParamUrl = mapParam.get("url");

			if (strParamUrl != null) {
				strParamUrl = strParamUrl
						.replace("($tztgpsx)", AppSession.gpsLongitude + "")
						.replace("($tztgpsy)",
								AppSession.gpsLatitude + "");
				// Like 1964, plus GPS substitution, except that the current web view is not closed
				// first.
				if (!handleAction(strParamUrl, null)) {

					if (strParamUrl != null && strParamUrl.length() > 0
							&& !strParamUrl.startsWith("http://")
							&& !strParamUrl.startsWith("https://")) {
						if (!strParamUrl.startsWith("/"))
							strParamUrl = "/" + strParamUrl;

						strParamUrl = "http://127.0.0.1:" + "8888"
								+ strParamUrl;
					}

					if (strParamUrl != null && strParamUrl.length() > 0)
						webView.loadUrl(strParamUrl);
				}
			}
			return true;
		}
		case 10076: {
			String title = mapParam.get("str");
			String key = mapParam.get("val");
			String jsFunTrue = mapParam.get("jsfuntrue");
			String randNum0 = mapParam.get("randnum0");
			// Shows the secure keyboard with the str, val, jsfuntrue and randnum0 parameters as
			// title, key, JS callback and random value.
			SecureKeyboardWidget.getInstance(getContext()).show(this, title, key,
					jsFunTrue, randNum0);
			return true;
		}
		case 10085: {
			// Reports a result of the given type and callback to the secure keyboard.
			String type = mapParam.get("type");
			String jsFunTrue = mapParam.get("jsfuntrue");
			SecureKeyboardWidget.getInstance(getContext()).notifyResult(type,
					jsFunTrue);
			return true;
		}
		default:
			break;
		}

		// Unknown ids and unclaimed cases reach this point, and the result is true whether or not
		// the listener handles them.
		if (this.webView.getTztWebViewClientUrlDealListener() != null) {
			if (this.webView.getTztWebViewClientUrlDealListener()
					.OnActionPageType(nID, strParam, mapParam))
				return retVal;
		}

		return retVal;
	}

	/**
	 * 操作：http://stock:股票代码 或 http://stock:股票代码= 的URL处理
	 * 
	 * @param strUrl
	 * @param mapParam
	 */
	public boolean handleStock(String strUrl, Map<String, String> mapParam) {
		// Returns false for a null, empty or non-stock URL and for an empty code. Any other stock
		// URL returns true even when no listener takes it.
		if (strUrl == null)
			return false;
		if (strUrl.length() <= 0)
			return false;

		if (!strUrl.startsWith("http://stock:"))
			return false;

		// 去端尾'/'
		if (strUrl.endsWith("/"))
			strUrl = strUrl.substring(0, strUrl.length() - 1);

		// 去掉前缀
		strUrl = strUrl.substring("http://stock:".length(), strUrl.length());

		String strCode = "";
		String strParam = "";
		int nIndex = strUrl.indexOf("=");

		if (nIndex > 0) {

			nIndex = strUrl.indexOf("?");
			if (nIndex >= 0) {
				strCode = strUrl.substring(0, nIndex);
				strParam = strUrl.substring(nIndex + 1, strUrl.length());
			} else {
				strCode = strUrl.substring(0, strUrl.indexOf("="));
				strParam = "";
			}
		} else {
			strCode = strUrl;
		}

		if (strCode.endsWith("/"))
			strCode = strCode.substring(0, strCode.length() - 1);

		if (strCode == null || strCode.length() <= 0)
			return false;

		// Only the code reaches OnActionStock, with an empty second argument.
		if (this.webView.getTztWebViewClientUrlDealListener() != null) {
			if (this.webView.getTztWebViewClientUrlDealListener()
					.OnActionStock(strCode, ""))
				return true;
		}

		return true;
	}

	/**
	 * 操作：http://tztvideo:视频地址 的URL处理
	 * 
	 * @param strUrl
	 * @param mapParam
	 */
	public boolean handleVideo(String strUrl, Map<String, String> mapParam) {
		boolean retVal = false;
		// The whole URL is percent-decoded with the platform default charset before the prefix
		// test.
		strUrl = URLDecoder.decode(strUrl);

		if (strUrl != null && strUrl.length() > 0
				&& strUrl.startsWith("http://tztvideo:")) {

			if (strUrl.endsWith("/"))
				strUrl = strUrl.substring(0, strUrl.length() - 1);

			strUrl = strUrl.substring("http://tztvideo:".length(),
					strUrl.length());
			// The MIME type is guessed from the remaining address's file extension. An unknown
			// extension leaves it null, so the intent has data but no type.
			String extension = MimeTypeMap.getFileExtensionFromUrl(strUrl);
			String mimetype = MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(extension);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(strUrl), mimetype);

			// If no app can open it, the exception is swallowed and the URL still counts as
			// handled.
			try {
				getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}

			retVal = true;
		}

		return retVal;
	}

	/**
	 * 操作：http://browseropen:浏览器地址或URL的URL处理
	 * 
	 * @param strUrl
	 * @param mapParam
	 */
	public boolean handleBrowserOpen(String strUrl, Map<String, String> mapParam) {
		boolean retVal = false;
		if (strUrl != null && strUrl.length() > 0
				&& strUrl.startsWith("http://browseropen:")) {
			try {
				// The target is the decoded URL's url= value. Any failure to parse or start it is
				// ignored, and every browseropen URL returns true.
				String url = getParamValue(URLDecoder.decode(strUrl), "url");
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			} catch (Exception e) {
			}
			retVal = true;
		}
		return retVal;
	}

	public String getParamValue(String url, String param) {
		String value = "";
		// Takes the text after the first "param=" up to the next '&' or the end, e.g.
		// ("x?url=abc&b=1", "url") gives "abc". It returns "" when the key is absent or url is
		// null.
		if (url != null && url.indexOf(param + "=") >= 0) {
			int idx = url.indexOf(param + "=");
			url = url
					.substring(idx + (param + "=").length(), url.length());
			idx = url.indexOf("&");
			value = url.substring(0, idx >= 0 ? idx : url.length());
		}
		return value;
	}

	public Map<String, String> parseParams(int nID, String strParams) {
		Map<String, String> mapRet = new HashMap<String, String>();
		mapRet.clear();

		// Ids 2608, 2615 and 10050–10053 pass "&" as the separator to ResourceUtil.splitToMap, and
		// every other id passes "&&".
		if (strParams != null && strParams.length() > 0) {
			switch (nID) {
			case 2608:
			case 2615:
			case 10050:
			case 10051:
			case 10052:
			case 10053:// 这些功能号以"&"分隔参数
				ResourceUtil.splitToMap(
						strParams, null, mapRet,
						"&", true);
				break;
			default:
				ResourceUtil.splitToMap(
						strParams, null, mapRet,
						"&&", true);
				break;
			}
		}

		// Each value is Uri.decode'd into a fresh map, e.g. "a%2Fb.htm" becomes "a/b.htm". A null
		// or empty parameter string gives an empty map.
		if (mapRet.size() > 0) {
			Map<String, String> decoded = new HashMap<String, String>();
			decoded.clear();
			for (Map.Entry<String, String> entry : mapRet.entrySet()) {
				decoded.put(entry.getKey(), Uri.decode(entry.getValue()));
			}
			mapRet.clear();
			return decoded;
		} else {
			return mapRet;
		}
	}

}
