/*
 * Stores the latest home-screen image ad in shared preferences and shows it once the activity's
 * layout is done. saveAndBroadcastAds writes the ad and sends ACTION_HOME_ADS. The receiver
 * installed by registerReceiver answers by calling showCachedAds, which shows an unexpired ad only
 * if its name is not yet flagged in the same preferences. Showing waits for a global layout
 * listener on the decor view. A single lazily created instance is shared, and it keeps the
 * preferences object opened from the first activity passed in.
 */
package com.galviro.note.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;

public class HomeAdsUtil {
    public static HomeAdsUtil instance;

    private static final String TAG = "HomeAdsUtil";

    private static final String ACTION_HOME_ADS = "com.galviro.note.HOME_ADS_ACTION.";

    private HomeAdsReceiver homeAdsReceiver;

    private SharedPreferences preferences;
    private HomeAdsUtil() {
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static HomeAdsUtil getInstance() {
        if (instance == null) {
            instance = new HomeAdsUtil();
        }
        return instance;
    }

    /**
     * ads图片广告来了，保存并广播Action
     *
     * @param activity
     * @param imgUrl
     * @param action
     * @param name
     * @param expires
     */
    public void saveAndBroadcastAds(Activity activity, String imgUrl, String action, String name, long expires) {
        savePreferences(activity, imgUrl, action, name, expires);
        // The broadcast carries no data, so receivers reread the values just committed.
        Intent i = new Intent(ACTION_HOME_ADS);
        activity.sendBroadcast(i);
    }

    /**
     * 展示缓存中的ads
     *
     * @param activity
     * @return
     */
    public boolean showCachedAds(Activity activity) {
        SharedPreferences preferences = getPreferences(activity);
        String action = preferences.getString("action", "");
        String imageUrl = preferences.getString("url", "");
        String imageName = preferences.getString("create", "");
        long expires = preferences.getLong("timeout", 0);

        // An ad is shown only while timeout is at or after the current time and a URL is saved. A
        // timeout of 0, the default when nothing is stored, is always in the past.
        if (expires >= System.currentTimeMillis() && !"".equals(imageUrl)) {
            return showIfNotShown(activity, imageName, imageUrl, action);
        } else {
            return false;
        }
    }

    /**
     * 直接展示ads
     *
     * @param activity
     * @param imgUrl
     * @param action
     * @param name
     */
    public void showAds(Activity activity, String imgUrl, String action, String name) {
        // Skips the expiry and shown-before checks, and passes an AdsShownCallback in place of the
        // marking callback.
        addLayoutListener(activity, imgUrl, action, new AdsShownCallback(this));
    }

    /**
     * 注册ads广播接收器
     *
     * @param activity
     */
    public void registerReceiver(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_HOME_ADS);
        // Each call replaces the stored receiver, so unregisterReceiver reaches only the most
        // recent one.
        homeAdsReceiver = new HomeAdsReceiver(activity);
        activity.registerReceiver(homeAdsReceiver, filter);
    }

    /**
     * 当activity销毁时取消注册
     */
    public void unregisterReceiver(Activity activity) {
        if (homeAdsReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws, and that exception is
                // caught and printed here.
                activity.unregisterReceiver(homeAdsReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 监听页面布局完成后再展示ads
     *
     * @param activity
     * @param imageUrl
     * @param action
     * @param listener
     */
    private void addLayoutListener(Activity activity, final String imageUrl, String action, final OnAdsShownListener listener) {
        final View layout = activity.getWindow().getDecorView();
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new AdsLayoutListener(this, layout, activity, imageUrl, listener, action));
    }

    /**
     * 未展示过的ads才展示，展示后记录
     *
     * @param activity
     * @param name
     * @param imageUrl
     * @param action
     * @return
     */
    private boolean showIfNotShown(Activity activity, String name, String imageUrl, String action) {

        boolean shown = false;

        SharedPreferences preferences = getPreferences(activity);

        // The ad name serves as a boolean preference key. True is returned as soon as the listener
        // is attached, before anything is drawn.
        if (preferences.getBoolean(name, false) == false) {
            addLayoutListener(activity, imageUrl, action, new MarkShownCallback(this, preferences, name));
            shown = true;
        }

        return shown;

    }

    public SharedPreferences getPreferences(Activity activity) {
        if (preferences == null) {
            // Cached on the first call, so later activities get the preferences object opened from
            // the first one.
            preferences = activity.getSharedPreferences("ads_preferences", Activity.MODE_MULTI_PROCESS);
        }
        return preferences;
    }

    /**
     * 保存ads信息
     *
     * @param activity
     * @param imgUrl
     * @param action
     * @param name
     * @param expires
     */
    private void savePreferences(Activity activity, String imgUrl, String action, String name, long expires) {
        SharedPreferences preferences = getPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("action", action);
        editor.putString("create", name);
        editor.putLong("timeout", expires);
        editor.putString("url", imgUrl);
        // commit writes synchronously, so the values are stored before saveAndBroadcastAds sends
        // its broadcast.
        editor.commit();
    }

    public interface OnAdsShownListener {
        void onShown();
    }

    private class HomeAdsReceiver extends BroadcastReceiver {
        private Activity activity;

        HomeAdsReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Skipped while the activity is finishing, so a closing screen does not start showing
            // an ad.
            if (intent.getAction().equals(ACTION_HOME_ADS) && !activity.isFinishing()) {
                showCachedAds(activity);
            }
        }
    }

}
