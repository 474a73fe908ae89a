/*
 * Holds the static routing table that Trading reads to turn a protocol's type and id into a URL
 * and a handler. Keys of the form type.id give a URL template, either absolute or relative to
 * id.base.url. id.url.encode names the UrlEncode class that fills the template's placeholders.
 * id.type.class and id.type.method, falling back to id.default.*, name the handler class and the
 * annotation that marks the method to call. The type.null.* and default.default.* pairs serve
 * protocols that have no id, or neither an id nor a type.
 */
package com.galviro.note.activity.trade.trading;

import com.galviro.note.activity.trade.trading.annotaion.Buy;
import com.galviro.note.activity.trade.trading.annotaion.DGZQOpenAnnotation;
import com.galviro.note.activity.trade.trading.annotaion.DYCYOpenAnnotation;
import com.galviro.note.activity.trade.trading.annotaion.DYCYTradingAnnotation;
import com.galviro.note.activity.trade.trading.annotaion.Main;
import com.galviro.note.activity.trade.trading.annotaion.Open;
import com.galviro.note.activity.trade.trading.annotaion.Sell;
import com.galviro.note.activity.trade.trading.annotaion.TradingOpen;
import com.galviro.note.activity.trade.trading.annotaion.TradingPage;
import com.galviro.note.activity.trade.trading.annotaion.TradingPageWithType;
import com.galviro.note.activity.trade.trading.annotaion.WebAppActivityAnnotation;
import com.galviro.note.activity.trade.trading.annotaion.ZXZQOpenAnnotation;
import com.galviro.note.activity.trade.trading.annotaion.ZXZQTradingAnnotation;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易路由配置表。
 * <p>
 * (open/buy/sell/main)+.null.class / .null.method：未指定交易商时使用的类和方法注解；
 * default.default.class / default.default.method：类型和交易商都未指定时使用，必须配置。
 * <p>
 * 交易商配置：id.code.prefix、id.url.encode、id.base.url，(open/buy/sell/main).id 为 url；
 * id.(类型).class / id.(类型).method 为目标类和方法注解，未配置时使用 id.default.class / id.default.method。
 */

public class Config {
    /**
     * Trading.begin looks these up only when the protocol carries neither type nor id; the
     * annotated method is called with just the Activity, and a missing entry throws
     * NullPointerException there.
     */
    public static final String ALL_DEFAULT_CLASS_KEY = "default.default.class";
    public static final String ALL_DEFAULT_METHOD_KEY = "default.default.method";

    /**
     * Values are either Strings (URLs, templates, the code.prefix flag) or Class objects; Trading
     * casts them and throws when a class or method entry is not a Class. The map is public, static
     * and mutable, so any entry put at runtime changes routing for every Trading instance.
     */
    public static Map<String, Object> CONFIG_MAP = new HashMap<>();

