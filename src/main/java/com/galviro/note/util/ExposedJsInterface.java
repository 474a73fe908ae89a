/*
 * Bridges JavaScript in the web app page to WebAppActivity through two page-callable methods.
 * onCallback forwards data to a registered listener on the UI thread, and sendMessage dispatches
 * on the integer code. injectCallback builds the script text that calls window.control.onCallback
 * with the same data and id.
 */
package com.galviro.note.util;

import android.webkit.JavascriptInterface;

import com.galviro.note.activity.WebAppActivity;

import java.net.URLDecoder;

import org.json.JSONObject;

public class ExposedJsInterface {

    public static final String JS_CONTROL = "control";
    public final static int MATE_SHARE = 1;     //元数据分享
    public final static int PASH_SIGN = 2;      //推送服务
    public final static int TOP_MENU = 3;       //顶部菜单
    public final static int TITLE_TEXT = 4;     //webapp标题

    private WebAppActivity mContext;

    public ExposedJsInterface(WebAppActivity mContext) {
        this.mContext = mContext;
    }

    @JavascriptInterface
    public void onCallback(final String data, final int callbackId) {
        if (mListener != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onCallback(data, callbackId);
                }
            });
        }
    }

    @JavascriptInterface
    public void sendMessage(String data, int callbackId) {
        // Only TITLE_TEXT and PASH_SIGN are handled. MATE_SHARE, TOP_MENU and unknown codes do
        // nothing.
        switch (callbackId) {
            case TITLE_TEXT:
                doTextTitle(data);
                break;
            case PASH_SIGN:
                doPushSign(data);
                break;
            default:
                break;
        }
    }

    OnCallbackListener mListener;

    public void setOnInjectCallbackListner(OnCallbackListener listener) {
        this.mListener = listener;
    }

    public interface OnCallbackListener {
        void onCallback(String data, int callbackId);
    }

    public String injectCallback(String data, int callbackId) {
        // data is inserted as is, so it must already be a JavaScript expression such as a JSON
        // literal. For ("{}", 4) the result is window.control.onCallback({},4);
        return "window." + JS_CONTROL + ".onCallback(" + data + "," + callbackId + ");";
    }

    private void doPushSign(String message) {
        try {
            JSONObject data = new JSONObject(message);
            data.getBoolean("subscribe");
            data.getString("sign");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doTextTitle(String message) {
        try {
            // The page sends URL-encoded JSON. optString turns a missing title into an empty
            // string.
            String decode = URLDecoder.decode(message, "UTF-8");
            JSONObject data = new JSONObject(decode);
            String title = data.optString("title");
            mContext.setTitleTextProxy(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
