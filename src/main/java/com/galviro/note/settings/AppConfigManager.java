package com.galviro.note.settings;

import android.content.Context;

import com.galviro.note.util.AppInfoHelper;
import com.galviro.note.util.CacheUtils;

/**
 * App display settings: the K-line indicator shown by default, kept in the app config. The quote
 * refresh times are the market settings of AppInfoHelper.
 */
public class AppConfigManager {

    private static final String KLINE_NORM_KEY = "kline_norm";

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

    public void setWifiRefreshTime(int seconds) {
        AppInfoHelper.getInstance().setWifiInterval(mContext, seconds);
    }

    public void setMobileRefreshTime(int seconds) {
        AppInfoHelper.getInstance().setMobileInterval(mContext, seconds);
    }

    public void setKlineNorm(String norm) {
        CacheUtils.putConfigString(mContext, KLINE_NORM_KEY, norm);
    }

    public String getKlineNorm() {
        return CacheUtils.getConfigValue(mContext, KLINE_NORM_KEY);
    }
}