    static {
        CONFIG_MAP.put(ALL_DEFAULT_CLASS_KEY, TradingInnerMethod.class);
        CONFIG_MAP.put(ALL_DEFAULT_METHOD_KEY, TradingPage.class);

        // The literal null segment matches the key Trading.begin builds when a type is given
        // without an id; the chosen method receives the Activity and the TradingType for that
        // type.
        CONFIG_MAP.put("open.null.class", TradingInnerMethod.class);
        CONFIG_MAP.put("open.null.method", TradingOpen.class);

        CONFIG_MAP.put("buy.null.class", TradingInnerMethod.class);
        CONFIG_MAP.put("buy.null.method", TradingPageWithType.class);

        CONFIG_MAP.put("sell.null.class", TradingInnerMethod.class);
        CONFIG_MAP.put("sell.null.method", TradingPageWithType.class);

        CONFIG_MAP.put("main.null.class", TradingInnerMethod.class);
        CONFIG_MAP.put("main.null.method", TradingPageWithType.class);

        //##=可以为空。不为空的话才有效=false以具体交易商为准，=true以当前交易页的code前缀为准
        CONFIG_MAP.put("dgzq.code.prefix", "false");
        //dgzq.url.encode=加密key，实现urlencode的类
        CONFIG_MAP.put("dgzq.url.encode", DGZQUrlEncode.class);
        //dgzq.base.url=:配置文件的基本url
        CONFIG_MAP.put("dgzq.base.url", "https://8.dgzq.com.cn/trade/m1/trade/index.html?");
        // #打开=key，　value="url"+"#!"+""
        CONFIG_MAP.put("open.dgzq", "http://m.dgzq.com.cn/kh/m/open/index.html?camera=1&recommand_id=YOUR_DGZQ_REFERRAL_ID#!/account/msgVerify.html");
        //#买入=key:value:url+"#!"+""
        CONFIG_MAP.put("buy.dgzq", "&LY=YOUR_DGZQ_REFERRAL_ID&MAC=%1s&CPU=%2s#!/stock/stockBuy.html?code=%3s");
        // #卖出=key:value:url+"#!"+""
        CONFIG_MAP.put("sell.dgzq", "&LY=YOUR_DGZQ_REFERRAL_ID&MAC=%1s&CPU=%2s#!/stock/stockSell.html?code=%3s");
        //#默认=key:value:url+"#!"+""
        CONFIG_MAP.put("main.dgzq", "&LY=YOUR_DGZQ_REFERRAL_ID&MAC=%1s&CPU=%2s#!/account/login.html");
        //#最外层默认配置项(default/.class/#любой протокол/.method)，　可以不配置，如果配置了，就使用web容器，打开url;
        CONFIG_MAP.put("dgzq.default.class", TradingInnerMethod.class);
        // There are no dgzq.buy, dgzq.sell or dgzq.main class keys, so those types fall back to
        // this default pair.
        CONFIG_MAP.put("dgzq.default.method", WebAppActivityAnnotation.class);
        // Trading.process tries id.type.class before id.default.class, so this pair handles the
        // open type for dgzq.
        CONFIG_MAP.put("dgzq.open.class", TradingInnerMethod.class);
        CONFIG_MAP.put("dgzq.open.method", DGZQOpenAnnotation.class);
        //##=可以为空。不为空的话才有效=false以具体交易商为准，=true以当前交易页的code前缀为准
        CONFIG_MAP.put("dycy.code.prefix", "false");
        //dycy.url.encode=加密key，实现urlencode的类
        CONFIG_MAP.put("dycy.url.encode", DYCYUrlEncode.class);
        //dycy.base.url=:配置文件的基本url
        CONFIG_MAP.put("dycy.base.url", "https://h5trade.fcsc.com/m/stock/");
        // #打开key:value,url
        CONFIG_MAP.put("open.dycy", "http://kh.fcsc.com/fcsc/acct4/index.html?or=YOUR_DYCY_CHANNEL_ID&bn=YOUR_DYCY_BRANCH_ID&ocr=1&color=e93030");
        //    #买入=key:value:url+"#!"+""
        CONFIG_MAP.put("buy.dycy", "entrust_buy.html?md=%1s&header=0&stkcode=%2s&channel=YOUR_DYCY_CHANNEL_ID&macaddr=%3s&opversion=%4s&appversion=%5s&phonetype=%6s");
        //    #卖出=key:value:url+"#!"+""
        CONFIG_MAP.put("sell.dycy", "entrust_sell.html?md=%1s&header=0&stkcode=%2s&channel=YOUR_DYCY_CHANNEL_ID&macaddr=%3s&opversion=%4s&appversion=%5s&phonetype=%6s");
        //    #默认=key:value:url+"#!"+""
        CONFIG_MAP.put("main.dycy", "index.html?channel=YOUR_DYCY_CHANNEL_ID&header=0&md=%1s&macaddr=%2s&opversion=%3s&appversion=%4s&phonetype=%5s");
        CONFIG_MAP.put("dycy.default.class", TradingInnerMethod.class);
        CONFIG_MAP.put("dycy.default.method", DYCYTradingAnnotation.class);
        CONFIG_MAP.put("dycy.open.class", TradingInnerMethod.class);
        CONFIG_MAP.put("dycy.open.method", DYCYOpenAnnotation.class);
        //##=可以为空。不为空的话才有效=false以具体交易商为准，=true以当前交易页的code前缀为准
        CONFIG_MAP.put("hlzq.code.prefix", "false");
        //hlzq.url.encode=加密key，实现urlencode的类
        CONFIG_MAP.put("hlzq.url.encode", HLZQUrlEncode.class);
        //hlzq.base.url=:配置文件的基本url
        CONFIG_MAP.put("hlzq.base.url", "http://203.0.113.10:9032/m1/trade/index.html?source=YOUR_HLZQ_SOURCE_ID&cpu=%1s#!/");
        // #打开key:value,url
        CONFIG_MAP.put("open.hlzq", "http://appkh.hualin.com:10082/m/index.html?channel=YOUR_HLZQ_CHANNEL_ID");
        //    #买入=key:value:url+"#!"+""
        CONFIG_MAP.put("buy.hlzq", "stock/stockBuy.html?code=%2s");
        //    #卖出=key:value:url+"#!"+""
        CONFIG_MAP.put("sell.hlzq", "stock/stockSell.html?code=%2s");
        //    #默认=key:value:url+"#!"+""
        CONFIG_MAP.put("main.hlzq", "account/index.html");
        // hlzq has no open class keys, so open, like every other type, is handled by this default
        // pair.
        CONFIG_MAP.put("hlzq.default.class", TradingInnerMethod.class);
        CONFIG_MAP.put("hlzq.default.method", WebAppActivityAnnotation.class);
        //##=可以为空。不为空的话才有效=false以具体交易商为准，=true以当前交易页的code前缀为准
        CONFIG_MAP.put("zxzq.code.prefix", "false");
        //zxzq.url.encode=加密key，实现urlencode的类
        CONFIG_MAP.put("zxzq.url.encode", ZXZQUrlEncode.class);
        //zxzq.base.url=:配置文件的基本url
        CONFIG_MAP.put("zxzq.base.url", "");
        // #打开key:value,url
        CONFIG_MAP.put("open.zxzq", "");
        //    #买入=key:value:url+"#!"+""
        CONFIG_MAP.put("buy.zxzq", "");
        //    #卖出=key:value:url+"#!"+""
        CONFIG_MAP.put("sell.zxzq", "");
        //    #默认=key:value:url+"#!"+""
        CONFIG_MAP.put("main.zxzq", "");
        // As with dycy, open has its own annotation and the other types use this default one.
        CONFIG_MAP.put("zxzq.default.class", TradingInnerMethod.class);
        CONFIG_MAP.put("zxzq.default.method", ZXZQTradingAnnotation.class);
        CONFIG_MAP.put("zxzq.open.class", TradingInnerMethod.class);
        CONFIG_MAP.put("zxzq.open.method", ZXZQOpenAnnotation.class);
    }

