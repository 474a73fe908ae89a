/*
 * Collects device and network identifiers at construction and joins them into one code string. The
 * constructor fills each field separately; when a lookup throws, the error is logged and the field
 * keeps its empty default, while lookups may also return null. normalizeIdentifiers reshapes the
 * IP and MAC text and sets the shared static prefix. In mode 0 it must run before the first
 * getDeviceCode call, since that call builds the combined code once and caches it. getDeviceCode
 * returns an empty string whenever AppSession.mobileCode is empty.
 */
package com.zalravel.tzt.android.widget.storage;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zalravel.tzt.android.base.AppSession;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 设备信息采集.
 * 识别码加前缀
 */
public class DeviceInfo {
	private String imsi = "";
	private String imei = "";
	private String model = "";
	private String osVersion = "";
	private String ipAddress = "";
	private String macAddress = "";
	/**
	 * Static, so a prefix set through any instance applies to all of them; it stays empty until
	 * setPrefix receives a non-empty value.
	 */
	private static String prefix = "";
	/**
	 * Built once in mode 0 and then reused, so later changes to the fields do not reach it.
	 */
	private String cachedKey = "";
	/**
	 * 0 or less builds the prefixed combined code, and 1 returns AppSession.mobileCode alone. Any
	 * other value returns cachedKey, which starts empty.
	 */
	private int mode = 0;
	
	public DeviceInfo(Context context) {
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Both telephony lookups can throw without the phone-state permission; the exception
			// is logged and the field stays empty.
			imsi = telManager.getSubscriberId(); // 手机卡ID
		} catch(Exception e) {
			android.util.Log.e("m_imsi", e.toString());
		}
		try {
			imei = telManager.getDeviceId();		// 手机的唯一标志
		} catch(Exception e) {
			android.util.Log.e("m_imei", e.toString());
		}
		
		try {
			model = Build.MODEL;				// 型号
		} catch(Exception e) {
			android.util.Log.e("m_phonekind", e.toString());
		}
		try {
			osVersion = Build.VERSION.RELEASE;
		} catch (Exception e) {
			android.util.Log.e("m_phoneve", e.toString());
		}
		
		try {
			ipAddress = lookupIpAddress(context);	// IP地址
		} catch(Exception ex) {
			android.util.Log.e("m_ipadd", ex.toString());
		}
		try {
			macAddress = lookupMacAddress(context);
		} catch(Exception ex) {
			android.util.Log.e("m_macadd", ex.toString());
		}
	}
	
	/**
	 * 
	 * @param context
	 * @param mode 0: 返回带前缀的组合识别码 1: 返回识别码本身
	 */
	public DeviceInfo(Context context, int mode) {
		this(context);
		this.mode = mode;
	}
	
	public String getImsi() {
		return imsi;
	}
	public String getImei() {
		return imei;
	}
	public String getModel() {
		return model;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public String getIpAddress() {
		return ipAddress;
	}	
	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * 获取识别码, 没有识别码时返回空串
	 */
	public String getDeviceCode() {	
		if (AppSession.mobileCode == null || AppSession.mobileCode.length() <= 0) {
			return "";
		} else {
			if (mode <= 0) {
				if (cachedKey == null || cachedKey.length() <= 0) {
					cachedKey = prefix 
							+ ";" + AppSession.mobileCode
							+ ";" + ipAddress 
							+ ";" + macAddress
							+ ";" + imsi;
				}
			} else if (mode == 1) {
				cachedKey = AppSession.mobileCode;
			}
			return cachedKey;
		}
	}
	
	/**
	 * 标识识别码格式化
	 */
	public void normalizeIdentifiers() {
		String iPadd = getIpAddress();
		String result = "";
		if (iPadd != null) {
		    String rest = iPadd;
		    String octet = "";
		    int iPos = 0;
		    while (rest.length() > 0) {
		    	iPos = rest.indexOf(".");
		    	if (iPos >= 0) {
		    		octet = rest.substring(0, iPos);
		    		rest = rest.substring(iPos+1, rest.length());
		    	} else {
		    		octet = rest;
		    		rest = "";
		    	}
		    	
		    	// 数字检测
		    	try {
		    		Integer.parseInt(octet);
		    	} catch(NumberFormatException ex) {
		    		result = "";
		    		break;
		    	}
		    	
		    	if (octet.length() == 1) {
		    		octet = "00" + octet;
		    	} else if (octet.length() == 2) {
		    		octet = "0" + octet;
		    	}
		    	result += octet;
		    }
		}
		ipAddress = result;
		// Colons are stripped from the MAC, and a null MAC or IMSI becomes empty, so a combined
		// code built afterwards holds no null text.
		macAddress = macAddress == null ? "" : macAddress.replaceAll(":", "");
		imsi = imsi == null ? "" : imsi;
		// Sets the static prefix, which affects every instance.
		setPrefix("ABA");
	}
	
	/**
	 * 设定前缀
	 */
	public static void setPrefix(String newPrefix) {
		if (newPrefix != null && newPrefix.length() > 0) {
			prefix = newPrefix;
		}
	}
	
	/**
	 * 获取前缀
	 */
	public static String getPrefix() {
		return prefix;
	}
	
	public String lookupIpAddress(Context context) {
		String iPaddress = null;
		try {
			// Returns the first non-loopback address in interface enumeration order, or null if
			// there is none. It may be IPv6, which normalizeIdentifiers turns into an empty
			// string.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface networkInterface = en.nextElement();
				for (Enumeration<InetAddress> en2 = networkInterface.getInetAddresses(); en2.hasMoreElements();) {
					InetAddress iNetaddress = en2.nextElement();
					if (!iNetaddress.isLoopbackAddress()) {
						iPaddress = iNetaddress.getHostAddress().toString();
						return iPaddress;
					}
				}
			}
		} catch (SocketException ex) {
			android.util.Log.e("WifiPreference IpAddress", ex.toString());
		}
		return iPaddress;
	}	
	
	public String lookupMacAddress(Context context) {
		WifiManager wm = null;
		String macAddress = null;
		try {
			wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wfi = wm.getConnectionInfo();
			// Any failure, including a missing Wi-Fi service or connection info, is swallowed and
			// null is returned.
			macAddress = wfi.getMacAddress();
		} catch (Exception e) {
			
		}
		return macAddress;

	}
}
