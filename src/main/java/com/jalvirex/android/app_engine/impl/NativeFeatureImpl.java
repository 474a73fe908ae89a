/*
 * Gives app code two native actions: showing a Toast with the stored context, and exiting through
 * the engine's application, which must be a CoreApplication for the cast to succeed.
 */
package com.jalvirex.android.app_engine.impl;

import android.content.Context;
import android.widget.Toast;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.android.app_engine.engine.AppEngine;
import com.jalvirex.android.app_engine.interfaces.INativeFeature;
import com.jalvirex.android.app_engine.utils.StringUtils;

/**
 * 用于提供本地功能，如：Toast消息、退出程序
 * 
 */
public class NativeFeatureImpl implements INativeFeature {


    private Context mContext;

    private AppEngine mEngine;

    public NativeFeatureImpl(AppEngine appEngine, Context context) {
        this.mContext = context;
        this.mEngine = appEngine;
    }

    /**
     * 用于显示Toast消息提示
     * 
     * @param text
     * @param duration
     */
    @Override
    public void toast(String text, int duration) {
        // Blank text or a negative duration shows nothing; Toast.LENGTH_SHORT (0) and
        // LENGTH_LONG (1) both pass.
        if (!StringUtils.isBlank(text) && duration >= 0) {
            // Toast needs a thread with a Looper, normally the main thread, so callers on other
            // threads must post to it first.
            Toast.makeText(mContext, text, duration).show();
        }
    }

    /**
     * 关闭系统退出本地程序
     */
    @Override
    public void exitApp() {
        ((CoreApplication) (mEngine.getApplication())).exitApp();
    }

}