    /**
     * mTypeString is the type value used both in the protocol query and as the first segment of
     * type.id and type.null.* keys.
     */
    public enum TradingType {
        BUY("buy"), SELL("sell"), OPEN("open"), DEFAULT("main");
        public String mTypeString;

        TradingType(String typeString) {
            this.mTypeString = typeString;
        }

        /**
         * Compares against each constant's string in turn; any unmatched string, e.g. get("foo"),
         * yields DEFAULT, and a null type throws NullPointerException from equals.
         */
        public static TradingType get(String type) {
            return type.equals(BUY.mTypeString) ? BUY : type.equals(SELL.mTypeString) ? SELL : type.equals(OPEN.mTypeString) ? OPEN : type.equals(DEFAULT.mTypeString) ? DEFAULT : DEFAULT;
        }
    }


    /**
     * Maps a type string to the annotation that marks the matching UrlEncode method, e.g. "sell"
     * to Sell; Trading.getEncodeUrl calls it and does not catch the RuntimeException thrown for an
     * unknown type.
     */
    public static Class get(String type) {
        if (type == null) {
            throw new NullPointerException("type == null");
        }
        Class clazz;
        if (type.equals(TradingType.OPEN.mTypeString)) {
            clazz = Open.class;
        } else if (type.equals(TradingType.BUY.mTypeString)) {
            clazz = Buy.class;
        } else if (type.equals(TradingType.SELL.mTypeString)) {
            clazz = Sell.class;
        } else if (type.equals(TradingType.DEFAULT.mTypeString)) {
            clazz = Main.class;
        } else {
            throw new RuntimeException("unknow type " + type);
        }
        return clazz;
    }
}
