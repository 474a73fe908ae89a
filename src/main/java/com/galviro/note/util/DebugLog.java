package com.galviro.note.util;

import android.util.Log;

/**
 * DEBUG is a compile-time constant set to true, so every level below is logged.
 */
public class DebugLog {
    /**
     * 程序是否处于调试模式
     */
    public static final boolean DEBUG = true;

    /**
     * 输出VERBOSE日志
     *
     * @param tag    调试的TAG
     * @param msg    调试的信息
     */
    public static void logVerbose(String tag, String msg) {
        // A blank message suppresses the log even when a Throwable is given; the tag is not
        // checked.
        if (DEBUG && !CommonUtil.isBlank(msg)) {
            Log.v(tag, msg);
        }
    }

    /**
     * 输出VERBOSE日志
     *
     * @param tag    调试的TAG
     * @param msg    调试的信息
     * @param tr 调试的异常
     */
    public static void logVerbose(String tag, String msg, Throwable tr) {
        // The exception is logged only together with a non-blank message.
        if (DEBUG && !CommonUtil.isBlank(msg)) {
            Log.v(tag, msg, tr);
        }
    }

    /**
     * 输出DEBUG日志
     *
     * @param tag    调试的TAG
     * @param msg    调试的信息
     */
    public static void logDebug(String tag, String msg) {
        if (DEBUG && !CommonUtil.isBlank(msg)) {
            Log.d(tag, msg);
        }
    }

    /**
     * 输出DEBUG日志
     *
     * @param tag    调试的TAG
     * @param msg    调试的信息
     * @param tr 调试的异常
     */
    public static void logDebug(String tag, String msg, Throwable tr) {
        if (DEBUG && !CommonUtil.isBlank(msg)) {
            Log.d(tag, msg, tr);
        }
    }

    /**
     * 输出ERROR日志
     *
     * @param tag    调试的TAG
     * @param msg    调试的信息
     */
    public static void logError(String tag, String msg) {
        if (DEBUG && !CommonUtil.isBlank(msg)) {
            Log.e(tag, msg);
        }
    }

    /**
     * 输出ERROR日志
     *
     * @param tag    调试的TAG
     * @param msg    调试的信息
     * @param tr 调试的异常
     */
    public static void logError(String tag, String msg, Throwable tr) {
        if (DEBUG && !CommonUtil.isBlank(msg)) {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * 输出INFO日志
     *
     * @param tag    调试的TAG
     * @param msg    调试的信息
     */
    public static void logInfo(String tag, String msg) {
        if (DEBUG && !CommonUtil.isBlank(msg)) {
            Log.i(tag, msg);
        }
    }

    /**
     * 输出INFO日志
     *
     * @param tag    调试的TAG
     * @param msg    调试的信息
     * @param tr 调试的异常
     */
    public static void logInfo(String tag, String msg, Throwable tr) {
        if (DEBUG && !CommonUtil.isBlank(msg)) {
            Log.i(tag, msg, tr);
        }
    }

    /**
     * 输出WARN日志
     *
     * @param tag    调试的TAG
     * @param msg    调试的信息
     */
    public static void logWarn(String tag, String msg) {
        if (DEBUG && !CommonUtil.isBlank(msg)) {
            Log.w(tag, msg);
        }
    }

    /**
     * 输出WARN日志
     *
     * @param tag    调试的TAG
     * @param msg    调试的信息
     * @param tr 调试的异常
     */
    public static void logWarn(String tag, String msg, Throwable tr) {
        if (DEBUG && !CommonUtil.isBlank(msg)) {
            Log.w(tag, msg, tr);
        }
    }
}
