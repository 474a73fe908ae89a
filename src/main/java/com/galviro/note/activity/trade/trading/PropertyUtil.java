/*
 * Reads string settings from the trading_config asset into Properties and looks up single keys
 * with a default.
 */
package com.galviro.note.activity.trade.trading;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class PropertyUtil {

    /**
     * Prints the dgzq.id value or the fallback text; throws if the asset could not be read.
     */
    public static void test(Context context){
        Properties properties = readProperties(context);
        String s = readValue(properties, "dgzq.id", "can not find");
        System.out.println(s);
    }

    public static Properties readProperties(Context context) {
        Properties properties = new Properties();
        // Any failure, including a missing asset, yields null, which readValue then rejects with
        // NullPointerException.
        try (InputStream in = context.getAssets().open("trading_config")) {
            properties.load(in);
        } catch (Exception e) {
            properties = null;
        }
        return properties;
    }

    public static String readValue(Properties properties, String key, String defaultVale) {
        if (properties == null) {
            throw new NullPointerException("properties == null");
        }

        if (key == null) {
            throw new NullPointerException("key == null");
        }
        if (properties.containsKey(key)) {
            String property = properties.getProperty(key, defaultVale);
            return property;
        }
        return defaultVale;
    }
}
