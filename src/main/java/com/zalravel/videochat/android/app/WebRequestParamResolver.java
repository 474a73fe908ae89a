/*
 * A local server hook that rewrites web page request parameters with values held on the device.
 * resetLocalParms replaces ($name) placeholders inside parameter values with session, device, GPS
 * and certificate data, and rewrites some whole keys such as the phone-number and pwd keys. If it
 * saw a ($signature) placeholder, it then signs text derived from the original parameter through
 * the web view's request listener and fills in the result. Otherwise a tztfiledata request embeds
 * a cache file as Base64. handleSoftTodo returns the same kinds of values as a JSON object keyed
 * by upper-case parameter name.
 */
package com.zalravel.videochat.android.app;

import PrineVo.AjaxEngine;
import PrineVo.NanoHTTPD;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.zalravel.tzt.android.base.AppSession;
import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.widget.localserver.WebLocalServer;
import com.zalravel.tzt.android.widget.storage.CacheFile;
import com.zalravel.tzt.android.widget.webview.TztWebView;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 将网页请求中的参数替换为本地数据。
 */
public class WebRequestParamResolver extends WebLocalServer {

	public WebRequestParamResolver(Context context,
	        TztWebView webView, boolean useLocalServer) {
		super(context, webView, useLocalServer);
	}
	
	/**
	 * @remark 以JSON返回请求参数对应的本地数据，键为大写的参数名
	 * @param parms
	 *            请求参数
	 * @return String
	 */
	protected String handleSoftTodo(NanoHTTPD.Parms parms) {

		JSONObject params = new JSONObject();
		try {
			// Only recognised names produce an entry; unknown names, cfrom and tfrom are left out
			// of the JSON.
			for (String key : parms.keySet()) {
				final String keyName = parms.getName(key);
				// For example, the name tztgpsx becomes the JSON key TZTGPSX.
				final String name = keyName.toUpperCase(Locale.CHINA);
				if (keyName.equals("tztcertsn")) {
					// The certificate lookups pass the request's tztcerttype parameter as given.
					// Without a request listener the key is skipped.
					if (null != webView
					        .getTztWebViewRequestListener())
						params.put(
						        name,
						        webView.getTztWebViewRequestListener()
						                .getCertSN(
						                        parms
						                                .get("tztcerttype")));
				} else if (keyName.equals("tztcertdn")) {
					if (null != webView
					        .getTztWebViewRequestListener())
						params.put(
						        name,
						        webView.getTztWebViewRequestListener()
						                .getCertDN(
						                        parms
						                                .get("tztcerttype")));
				} else if (keyName.equals("upversion")) {
					params
					        .put(
					                name,
					                AppSession.getInstance().upVersion);
				} else if (keyName.equals("cfrom") || keyName.equals("tfrom")) {
					continue;
				} else if (keyName.equals("localversion")) {
					params.put(name, BaseActivity.getLocalVersion());
				} else if (keyName.equals("tztgpsx")) {
					String strtztgpsX = ""
					        + AppSession.gpsLongitude;
					params.put(name, strtztgpsX);
				} else if (keyName.equals("tztgpsy")) {
					String strtztgpsY = ""
					        + AppSession.gpsLatitude;
					params.put(name, strtztgpsY);
				} else if (keyName.equals("op_station") || keyName.equals("tztudid")) {
					params
					        .put(
					                name,
					                AppSession.stationInfo
					                        .getDeviceCode());
				} else if (keyName.equals("tztskintype")) {
					params.put(name, AjaxEngine.getSkinType());
				} else if (keyName.equals("pwd1")) {
					params.put(name, AppSession.configCache.get(keyName));
				} else if (keyName.equals("pwd2")) {
					params.put(name, AppSession.configCache.get(keyName));
				} else if (keyName.equals("pwd3")) {
					params.put(name, AppSession.configCache.get(keyName));
				} else if (keyName.equals("pwd4")) {
					params.put(name, AppSession.configCache.get(keyName));
				}

			}
		} catch (Exception e1) {
			// An exception ends the loop, but the entries built so far are still returned.
			Log.e("Error", Log.getStackTraceString(e1));
		}
		return params.toString();
	}

