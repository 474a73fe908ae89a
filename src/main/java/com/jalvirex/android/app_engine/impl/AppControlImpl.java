/*
 * Wraps a CoreApplication and forwards each call to it. sendMessage dispatches a message without a
 * result, while callMessage and callFunction return the string the application produces, so their
 * behavior is entirely the application's.
 */
package com.jalvirex.android.app_engine.impl;

import android.content.Context;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.interfaces.IAppControl;

/**
 * 用于分发消息，以及调用函数
 * 
 */
public class AppControlImpl implements IAppControl {

    /**
     * Set once in the constructor and read by every method, so it must not be null.
     */
    private CoreApplication mApplication;

    /**
     * @param application
     */
    public AppControlImpl(CoreApplication application) {
        super();
        this.mApplication = application;
    }

    /**
     * 主动分发消息
     * 
     * @param message
     */
    @Override
    public void sendMessage(AppMsg message) {
        mApplication.dispatchMessage(message);
    }

    /**
     * 主动发送消息并接收返回数据
     * 
     * @param message
     */
    @Override
    public String callMessage(AppMsg message) {
        String result = mApplication.sendCallMessage(message);
        return result;
    }

    /**
     * 调用函数并返回结果
     * 
     * @param context
     * @param message
     */
    @Override
    public String callFunction(Context context, AppMsg message) {
        String result = mApplication.callFunction(context, message);
        return result;
    }

}
