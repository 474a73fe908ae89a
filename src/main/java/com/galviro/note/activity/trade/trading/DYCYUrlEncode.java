/*
 * Fills dycy URL templates for Trading.getEncodeUrl, which selects a method by its Buy, Sell, Open
 * or Main annotation. Buy and sell pass six values and main passes five, in the order their query
 * parameters appear in the buy.dycy, sell.dycy and main.dycy templates.
 */
package com.galviro.note.activity.trade.trading;

import android.content.Context;
import android.os.Build;

import com.galviro.note.activity.trade.trading.annotaion.Buy;
import com.galviro.note.activity.trade.trading.annotaion.Main;
import com.galviro.note.activity.trade.trading.annotaion.Open;
import com.galviro.note.activity.trade.trading.annotaion.Sell;
import com.galviro.note.activity.trade.trading.annotaion.TradingWay;
import com.galviro.note.util.CommonUtil;

/**
 * jingu://trade?type=main&id=dycy        // 默认
 * jingu://trade?type=open&id=dycy      // 开户
 * jingu://trade?type=buy&id=dycy&code=002305
 * jingu://trade?type=sell&id=dycy&code=002305
 */

public class DYCYUrlEncode implements UrlEncode {
    /**
     * A fixed string, not read from the device, fills the md parameter of every dycy buy, sell and
     * main URL.
     */
    public static final String IMEI = "IMEI_NULBER";


    @Open
    @TradingWay(hasCode = false, value = true)
    @Override
    public String open(Context context, String url) {
        return url;
    }

    /**
     * 卖出;
     */
    @Sell
    @TradingWay(hasCode = true, value = true)
    @Override
    public String sell(Context context, String url, String code) {
        // Order matches md, stkcode, macaddr, opversion, appversion and phonetype; because %Ns is
        // a minimum width rather than an index, reordering the arguments would misplace values.
        return String.format(url, IMEI, code, CommonUtil.getWifiMac(context), "android" + Build.VERSION.RELEASE, getVersion(context), getPhoneType(context));
    }

    /**
     * 买入
     */
    @Buy
    @TradingWay(hasCode = true, value = true)
    @Override
    public String buy(Context context, String url, String code) {
        return String.format(url, IMEI, code, CommonUtil.getWifiMac(context), "android" + Build.VERSION.RELEASE, getVersion(context), getPhoneType(context));
    }

    @Main
    @TradingWay(hasCode = false, value = true)
    @Override
    public String main(Context context, String url) {
        return String.format(url, IMEI, CommonUtil.getWifiMac(context), "android" + Build.VERSION.RELEASE, getVersion(context), getPhoneType(context));
    }

    /**
     * Returns versionName prefixed with V, or an empty string if the package lookup throws.
     */
    public static String getVersion(Context context) {
        String version = "";
        try {
            version = "V" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }


    public static String getPhoneType(Context context) {
        StringBuilder type = new StringBuilder();
        // Prefixing with "" turns a null field into "null" rather than failing; spaces are
        // removed, e.g. "A B" and "C 1" give "ABC1".
        type.append(("" + Build.MANUFACTURER).trim().replace(" ", ""));
        type.append(("" + Build.MODEL).trim().replace(" ", ""));
        return type.toString();
    }


}
