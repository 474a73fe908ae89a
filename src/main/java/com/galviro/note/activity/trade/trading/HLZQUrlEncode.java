/*
 * Fills hlzq URL templates for Trading.getEncodeUrl, which chooses a method by its Buy, Sell, Open
 * or Main annotation.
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
 * jingu://trade?type=main&id=hlzq    //默认
 * jingu://trade?type=open&id=hlzq      //开户
 * jingu://trade?type=buy&id=hlzq&code=002305  //买入
 * jingu://trade?type=sell&id=hlzq&code=002305  //卖出
 */

public class HLZQUrlEncode implements UrlEncode {

    /**
     * With TradingWay(false) getEncodeUrl skips this method, and open.hlzq is absolute, so the
     * configured URL is used as is.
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
        // The hlzq base URL holds the first placeholder (cpu) and the buy and sell paths hold the
        // second (code), so the wifi MAC must come before the code.
        return String.format(url, CommonUtil.getWifiMac(context), code);
    }

    /**
     * 买入
     */
    @Buy
    @TradingWay(hasCode = true, value = true)
    @Override
    public String buy(Context context, String url, String code) {
        return String.format(url, CommonUtil.getWifiMac(context), code);
    }

    @Main
    @TradingWay(hasCode = false, value = true)
    @Override
    public String main(Context context, String url) {
        // base url 中含有 cpu=%1s 占位符
        return String.format(url, CommonUtil.getWifiMac(context));
    }

}
