/*
 * Runs an embedded loopback HTTP server for a TztWebView, built on AjaxEngine, on one port picked
 * at random per process. Four ajax plugins answer the local-data, to-do, signature and video
 * paths. resetLocalParms rewrites the request parameters it is given, filling ($name)
 * placeholders, phone numbers, stored password entries, signatures and Base64 file data.
 * BeginReqxml and EndReqxml forward each request and answer to the optional RequestListener and
 * post progress start and stop tasks to the web view. Not-found, 503 and broken-pipe failures go
 * through handleLoadFailure, which may start the shared CssReloadCycle that later reloads the
 * page.
 */
package com.zalravel.tzt.android.widget.localserver;

import PrineVo.AjaxEngine;
import PrineVo.IAjaxPlugin;
import PrineVo.NanoHTTPD;
import PrineVo.NanoHTTPD.IHTTPSession;
import PrineVo.NanoHTTPD.Parms;
import PrineVo.NanoHTTPD.Response;
import PrineVo.NanoHTTPD.Response.Status;

import TelneTia.HS2013;
import TelneTia.Link;
import TelneTia.NameValue;
import TelneTia.Request;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.base.Logger;
import com.zalravel.tzt.android.base.AppSession;
import com.zalravel.tzt.android.widget.storage.CacheFile;
import com.zalravel.tzt.android.widget.webview.TztRefreshDelayCycle;
import com.zalravel.tzt.android.widget.webview.TztWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class WebLocalServer extends AjaxEngine {
	/**
	 * Chosen once when the class loads, so every instance and getRootPath share the same port;
	 * randomPort gives its range.
	 */
	public static final int port = randomPort();

	private RequestListener requestListener = null;

	public TztWebView webView;
	/**
	 * Holds at most one pending CSS reload cycle: handleLoadFailure creates it only when null, and
	 * CssReloadCycle stops and clears it after posting its reload.
	 */
	TztRefreshDelayCycle cssReloadCycle;
	public static final String getRootPath(){
		return "http://127.0.0.1:"+port;
	}
	/**
	 * Both link arguments come from getLink, files are served from the app's files directory, and
	 * each plugin is registered under its request path.
	 */
	public WebLocalServer(Context context, TztWebView webView, boolean localOnly) {
		super(context, getLink(1), getLink(1), port, context.getFilesDir(),
				localOnly);
		this.webView = webView;
		AddAjaxPlugin("/reqlocal", new LocalDataPlugin());
		AddAjaxPlugin("/reqsofttodo", new SoftTodoPlugin());
		AddAjaxPlugin("/reqsignature", new SignaturePlugin());
		AddAjaxPlugin("/tztvideo", new VideoPlugin());
	}
	
	public void setWebView(TztWebView view){
		this.webView = view;
	}

	public void setRequestListener(RequestListener requestListener) {
		this.requestListener = requestListener;
	}

	public RequestListener getRequestListener() {
		return requestListener;
	}

	/**
	 * Returns the link from AppSession's getJyLink.
	 */
	private static Link getLink(int type) {
			return AppSession.getInstance().getJyLink();
	}

	/**
	 * For each request parameter with a recognised name, puts the matching local value under the
	 * upper-cased name; the values the page sent are not used and unknown names are left out. For
	 * example, names upversion and tztgpsx give {"UPVERSION":..., "TZTGPSX":"<longitude>"}.
	 * Certificate entries appear only when a request listener is set, and an exception ends the
	 * loop, but the entries put so far are still returned.
	 */
	private String buildLocalJson(Parms parms) {
		JSONObject json = new JSONObject();
		try {
			for (String key : parms.keySet()) {
				String keyName = parms.getName(key);
				// Upper-casing with a fixed locale keeps the output keys the same on every device
				// locale.
				String upKeyName = keyName.toUpperCase(Locale.CHINA);
				if (keyName.equals("tztcertsn")) {
					if (webView.getTztWebViewRequestListener() != null) {
						// Both certificate lookups take the tztcerttype parameter as the
						// certificate type.
						json.put(upKeyName, webView
								.getTztWebViewRequestListener().getCertSN(
										parms.get("tztcerttype")));
					}
				} else if (keyName.equals("tztcertdn")) {
					if (webView.getTztWebViewRequestListener() != null) {
						json.put(upKeyName, webView
								.getTztWebViewRequestListener().getCertDN(
										parms.get("tztcerttype")));
					}
				} else if (keyName.equals("upversion")) {
					json.put(upKeyName, AppSession.getInstance().upVersion);
				} else if (keyName.equals("cfrom")) {

					json.put(upKeyName, AppSession.getInstance().getConfigString(
							"tztcfrom", 0));
				} else if (keyName.equals("tfrom")) {
					json.put(upKeyName, AppSession.getInstance().getConfigString(
							"tzttfrom", 0));
				} else if (keyName.equals("localversion")) {
					json.put(upKeyName, BaseActivity.getLocalVersion());
				} else if (keyName.equals("tztgpsx")) {
					json.put(upKeyName, AppSession.gpsLongitude + "");
				} else if (keyName.equals("tztgpsy")) {
					json.put(upKeyName, AppSession.gpsLatitude + "");
				} else if (keyName.equals("op_station")
						|| keyName.equals("tztudid")) {
					json.put(upKeyName,
							AppSession.stationInfo.getDeviceCode());
				} else if (keyName.equals("tztskintype")) {
					json.put(upKeyName, getSkinType());
				}else if (keyName.equals("pwd1")) {
					// The four password entries are read from configCache, using the parameter
					// name as the key.
					json.put(upKeyName, AppSession.configCache.get(keyName));
				}else if (keyName.equals("pwd2")) {
					json.put(upKeyName, AppSession.configCache.get(keyName));
				}else if (keyName.equals("pwd3")) {
					json.put(upKeyName, AppSession.configCache.get(keyName));
				}else if (keyName.equals("pwd4")) {
					json.put(upKeyName, AppSession.configCache.get(keyName));
				}
			}
		} catch (Exception e) {
			Log.e("Error", Log.getStackTraceString(e));
		}
		return json.toString();
	}

	/**
	 * nextInt(10000) returns 0 to 9999, so the port is between 10240 and 20239.
	 */
	private static int randomPort() {
		Random random = new Random();
		return 10240 + Math.abs(random.nextInt(10000));
	}

	@Override
	public void resetLocalParms(Parms parms) {
		boolean signatureFlag = false;
		boolean fileTransFlag = false;
		for (String key : parms.keySet()) {
			String keyName = parms.getName(key);
			String keyValue = parms.get(key);
			Log.e("resetLocalParms", keyName + "=" + keyValue + "");
			// Replace each ($name) placeholder with the matching local value
			if (keyValue != null && keyValue.indexOf("($") >= 0) {
				String strFind = "($";
				int pos1 = 0;
				int pos2 = 0;
				String newValue = "";
				// Each pass appends the text before the next ($, resolves the name up to the
				// following ), and then drops everything through that ) from keyValue. For
				// example, "a($upversion)b" appends "a", then the version, and leaves "b" for the
				// trailing append.
				while ((pos1 = keyValue.indexOf(strFind)) >= 0) {
					newValue += (keyValue.substring(0, pos1));
					pos2 = keyValue.indexOf(")", pos1);
					if (pos2 > pos1) {
						String placeholder = keyValue.substring(pos1 + 2, pos2)
								.toLowerCase(Locale.CHINA);
						String localData = "";
						if (webView.getTztWebViewRequestListener() != null) {
							localData = webView.getTztWebViewRequestListener()
									.getLocalData(placeholder);
						}
						// A non-empty value from the request listener wins over every built-in
						// name below.
						if (localData != null && localData.length() > 0) {
							newValue += (localData);
						} else if (placeholder.equals("devicemodel")) {
							// Joins the build model and the Android release with " Android ".
							newValue += (Build.MODEL + " Android " + Build.VERSION.RELEASE);
						} else if (placeholder.equals("mobilecode")) {
							// Uses the session phone number when it is non-empty, else the saved
							// mobilecode setting.
							if (AppSession.mobileCode != null
									&& AppSession.mobileCode.length() > 0) {
								newValue += (AppSession.mobileCode);
							}else{
								newValue += AppSession.getInstance().getSettings().getValue("mobilecode", 0);
							}
						} else if(placeholder.equals("op_station")
								|| placeholder.equals("tztudid")){
							newValue += (AppSession.stationInfo.getDeviceCode());
						} else if (placeholder.equals("tztcertsn")) {
							if (webView.getTztWebViewRequestListener() != null) {
								newValue += (webView
										.getTztWebViewRequestListener().getCertSN(parms
												.get("tztcerttype")));
							}
						} else if (placeholder.equals("tztcertdn")) {
							if (webView.getTztWebViewRequestListener() != null) {
								newValue += (webView
										.getTztWebViewRequestListener().getCertDN(parms
												.get("tztcerttype")));
							}
						} else if (placeholder.equals("upversion")) {
							newValue += (AppSession.getInstance().upVersion);
						} else if (placeholder.equals("cfrom")) {
							newValue += (AppSession.getInstance().getConfigString(
									"tztcfrom", 0));
						} else if (placeholder.equals("tfrom")) {
							newValue += (AppSession.getInstance().getConfigString(
									"tzttfrom", 0));
						} else if (placeholder.equals("localversion")) {
							newValue += (BaseActivity.getLocalVersion());
						} else if (placeholder.equals("tztgpsx")) {

							newValue += (AppSession.gpsLongitude);
						} else if (placeholder.equals("tztgpsy")) {

							newValue += (AppSession.gpsLatitude);
						} else if (placeholder.equals("signature")) {

							// The marker is kept and replaced with the real signature after the
							// loop, once original has been rebuilt.
							newValue += ("($signature)");
							signatureFlag = true;
						} else {//不需要处理的；
							// Unknown names are copied through unchanged, including the ($ and ).
							newValue += (keyValue.substring(pos1, pos2 + 1));
						}

					} else {
						// With no ) after ($, the rest from ($ on is kept literally and the scan
						// stops, so "x($y" stays "x($y".
						keyValue = keyValue.substring(pos1);
						break;
					}
					keyValue = keyValue.substring(pos2 + 1, keyValue.length());
				}
				// Appends whatever follows the last placeholder.
				if (keyValue.length() > 0) {
					newValue += (keyValue);
				}
				parms.put(keyName, newValue);

			}else if(key.equals("scrolltotop")){
				// Only the value 1 makes the web view scroll to the top.
				if("1".equals(keyValue)){
					webView.doHttpServerScrollToTop();
				}
			}else if(key.toLowerCase().equals("mobilecode")
					|| key.toLowerCase().equals("mobile_tel")
					|| key.toLowerCase().equals("mobileno")){
				if(AppSession.mobileCode != null && AppSession.mobileCode.length() <= 0){
				}
				// A non-empty phone value from the page becomes the session phone number; an empty
				// or null one is replaced with the session's number.
				if(keyValue != null && keyValue.length() > 0)
					AppSession.mobileCode = keyValue;
				if(keyValue == null || keyValue.length() <=0)
					parms.put(keyName, AppSession.mobileCode);
			} else if (key.equals("tztfiledata")) {
				// Only flagged here; the file is loaded after the loop.
				fileTransFlag = true;
			} else if(key.equals("tztskintype")){
			} else if(key.equals("tztSchemesURL")){
				// Any sent value is overwritten with the app's scheme URL.
				parms.put(keyName,BaseActivity.getSchemesUrl());
			} else if(key.equals("pwd1")){
				// Any sent value is replaced with the stored entry of the same name, as a string.
				parms.put(keyName,""+AppSession.configCache.get(keyName));
			} else if(key.equals("pwd2")){
				parms.put(keyName,""+AppSession.configCache.get(keyName));
			} else if(key.equals("pwd3")){
				parms.put(keyName,""+AppSession.configCache.get(keyName));
			} else if(key.equals("pwd4")){
				parms.put(keyName,""+AppSession.configCache.get(keyName));
			}
		}
		// The signature branch takes precedence: when both flags are set, tztfiledata is not
		// expanded.
		if (signatureFlag) {
			String original = parms.get("original");
			String certType = parms.get("tztcerttype");
			Log.e("reqsignature", "tztcerttype=" + certType + "");
			// The signed text is the Base64 of original with the part from trans onward cut off,
			// then trans, then a literal 1. For example, original abcXYZ with trans XYZ gives
			// plain abc, so original becomes YWJjXYZ1. getBytes uses the platform default charset.
			String trans = parms.get("trans") != null ? parms.get("trans") : "";
			String plain = original != null ? original : "";
			if(parms.get("trans") != null && plain.indexOf(trans)>=0){
				plain = plain.substring(0, plain.indexOf(trans));
			}
			original = Base64.encodeToString((plain).getBytes(), Base64.DEFAULT) + trans + "1";
			// Base64.DEFAULT inserts line breaks; these and any spaces are stripped so the value
			// stays one unbroken token.
			original = original.replace("\r\n", "");
			original = original.replace("\n", "");
			original = original.replace(" ", "");
			parms.put("original", original);
			original = parms.get("original");

			if (webView.getTztWebViewRequestListener() != null) {
				String signatureValue = webView
						.getTztWebViewRequestListener().getSignature(original, certType);
				// Only a non-empty signature replaces the markers; otherwise ($signature) stays in
				// the values and no extra parameters are added.
				if (signatureValue != null && signatureValue.length() > 0) {
					// Every parameter value is checked, so the marker may appear in any number of
					// fields.
					for (String key : parms.keySet()) {
						String keyName = parms.getName(key);
						String keyValue = parms.get(key);
						if (keyValue.indexOf("($signature)") >= 0) {
							keyValue = keyValue.replace("($signature)",
									signatureValue);
							parms.put(keyName, keyValue);
						}
					}
					// Extra parameters from the listener for this certificate type are added, or
					// overwrite existing ones.
					Map<String, String> addMap = webView.getTztWebViewRequestListener()
							.getSignatureAddParam(certType);
					if (addMap != null && addMap.size() > 0) {
						Iterator it = addMap.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry entry = (Map.Entry) it.next();
							parms.put((String) entry.getKey(),
									(String) entry.getValue());
						}
					}
				}
			}
		}else if(fileTransFlag){
			String filedata = parms.get("tztfiledata");
			// tztfiledata has the form target|cacheFile: the part before the first | names the
			// parameter that receives the data, and the rest names the cached file. Without a |,
			// nothing is done.
			if(filedata.indexOf("|") >=0 ){
				String key = filedata.substring(0,filedata.indexOf("|"));
				String cacheFileName = filedata.substring(filedata.indexOf("|")+1,filedata.length());
				byte[] data = CacheFile.loadFile(webView.getContext(), cacheFileName);
				// A missing or empty file leaves parms unchanged.
				if(data != null && data.length > 0){
					String encode = Base64.encodeToString(data, Base64.DEFAULT);
					encode = encode.replace("\r\n", "");
					encode = encode.replace("\n", "");
					encode = encode.replace(" ", "");
					parms.put(key,encode);
					// The audio listener may add parameters derived from the raw file bytes.
					if(webView.getTztWebViewAudioListener() != null){
						Map<String,String> addMap = webView.getTztWebViewAudioListener().getUpLoadImageAddParam(data);
						if(addMap != null && addMap.size() >0){
							Iterator it = addMap.entrySet().iterator();
							while (it.hasNext()) {
								Map.Entry entry = (Map.Entry) it.next();
								parms.put((String) entry.getKey(),
										(String) entry.getValue());
							}
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Returns buildLocalJson's object, marked no-cache so the web view revalidates instead of
	 * reusing a stored copy.
	 */
	private class LocalDataPlugin implements IAjaxPlugin {
		@Override
		public Response GetResponse(IHTTPSession session, Parms parms,
				Parms headerParms, String clientPath) {
			String json = buildLocalJson(parms);
			Response r = new Response(Status.OK, "application/json; charset=utf-8",
					json);
			r.addHeader("Cache-Control", "no-cache");
			return r;
		}
	}

	private void handleSoftTodo(Parms parms) {
	}

	/**
	 * Returns a fixed ERRORNO 0 body after calling handleSoftTodo.
	 */
	private class SoftTodoPlugin implements IAjaxPlugin {
		@Override
		public Response GetResponse(IHTTPSession session, Parms parms,
				Parms headerParms, String clientPath) {
			handleSoftTodo(parms);
			Response r = new Response(Status.OK, "application/json; charset=utf-8",
					"{\"ERRORNO\":\"0\"}");
			r.addHeader("Cache-Control", "no-cache");
			return r;
		}
	}

	/**
	 * Signs every parameter value except tztcerttype with that certificate type and returns each
	 * trimmed signature under the upper-cased name; for example, tztcerttype=1&a=xyz gives
	 * {"A":"<signature of xyz>"}. Null results are left out, and the loop stops at once if no
	 * request listener is set. StartProgress and StopProgress are called directly here, not
	 * posted.
	 */
	private class SignaturePlugin implements IAjaxPlugin {
		@Override
		public Response GetResponse(IHTTPSession session, Parms parms,
				Parms headerParms, String clientPath) {
			Response r;
			String certType = parms.get("tztcerttype");
			Log.e("reqsignature", "tztcerttype=" + certType + "");
			JSONObject json = new JSONObject();
			try {
				// A failure while starting progress is ignored, so signing still runs.
				if(webView.getTztWebViewProgressListener() != null){
					webView.getTztWebViewProgressListener().StartProgress();
				}
			} catch (Exception e) {
			}
			try {
				for (String p : parms.keySet()) {
					String keyName = parms.getName(p);
					String keyValue = parms.get(p);
					if (keyName.equals("tztcerttype")) {
						continue;
					}
					if (webView.getTztWebViewRequestListener() == null) {
						break;
					}
					String result = webView.getTztWebViewRequestListener()
							.getSignature(keyValue, certType);
					if (result != null) {
						json.put(keyName.toUpperCase(), result.trim());
						Log.e("reqsignature", keyValue + ":" + result + "");
					}
				}
				} catch (JSONException e) {
					e.printStackTrace();
			} 
			if(webView.getTztWebViewProgressListener() != null){
				webView.getTztWebViewProgressListener().StopProgress();
			}
			r = new Response(Status.OK, "application/json; charset=utf-8", json
					.toString());

			r.addHeader("Cache-Control", "no-cache");
			return r;
		}
	}

	/**
	 * Replies with a fixed success body without reading the request.
	 */
	private class VideoPlugin implements IAjaxPlugin {
		@Override
		public Response GetResponse(IHTTPSession session, Parms parms,
				Parms headerParms, String clientPath) {
			Response r = new Response(Status.OK,
					"application/json; charset=utf-8", "{\"ERRORNO\":\"0\"}");
			r.addHeader("Cache-Control", "no-cache");
			return r;
		}
	}
	
	/**
	 * Copies the map into a Parms and stores it through saveMapValue; a null or empty map is
	 * ignored.
	 */
	public void saveParms(Map<String,String> parms ){
		if(parms != null && parms.size() > 0){
			Parms p = new Parms();
			Iterator it = parms.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				p.put((String) entry.getKey(), (String) entry.getValue());
			}
			saveMapValue(p);
		}
	}
	
	/**
	 * Wraps the key in a Parms with an empty value and passes it to the Parms overload; a null or
	 * empty key gives an empty string.
	 */
	public String readMapJson(String key){
		if(key != null && key.length() >0){
			Parms p = new Parms();
			p.put(key, "");
			return readMapJson(p);
		}
		
		return "";
	}
	
	/**
	 * If the current view is flagged for CSS reload, starts a CssReloadCycle with delay 1000
	 * (unless one is pending) and counts this as a reload. Otherwise, a failed path ending in .css
	 * or .js only marks the view to reload on touch. In both cases a message naming the request, a
	 * caller label and the web view's hash code is logged. Any exception is caught and printed, so
	 * failure handling does not break the response being built.
	 */
	public void handleLoadFailure(String reqname,String clientPath){
		try {
			boolean isReLoad = false;
			if(webView != null && webView.getCurWebView() != null){
				if(webView.getCurWebView().getCssFaildReload()){
					if(cssReloadCycle == null){
						cssReloadCycle = new CssReloadCycle(this,1000,false);
						if (cssReloadCycle != null) {
							cssReloadCycle.start();
						}
					}
					isReLoad = true;
				}else if(clientPath != null){
					if(clientPath.endsWith(".css") || clientPath.endsWith(".js")){
						if(webView != null && webView.getCurWebView() != null){
							webView.getCurWebView().setCssJsFaildTouchReload();
						}
					}
				}
				String temp = reqname;
				if(isReLoad){
					temp += ";失败且在";
					// The label depends only on whether clientPath is non-empty.
					temp += (clientPath != null && !clientPath.isEmpty()) ? "createNotFound" : "webReloadDelayCycle";
					temp += "里的pWeblayout"+webView.hashCode()+"重新reload";
				}else{
					temp += ";失败但是在";
					temp += (clientPath != null && !clientPath.isEmpty()) ? "createNotFound" : "webReloadDelayCycle";
					temp += "里的pWeblayout"+webView.hashCode()+"没有重新reload";
				}
				Logger.error("webReloadDelayCycle", temp);
				addFileReqFaiedLog(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void webReloadDelayCycle(String reqName,String clientPath) {
		if(reqName != null){
			if(reqName.contains("EPIPE (Broken pipe)")){
				handleLoadFailure(reqName, clientPath);
			}else{
				String temp = reqName+";失败但未执行doWebReloadDelayCycle";
				Log.e("webReloadDelayCycle", temp);
				addFileReqFaiedLog(temp);
			}
		}
	}

	public void clearState() {
	}

	private boolean supportAdditionalHttpHeaders = true;
	private final Map<String, String> additionalHttpHeaders = new HashMap<String, String>();

	public void setSupportAdditionalHttpHeaders(boolean support) {
		supportAdditionalHttpHeaders = support;
	}

	/**
	 * When disabled, each call returns a new empty map, so additions are lost; when enabled,
	 * callers get the shared map itself and their changes persist.
	 */
	public Map<String, String> getAdditionalHttpHeaders() {
		return supportAdditionalHttpHeaders ? additionalHttpHeaders : new HashMap<String, String>();
	}

	public void addFileReqFaiedLog(String message) {
		Logger.error("FileReqFailed", message);
	}


	@Override
	public void BeginReqxml(Request request) {
		if (getRequestListener() != null) {
			getRequestListener().onRequest(request);
		}
		if(webView != null)
			webView.post(new ProgressStartTask(this));
			


	}

	@Override
	public void EndReqxml(Request request, HS2013 answer) {
		if (answer != null) {
			Iterator it = answer.mHS2013.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				NameValue nv = (NameValue) entry.getValue();
				Log.e("DealData", "DealData:" + nv.Name);
			}
			if (getRequestListener() != null) {
				getRequestListener().onResponse(request, answer);
			}
		}
		if(webView != null)
			webView.post(new ProgressStopTask(this));
			

	}

	@Override
	public NanoHTTPD.Response createNotFound(String reqName,String clientPath) {
		handleLoadFailure(reqName, clientPath);
		return super.createNotFound(reqName, clientPath);
	}
	
	@Override
	public NanoHTTPD.Response createINTERNAL_ERROR503(String reqName,
			String clientPath) {
		handleLoadFailure(reqName, clientPath);
		return super.createINTERNAL_ERROR503(reqName, clientPath);
	}
	@Override
	public long getWebViewInitTime() {
		if(webView != null && webView.getCurWebView() != null){
			long initTime = -1;
			if(initTime > 0)
				initTime = Math.min(initTime,webView.getCurWebView().getInitTime());
			else
				initTime = webView.getCurWebView().getInitTime();
			return initTime;
		}
		return -1;
	}

}
