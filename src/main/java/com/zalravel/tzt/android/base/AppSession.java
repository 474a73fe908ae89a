/*
 * Provides a lazily created shared session that loads client settings from an INI resource, builds
 * and caches network links, and runs a local HTTP server whose requests pass through
 * RequestHandler. setContext must run before the first getInstance, since the constructor uses the
 * context to load settings, build a link, read the cached maxCount and derive its flags. The token
 * strings and the mobile code are static fields shared with RequestHandler, which puts them on
 * outgoing requests and refreshes tokens from responses. The static helpers read "key=value" lines
 * separated by CRLF and split records on '|' and fields on ','.
 */
package com.zalravel.tzt.android.base;

import TelneTia.HS2013;
import TelneTia.Link;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalravel.tzt.android.widget.localserver.RequestListener;
import com.zalravel.tzt.android.widget.localserver.WebLocalServer;
import com.zalravel.tzt.android.widget.localserver.a_2;
import com.zalravel.tzt.android.widget.storage.CacheFile;
import com.zalravel.tzt.android.widget.storage.DeviceInfo;
import com.zalravel.tzt.android.widget.storage.config.IniParser;
import com.zalravel.tzt.android.widget.common.util.ResourceUtil;
import com.zalravel.tzt.android.widget.storage.config.SystemSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class AppSession {

	private static AppSession instance = null;

	private static Context appContext;
	SystemSettings settings = null;
	public String upVersion = "";
	public boolean viewFlowPointEnabled = true;
	public boolean setTitleEnabled = true;

	/**
	 * Bound to this session so the request hooks can read its settings and links; startHttpServer
	 * registers it with the local server.
	 */
	private RequestListener responseCallback = new RequestHandler(this);

	public boolean junHengEnabled;
	public boolean transferEncrypt;
	public boolean noKillProcess;

	private Link jyLink;
	private Link jhLink;
	public static DeviceInfo stationInfo;

	public static boolean packageWithProguard;
	private static WebLocalServer httpServer = null;

	public static boolean enabled = false;
	protected static int LINK_TYPE_DEFAULT = 0;
	protected static int LINK_TYPE_JY = 1;
	protected static int LINK_TYPE_2 = 2;
	protected static int LINK_TYPE_3 = 3;
	protected static int LINK_TYPE_NONE = -1;
	protected static final int STATE_0 = 0;
	protected static final int STATE_1 = 1;
	protected static final int STATE_2 = 2;
	protected static final int STATE_3 = 3;

	public static String gpsLongitude = null;
	public static String gpsLatitude = null;
	/**
	 * Token for requests whose tokentype is neither 1 nor 2, while tokenType1 and tokenType2 hold
	 * types 1 and 2; RequestHandler writes them from responses and sends them on later requests.
	 */
	static String tokenDefault = "";
	static String tokenType1 = "";
	static String tokenType2 = "";

	/**
	 * When non-empty, RequestHandler sends this instead of the mobilecode setting.
	 */
	public static String mobileCode = "";
	public static HashMap<String, String> configCache = null;

	public static int BUFFER_SIZE = 1024;
	public static int MAX_COUNT = 100;
	public static String packageName = "";
	public int maxCount;
	public int m_viewFlowKey[];
	public static final String PIPE_SEPARATOR = "|";
	public static final String COMMA_SEPARATOR = ",";

	public static void setContext(Context context) {
		appContext = context;
	}

	/**
	 * Creates the instance on the first call; appContext must already be set by setContext,
	 * because both getPackageName and the constructor use it.
	 */
	public static AppSession getInstance() {
		if (instance == null) {
			packageName = appContext.getPackageName();
			instance = new AppSession();
		}
		return instance;
	}

	/**
	 * A host saved through putConfig overrides the host from settings, while the port always comes
	 * from settings; getConfig gives "" for a missing key, which triggers the fallback.
	 */
	public Link BuilderJhLink() {
		String jhHost = getConfig("tztJHHost");
		if (jhHost == null || jhHost.length() <= 0) {
			jhHost = settings.getValue("tztJHHost", 0);
		}
		return new Link(appContext, jhHost, ResourceUtil.toInt(settings.getValue("tztJHPort", 0)), 0);
	}

	/**
	 * Same host lookup as BuilderJhLink, using the tztJyHost key and the tztJyPort setting.
	 */
	public Link BuilderJyLink() {
		String jyHost = getConfig("tztJyHost");
		if (jyHost == null || jyHost.length() <= 0) {
			jyHost = settings.getValue("tztJyHost", 0);
		}
		return new Link(appContext, jyHost, ResourceUtil.toInt(settings.getValue("tztJyPort", 0)), 0);
	}

	/**
	 * jyLink must already exist, as created by getJyLink; this method does not build it.
	 */
	public void setAddrList(String addrList) {
		jyLink.SetAddrList(addrList);
	}

	public boolean isTransferEncrypted() {
		return transferEncrypt;
	}

	/**
	 * Builds the link on first use and returns the cached one afterwards.
	 */
	public Link getJyLink() {
		if (jyLink == null)
			jyLink = BuilderJyLink();
		return jyLink;
	}

	/**
	 * Cached like getJyLink; closeJhLink clears the field so the next call builds a new link from
	 * the current host config.
	 */
	public Link getJhLink() {
		if (jhLink == null)
			jhLink = BuilderJhLink();
		return jhLink;
	}

	/**
	 * Needs an existing jhLink; clearing the field after quitting lets getJhLink build a fresh
	 * one.
	 */
	public void closeJhLink() {
		jhLink.QuitLink(appContext);
		jhLink = null;
	}

	public String getConfigString(String key, int defValue) {
		return settings.getValue(key, defValue);
	}

	/**
	 * Returns the cached jyLink for every linkType without building it, so the result is null
	 * until getJyLink has run.
	 */
	Link currentLink(int linkType) {
		switch (linkType) {
		case 1:
			return jyLink;
		}
		return jyLink;
	}

	/**
	 * Reads the GBK-encoded INI resource and copies its sections into settings, creating settings
	 * only on the first load so a reload replaces sections in place. Returns false only when the
	 * file yields no bytes; an exception during read or parse is caught and true is still
	 * returned.
	 */
	public boolean loadSystemSettings(Context context) {
		try {
			byte[] buffer = ResourceUtil.readFile(context, "tzt_SystermSetting_kh.ini");
			if (buffer != null && buffer.length > 0) {
				IniParser reader = new IniParser(buffer, 0, buffer.length, "GBK");
				if (settings == null)
					settings = new SystemSettings();
				settings.systemSetting = reader.getSection("systemsetting");
				settings.gridOrList = reader.getSection("sys_gridorlist");
				settings.fundTradeMenu = reader.getSection("sys_toolbar_menu_fundtrade");
				settings.otherMenu = reader.getSection("sys_toolbar_menu_other");
				settings.moreMenu = reader.getSection("sys_toolbar_menu_more");
				settings.rzrqTradeMenu = reader.getSection("sys_toolbar_menu_rzrqtrade");
				settings.stockTradeMenu = reader.getSection("sys_toolbar_menu_stocktrade");
				settings.trendOrTech = reader.getSection("sys_trendortech");
				settings.hrefUrl = reader.getSection("sys_hrefurl");
				settings.futuresMenu = reader.getSection("sys_toolbar_menu_futures");
			} else {
				return false;
			}
		} catch (Exception e) {
		}

		return true;
	}

	public SystemSettings getSettings() {

		return settings;
	}

	public void loadMaxCount(Context context) {
		try {
			// Reads the TYPE_SYSTERM_CFG cache file, which saveMaxCount writes as "maxcount=N\r\n". An
			// absent key sets -1, and an empty file leaves maxCount at 0.
			CacheFile file = new CacheFile(context, CacheFile.TYPE_SYSTERM_CFG, false);
			byte[] buffer = file.readAll();
			file.close();
			if (buffer != null && buffer.length > 0) {
				String str = new String(buffer);
				if (str != null && !str.equals("")) {
					maxCount = getConfigInt(str, "maxcount", -1);
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Writes the line that loadMaxCount reads back, e.g. maxCount 50 gives "maxcount=50\r\n";
	 * write failures are logged, not thrown.
	 */
	public void saveMaxCount() {
		CacheFile file = null;
		try {
			file = new CacheFile(appContext, CacheFile.TYPE_SYSTERM_CFG, true);
		} catch (Exception e1) {
		}

		try {
			String buffer = "";
			buffer += "maxcount=" + maxCount + "\r\n";
			file.write(buffer.getBytes());
			file.close();
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}

	}

	/**
	 * Parses the '|'-separated tztViewFlowKey setting into ints, e.g. "3|7|12" gives {3, 7, 12}.
	 * An empty setting gives an empty array, while any non-numeric entry, as in "3|x", leaves
	 * m_viewFlowKey null.
	 */
	public void parseViewFlowIds() {
		try {
			String keys[] = splitByChar(settings.getValue("tztViewFlowKey", 0), '|');
			if (keys != null && keys.length > 0) {
				m_viewFlowKey = new int[keys.length];

				for (int i = 0; i < keys.length; i++) {
					m_viewFlowKey[i] = Integer.parseInt(keys[i]);
				}
			} else {
				m_viewFlowKey = new int[0];
			}
		} catch (NumberFormatException e) {
			m_viewFlowKey = null;
		}
	}

	/**
	 * "-1" from findConfigValue marks an absent key, so defValue is returned; a stored value of
	 * "-1" is handled the same way.
	 */
	public int getConfigInt(String config, String key, int defValue) {
		String value = findConfigValue(config, key, true);
		try {
			if (!value.equals("-1")) {
				defValue = ResourceUtil.toInt(value);
			}
		} catch (Exception e) {
		}
		return defValue;
	}

	public String getConfigStringOr(String config, String key, String defValue) {
		String value = findConfigValue(config, key, true);
		if (!value.equals("-1")) {
			return value;
		}
		return defValue;
	}

	/**
	 * True only when the value is exactly "1"; an absent key yields "-1" and so false.
	 */
	public boolean getConfigFlag(String config, String key) {
		String value = findConfigValue(config, key, true);
		return "1".equals(value);
	}

	/**
	 * Finds a key only at the start of text or right after a CRLF, and only when '=' follows it
	 * directly; the value runs to the next CRLF or to the end of text. Matching runs on a
	 * lowercased copy, so only lowercase tags match, but the value is cut from the original text
	 * and keeps its case. Example: text "a=1\r\nmaxcount=50\r\n" with tag "maxcount" gives start
	 * 5, end 16 and value "50". Returns "-1" when no key matches.
	 */
	public static String findConfigValue(String text, String tag, boolean caseIgnore) {
		String value = "-1";
		if (text != null) {
			String target = text.toLowerCase();
			int i = 0;
			while (i + tag.length() < target.length()) {
				int start = target.indexOf(tag, i);
				if (start < 0)
					break;
				i = start + tag.length();
				// An occurrence inside another key or a value, as in "xmaxcount=1", is skipped and
				// the search resumes after it.
				if (start == 0 || (start >= 2 && target.substring(start - 2, start).equals("\r\n"))) {
					if (target.substring(start + tag.length(), start + tag.length() + 1).equals("=")) {
						if (start >= 0) {
							int end = target.indexOf("\r\n", start);
							if (end < 0)
								end = target.length();
							if (end > 0) {
								try {
									value = text.substring(start + tag.length() + 1, end);
								} catch (Exception e) {
								}
								return value;
							} else
								return value = "-1";
						}
						return value = "-1";
					}
				}
			}
		}
		return value;
	}

	/**
	 * Keeps empty pieces between adjacent separators but drops a trailing remainder that contains
	 * CR or LF. Example: "1||2" gives {"1", "", "2"}, and "1|2|" gives {"1", "2"}.
	 */
	public static String[] splitByChar(String src, char cSplit) {
		Vector pieces = new Vector();
		int i = 0;
		int sepIndex;
		for (sepIndex = src.indexOf(cSplit, 0); sepIndex >= 0; sepIndex = src.indexOf(cSplit, i)) {
			pieces.addElement(src.substring(i, sepIndex));
			i = sepIndex + 1;
		}

		if (i < src.length()) {
			String rest = src.substring(i);
			if (rest.indexOf("\r") < 0 && rest.indexOf("\n") < 0)
				pieces.addElement(rest);
		}
		String[] array = new String[pieces.size()];
		pieces.copyInto(array);
		return array;
	}

	/**
	 * Treats each '|' as a record end and each ',' as a field separator. Example: "a,b|c,d|"
	 * becomes "a,b|\r\nc,d|\r\n", then rows {"a,b"} and {"c,d"}, then {{"a","b"},{"c","d"}}.
	 * Returns null for null or empty input.
	 */
	public static String[][] splitRecords(String src) {
		if (src != null && src.length() > 0) {
			String dst = insertLineBreaks(src);
			String[][] rows = splitRows(dst, PIPE_SEPARATOR);
			if (rows != null && rows.length > 0) {
				String fields[][] = new String[rows.length][];
				for (int i = 0; i < fields.length; i++) {
					fields[i] = splitFields(rows[i][0], COMMA_SEPARATOR);
				}
				return fields;
			}
		}
		return null;
	}

	/**
	 * Splits on CRLF, then each line on splitter; an empty line leaves a null entry so row indexes
	 * keep line positions, and String.split drops trailing empty lines.
	 */
	public static String[][] splitRows(String src, String splitter) {
		if (src != null) {
			if (src.indexOf("\r\n") < 0)
				src += "\r\n";

			String[] lines = src.split("\r\n");

			String[][] values = new String[lines.length][];
			for (int i = 0; i < lines.length; i++) {
				String value = lines[i];
				if (value != null && value.length() > 0) {
					String fields[] = splitFields(value, splitter);
					if (fields != null && fields.length > 0) {
						values[i] = fields;
					}
				}
			}
			return values;
		}
		return null;
	}

	/**
	 * Returns null for null or empty input rather than an empty array.
	 */
	public static String[] splitFields(String src, String splitter) {
		if (src != null && src.length() > 0) {
			ArrayList<String> arrayList = new ArrayList<String>();
			splitInto(src, splitter, arrayList);
			String values[] = new String[arrayList.size()];
			for (int i = 0; i < arrayList.size(); i++) {
				values[i] = arrayList.get(i);
			}
			return values;
		}
		return null;
	}

	/**
	 * A trailing empty piece is not added: "a,,b," split on "," gives "a", "", "b".
	 */
	public static void splitInto(String src, String splitter, ArrayList<String> target) {
		if (target == null) {
			target = new ArrayList<String>();
		}

		int findIndex = 0;

		int nextFindIndex = src.indexOf(splitter);

		while (nextFindIndex < src.length() && nextFindIndex != -1) {
			String sub = src.substring(findIndex, nextFindIndex);
			target.add(sub);
			findIndex = nextFindIndex + splitter.length();
			nextFindIndex = src.indexOf(splitter, findIndex);
		}
		if (findIndex < src.length()) {
			String sub = src.substring(findIndex);
			target.add(sub);
		}
	}

	/**
	 * Inserts CRLF after every '|', e.g. "x|y" becomes "x|\r\ny"; each search resumes just past
	 * the previous '|'.
	 */
	public static String insertLineBreaks(String src) {
		int sepCount = countChar(src, '|');
		if (sepCount > 0) {
			String dst = src;
			int target = 0;

			for (int i = 0; i < sepCount; i++) {
				int next = dst.indexOf("|", target);
				dst = dst.substring(0, next + 1) + "\r\n" + dst.substring(next + 1, dst.length());

				target = next + 1;

			}
			return dst;
		}
		return src;
	}

	public static int countChar(String text, int c) {
		int cnt = 0;
		int index = text.indexOf(c);

		while (index >= 0) {
			cnt++;
			index = text.indexOf(c, index + 1);
		}
		return cnt;
	}

	/**
	 * Stores in the private "config.cfg" preferences with a synchronous commit; getConfig reads
	 * the same file and gives "" for a missing key, which the link builders treat as no override.
	 */
	public void putConfig(String key, String value) {

		SharedPreferences data = appContext.getSharedPreferences("config.cfg", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = data.edit();
		edit.putString(key, value);
		edit.commit();

	}

	public String getConfig(String key) {

		String value = "";
		SharedPreferences data = appContext.getSharedPreferences("config.cfg", Context.MODE_PRIVATE);

		value = data.getString(key, "");

		return value;
	}

	/**
	 * Settings must load first because the flags, the link choice and parseViewFlowIds all read
	 * them. Only one link is built here: jhLink when tztNeedJunHeng is positive, otherwise jyLink.
	 */
	public AppSession() {

		loadSystemSettings(appContext);
		configCache = new HashMap<String, String>();
		viewFlowPointEnabled = !("1".equals(settings.getValue("tztNotShowViewFlowPoint", 0)));
		setTitleEnabled = ("1".equals(settings.getValue("tzt10061SetTitle", 0)));
		junHengEnabled = (ResourceUtil.toInt(settings.getValue("tztNeedJunHeng", 0)) > 0);
		upVersion = (settings.getValue("tztUpVersion", 0));
		if (junHengEnabled)
			getJhLink();
		else
			getJyLink();

		loadMaxCount(appContext);

		// RequestHandler.onRequest reads this device code for every request, so it must be set
		// before any request is handled.
		stationInfo = new DeviceInfo(appContext);
		parseViewFlowIds();
		transferEncrypt = "1".equals(settings.getValue("transferdataencrypt", 0));
		noKillProcess = "1".equals(getConfigString("tztNokillProcess", 0));
		Log.e("record", "bKillProcess=" + noKillProcess);

		// The class is looked up under its unobfuscated name to detect an obfuscated build
		a_2 probe = null;
		// packageWithProguard becomes false only when the class loads and instantiates; a missing
		// class or a failed cast is caught and sets it true.
		try {
			probe = (a_2) Class.forName("com.zalravel.tzt.android.widget.b.a").newInstance();
			if (probe == null) {
				packageWithProguard = true;
			} else {
				packageWithProguard = false;
			}
		} catch (Exception e) {
			packageWithProguard = true;
		}

		// The same flag goes to HS2013 here and to WebLocalServer in startHttpServer.
		HS2013.setProguard(packageWithProguard);

		Log.e("record", "m_bPackageWithProguard=" + packageWithProguard);
		DeviceInfo.setPrefix(getSettings().getValue("tztPrefix", 0));
	}

	/**
	 * Registers responseCallback before start so every request passes through RequestHandler; any
	 * exception is printed rather than thrown.
	 */
	public void startHttpServer() {
		Log.i("Ajax", "onInitHttpServer");
		try {
			httpServer = new WebLocalServer(appContext, null, packageWithProguard);
			httpServer.checkUpdate(true);
			httpServer.setSupportAdditionalHttpHeaders(false);
			httpServer.setRequestListener(responseCallback);
			httpServer.start();
		} catch (Exception e) {
			System.out.println(Log.getStackTraceString(e));
		}
	}

	public WebLocalServer getHttpServer() {
		return httpServer;
	}

}
