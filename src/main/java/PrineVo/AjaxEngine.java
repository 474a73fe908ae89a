/*
 * Runs an embedded HTTP server that splits requests by their Host header. A request addressed to
 * this device goes either to a plugin looked up by its lower-cased path or to a file under
 * rootDir. A request for any other host is forwarded upstream as a proxy request. A local file
 * that is missing is fetched through a Request on downLink, written to disk and recorded in
 * CrcMap.dat. checkUpdate sends that CRC list to the server and deletes stale files, so the next
 * access fetches them again. Plugins also keep an in-memory key/value map, store encrypted ".file"
 * blobs and relay numbered actions to defaultLink, answering later through the session. Subclasses
 * extend the behaviour through AP_reqaction, BeginReqxml, EndReqxml and OnCheckUpdateFinish.
 */
package PrineVo;

import PrineVo.NanoHTTPD.Response.Status;
import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.Link;
import TelneTia.Request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import com.tztEncrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The entry point is serve, called by the NanoHTTPD base class for each request; everything else
 * here is reached from serve, from checkUpdate or from the rights methods.
 */
public class AjaxEngine extends NanoHTTPD {
	/**
	 * Static, so it is shared by every instance; the first constructor fills it and
	 * detectProxyHost relies on it being set.
	 */
	private static ConnectivityManager connectivityManager;
	// 皮肤化
	private static int skinType = 0;
	/**
	 * Checked in this order by findIndexFile, and the first name found wins; each name also
	 * matches when only its ".d" variant exists on disk.
	 */
	private final static List<String> defaultIndexFiles = new ArrayList<String>() {
		{
			add("index.html");
			add("index.htm");
			add("index.d");
			add("index.html.d");
			add("index.htm.d");
		}
	};

	/**
	 * Keyed by the lower-case extension without its dot; guessMimeType falls back to
	 * application/octet-stream for any extension missing here.
	 */
	private final static Map<String, String> mimeTypes = new HashMap<String, String>() {
		{
			put("txt", "text/plain; charset=utf-8");
			put("js", "application/javascript; charset=utf-8");
			put("css", "text/css; charset=utf-8");
			put("htm", "text/html; charset=utf-8");
			put("html", "text/html; charset=utf-8");
			put("xml", "text/xml; charset=utf-8");
			put("java", "text/x-java-source, text/java; charset=utf-8");
			// documents
			put("doc", "application/msword; charset=utf-8");
			put("pdf", "application/pdf; charset=utf-8");
			put("rtf", "application/rtf; charset=utf-8");
			// images
			put("gif", "image/gif; charset=utf-8");
			put("jpg", "image/jpeg; charset=utf-8");
			put("jpeg", "image/jpeg; charset=utf-8");
			put("png", "image/png; charset=utf-8");
			put("svg", "image/svg+xml; charset=utf-8");
			put("tiff", "image/tiff; charset=utf-8");
			put("ico", "image/vnd.microsoft.icon; charset=utf-8");
			// archives
			put("zip", "application/zip; charset=utf-8");
			// audio/video
			put("wav", "audio/wav; charset=utf-8");
			put("mp3", "audio/mpeg; charset=utf-8");
			put("mp4", "video/mp4; charset=utf-8");
			put("3gp", "audio/3gpp2; charset=utf-8");
			// fonts
			put("ttf", "application/x-font-ttf; charset=utf-8");
		}
	};

	private final File rootDir;
	/**
	 * Seconds for Cache-Control max-age: "1800" when the server is bound to loopback only, "0"
	 * otherwise; only cacheable responses use it.
	 */
	private String cacheMaxAge;
	/**
	 * defaultLink carries relayed /reqxml actions, while downLink carries file downloads and
	 * checkUpdate; resetLink replaces both.
	 */
	private Link defaultLink;
	private Link downLink;
	/**
	 * When set and non-empty, these replace the built-in HTML error pages; when null or empty, the
	 * built-in pages are used.
	 */
	private String message404;
	private String message503;

	/**
	 * Map<String, IAjaxPlugin>插件扩展函数注入
	 */
	private Map<String, IAjaxPlugin> plugins = new HashMap<String, IAjaxPlugin>();

	public AjaxEngine(Context context, Link defaultLink, Link downLink, int port, File rootDir, boolean localOnly) {
		super(context, localOnly ? "127.0.0.1" : null, port);
		this.rootDir = rootDir;
		this.defaultLink = defaultLink;
		this.downLink = downLink;
		this.cacheMaxAge = localOnly ? Integer.toString(1800) : "0";
		// mkdir creates only the last path level, so the parent of rootDir must already exist for
		// this to succeed.
		if (!rootDir.exists())
			rootDir.mkdir();
		// Only the first instance's Context is used to obtain the manager; later instances reuse
		// it.
		if (connectivityManager == null)
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keys are lower-case because serve lower-cases the path before the plugin lookup; a
		// mixed-case key would never match.
		AddAjaxPlugin("/reqaction", new ReqActionPlugin());
		AddAjaxPlugin("/reqtradeaction", new TradeActionPlugin());
		AddAjaxPlugin("/reqxml", new XmlRequestPlugin());
		AddAjaxPlugin("/reqsavemap", new SaveMapPlugin());
		AddAjaxPlugin("/reqreadmap", new ReadMapPlugin());
		AddAjaxPlugin("/reqsavefile", new SaveFilePlugin());
		AddAjaxPlugin("/reqreadfile", new ReadFilePlugin());
		AddAjaxPlugin("/reqloadfile", new LoadFilePlugin());
	}

	/**
	 * 注入
	 * 
	 * @param pyUrl
	 * @param pluginObj
	 */
	public final void AddAjaxPlugin(String pyUrl, IAjaxPlugin pluginObj) {
		// A second call with the same path replaces the earlier plugin, including the built-in
		// ones registered by the constructor; the path must be lower-case to be reachable.
		plugins.put(pyUrl, pluginObj);
	}

	public final void checkUpdate() {
		checkUpdate(true);
	}

	/**
	 * False until a checkUpdate answer arrives, because the field starts at its default; reset to
	 * false by a failed check.
	 */
	public boolean isCheckUpdateSucc() {
		return checkUpdateSucc;
	}

	boolean checkUpdateSucc;

	/**
	 * Loads CrcMap.dat, whose lines read "path.d=value" with CRLF endings. If the file is absent,
	 * it is rebuilt by scanning rootDir for ".d" files and then saved. The list is sent as GRID
	 * with code 3010 on downLink. The answer's GRID rows, read as name|flag, decide which local
	 * files to delete. Deleted files are downloaded again by serveResource when next requested.
	 */
	public final void checkUpdate(boolean showToast) {
		byte[] crcList = Function.GetFileData(getRootPath() + "/CrcMap.dat");
		if (crcList == null) {
			StringBuffer buffer = new StringBuffer();
			appendCrcEntries(getRootDir(), ".d", buffer);
			crcList = buffer.toString().getBytes();
			Function.SetFileData(getRootPath() + "/CrcMap.dat", crcList);
		}
		// An empty list, meaning no ".d" files anywhere under rootDir, sends nothing, so neither
		// callback runs and checkUpdateSucc keeps its previous value.
		if (crcList != null && crcList.length > 0) {
			Request myReq = new Request(downLink, 3010, new CallBackInterface() {
				@Override
				public void OnAns(Object reqObj, HS2013 sendObj, HS2013 recvObj) {
					Request myReqObj = (Request) reqObj;
					int successCount = 0;
					if (recvObj.mHS2013.containsKey("GRID")) {
						byte[] upDateeGriddata = recvObj.GetBytes("GRID");
						// Rows must have exactly two columns, name and flag; parseGrid leaves null
						// entries for blank lines, and the check below skips those too.
						String[][] gridlst = parseGrid(new String(upDateeGriddata), 124);
						for (int index = 0; index < gridlst.length; index++) {
							if (gridlst[index] == null || gridlst[index].length != 2)
								continue;
							try {
								String fName = gridlst[index][0];
								// A flag that is not a number throws into the catch below, which
								// skips just that row.
								long serverChkFlag = Long.parseLong(gridlst[index][1]);
								if (serverChkFlag < 0) {
									continue;
								}
								// buildCrcPath refuses names with ".." segments and creates
								// missing intermediate directories; a null result skips the row.
								String crcPath = buildCrcPath(getRootPath(), fName);
								if (crcPath == null) {
									continue;
								}
								File fileTemp = new File(crcPath);
								if (!fileTemp.exists()) {
									continue;
								}
								// A flag of 0 deletes the file without comparing anything; a
								// positive flag deletes it only when it differs from the local
								// check value.
								if (serverChkFlag != 0) {
									RandomAccessFile raf = new RandomAccessFile(crcPath, "r");
									byte[] buffer = new byte[4];
									raf.skipBytes((int) raf.length() - 4);
									raf.read(buffer);
									raf.close();
									// The last four bytes of every ".d" file hold its check value;
									// masking with 0xFFFFFFFFL turns a negative int into its
									// unsigned value, for example -1 into 4294967295, so it
									// compares equal to the server's decimal.
									long locaChkFlag = Link.getInt(buffer, 0, 4) & 0xFFFFFFFFL;
									if (locaChkFlag == serverChkFlag) {
										continue;
									}
								}
								// 服务端已删除或已变更的文件从本地删除，访问时重新下载
								if (fileTemp.delete()) {
									// successCount is only tallied here; deletion failures are
									// ignored and the file stays in place.
									successCount++;
								}
							} catch (Exception e) {
							}
						}
					}
					// Success is recorded for any answer, even one without GRID, and the rights
					// grid and hook are processed for every answer.
					checkUpdateSucc = true;
					// Rights are processed before OnCheckUpdateFinish, so an override of that hook
					// already sees the new rightStructs.
					ProcessAjax20Rights(recvObj);
					OnCheckUpdateFinish(myReqObj, recvObj, GetMapValue(recvObj));
				}

				@Override
				public void OnError(Object reqObj, HS2013 sendObj, String strError) {
					checkUpdateSucc = false;
				}
			});
			// 本地文件的CRC列表
			myReq.SetBytes("GRID", crcList);
			myReq.IsRetry = true;
			myReq.SendReq();
		}
	}

