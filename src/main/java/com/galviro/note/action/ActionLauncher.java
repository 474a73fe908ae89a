package com.galviro.note.action;

import android.content.Context;
import android.content.Intent;

/**
 * Building, checking and launching are separate steps. launchWithOption may treat an unhandled url
 * as a web address.
 */
public interface ActionLauncher {

    /**
     * 根据url 构建 {@link Intent}
     */
    Intent buildIntent(Context from, String url);

    /**
     * 判断[from]context能否处理[url]定义的跳转
     * @param from 当前的Activity的context
     * @param url 预处理的url
     * @return 是否能处理该url
     */
    Boolean canLaunch(Context from,String url);

    /**
     * 根据Intent执行跳转
     * @param from 当前的Activity的context
     * @param intent 待跳转的Intent
     */
    void launch(Context from,Intent intent);

    /**
     * 执行跳转
     * @param from 当前的Activity的context
     * @param intent 待跳转的Intent
     * @param tryWebLink 无法被处理的时候，是否视url为网址
     */
    void launchWithOption(Context from,Intent intent,boolean tryWebLink);
}
