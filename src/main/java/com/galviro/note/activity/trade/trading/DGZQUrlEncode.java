/*
 * Fills dgzq URL templates with device details for Trading.getEncodeUrl, which picks a method by
 * its Buy, Sell, Open or Main annotation and calls it only when its TradingWay value is true.
 */
package com.galviro.note.activity.trade.trading;

import android.content.Context;

import com.galviro.note.activity.trade.trading.annotaion.Buy;
import com.galviro.note.activity.trade.trading.annotaion.Main;
import com.galviro.note.activity.trade.trading.annotaion.Open;
import com.galviro.note.activity.trade.trading.annotaion.Sell;
import com.galviro.note.activity.trade.trading.annotaion.TradingWay;
import com.galviro.note.util.CommonUtil;

/**
 * jingu://trade?type=main&id=dgzq
 */

public class DGZQUrlEncode implements UrlEncode {

    /**
     * TradingWay(false) means getEncodeUrl never calls this, so the open URL is used unchanged.
     */
    @Open
    @TradingWay(false)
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
        // Placeholders are filled in order with the wifi MAC, the device MAC and the code; the
        // digit in %1s is a width, not a position.
        return String.format(url, CommonUtil.getWifiMac(context), CommonUtil.getDeviceMac(context), code);
    }

    /**
     * 买入
     */
    @Buy
    @TradingWay(hasCode = true, value = true)
    @Override
    public String buy(Context context, String url, String code) {
        return String.format(url, CommonUtil.getWifiMac(context), CommonUtil.getDeviceMac(context), code);
    }

    @Main
    @TradingWay(hasCode = false, value = true)
    @Override
    public String main(Context context, String url) {
        return String.format(url, CommonUtil.getWifiMac(context), CommonUtil.getDeviceMac(context));
    }

}