	/**
	 * No-op hook shared by /reqaction (actionName "action") and /reqtradeaction ("tradeaction");
	 * whatever an override does, the calling plugin then returns an empty 200 JSON response.
	 */
	public void AP_reqaction(NanoHTTPD.IHTTPSession session, final NanoHTTPD.Parms parms, final NanoHTTPD.Parms headerParms, final String url, String actionName) {
		// 供子类重写
	}

	/**
	 * Walks dir recursively, skipping names that start with ".", and appends one
	 * "relative=value\r\n" line per file ending in extFile. For example, with root /r, the file
	 * /r/js/a.js.d whose trailer reads 7 yields "/js/a.js.d=7". A file that throws while being
	 * read is left out silently.
	 */
	private void appendCrcEntries(File dir, String extFile, StringBuffer buffer) {
		File[] children = dir.listFiles();
		// listFiles returns null when the directory is missing; recreating rootDir and listing
		// again only helps when dir is rootDir itself.
		if (children == null) {
			if (!getRootDir().exists())
				getRootDir().mkdir();
			children = dir.listFiles();
		}
		if (children != null) {
			for (File child : children) {
				if (child.getName().startsWith("."))
					continue;
				if (child.isDirectory()) {
					appendCrcEntries(child, extFile, buffer);
				}
				else {
					if (child.getName().endsWith(extFile)) {
						try {
							RandomAccessFile raf;
							raf = new RandomAccessFile(child, "r");
							byte[] checkBytes = new byte[4];
							raf.skipBytes((int) raf.length() - 4);
							raf.read(checkBytes);
							long len = Link.getInt(checkBytes, 0, 4) & 0xFFFFFFFFL;
							String temp = child.getAbsolutePath();

							String rootPath = getRootPath();
							// Strips the absolute root prefix, so entries start with "/" relative
							// to rootDir, which is the form buildCrcPath expects.
							int idx = temp.indexOf(rootPath);
							if ((idx += rootPath.length()) > 0) {
								temp = temp.substring(idx, temp.length());
							}
							buffer.append(temp + '=' + len + "\r\n");
							raf.close();
						}
						catch (Exception e) {
						}
					}
				}
			}
		}
	}

	/**
	 * In-memory store behind /reqsavemap and /reqreadmap; it lives only as long as this instance
	 * and is shared by all requests.
	 */
	protected Map<String, String> pSaveMap = new HashMap<String, String>();

	/**
	 * The request's parameter names are the lookup keys, and their values are ignored. For
	 * example, with the store holding token=abc, parameters token and user give
	 * {"TOKEN":"abc","USER":""}. Output keys are upper-cased, but the lookup uses the key exactly
	 * as given.
	 */
	public String readMapJson(final Parms parms) {
		JSONObject result = new JSONObject();
		for (String key : parms.keySet()) {
			String value = pSaveMap.get(key);
			if (value == null) {
				value = "";
			}
			try {
				result.put(key.toUpperCase(Locale.CHINA), value);
			} catch (Exception e) {
			}
		}
		return result.toString();
	}

	/**
	 * Stores every parameter, overwriting earlier values. ERRORNO carries the number of parameters
	 * saved, not an error code: two parameters give {"ERRORNO":2}.
	 */
	public String saveMapValue(final Parms parms) {
		JSONObject result = new JSONObject();
		for (String key : parms.keySet()) {
			String value = parms.get(key);
			if (pSaveMap.containsKey(key))
				pSaveMap.remove(key);
			pSaveMap.put(key, value);
		}
		int errorNo = parms.size();
		try {
			result.put("ERRORNO", errorNo);
		} catch (Exception e) {
		}
		return result.toString();
	}

	/**
	 * Writes rootDir/<filename>.file. Names that are null, empty or contain "../" are refused. The
	 * content is encoded with the platform default charset, then passed through
	 * tztEncrypt.ajaxEncrypt. The reply is {"ERRORNO":0} on success, or -1 with ERRORMESSAGE
	 * ("failed to save file") on any failure.
	 */
	public String saveFileJson(final Parms parms, String content) {
		JSONObject result = new JSONObject();
		int errorNo = 0;
		try {
			boolean isok = false;
			String filename = parms.get("filename");
			Log.e("filename", filename);
			if (filename != null && filename.length() > 0 && !filename.contains("../")) {
				try {
					File file = new File(getRootDir(), filename + ".file");
					OutputStream out = new FileOutputStream(file);
					content = new String(content);
					byte[] daBtOut = content.getBytes();
					daBtOut = tztEncrypt.ajaxEncrypt(daBtOut);
					out.write(daBtOut);
					out.close();
					isok = true;
				} catch (Exception e) {
				}
			}
			errorNo = isok ? 0 : -1;
			result.put("ERRORNO", errorNo);
			if (!isok) {
				String ErrorMessage = "保存文件失败!";
				result.put("ERRORMESSAGE", ErrorMessage);
			}
		} catch (Exception e) {
		}
		return result.toString();
	}

	/**
	 * Reads back what saveFileJson wrote, sending the bytes through the same ajaxEncrypt call.
	 * Returns "" for a refused name, a missing or empty file, or any exception.
	 */
	public String readFileJson(final Parms parms) {
		String result = "";
		String filename = parms.get("filename");
		if (filename != null && filename.length() > 0 && !filename.contains("../")) {
			try {
				File file = new File(getRootDir(), filename + ".file");
				int daBtInSz = (int) file.length();
				if (daBtInSz > 0) {
					FileInputStream in = new FileInputStream(file);
					byte[] daBtIn = new byte[daBtInSz];
					// A single read call into a buffer sized from file.length().
					in.read(daBtIn);
					daBtIn = tztEncrypt.ajaxEncrypt(daBtIn);
					result = new String(daBtIn);
					in.close();
				}
			} catch (Exception e) {
				result = "";
			}
		}
		return result;
	}

	public File getRootDir() {
		return rootDir;
	}

	/**
	 * Used as the prefix when making CRC map entries relative and when building CRC file paths.
	 */
	private String getRootPath() {
		return rootDir.getAbsolutePath();
	}

	/**
	 * Splits on "/" and " " with the delimiters kept, so slashes stay literal and spaces become
	 * "%20" rather than URLEncoder's "+". Every other token is URL-encoded; for example "/my
	 * dir/a&b" becomes "/my%20dir/a%26b".
	 */
	private String encodePath(String uri) {
		String newUri = "";
		StringTokenizer st = new StringTokenizer(uri, "/ ", true);
		while (st.hasMoreTokens()) {
			String tok = st.nextToken();
			if (tok.equals("/"))
				newUri += "/";
			else if (tok.equals(" "))
				newUri += "%20";
			else {
				try {
					newUri += URLEncoder.encode(tok, "UTF-8");
				} catch (UnsupportedEncodingException ignored) {
				}
			}
		}
		return newUri;
	}