	/**
	 * @remark 此函数通常用于转化本地变量，当本地发来其它请求，返回参数中需要转换为特定的变量时
	 * @param parms
	 *            a String -> String hash table with the HTTP parameters
	 */
	@Override
	public void resetLocalParms(NanoHTTPD.Parms parms) {
		// These flags record which post-processing step the loop called for. Signing runs in
		// preference to file data when both are set.
		boolean bFileData = false;
		boolean bCerGet = false;
		for (String key : parms.keySet()) {
			final String name = parms.getName(key);
			String value = parms.get(key);
			Log.e("resetLocalParms", name + "=" + value);
			// Text before each ($ is copied as is, and the name up to the first ) is looked up.
			// For example, "a($tztgpsx)b" becomes "a", then the longitude, then "b".
			if (null != value && value.indexOf("($") >= 0) {
				String resolved = "";
				while (value.indexOf("($") >= 0) {
					resolved += value.substring(0, value.indexOf("($"));
					// If the first ) comes before the ($, or there is none, the rest from ($
					// onward is kept as literal text and scanning stops.
					if (value.indexOf(")") > value.indexOf("($")) {
						final String datatype = value.substring(
						        value.indexOf("($") + 2,
						        value.indexOf(")")).toLowerCase(Locale.CHINA);
						String local_data = "";
						if (webView
						        .getTztWebViewRequestListener() != null)
							// 从底层取本地相关数据
							local_data = webView
							        .getTztWebViewRequestListener()
							        .getLocalData(datatype);
						// A non-empty value from the listener's getLocalData wins over every
						// built-in name below.
						if (null != local_data
						        && local_data.length() > 0) {
							resolved += local_data;
						} else if (datatype.equals("devicemodel")) {
							resolved += android.os.Build.MODEL
							        + " Android "
							        + android.os.Build.VERSION.RELEASE;
						} else if (datatype
						        .equals("mobilecode")) {
							// The session mobile code is used if it is non-empty; otherwise the
							// value saved in settings under mobilecode is used.
							if (AppSession.mobileCode != null
							        && AppSession.mobileCode
							                .length() > 0)
								resolved += AppSession.mobileCode;
							else {
								resolved += AppSession
								        .getInstance()
								        .getSettings()
								        .getString(
								                "mobilecode",
								                0);
							}
						} else if (datatype.equals("op_station")
						        || datatype.equals("tztudid")) {
							resolved += AppSession.stationInfo
							        .getDeviceCode();
						} else if (datatype.equals("tztcertsn")) {
							if (webView
							        .getTztWebViewRequestListener() != null)
								resolved += webView
								        .getTztWebViewRequestListener()
								        .getCertSN(
								                parms
								                        .get("tztcerttype"));
						} else if (datatype.equals("tztcertdn")) {
							if (webView
							        .getTztWebViewRequestListener() != null)
								resolved += webView
								        .getTztWebViewRequestListener()
								        .getCertDN(
								                parms
								                        .get("tztcerttype"));
						} else if (datatype.equals("upversion")) {
							resolved += AppSession.getInstance().upVersion;
						} else if (datatype.equals("cfrom")
						        || datatype.equals("tfrom")) {
							// 来源参数不替换，直接去掉
						} else if (datatype
						        .equals("localversion")) {
							resolved += BaseActivity.getLocalVersion();
						} else if (datatype.equals("tztgpsx")) {
							resolved += AppSession.gpsLongitude;
						} else if (datatype.equals("tztgpsy")) {
							resolved += AppSession.gpsLatitude;
						} else {
							if (datatype.equals("signature")) {
								// 签名占位，待所有参数处理后再替换
								resolved += "($signature)";
								// bCerGet defers signing until every parameter has been walked,
								// because the signed text is built from original and trans
								// afterwards.
								bCerGet = true;
							} else {
								// An unknown name keeps its ($name) text unchanged.
								resolved += value.substring(
								        value.indexOf("($"),
								        value.indexOf(")") + 1);
							}
						}
						// Everything up to and including the first ) is dropped, and scanning
						// continues on the remainder.
						value = value.substring(value.indexOf(")") + 1, value
						        .length());
					} else {
						value = value.substring(value.indexOf("($"));
						break;
					}
				}
				// Text after the last placeholder, or the unmatched part kept above, is appended.
				if (value.length() > 0) {
					resolved += value;
				}

				parms.put(name, resolved);
			} else if(key.equals("scrolltotop") ) {
				if( "1".equals(value ) ) {
					// Only a value of exactly "1" scrolls the page; the parameter itself is left
					// unchanged.
					webView.doHttpServerScrollToTop();
				}
			}
			else if (key.toLowerCase().equals("mobilecode")
			        || key.toLowerCase().equals("mobile_tel")
			        || key.toLowerCase().equals("mobileno")) {
				if (null != AppSession.mobileCode
				        && AppSession.mobileCode.length() <= 0)
					;
				// A non-empty phone value from the page is saved as the session mobile code and
				// passed through unchanged. An empty or null one is replaced by the current
				// session code.
				if (null != value && value.length() > 0) {
					AppSession.mobileCode = value;
					continue;
				}
				parms.put(name, AppSession.mobileCode);
			} else if (true == key.equals("tztfiledata")) {
				bFileData = true;
			} else if (key.equals("tztskintype")) {
				continue;
			} else if (true == key.equals("tztSchemesURL")) {
				// tztSchemesURL is always replaced by the app's schemes URL.
				parms.put(name, BaseActivity.getSchemesUrl());
				continue;
			} else if (true == key.equals("pwd1")) {
				// Concatenating with "" turns a missing configCache entry into the text "null".
				parms.put(name, "" + AppSession.configCache.get(name));
			} else if (true == key.equals("pwd2")) {
				parms.put(name, "" + AppSession.configCache.get(name));
			} else if (true == key.equals("pwd3")) {
				parms.put(name, "" + AppSession.configCache.get(name));
			} else if (true == key.equals("pwd4")) {
				parms.put(name, "" + AppSession.configCache.get(name));
			}
		}

		// 在这里进行签名
		if (bCerGet) {
			final String original = parms.get("original") != null ? parms.get("original") : "";
			final String trans = parms.get("trans") != null ? parms.get("trans") : "";
			final String tztcerttype = parms.get("tztcerttype");
			Log.e("reqsignature", "tztcerttype=" + tztcerttype);
			String need = "";
			// Only the part of original before the first occurrence of trans is signed. If trans
			// is absent or not found, the whole original is used. For example, original "ABCxyz"
			// with trans "xyz" gives "ABC".
			int index = parms.get("trans") != null ? original.indexOf(trans) : -1;
			if (index >= 0) {
				need = original.substring(0, index);

			} else {
				need = original;
			}
			final String qmmrequest = need;
			// That part is Base64 encoded and followed by trans plus "1", and line breaks and
			// spaces are removed. The result replaces original and is the text that gets signed.
			String trans_data = Base64.encodeToString(qmmrequest
			        .getBytes(), Base64.DEFAULT);
			trans_data += trans + "1";
			String repl = "\r\n";
			trans_data = trans_data.replace(repl, "");
			repl = "\n";
			trans_data = trans_data.replace(repl, "");
			repl = " ";
			trans_data = trans_data.replace(repl, "");
			parms.put("original", trans_data);
			final String originalsign = parms.get("original");

			String hash = "";

			if (webView.getTztWebViewRequestListener() != null) {
				hash = webView.getTztWebViewRequestListener()
				        .getSignature(originalsign, tztcerttype);
				// A null or empty signature leaves the ($signature) placeholders as literal text
				// and adds no extra fields.
				if (null != hash && hash.length() > 0) {
					for (String key : parms.keySet()) {
						final String name = parms.getName(key);
						final String value = parms.get(key);
						if (value.indexOf("($signature)") >= 0) {
							String resolved = "";
							resolved = value.replace("($signature)", hash);
							parms.put(name, resolved);
						}
					}

					Map<String, String> tempParam = null;
					// The listener's extra fields are added after the substitution and replace any
					// parameter of the same name.
					tempParam = webView.getTztWebViewRequestListener().getSignatureAddParam(tztcerttype);
					if (tempParam != null && tempParam.size() > 0) {
						for (Map.Entry<String, String> entry : tempParam.entrySet()) {
							parms.put(entry.getKey(), entry.getValue());
						}
					}
			  }
			}	
		} else if (bFileData) {
			// tztfiledata has the form dataKey|cacheName, and the file's Base64 text is stored
			// under dataKey. A value with no | does nothing.
			String key = parms.get("tztfiledata");
			if (key.indexOf("|") >= 0) {
				String dataKey = key.substring(0, key.indexOf("|"));
				String name = key.substring(key.indexOf("|") + 1, key
				        .length());
				// Absolute names and names with a .. segment are never loaded. An empty or missing
				// file adds nothing.
				byte[] bytes = isRelativeCacheName(name) ? CacheFile.loadFile(webView
				        .getContext(), name) : null;
				if (bytes != null && bytes.length > 0) {
					String encodeString = Base64.encodeToString(
					        bytes, Base64.DEFAULT);
					String repl = "\r\n";
					encodeString = encodeString.replace(repl, "");
					repl = "\n";
					encodeString = encodeString.replace(repl, "");
					repl = " ";
					encodeString = encodeString.replace(repl, "");
					parms.put(dataKey, encodeString);
					// The audio listener can add fields computed from the raw file bytes,
					// replacing parameters of the same name.
					if (null != webView
					        .getTztWebViewAudioListener()) {
						Map<String, String> tempParam = null;
						tempParam = webView
						        .getTztWebViewAudioListener()
						        .getUpLoadImageAddParam(bytes);
						if (tempParam != null
						        && tempParam.size() > 0) {
							for (Map.Entry<String, String> entry : tempParam
							        .entrySet()) {
								parms.put(entry.getKey(),
								        entry.getValue());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A name passes only if it is not absolute, does not start with / or \, and has no .. segment
	 * when split on either slash. For example, "img/a.png" passes, while "img/../x" and "/x" fail.
	 */
	private static boolean isRelativeCacheName(String name) {
		if (new File(name).isAbsolute() || name.startsWith("/")
		        || name.startsWith("\\")) {
			return false;
		}
		for (String part : name.split("[/\\\\]")) {
			if (part.equals("..")) {
				return false;
			}
		}
		return true;
	}

}
