/*
 * Fills URL templates with device data through String.format. Sell, buy and main insert the Wi-Fi
 * MAC first and the device MAC second, and sell and buy then add the code. Open returns the URL as
 * given.
 */
package com.galviro.note.activity.trade.trading;

import android.content.Context;

import com.galviro.note.activity.trade.trading.annotaion.Buy;
import com.galviro.note.activity.trade.trading.annotaion.Main;
import com.galviro.note.activity.trade.trading.annotaion.Open;
import com.galviro.note.activity.trade.trading.annotaion.Sell;
import com.galviro.note.activity.trade.trading.annotaion.TradingWay;
import com.galviro.note.util.CommonUtil;

public class ZXZQUrlEncode implements UrlEncode {
	/**
	 * TradingWay(false) with no code, and the URL needs no formatting.
	 */
	@Open@TradingWay(false)
	@Override
	public String open(Context context, String url) {
		return url;
	}

	@Sell
	@TradingWay(hasCode = true,value = true)
	@Override
	public String sell(Context context, String url, String code) {
		// Arguments fill the placeholders in order: "w=%s&d=%s&c=%s" with code "X1" gives "w=<wifi
		// mac>&d=<device mac>&c=X1". A template with more placeholders than arguments makes
		// String.format throw.
		return String.format(
				url, 
				CommonUtil.getWifiMac(context),
				CommonUtil.getDeviceMac(context),
				code);
	}

	@Buy
	@TradingWay(hasCode = true,value = true)
	@Override
	public String buy(Context context, String url, String code) {
		return String.format(
				url, 
				CommonUtil.getWifiMac(context),
				CommonUtil.getDeviceMac(context),
				code);
	}

	@Main
	@TradingWay(hasCode = false,value =  true)
	@Override
	public String main(Context context, String url) {
		// Only two arguments are supplied, so a template for this method should hold two
		// placeholders.
		return String.format(
				url, 
				CommonUtil.getWifiMac(context),
				CommonUtil.getDeviceMac(context));
	}

}
