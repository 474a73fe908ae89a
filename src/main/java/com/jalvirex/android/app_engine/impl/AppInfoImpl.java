/*
 * Answers questions about the installed app and the device it runs on. Version data comes from
 * AppUtils, and the label and PackageInfo come from the context's PackageManager. Model, release
 * and API level come from android.os.Build and need no context; every other method uses the
 * context given to the constructor.
 */
package com.jalvirex.android.app_engine.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jalvirex.android.app_engine.interfaces.IAppInfo;
import com.jalvirex.android.app_engine.utils.AppUtils;

/**
 * 应用信息类，提供应用信息方法
 * 
 */
public class AppInfoImpl implements IAppInfo {

    private Context mContext = null;


    /**
     * @param mContext
     */
    public AppInfoImpl(Context mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * 版本名称
     * 
     * @return
     */
    @Override
    public String getVersionName() {
        return String.valueOf(AppUtils.getVersionName(mContext));
    }

    /**
     * 版本号
     * 
     * @return
     */
    @Override
    public String getVersionCode() {
        return String.valueOf(AppUtils.getVersionCode(mContext));
    }

    /**
     * 应用名称
     * 
     * @return
     */
    @Override
    public String getAppName() {
        String appName = "";
        // 应用程序信息
        ApplicationInfo appInfo = mContext.getApplicationInfo();
        // 包管理
        PackageManager pm = mContext.getPackageManager();

        // String.valueOf turns the CharSequence label into a plain String.
        appName = String.valueOf(pm.getApplicationLabel(appInfo));
        return appName;
    }

    /**
     * 包信息
     * 
     * @return
     */
    @Override
    public PackageInfo getPackageInfo() {
        // Flags 0 asks for the basic package record only; if the lookup throws
        // NameNotFoundException, an empty PackageInfo is returned, so callers never get null but
        // may see default fields such as a null versionName.
        PackageInfo packInfo = null;
        String packName = mContext.getPackageName();
        try {
            packInfo = mContext.getPackageManager().getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packInfo == null) {
            packInfo = new PackageInfo();
        }
        return packInfo;
    }

    /**
     * 获取设备型号
     * 
     * @return
     */
    @Override
    public String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取系统版本
     * 
     * @return
     */
    @Override
    public String getRelease() {
        return Build.VERSION.RELEASE;
    }


    /**
     * 获取Android API版本
     * 
     * @return
     */
    @Override
    public String getSDKVersion() {
        // Turns the integer API level into text, for example 30 becomes "30".
        return new StringBuilder(String.valueOf(Build.VERSION.SDK_INT)).toString();
    }
}
