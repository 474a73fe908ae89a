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
			for (String sUrl : parms.keySet()) {
				final String s = parms.getName(sUrl);
				final String name = s.toUpperCase(Locale.CHINA);
				if (s.equals("tztcertsn")) {
					if (null != webView
					        .getTztWebViewRequestListener())
						params.put(
						        name,
						        webView.getTztWebViewRequestListener()
						                .getCertSN(
						                        parms
						                                .get("tztcerttype")));
				} else if (s.equals("tztcertdn")) {
					if (null != webView
					        .getTztWebViewRequestListener())
						params.put(
						        name,
						        webView.getTztWebViewRequestListener()
						                .getCertDN(
						                        parms
						                                .get("tztcerttype")));
				} else if (s.equals("upversion")) {
					params
					        .put(
					                name,
					                AppSession.getInstance().upVersion);
				} else if (s.equals("cfrom") || s.equals("tfrom")) {
					continue;
				} else if (s.equals("localversion")) {
					params.put(name, BaseActivity.getLocalVersion());
				} else if (s.equals("tztgpsx")) {
					String strtztgpsX = ""
					        + AppSession.cachedUserId;
					params.put(name, strtztgpsX);
				} else if (s.equals("tztgpsy")) {
					String strtztgpsY = ""
					        + AppSession.cachedAccount;
					params.put(name, strtztgpsY);
				} else if (s.equals("op_station") || s.equals("tztudid")) {
					params
					        .put(
					                name,
					                AppSession.stationInfo
					                        .getDeviceCode());
				} else if (s.equals("tztskintype")) {
					params.put(name, AjaxEngine.getSkinType());
				} else if (s.equals("pwd1")) {
					params.put(name, AppSession.configCache.get(s));
				} else if (s.equals("pwd2")) {
					params.put(name, AppSession.configCache.get(s));
				} else if (s.equals("pwd3")) {
					params.put(name, AppSession.configCache.get(s));
				} else if (s.equals("pwd4")) {
					params.put(name, AppSession.configCache.get(s));
				}

			}
		} catch (Exception e1) {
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
		boolean bFileData = false;
		boolean bCerGet = false;
		for (String sUrl : parms.keySet()) {
			final String name = parms.getName(sUrl);
			String s = parms.get(sUrl);
			Log.e("resetLocalParms", name + "=" + s);
			if (null != s && s.indexOf("($") >= 0) {
				String temp2 = "";
				while (s.indexOf("($") >= 0) {
					temp2 += s.substring(0, s.indexOf("($"));
					if (s.indexOf(")") > s.indexOf("($")) {
						final String datatype = s.substring(
						        s.indexOf("($") + 2,
						        s.indexOf(")")).toLowerCase(Locale.CHINA);
						String local_data = "";
						if (webView
						        .getTztWebViewRequestListener() != null)
							// 从底层取本地相关数据
							local_data = webView
							        .getTztWebViewRequestListener()
							        .getLocalData(datatype);
						if (null != local_data
						        && local_data.length() > 0) {
							temp2 += local_data;
						} else if (datatype.equals("devicemodel")) {
							temp2 += android.os.Build.MODEL
							        + " Android "
							        + android.os.Build.VERSION.RELEASE;
						} else if (datatype
						        .equals("mobilecode")) {
							if (AppSession.mobileCode != null
							        && AppSession.mobileCode
							                .length() > 0)
								temp2 += AppSession.mobileCode;
							else {
								temp2 += AppSession
								        .getInstance()
								        .getSettings()
								        .getString(
								                "mobilecode",
								                0);
							}
						} else if (datatype.equals("op_station")
						        || datatype.equals("tztudid")) {
							temp2 += AppSession.stationInfo
							        .getDeviceCode();
						} else if (datatype.equals("tztcertsn")) {
							if (webView
							        .getTztWebViewRequestListener() != null)
								temp2 += webView
								        .getTztWebViewRequestListener()
								        .getCertSN(
								                parms
								                        .get("tztcerttype"));
						} else if (datatype.equals("tztcertdn")) {
							if (webView
							        .getTztWebViewRequestListener() != null)
								temp2 += webView
								        .getTztWebViewRequestListener()
								        .getCertDN(
								                parms
								                        .get("tztcerttype"));
						} else if (datatype.equals("upversion")) {
							temp2 += AppSession.getInstance().upVersion;
						} else if (datatype.equals("cfrom")
						        || datatype.equals("tfrom")) {
							// 来源参数不替换，直接去掉
						} else if (datatype
						        .equals("localversion")) {
							temp2 += BaseActivity.getLocalVersion();
						} else if (datatype.equals("tztgpsx")) {
							temp2 += AppSession.cachedUserId;
						} else if (datatype.equals("tztgpsy")) {
							temp2 += AppSession.cachedAccount;
						} else {
							if (datatype.equals("signature")) {
								// 签名占位，待所有参数处理后再替换
								temp2 += "($signature)";
								bCerGet = true;
							} else {
								temp2 += s.substring(
								        s.indexOf("($"),
								        s.indexOf(")") + 1);
							}
						}
						s = s.substring(s.indexOf(")") + 1, s
						        .length());
					} else {
						s = s.substring(s.indexOf("($"));
						break;
					}
				}
				if (s.length() > 0) {
					temp2 += s;
				}

				parms.put(name, temp2);
			} else if(sUrl.equals("scrolltotop") ) {
				if( "1".equals(s ) ) {
					webView.doHttpServerScrollToTop();
				}
			}
			else if (sUrl.toLowerCase().equals("mobilecode")
			        || sUrl.toLowerCase().equals("mobile_tel")
			        || sUrl.toLowerCase().equals("mobileno")) {
				if (null != AppSession.mobileCode
				        && AppSession.mobileCode.length() <= 0)
					;
				if (null != s && s.length() > 0) {
					AppSession.mobileCode = s;
					continue;
				}
				parms.put(name, AppSession.mobileCode);
			} else if (true == sUrl.equals("tztfiledata")) {
				bFileData = true;
			} else if (sUrl.equals("tztskintype")) {
				continue;
			} else if (true == sUrl.equals("tztSchemesURL")) {
				parms.put(name, BaseActivity.getSchemesUrl());
				continue;
			} else if (true == sUrl.equals("pwd1")) {
				parms.put(name, "" + AppSession.configCache.get(name));
			} else if (true == sUrl.equals("pwd2")) {
				parms.put(name, "" + AppSession.configCache.get(name));
			} else if (true == sUrl.equals("pwd3")) {
				parms.put(name, "" + AppSession.configCache.get(name));
			} else if (true == sUrl.equals("pwd4")) {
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
			int index = parms.get("trans") != null ? original.indexOf(trans) : -1;
			if (index >= 0) {
				need = original.substring(0, index);

			} else {
				need = original;
			}
			final String qmmrequest = need;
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
				if (null != hash && hash.length() > 0) {
					for (String sUrl : parms.keySet()) {
						final String name = parms.getName(sUrl);
						final String s = parms.get(sUrl);
						if (s.indexOf("($signature)") >= 0) {
							String temp2 = "";
							temp2 = s.replace("($signature)", hash);
							parms.put(name, temp2);
						}
					}

					Map<String, String> tempParam = null;
					tempParam = webView.getTztWebViewRequestListener().getSignatureAddParam(tztcerttype);
					if (tempParam != null && tempParam.size() > 0) {
						for (Map.Entry<String, String> entry : tempParam.entrySet()) {
							parms.put(entry.getKey(), entry.getValue());
						}
					}
			  }
			}	
		} else if (bFileData) {
			String key = parms.get("tztfiledata");
			if (key.indexOf("|") >= 0) {
				String key2 = key.substring(0, key.indexOf("|"));
				String name = key.substring(key.indexOf("|") + 1, key
				        .length());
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
					parms.put(key2, encodeString);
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
