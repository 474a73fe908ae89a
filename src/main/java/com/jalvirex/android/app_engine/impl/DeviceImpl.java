/*
 * Reads device identifiers through Android system services: the telephony device id, the Wi-Fi MAC
 * address and an IPv4 address. getIP prefers the Wi-Fi address and walks the network interfaces
 * only when Wi-Fi is off or reports no address. Without a context, getDeviceId returns null and
 * the other two return an empty string.
 */
package com.jalvirex.android.app_engine.impl;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.jalvirex.android.app_engine.interfaces.IDevice;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取设备相关 的信息
 * 
 */
public class DeviceImpl implements IDevice {

    private Context mContext = null;


    /**
     * @param mContext
     */
    public DeviceImpl(Context mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * 设备Id
     */
    @Override
    public String getDeviceId() {
        if (mContext == null) {
            return null;
        }
        String deviceId = null;
        // The result of getDeviceId can itself be null, and reading it depends on the phone-state
        // permission held by the app.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
        return deviceId;
    }

    /**
     * 获得手机IP地址
     * 
     * @return
     */
    @Override
    public String getIP() {
        String deviceIp = "";
        if (mContext == null) {
            return deviceIp;
        }
        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // 判断wifi是否开启
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // A missing connection info is treated like address 0, meaning no Wi-Fi address, so
            // control falls through to the interface scan.
            int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
            if (ipAddress != 0) {
                deviceIp = intToIp(ipAddress);
                return deviceIp;
            }
        }
        // 获取移动IP
        try {
            // The break leaves only the inner loop, so scanning goes on across later interfaces,
            // and the last one holding a non-loopback IPv4 address sets the result; if none is
            // found, the empty string is returned.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        deviceIp = inetAddress.getHostAddress().toString();
                        break;
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return deviceIp;
    }

    // 获得MAC地址
    @Override
    public String getMAC() {
        String macAddress = "";
        if (mContext == null) {
            return macAddress;
        }
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        macAddress = info == null ? "" : info.getMacAddress();
        return macAddress;
    }

    /**
     * IP格式的转换
     * 
     * @param ipInt
     * @return
     */
    private String intToIp(int ipInt) {
        // WifiInfo stores the first octet in the lowest byte, so bytes are read from low to high:
        // 0x0101A8C0 gives 192.168.1.1.
        return new StringBuilder().append(((ipInt >> 0) & 0xFF)).append(".").append(((ipInt >> 8) & 0xFF)).append(".").append(((ipInt >> 16) & 0xFF)).append(".")
                .append((ipInt >> 24) & 0xFF).toString();
    }
}