	private String buildBaseUrl(String host) {
		// myPort comes from the NanoHTTPD base class; serve strips this prefix from absolute-form
		// request targets.
		return "http://" + host + ":" + myPort;
	}

	/**
	 * True for "localhost" (case-insensitive) or when hostName equals, as a literal string, an
	 * address of any network interface. Other hostnames are not resolved. An interface enumeration
	 * failure yields false.
	 */
	private static boolean isLocalAddress(String hostName) {
		if ("localhost".equalsIgnoreCase(hostName))
			return true;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				for (Enumeration<InetAddress> enumIpAddr = en.nextElement().getInetAddresses(); enumIpAddr.hasMoreElements();) {
					if (hostName.equals(enumIpAddr.nextElement().getHostAddress().toString()))
						return true;
				}
			}
		} catch (SocketException e) {
		}
		return false;
	}

	@Override
	public Response serve(IHTTPSession session, String uri, Method method, Parms headerParms, Parms parms, Map<String, String> headers) {
		Response resp = null;
		String host = headerParms.get("host");
		int colon = host.indexOf(':');
		if (colon >= 0)
			host = host.substring(0, colon);
		if (host != null && isLocalAddress(host)) {
			if (uri.startsWith(buildBaseUrl(host))) {
				uri = uri.substring(buildBaseUrl(host).length(), uri.length());
			}
			if (uri.startsWith("http://")) {
				int slashpos = uri.indexOf('/', "http://".length());
				if (slashpos >= 0) {
					uri = uri.substring(slashpos, uri.length());
				}
			}
			resetLocalParms(parms);
			if (uri.equals("/reqxml")) {
				// Action 20106 switches the route to "/reqbinary", which has no built-in plugin,
				// so it reaches serveResource unless one was added through AddAjaxPlugin.
				int action = parms.getInt("action", -1);
				if (action == 20106) {
					uri = "/reqbinary";
				}
			}
			IAjaxPlugin plugin = plugins.get(uri.toLowerCase(Locale.CHINA));
			if (plugin != null)
				resp = plugin.GetResponse(session, parms, headerParms, uri);
			else
				resp = serveResource(session, parms, headerParms, uri);
		}
		else {
			resp = proxyRequest(uri, method, headerParms, parms, session.getQueryString(), session.getContentString());
		}
		return resp;
	}

	class ReqActionPlugin implements IAjaxPlugin {
		private ReqActionPlugin() {
		}

		@Override
		public Response GetResponse(IHTTPSession session, Parms parms, Parms headerParms, String uri) {
			AP_reqaction(session, parms, headerParms, uri, "action");
			Response extraResp = new Response(Response.Status.OK, "application/json; charset=utf-8", "");
			extraResp.addHeader("Cache-Control", "no-cache");
			return extraResp;
		}
	}

	class TradeActionPlugin implements IAjaxPlugin {
		private TradeActionPlugin() {
		}

		@Override
		public Response GetResponse(IHTTPSession session, Parms parms, Parms headerParms, String uri) {
			AP_reqaction(session, parms, headerParms, uri, "tradeaction");
			Response extraResp = new Response(Response.Status.OK, "application/json; charset=utf-8", "");
			extraResp.addHeader("Cache-Control", "no-cache");
			return extraResp;
		}
	}

	/**
	 * Relays a numbered action to defaultLink. The ProxyCallback sends the HTTP answer when the
	 * reply or an error arrives. When action is missing or not positive, nothing is sent and null
	 * is returned.
	 */
	class XmlRequestPlugin implements IAjaxPlugin {
		private XmlRequestPlugin() {
		}

		@Override
		public Response GetResponse(IHTTPSession session, final Parms parms, final Parms headerParms, final String url) {
			int action = parms.getInt("action", -1);
			if (action > 0) {
				Request myReq = new Request(defaultLink, action, new ProxyCallback(session));
				for (String key : parms.keySet()) {
					String value = parms.get(key);
					if ((value.length() >= 0)) {
						// getName supplies the parameter's original name, so the request fields
						// carry the client's spelling.
						myReq.SetString(parms.getName(key), value);
					}
				}
				// Runs after the copy, so an override sees every client value before the token
				// check and the send.
				BeginReqxml(myReq);
				String strErrorTokenReq= parms.get(ERROR_TOKEN_PARAM);
				// When the token flag is "1", an error reply ("invalid online client number") goes
				// out at once and the request is never sent, so no callback or EndReqxml follows.
				if (strErrorTokenReq.equals("1")) {	//错误的在线客户号
					Response errorResp = new Response(Response.Status.OK, "application/json; charset=utf-8", "无效的在线客户号");
					errorResp.addHeader("Cache-Control", "no-cache");
					if (session != null)
						session.SendResponse(errorResp);
					return null;
				}
				myReq.SendReq();
			}
			return null;
		}
	}

	/**
	 * Completes a relayed action on the waiting session; both paths reply with status 200 and
	 * JSON, then call EndReqxml.
	 */
	class ProxyCallback implements CallBackInterface {
		NanoHTTPD.IHTTPSession session;

		public ProxyCallback(NanoHTTPD.IHTTPSession session) {
			this.session = session;
		}

		@Override
		public void OnAns(Object reqObj, HS2013 sendObj, HS2013 recvObj) {
			// GetMapValue upper-cases keys and turns "grid" fields into arrays of lines.
			String result = GetMapValue(recvObj).toString();
			Response respObj = new Response(Response.Status.OK, "application/json; charset=utf-8", result);
			respObj.addHeader("Cache-Control", "no-cache");
			if (session != null)
				session.SendResponse(respObj);
			EndReqxml((Request) reqObj, recvObj);
		}

		/**
		 * Maps the error text by its ending: "network seems unreachable" and "failed to connect to
		 * server" give -10001, "timed out waiting for the reply" and "failed to send data" give
		 * -10000, and anything else gives -1. The text itself goes in ERRORMESSAGE.
		 */
		@Override
		public void OnError(Object reqObj, HS2013 sendObj, String strError) {
			JSONObject json = new JSONObject();
			int errorno = -1;
			try {
				if (strError.endsWith("网络似乎是不通的！") || strError.endsWith("连接服务器失败，请检查网络通讯状态是否良好！")) {
					errorno = -10001;
				}
				else if (strError.endsWith("等待应答超时，请检查网络通讯状态是否良好！")) {
					errorno = -10000;
				}
				else if (strError.endsWith("发送数据失败，请检查网络通讯状态是否良好！")) {
					errorno = -10000;
				}
				else {
					errorno = -1;
				}
				json.put("ERRORNO", errorno);
				json.put("ERRORMESSAGE", strError);
			} catch (Exception e) {
			}
			String result = json.toString();
			Response respObj = new Response(Response.Status.OK, "application/json; charset=utf-8", result);
			respObj.addHeader("Cache-Control", "no-cache");
			if (session != null)
				session.SendResponse(respObj);
			// EndReqxml receives null instead of a reply object here, which is how an override
			// tells an error from an answer.
			EndReqxml((Request) reqObj, null);
		}
	}

	class ReadMapPlugin implements IAjaxPlugin {
		private ReadMapPlugin() {
		}

		@Override
		public Response GetResponse(IHTTPSession session, Parms parms, Parms headerParms, String uri) {
			String result = readMapJson(parms);
			Response extraResp = new Response(Response.Status.OK, "application/json; charset=utf-8", result);
			extraResp.addHeader("Cache-Control", "no-cache");
			return extraResp;
		}
	}

	class ReadFilePlugin implements IAjaxPlugin {
		private ReadFilePlugin() {
		}

		@Override
		public Response GetResponse(IHTTPSession session, Parms parms, Parms headerParms, String uri) {
			String result = readFileJson(parms);
			// An empty result, meaning any read failure or missing file, is sent as text/html;
			// content is sent as octet-stream.
			Response extraResp = new Response(Response.Status.OK,
					(result.length() == 0) ? "text/html; charset=utf-8" : "application/octet-stream; charset=utf-8", result);
			extraResp.addHeader("Cache-Control", "no-cache");
			return extraResp;
		}
	}

	class SaveMapPlugin implements IAjaxPlugin {
		private SaveMapPlugin() {
		}

		@Override
		public Response GetResponse(IHTTPSession session, Parms parms, Parms headerParms, String uri) {
			String result = saveMapValue(parms);
			Response extraResp = new Response(Response.Status.OK, "application/json; charset=utf-8", result);
			extraResp.addHeader("Cache-Control", "no-cache");
			return extraResp;
		}
	}

	class SaveFilePlugin implements IAjaxPlugin {
		private SaveFilePlugin() {
		}

		@Override
		public Response GetResponse(IHTTPSession session, Parms parms, Parms headerParms, String uri) {
			// The file body is the raw request content; the target name comes from the "filename"
			// parameter.
			String result = saveFileJson(parms, session.getContentString());
			Response extraResp = new Response(Response.Status.OK, "application/json; charset=utf-8", result);
			extraResp.addHeader("Cache-Control", "no-cache");
			return extraResp;
		}
	}

	/**
	 * Serves a local path from "path" when it is non-empty, otherwise proxies "url" with GET and
	 * no query or body. When both are empty it returns a 404 page ("path or internet address is
	 * empty, cannot be accessed").
	 */
	class LoadFilePlugin implements IAjaxPlugin {
		private LoadFilePlugin() {
		}

		@Override
		public Response GetResponse(IHTTPSession session, Parms parms, Parms headerParms, String uri) {
			String path = parms.get("path");
			Response resp;
			if (path.length() > 0) {
				resp = serveResource(session, parms, headerParms, path);
			}
			else {
				String httpUrl = parms.get("url");
				if (httpUrl.length() > 0) {
					resp = proxyRequest(httpUrl, Method.GET, headerParms, parms, null, null);
				}
				else {
					resp = createNotFound("路径或互联网地址为空,不可访问!", httpUrl);
				}
			}
			resp.addHeader("Cache-Control", "no-cache");
			return resp;
		}
	}

	/**
	 * Forwards one request upstream through Apache HttpClient. Redirects are not followed, so 3xx
	 * replies pass back to the client unchanged. GET stays GET and every other method becomes POST
	 * with a UTF-8 body. Any exception becomes a 500 reply carrying the exception message.
	 */
	private Response proxyRequest(String httpUrl, Method method, Parms headerParms, Parms parms, String queryStr, String postStr) {
		Response resp = null;
		if (!httpUrl.startsWith("http://")) {
			String host = headerParms.get("host");
			httpUrl = "http://" + host + httpUrl;
		}
		HttpClient httpClient = new DefaultHttpClient();
		/* 禁止重定向 */
		httpClient.getParams().setParameter("http.protocol.allow-circular-redirects", false);
		httpClient.getParams().setParameter("http.protocol.handle-redirects", false);

		/* 设置代理 */
		String proxyHost = detectProxyHost();
		// Only a WAP APN produces a proxy host; the proxy port is fixed at 80.
		if (proxyHost != null && proxyHost.length() > 0) {
			HttpHost proxy = new HttpHost(proxyHost, 80);
			httpClient.getParams().setParameter("http.route.default-proxy", proxy);
		}

		if (queryStr != null && queryStr.length() > 0) {
			httpUrl += "?" + queryStr;
		}
		try {
			/* 请求消息封装 */
			HttpUriRequest httpRequest = null;
			if (method == Method.GET) {
				httpRequest = new HttpGet(httpUrl);
			}
			else {
				httpRequest = new HttpPost(httpUrl);
				if (postStr != null && postStr.length() > 0) {
					StringEntity se = new StringEntity(postStr, "UTF-8");
					((HttpPost) httpRequest).setEntity(se);
				}
			}
			// Headers are copied by their original names, except Content-Length, Proxy-Connection
			// and Host, which the client library sets itself for the new request.
			for (String key : headerParms.keySet()) {
				if (key.equalsIgnoreCase("Content-Length"))
					continue;
				if (key.equalsIgnoreCase("Proxy-Connection"))
					continue;
				if (key.equalsIgnoreCase("Host"))
					continue;
				httpRequest.setHeader(headerParms.getName(key), headerParms.get(key));
			}
			httpRequest.setHeader("Connection", "close");

			/* 发送HTTP请求 */
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// A status code unknown to Status.lookup is sent on as 200 OK.
			Status status = Status.lookup(httpResponse.getStatusLine().getStatusCode());
			if (status == null) {
				status = Status.OK;
			}
			if (httpResponse.getEntity() != null) {
				InputStream in = httpResponse.getEntity().getContent();
				int size = (int) httpResponse.getEntity().getContentLength();
				// Only a declared length above 32768 is streamed with chunked transfer; an unknown
				// length (-1) is fully buffered.
				if (size > 32768) { // 大页面用流的方式进行响应
					// The MIME type is null here; the upstream Content-Type header copied below
					// describes the body.
					resp = new Response(status, null, in);
					resp.setChunkedTransfer(true);
				}
				else {
					// The read buffer is the declared size when that is between 1 and 4095,
					// otherwise 4096; for example a 1000-byte body uses a 1000-byte buffer.
					int bf = 4096;
					if (size > 0 && size < 4096)
						bf = size;
					byte[] buffer = new byte[bf];
					int rc = 0;
					ByteArrayOutputStream outstream = new ByteArrayOutputStream();
					while ((rc = in.read(buffer)) != -1) {
						outstream.write(buffer, 0, rc);
					}
					in.close();
					ByteArrayInputStream input = new ByteArrayInputStream(outstream.toByteArray());
					resp = new Response(status, null, input);
				}
			}
			else {
				resp = new Response(status, null, "");
			}
			Header[] respHeaders = httpResponse.getAllHeaders();
			int max = respHeaders.length;
			for (int i = 0; i < max; i++) {
				// Transfer-Encoding, Content-Length and Connection are dropped because this server
				// frames the reply itself.
				if (respHeaders[i].getName().equalsIgnoreCase("Transfer-Encoding"))
					continue;
				if (respHeaders[i].getName().equalsIgnoreCase("Content-Length"))
					continue;
				if (respHeaders[i].getName().equalsIgnoreCase("Connection"))
					continue;
				resp.addHeader(respHeaders[i].getName(), respHeaders[i].getValue());
			}
		} catch (Exception e) {
			resp = new Response(Status.INTERNAL_ERROR, "text/plain; charset=utf-8", e.getMessage());
		}
		return resp;
	}

	// 设置SKIN类型
	public static void setSkinType(int newSkinType) {
		// Static, so one skin setting applies to every instance and to serveResource's "/skin/"
		// rewriting.
		skinType = newSkinType;
	}

	public static void setSkinType(String newSkinType) {
		// Text that does not parse as an integer resets the skin to 0, the default.
		int type = 0;
		try {
			type = Integer.parseInt(newSkinType);
		} catch (NumberFormatException e) {
		}
		skinType = type;
	}

	public static int getSkinType() {
		return skinType;
	}

	// 根据SKIN类型获取资源的名称
	public static String getResourcesNameBySkinType(String path) {
		// Appends "_<type>" only for a positive skin type: "logo" with skin 3 becomes "logo_3".
		String newPath = path;
		if (skinType > 0) {
			newPath += "_" + skinType;
		}
		return newPath;
	}

	/**
	 * Serves files from the root directory and its subdirectories; files that are not present locally are downloaded from the server.
	 */
	private Response serveResource(IHTTPSession session, Parms parms, Parms headerParms, String uri) {
		// Backslash-style separators are turned into "/" before any check, so the "../" test below
		// sees them too.
		uri = uri.trim().replace(File.separatorChar, '/');

		Log.e("AjaxFiles", uri);
		boolean bCache  = true;		//是否加载文件时使用缓存
		String findpspath = "/skin/";
		// Paths under "/skin/" are never cached. With skin 3, "/skin/a.css" is rewritten to
		// "/skin03/a.css", two digits padded with zeros.
		int fpindex = uri.indexOf(findpspath);
		if (fpindex >= 0) {
			bCache =false;
			if (skinType > 0) { // 根据SKIN类型判断加载资源的路径
				uri =uri.replace(findpspath,"/skin"+String.format("%02d",skinType)+"/");
			}
		} else if(uri.endsWith("favicon.ico")){
			// favicon.ico outside the skin folders is answered 404 directly, without a download
			// attempt.
			return new Response(Response.Status.NOT_FOUND,"text/html; charset=utf-8",  "Not Found" );
		}
		// Paths that do not start with "/" or that contain "../" are refused before any file
		// access, keeping lookups under rootDir.
		Response res = null;
		// Prohibit getting out of the root directory
		if (!uri.startsWith("/") || uri.contains("../")) {
			res = new Response(Response.Status.FORBIDDEN, "text/plain; charset=utf-8", "FORBIDDEN: Won't serve this for security reasons.");
			return res;
		}
		File rootDir = getRootDir();
		// The ".d" lookup uses the lower-cased path, while the fallback below uses the path as
		// given, so a plain file's name is case-sensitive.
		File file = new File(rootDir, uri.toLowerCase(Locale.CHINA) + ".d");
		if (!file.exists()) {
			String filename = uri;
			file = new File(rootDir, filename);
			// A directory without a trailing slash gets a redirect to the slashed form, so
			// relative links inside it resolve against the directory.
			if (file.isDirectory() && !filename.endsWith("/")) {
				uri += "/";
				res = new Response(Response.Status.REDIRECT, "text/html; charset=utf-8", "<html><body>Redirected: <a href=\"" + uri + "\">" + uri
						+ "</a></body></html>");
				res.addHeader("Location", uri);
				res.addHeader("Cache-Control", "no-cache");
				return res;
			}
			if (file.isDirectory()) {
				// First look for index files
				String indexFile = findIndexFile(file);
				// Recursion with the index name lets the ".d" lookup above find an index that
				// exists only in ".d" form.
				if (indexFile != null)
					return serveResource(session, parms, headerParms, uri + indexFile);
				else if (file.canRead()) {
					return new Response(Response.Status.OK, "text/html; charset=utf-8", buildDirListing(uri, file));
				}
				else
					return new Response(Response.Status.FORBIDDEN, "text/plain; charset=utf-8", "FORBIDDEN: No directory listing.");
			}
			else if (filename.endsWith(".d")) {
				// The ".d" suffix is removed so the MIME guess and the download name use the real
				// extension.
				filename = filename.substring(0, filename.length() - ".d".length());
			}
			// When neither the ".d" nor the plain file exists, the file is fetched from the
			// server; this call blocks until the download finishes or times out.
			if (!file.exists()) {
				return serveDownloadedFile(filename, headerParms, bCache);
			}
			else {
				res = serveFileResponse(filename, headerParms, file, null, bCache);
			}
		}
		else {
			res = serveFileResponse(uri, headerParms, file, null, bCache);
		}
		return res;
	}

	/**
	 * 如果没有此文件从服务端下载
	 * 
	 * @param filename
	 * @return
	 */
	private Response serveDownloadedFile(String filename, Parms headerParms, boolean bCache) {
		// Requests "/download<name>.d" with code 0xff on downLink, with retry and a 30 s receive
		// timeout. The calling thread then waits up to 61 s for DownloadCallback. The filename is
		// lower-cased to match the lower-cased ".d" lookup in serveResource.
		Response res;
		filename = filename.toLowerCase(Locale.CHINA);
		DownloadCallback downloadCallback = new DownloadCallback(filename);
		Request myReq = new Request(downLink, 0xff, downloadCallback);
		myReq.SetString("filename", "/download" + filename + ".d");
		myReq.IsRetry = true;
		myReq.RecOutTime = 30 * 1000;
		// Holding myReq's monitor from SendReq until wait means a callback that synchronizes on
		// the same object cannot notify before the wait begins.
		synchronized (myReq) {
			myReq.SendReq();
			try {
				// 最多等待61秒
				myReq.wait(61000);
			} catch (Exception e) {
			}
		}
		// ok is 1 only after saveCrcMap stored the file, and -1 when the server reported the file
		// as missing; any other value produces a 503 page.
		int ok = myReq.GetInt("ok");
		if (ok == 1) {
			String fileDown = filename + ".d";
			File file = new File(getRootDir(), fileDown);
			InputStream byteStream;
			// The file on disk keeps the downloaded bytes; only the copy served now passes through
			// ajaxEncrypt, matching what getAjaxFileData supplies on later reads.
			boolean isencrypt = isCompressedAsset(file);
			if (isencrypt) {
				byte[] newInbuffer = tztEncrypt.ajaxEncrypt(downloadCallback.data);
				downloadCallback.data = newInbuffer;
			}
			// The last four bytes are the check value trailer and are not part of the content.
			byteStream = new ByteArrayInputStream(downloadCallback.data, 0, downloadCallback.data.length - 4);
			res = serveFileResponse(filename, headerParms, file, byteStream, bCache);
		} else {
			if (ok == -1) { // 没有此文件
				res = createNotFound(downloadCallback.message, filename);
			} else {
				res = createINTERNAL_ERROR503(downloadCallback.message, filename);
			}
		}
		return res;
	}

	/**
	 * Builds the file reply. A matching If-None-Match gives 304; otherwise a body stream is chosen
	 * and a byte range is honoured if present. The ETag is the hex hash of absolute path, mtime
	 * and length, so it changes whenever the file is rewritten.
	 */
	private Response serveFileResponse(String filename, Parms headerParms, File file, InputStream byteStream, boolean bCache) {
		try {
			String etag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + file.length()).hashCode());
			String mime = guessMimeType(filename);
			InputStream targetStream = byteStream;
			if (etag.equals(headerParms.get("if-none-match"))) {
				Response res = buildTextResponse(Response.Status.NOT_MODIFIED, mime, "", bCache);
				res.addHeader("ETag", etag);
				return res;
			}
			else {
				boolean isencrypt = isCompressedAsset(file);

				// The body comes from the supplied stream or, for compressed assets, from
				// getAjaxFileData. Other ".d" files are read whole with the four-byte trailer cut
				// off, and plain files are streamed directly.
				if (targetStream == null) {
					if (isencrypt) {
						targetStream = Function.getAjaxFileData(file);
					}
					else if (file.getName().endsWith(".d")) {
						byte[] fileData = new byte[(int) file.length()];
						DataInputStream fin = new DataInputStream(new FileInputStream(file));
						fin.readFully(fileData);
						fin.close();
						targetStream = new ByteArrayInputStream(fileData, 0, fileData.length - 4);
					}
					else {
						targetStream = new FileInputStream(file);
					}
				}
				Response res = null;
				long headStart = 0;
				long headEnd = -1;

				String rangeHead = headerParms.get("range");
				// "bytes=100-" sets start 100 and leaves end at -1, because the empty end fails to
				// parse; a value that fails to parse keeps its default.
				if (rangeHead.length() > 0 && rangeHead.startsWith("bytes=")) {
					rangeHead = rangeHead.substring("bytes=".length());
					int minus = rangeHead.indexOf('-');
					if (minus > 0) {
						try {
							headStart = Long.parseLong(rangeHead.substring(0, minus));
							headEnd = Long.parseLong(rangeHead.substring(minus + 1));
						} catch (NumberFormatException nfe) {
						}
					}
				}

				// Any non-empty Range header enters this branch; one not starting with "bytes="
				// keeps start 0 and end -1, so it gets a 206 covering the whole body.
				if (rangeHead.length() > 0 && headStart >= 0) {
					// The length comes from available(), which is exact for the in-memory streams.
					long fileLen = targetStream.available();
					if (headStart >= fileLen) {
						res = buildTextResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain; charset=utf-8", "", bCache);
						res.addHeader("Content-Range", "bytes 0-0/" + fileLen);
						res.addHeader("ETag", etag);
					}
					else {
						if (headEnd < 0) {
							// With a 1000-byte body and "bytes=100-", the end becomes 999, the
							// length 900, and Content-Range reads "bytes 100-999/1000".
							headEnd = fileLen - 1;
						}
						long newLen = headEnd - headStart + 1;
						final long dataLen = newLen < 0 ? 0 : newLen;

						// 可读长度限制为请求的范围长度
						DataInputStream dis = new DataInputStream(targetStream) {
							@Override
							public int available() throws IOException {
								return (int) dataLen;
							}
						};
						dis.skip(headStart);
						res = buildStreamResponse(Response.Status.PARTIAL_CONTENT, mime, dis, bCache);
						res.addHeader("Content-Range", "bytes " + headStart + "-" + headEnd + "/" + fileLen);
						res.addHeader("ETag", etag);
						if (isencrypt) {
							// Compressed assets are labelled gzip so the client decodes the bytes
							// getAjaxFileData or the download path produced.
							res.addHeader("Content-Encoding", "gzip");
						}
					}
				}
				else {
					res = buildStreamResponse(Response.Status.OK, mime, targetStream, bCache);
					res.addHeader("ETag", etag);
					if (isencrypt) {
						res.addHeader("Content-Encoding", "gzip");
					}
				}
				return res;
			}
		} catch (IOException ioe) {
			Response res = new Response(Response.Status.INTERNAL_ERROR, "text/plain; charset=utf-8", Response.Status.INTERNAL_ERROR.getDescription());
			return res;
		}
	}

	/**
	 * Decides by name suffix alone, ignoring case: "app.JS.d" counts, "logo.png.d" does not.
	 */
	private boolean isCompressedAsset(File file) {
		boolean isencrypt = false;
		String filename = file.getName().toLowerCase(Locale.CHINA);
		if (filename.endsWith("htm.d") || filename.endsWith("html.d") || filename.endsWith("js.d") || filename.endsWith("css.d")) {
			isencrypt = true;
		}
		return isencrypt;
	}

	/**
	 * Builds homeDir plus the name's segments, creating each intermediate directory. For example
	 * "/css/a/b.css.d" creates home/css/ and home/css/a/ and returns home/css/a/b.css.d. The first
	 * split element is skipped, which for a name starting with "/" is the empty string. Any ".."
	 * segment or failed mkdir returns null.
	 */
	private String buildCrcPath(String homeDir, String CrcFileName) {
		if (CrcFileName == null || CrcFileName.length() <= 0) {
			return null;
		}
		String path = homeDir + "/";

		String[] pathArray = CrcFileName.split("/");
		for (String segment : pathArray) {
			if (segment.equals("..")) {
				return null;
			}
		}
		for (int i = 1; i < pathArray.length - 1; i++) {
			path += pathArray[i] + "/";
			File fileTemp = new File(path);
			if (!fileTemp.exists()) {
				if (!fileTemp.mkdir()) {
					return null;
				}
			}
		}
		path += pathArray[pathArray.length - 1];

		return path;
	}

	/**
	 * 记录CRC并保存文件
	 * 
	 * @param CrcFileName
	 * @param rec
	 * @param myData
	 * @return 错误信息，成功时为空
	 */
	public String saveCrcMap(String CrcFileName, HS2013 rec, byte[] myData) {
		// Appends ".d" and reads the check value from the data's last four bytes. The line
		// "name.d=value" is appended to CrcMap.dat before the file is written under rootDir. On
		// success, ok=1 is set on rec, which serveDownloadedFile reads. Returns "" on success,
		// otherwise "file save failed:" with the path involved.
		String err = "";
		CrcFileName += ".d";
		boolean isCrcMapChg;
		try {
			// Data shorter than four bytes throws here and is reported as a failed map update.
			long len = Link.getInt(myData, myData.length - 4, 4) & 0xFFFFFFFFL;
			isCrcMapChg = Function.AppendFileData(getRootPath() + "/CrcMap.dat", (CrcFileName + '=' + len + "\r\n").getBytes());
			Log.e("CrcMap", CrcFileName + '=' + len + "\r\n");
		}
		catch (Exception e) {
			isCrcMapChg = false;
		}
		if (isCrcMapChg) {
			String upLoadPath = buildCrcPath(getRootPath(), CrcFileName);
			boolean ok = Function.SetFileData(upLoadPath, myData);
			if (ok) {
				if (rec != null) {
					rec.SetInt("ok", 1);
				}
			} else
				err = "文件保存失败:" + upLoadPath;
		}
		else
			err = "文件保存失败:" + getRootPath() + "/CrcMap.dat";
		return err;
	}

	/**
	 * Every file reply advertises byte ranges; bCache chooses between max-age=cacheMaxAge and
	 * no-cache.
	 */
	private Response buildStreamResponse(Status status, String mimeType, InputStream respInput, boolean bCache) {
		Response res = new Response(status, mimeType, respInput);
		res.addHeader("Accept-Ranges", "bytes");
		if (bCache) {
			res.addHeader("Cache-Control", "max-age=" + cacheMaxAge);
		}
		else {
			res.addHeader("Cache-Control", "no-cache");
		}
		return res;
	}

	private Response buildTextResponse(Status status, String mimeType, String text, boolean bCache) {
		Response res = new Response(status, mimeType, text);
		res.addHeader("Accept-Ranges", "bytes");
		if (bCache) {
			res.addHeader("Cache-Control", "max-age=" + cacheMaxAge);
		}
		else {
			res.addHeader("Cache-Control", "no-cache");
		}
		return res;
	}

	/**
	 * A 404 uses an HTML page only when message404 is unset or the target is an ".htm"/".html"
	 * file in ".d" form; otherwise message404 is sent as given. custStr follows the "page not
	 * found" text, and the page's button reloads the page.
	 */
	@Override
	public Response createNotFound(String custStr, String filename) {
		boolean bHtml = false;
		if (filename != null) {
			filename = filename.toLowerCase(Locale.CHINA);
			if (filename.endsWith(".d")) { // 是一个实体文件
				filename = filename.substring(0, filename.length() - ".d".length());
				if (filename.endsWith(".htm") || filename.endsWith(".html")) {
					bHtml = true;
				}
			}
		}
		String Text404 = "";
		if (message404 != null && message404.length() > 0) {
			if (bHtml) {
				Text404 = "<html>" + "<head>" + "<title>"
						+ Status.NOT_FOUND.getDescription()
						+ "</title><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
						+ "<style>.wrap{width:100%; text-align:center;margin-top:30px;}#btn{height:40px; line-height:40px;color:#fff;border-radius:3px;-webkit-border-radius:3px;-moz-border-radius:3px;width:60%;margin:0px auto;background:#d64113;font-size:20px;}</style>"
						+ "<script type=\"text/javascript\">window.onload = function (){"
						+ "var oBtn = document.getElementById('btn');"
						+ "oBtn.onclick = function (){window.location.reload(true);};"
						+ "};</script></head>"
						+ "<body style=\"background-color:#ededed;\"><div class=\"wrap\"><h2>Opps！</h2><p>"
						+ getCurrDownFileLinkStr() + "</p><p>没有找到您要的页面" + custStr
						+ "</p><p id=\"btn\">重新加载</p></div></body></html>";
			}
			else {
				Text404 = message404;
			}
		}
		else {
			Text404 = "<html>"
					+ "<head>"
					+ "<title>"
					+ Status.NOT_FOUND.getDescription()
					+ "</title><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
					+ "<style>.wrap{width:100%; text-align:center;margin-top:30px;}#btn{height:40px; line-height:40px;color:#fff;border-radius:3px;-webkit-border-radius:3px;-moz-border-radius:3px;width:60%;margin:0px auto;background:#d64113;font-size:20px;}</style>"
					+ "<script type=\"text/javascript\">window.onload = function (){"
					+ "var oBtn = document.getElementById('btn');"
					+ "oBtn.onclick = function (){window.location.reload(true);};"
					+ "};</script></head>"
					+ "<body style=\"background-color:#ededed;\"><div class=\"wrap\"><h2>Opps！</h2><p>"
					+ getCurrDownFileLinkStr() + "</p><p>没有找到您要的页面" + custStr
					+ "</p><p id=\"btn\">重新加载</p></div></body></html>";
		}
		Response ret = new Response(Status.NOT_FOUND, "text/html; charset=utf-8", Text404);
		ret.addHeader("Cache-Control", "no-cache");
		return ret;
	}

	public Response createINTERNAL_ERROR503(String custStr, String filename) {
		// A configured message503 replaces the whole body, including the passed custStr; otherwise
		// custStr appears under "connection is poor, please retry later".
		if (message503 != null && message503.length() > 0) {
			custStr = message503;
		}
		else {
			custStr = "<html>"
					+ "<head><title>"
					+ Status.INTERNAL_ERROR503.getDescription()
					+ "</title><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
					+ "<style>.wrap{width:100%; text-align:center;margin-top:30px;}#btn{height:40px; line-height:40px;color:#fff;border-radius:3px;-webkit-border-radius:3px;-moz-border-radius:3px;width:60%;margin:0px auto;background:#d64113;font-size:20px;}</style>"
					+ "<script type=\"text/javascript\">window.onload = function (){"
					+ "var oBtn = document.getElementById('btn');"
					+ "oBtn.onclick = function (){window.location.reload(true);};"
					+ "};</script></head>"
					+ "<body style=\"background-color:#ededed;\"><div class=\"wrap\"><h2>Opps！</h2><p></p>"
					+ "<p>连接不通畅，请稍后重试！</p><p>" + custStr + "</p>"
					+ "<p id=\"btn\">重新加载"
					+ "</p></div></body></html>";
		}
		Response ret = new Response(Status.INTERNAL_ERROR503, "text/html; charset=utf-8", custStr);
		ret.addHeader("Cache-Control", "no-cache");
		return ret;
	}

	public Link getCurrDownFileLink() {
		return downLink;
	}

	/**
	 * Inserted into the 404 page above the "page not found" line; it returns "" here, leaving that
	 * paragraph empty.
	 */
	public String getCurrDownFileLinkStr() {
		return "";
	}

	private String guessMimeType(String filename) {
		String mime = null;
		// The text after the last dot is the extension: "a/b.JS" gives application/javascript, and
		// "README" gives octet-stream.
		int dot = filename.lastIndexOf('.');
		if (dot >= 0) {
			mime = mimeTypes.get(filename.substring(dot + 1).toLowerCase(Locale.CHINA));
		}
		return mime == null ? "application/octet-stream; charset=utf-8" : mime;
	}

	/**
	 * Returns the plain index name even when only its ".d" form exists; serveResource's recursion
	 * then finds the ".d" file.
	 */
	private String findIndexFile(File dir) {
		for (String dFile : defaultIndexFiles) {
			if (new File(dir, dFile).exists() || new File(dir, dFile + ".d").exists()) {
				return dFile;
			}
		}
		return null;
	}

	private String buildDirListing(String uri, File f) {
		String heading = "目录 " + uri;
		StringBuilder msg = new StringBuilder("<html><head><title>" + heading + "</title>" + "<style>\n" + "<!--\n"
				+ "span.dirname { font-size: 120%; font-weight: bold; }\n" + "span.filename { font-size: 120%; }\n"
				+ "span.filesize { font-size: 100%; }\n" + "// -->\n" + "</style>"
				+ "</head>\n" + "<body><h1>" + heading + "</h1>");

		// The parent link drops the last path segment: "/a/b/" gives "/a/"; for "/" there is no
		// parent link.
		String up = null;
		if (uri.length() > 1) {
			String u = uri.substring(0, uri.length() - 1);
			int slash = u.lastIndexOf('/');
			if (slash >= 0 && slash < u.length())
				up = uri.substring(0, slash + 1);
		}

		// Files and directories are listed and sorted separately, directories first in the output.
		List<String> files = Arrays.asList(f.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return new File(dir, name).isFile();
			}
		}));
		Collections.sort(files);
		List<String> dirs = Arrays.asList(f.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return new File(dir, name).isDirectory();
			}
		}));
		Collections.sort(dirs);
		if (up != null || dirs.size() + files.size() > 0) {
			msg.append("<ul>");
			if (up != null || dirs.size() > 0) {
				msg.append("<section class=\"directories\">\n");
				if (up != null)
					msg.append("<li><a rel=\"directory\" href=\"").append(up).append("\"><span class=\"dirname\">..</span></a></b></li>\n");
				for (String dir : dirs) {
					String dirName = dir + "/";
					msg.append("<li><a rel=\"directory\" href=\"").append(encodePath(uri + dirName)).append("\"><span class=\"dirname\">")
							.append(dirName).append("</span></a></b></li>\n");
				}
				msg.append("</section>");
			}
			if (files.size() > 0) {
				msg.append("<section class=\"files\">\n");
				for (String file : files) {
					msg.append("<li><a href=\"").append(encodePath(uri + file)).append("\"><span class=\"filename\">").append(file).append("</span></a>");
					File curFile = new File(f, file);
					long len = curFile.length();
					msg.append("&nbsp;<span class=\"filesize\">(");
					if (len < 1024)
						msg.append(len).append(" bytes");
					else if (len < 1024 * 1024) {
						// Sizes print whole units, a dot, then (remainder / 10) mod 100: 1536
						// bytes prints "1.51 KB" and 1572864 bytes prints "1.51 MB".
						msg.append(len / 1024).append(".").append(len % 1024 / 10 % 100).append(" KB");
					}
					else {
						msg.append(len / (1024 * 1024)).append(".").append(len % (1024 * 1024) / 10 / 1024 % 100).append(" MB");
					}
					msg.append(")</span></li>\n");
				}
				msg.append("</section>");
			}
			msg.append("</ul>");
		}
		msg.append("</body></html>");
		return msg.toString();
	}

	/**
	 * Detects whether the APN of the active mobile network is a WAP APN and returns its proxy host, or null.
	 */
	private String detectProxyHost() {
		// Applies only to an active mobile network whose lower-cased APN name ends with "wap".
		// "ctwap" maps to the first fixed host and every other such APN to the second.
		String proxyHost = null;
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = info.getExtraInfo();
			String apnName = extraInfo != null ? extraInfo.toLowerCase(Locale.CHINA) : null;
			if (apnName != null && apnName.endsWith("wap")) {
				proxyHost = apnName.equals("ctwap") ? "10.0.0.200" : "10.0.0.172";
			}
		}
		return proxyHost;
	}

	/**
	 * 将应答数据转换为JSON对象，grid开头的字段转换为按行拆分的数组
	 * 
	 * @param recvObj
	 */
	public static final JSONObject GetMapValue(HS2013 recvObj) {
		// Upper-cases every key. Keys beginning with lower-case "grid" become arrays of their
		// CRLF-separated lines, so grid1="a|b\r\nc|d" gives "GRID1":["a|b","c|d"]. A bare "grid"
		// is renamed GRID0. The prefix test is case-sensitive, so "GRID2" stays a plain string. A
		// JSONException stops the loop and returns what was built so far.
		JSONObject json = new JSONObject();
		Iterator<String> keys = recvObj.mHS2013.keySet().iterator();
		try {
			String[] arr = null;
			while (keys.hasNext()) {
				String key = keys.next().toString();
				String value = recvObj.GetString(key);
				if (key.startsWith("grid")) {
					arr = value.split("\r\n");
					JSONArray gridArr = new JSONArray();
					for (int i = 0; i < arr.length; i++) {
						gridArr.put(arr[i]);
					}
					if (key.equals("grid")) {
						key = "grid0";
					}
					json.put(key.toUpperCase(Locale.CHINA), gridArr);
				}
				else {
					json.put(key.toUpperCase(Locale.CHINA), value);
				}
			}
		} catch (JSONException e) {
		}
		return json;
	}

	public void resetLocalParms(Parms parms) {
		// Parameter values equal, ignoring case, to the two placeholder tokens are replaced in
		// place with fixed literals before any plugin sees them.
		for (String key : parms.keySet()) {
			String value = parms.get(key);
			if(value!=null){
				if (value.equalsIgnoreCase("($MobileCode)")) {
					parms.put(key, "13000000000");
				}
				if (value.equalsIgnoreCase("($StockCode)")) {
					parms.put(key, "600600");
				}
			}
		}
	}

	/**
	 * 请求XML默认行为，一般为TCP请求
	 * 
	 * @param myReq
	 */
	public void BeginReqxml(Request myReq) {
		// Default fields added to each relayed action; they are set after the client parameters
		// are copied.
		myReq.SetString("Cfrom", "Android.AjaxEngine.Demo");
		myReq.SetString("Tfrom", "Android.AjaxEngine.Demo");
		myReq.SetString("MobileCode", "18900000000");
	}

	/**
	 * Called by ProxyCallback after the reply has been sent; sr is null when the request failed.
	 */
	public void EndReqxml(Request myReq, HS2013 sr) {
	}

	/**
	 * Called after each checkUpdate answer, once stale files are deleted and rights are processed;
	 * json is the GetMapValue form of the answer.
	 */
	public void OnCheckUpdateFinish(Request myReq, HS2013 recvObj, JSONObject json) {
	}

	public void resetLink(Link defaultLink, Link downLink) {
		// Only requests created afterwards use the new links; requests already built keep the Link
		// passed at construction.
		this.defaultLink = defaultLink;
		this.downLink = downLink;
	}

	/**
	 * Read by XmlRequestPlugin from each /reqxml request and compared with "1" exactly.
	 */
	public final String ERROR_TOKEN_PARAM = "TztErrorTokenReq"; // 0为默认，1验证错误
	
	
	/**
	 * 解析网格类
	 * 
	 * @param xday
	 *            网格数据
	 * @param ch
	 *            用于统计行数的字符
	 */
	private String[][] parseGrid(final String xday, int ch) {

		// Splits the text into CRLF lines, appending a CRLF when none exists so one-line input
		// still yields a row. Each non-empty line is split on "|", so "a|1\r\nb|2" gives
		// [["a","1"],["b","2"]]. Blank lines leave null rows, and the array length equals the line
		// count that String.split reports. Returns null for null input.
		if (xday != null) {
			String strXDay = xday;

			int iRow = strXDay.indexOf(ch);
			int iRecordCount = 0;
			while (iRow >= 0) {
				iRecordCount++;
				iRow++;
				iRow = strXDay.indexOf(ch, iRow);
			}
			if (strXDay.indexOf("\r\n") < 0) {
				strXDay += "\r\n";
			}
			String[] lines = strXDay.split("\r\n");

			if (lines.length != iRecordCount) {
			}

			String[][] gridArray = new String[lines.length][];

			for (int k = 0; k < lines.length; k++) {
				String line = lines[k];
				if (line == null || line.isEmpty())
					continue;
				String[] ary = split(line, "|");
				if (ary != null && ary.length > 0) {
					gridArray[k] = ary;
				}
			}

			return gridArray;
		}
		return null;

	}



	/**
	 * Returns null for null or empty text. A trailing empty field is dropped but leading and inner
	 * ones are kept: "a||b|" gives ["a","","b"], and "|a" gives ["","a"].
	 */
	public String[] split(String text, String separator) {
		if(text==null || text.isEmpty()){
			return null;
		}
		ArrayList<String> sAry = new ArrayList<String>();
		split(text,separator,sAry);
		String[] retAry = new String[sAry.size()];
		for( int k =0;k<sAry.size();k++){
			retAry[k] = sAry.get(k);
		}
		return retAry;
	}

	/**
	 * Walks indexOf matches from the previous end plus the separator length, adding each piece.
	 * The remainder is added only when non-empty. Results land in the list the caller passed.
	 */
	public void split(String text, String separator, ArrayList<String> sAry) {
		if (sAry == null) {
			sAry = new ArrayList<String>();
		}
		int nextStart = 0;
		int sIndex = 0;
		int len = separator.length();
		sIndex = text.indexOf(separator);
		while (sIndex < text.length() && sIndex != -1) {
			sAry.add(text.substring(nextStart, sIndex));
			nextStart = sIndex + len;
			sIndex = text.indexOf(separator, nextStart);
		}
		if (nextStart < text.length()) {
			sAry.add(text.substring(nextStart));
		}

	}

	/**
	 * 2.0版本权限列表
	 */
	ArrayList<Ajax20RightStruct> rightStructs = new ArrayList<Ajax20RightStruct>();

	/**
	 * Returns the live list; ProcessAjax20Rights swaps in a new list rather than clearing this
	 * one, so a reference taken earlier keeps the older rows.
	 */
	public ArrayList<Ajax20RightStruct> getAjax20RightStruct() {
		return rightStructs;
	}

	/**
	 * One row of the rights grid: the key and domain that must both match a lookup, plus a JSON
	 * object of named flags.
	 */
	public  class Ajax20RightStruct {
		public String key;
		public String domain;
		public JSONObject rightflags;

		/**
		 * Returns "!" for any null argument, a key or domain mismatch, or a JSON error. It returns
		 * "" when rightflags is null or has no such flag, and otherwise the flag's value. For
		 * example, with key "k", domain "d" and flags {"buy":"1"}: ("buy","k","d") gives "1",
		 * ("sell","k","d") gives "", and ("buy","x","d") gives "!".
		 */
		public String getAjax20RightValue(String rightkey, String arkey, String ardomain) {
			if(rightkey == null || arkey == null || ardomain == null)
				return "!";
			else if ((!arkey.equals(key)) || (!ardomain.equals(domain)))
				return "!";
			else {
				try {
					if (rightflags != null) {
						Iterator<String> flagKeys = rightflags.keys();
						String flagKey ;
						while (flagKeys.hasNext()) {
							 flagKey = flagKeys.next().toString();
							 if(!rightkey.equals(flagKey))
								 continue;
							return (String) rightflags.get(flagKey);
						}
					}
					return "";
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return "!";
		}
	}

	/**
	 * 如果子程序使用配置文件存储权限，需要重写这个方法，否则只能调用saveFileJson方法进行存储
	 * @return
	 */
	public String readRightFromSetting(){
		// Returning null or "" makes getDefAjax20Right fall back to the "ajax20rightflag.file"
		// written by ProcessAjax20Rights.
		return null;
	}

	public void getDefAjax20Right(){
		// Rebuilds rights from stored JSON by copying its four fields into a new HS2013.
		// saveajax20rightflag is not copied across.
		try{
			Parms tParms = new Parms();
			tParms.put("filename", "ajax20rightflag");
			String json =readRightFromSetting();
			if(json==null || json.isEmpty())
				json = readFileJson(tParms);
			if (json != null && !json.isEmpty()) {
				JSONObject tempJson = new JSONObject(json);
				HS2013 myRecObj=new HS2013();
				if(tempJson.has("GRID2"))
					myRecObj.SetString("GRID2", tempJson.getString("GRID2"));
				if(tempJson.has("Key_index"))
					myRecObj.SetString("Key_index", tempJson.getString("Key_index"));
				if(tempJson.has("Domain_index"))
					myRecObj.SetString("Domain_index", tempJson.getString("Domain_index"));
				if(tempJson.has("Rights_index"))
					myRecObj.SetString("Rights_index", tempJson.getString("Rights_index"));
				ProcessAjax20Rights(myRecObj);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	private void ProcessAjax20Rights(HS2013 mHS2013) {
		// Needs a non-empty GRID2. Its first row is skipped as a header and must have more than
		// two columns. Column positions come from Key_index, Domain_index and Rights_index,
		// defaulting to 0, 1 and 2. Rows with too few columns, null entries or invalid flag JSON
		// are skipped one by one. When the grid is invalid, the existing list is kept.
		if (mHS2013 == null)
			return;
		String result = mHS2013.GetString("GRID2");
		if (result == null || result.isEmpty())
			return;
		int keyIndex = mHS2013.GetInt("Key_index", 0);
		int domainIndex = mHS2013.GetInt("Domain_index", 1);
		int rightsIndex = mHS2013.GetInt("Rights_index", 2);

		String[][] mAry = parseGrid(result, 10);
		if (mAry != null && mAry.length > 0 && mAry[0].length > 2) {
			rightStructs = new ArrayList<Ajax20RightStruct>();
			for (int i = 1; i < mAry.length; i++) {
				try{
					Ajax20RightStruct tmpRightStruct = new Ajax20RightStruct();
					tmpRightStruct.key = mAry[i][keyIndex];
					tmpRightStruct.domain = mAry[i][domainIndex];
					tmpRightStruct.rightflags = new JSONObject(mAry[i][rightsIndex]);
					rightStructs.add(tmpRightStruct);
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		try{
			// Only when the answer carries saveajax20rightflag=1 are the grid and indexes written
			// to "ajax20rightflag.file" through saveFileJson, for getDefAjax20Right to reload.
			if(mHS2013.GetInt("saveajax20rightflag")==1){
				Parms tParms = new Parms();
				tParms.put("filename", "ajax20rightflag");
				JSONObject mJSON = new JSONObject();
				mJSON.put("GRID2", result);
				mJSON.put("Key_index", keyIndex);
				mJSON.put("Domain_index", domainIndex);
				mJSON.put("Rights_index", rightsIndex);
				saveFileJson(tParms,mJSON.toString());
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Takes effect for later 404 replies; null or "" restores the built-in page.
	 */
	public void set404Message(String message404) {
		this.message404 = message404;
	}

	public void set503Message(String message503) {
		this.message503 = message503;
	}

	/**
	 * 直接下载文件时的回调
	 * 
	 */
	class DownloadCallback implements CallBackInterface {
		private String fileName;
		byte[] data;
		String message;

		public DownloadCallback(String filename) {
			this.fileName = filename;
		}

		/**
		 * ok is first set to 0. A non-negative ErrorNo leads to decoding BinData from Base64 and
		 * storing it with saveCrcMap, which sets ok=1 on success. ErrorNo -202007 sets ok to -1,
		 * which serveDownloadedFile answers with 404. The notify wakes the waiting
		 * serveDownloadedFile.
		 */
		@Override
        public void OnAns(Object reqObj, HS2013 sendObj, HS2013 recvObj) {
			int sendObjOk = 0;
			sendObj.SetInt("ok", sendObjOk);

			int errorno = recvObj.GetInt("ErrorNo");
			if (errorno >= 0) {
				data = recvObj.GetBytes("BinData");
				if (data.length > 0) {
					// The decoded bytes still end with the four-byte check value, which saveCrcMap
					// reads and serveDownloadedFile strips.
					data = Base64.decode(data, 0, data.length, Base64.DEFAULT);
					message = saveCrcMap(fileName, sendObj, data);
				} else {
					message = "文件内容为空.";
				}
			} else {
				if (errorno == -202007) {
					sendObjOk = -1;
					sendObj.SetInt("ok", sendObjOk);
				}
				message = errorno + ": " + recvObj.GetString("ErrorMessage");
			}

			synchronized (reqObj) {
				reqObj.notify();
			}
		}

		/**
		 * Any transport error leaves ok at 0, so the waiting request ends in a 503 page that shows
		 * errormessage.
		 */
		@Override
        public void OnError(Object reqObj, HS2013 sendObj, String errormessage) {
			int sendObjOk = 0;
			sendObj.SetInt("ok", sendObjOk);
			message = errormessage;
			synchronized (reqObj) {
				reqObj.notify();
			}

		}
	}
}
