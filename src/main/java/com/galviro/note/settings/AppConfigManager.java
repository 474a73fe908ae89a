package com.galviro.note.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.galviro.note.util.AppInfoHelper;

/**
 * App display settings kept in SharedPreferences: the K-line indicator shown by default and the
 * large font of news pages. The quote refresh times are the market settings of AppInfoHelper.
 */
public class AppConfigManager {

    private static final String PREFS = "app_config";
    private static final String KLINE_NORM_KEY = "kline_norm";
    private static final String LARGE_FONT_KEY = "large_font";

    private static AppConfigManager sInstance;
    private final Context mContext;

    private AppConfigManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AppConfigManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppConfigManager(context);
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setWifiRefreshTime(int seconds) {
        AppInfoHelper.getInstance().setWifiInterval(mContext, seconds);
    }

    public void setMobileRefreshTime(int seconds) {
        AppInfoHelper.getInstance().setMobileInterval(mContext, seconds);
    }

    public void setKlineNorm(String norm) {
        prefs().edit().putString(KLINE_NORM_KEY, norm).apply();
    }

    public String getKlineNorm() {
        return prefs().getString(KLINE_NORM_KEY, null);
    }

    public boolean isLargeFont() {
        return prefs().getBoolean(LARGE_FONT_KEY, false);
    }

    public void setLargeFont(boolean largeFont) {
        prefs().edit().putBoolean(LARGE_FONT_KEY, largeFont).apply();
    }
}
