/*
 * Confirms a purchase before payment. It ignores fast repeat taps and skips the server call when
 * this device has already recorded a successful confirmation for the given key. Both entry points
 * show a loading dialog and post the bidding number to the confirming-order endpoint. The Activity
 * path hands the reply to ConfirmingPayResultCallback and the Fragment path hands it to
 * BuyStateCallback. Confirmed keys live in the private confirming_config preferences file;
 * markConfirmed writes them and isConfirmed reads them.
 */
package com.galviro.note.account2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.galviro.note.R;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.LoadingView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Describe: 确认支付界面数据的获取
 */
public class ConfirmingPayHelper {

    /**
     * 点击购买时，点击确认的结果返回
     */
    public interface ConfirmingPayCallback {
        /**
         * In ConfirmingPayResultCallback, true is reported when the server answers with a web link
         * that is then opened, and false when the purchase can go on in place; the helper itself
         * also reports false for an already confirmed key.
         */
        void onSuccess(boolean needToWeb);
        void onFailure(String message);
    }

    /**
     * Shared by both confirm methods, so a tap through one also throttles the other for one
     * second.
     */
    private static long lastClickTime = 0;

    /**
     * 确认购买，1秒内的重复点击会被忽略；
     * 已保存过 confirmSuccessTag 时直接回调 onSuccess(false)，
     * 保存的键可通过 clearConfirmed 清除
     */
    public static void confirmOrder(Activity activity, String biddingNumber,
                                    String confirmSuccessTag, Intent intent,
                                    int requestCode, ConfirmingPayCallback callback) {

        // Example: the last accepted tap was at 10000 ms and now is 10600 ms, so 600 < 1000 and
        // the call returns without any callback; at 11200 ms it goes ahead. Because of Math.abs, a
        // clock set back by less than a second also counts as a repeat.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (!isConfirmed(activity, confirmSuccessTag)) {
            // ConfirmingPayResultCallback hides this dialog on both success and failure.
            LoadingView loadingView = new LoadingView(activity, null, null,
                    LoadingView.LoadingMode.POP_DIALOG);
            loadingView.show(activity.getString(R.string.loading));

            Map<String, String> params = new HashMap<>();
            params.put("bigNameId", biddingNumber);
            RequestManager.getInstance().
                    post(activity, params, "/api/business/pay/confirmingOrder.do",
                            new ConfirmingPayResultCallback(JSONObject.class, loadingView, callback,
                                    activity, intent, requestCode, confirmSuccessTag));
        } else {
            if (callback != null) {
                callback.onSuccess(false);
            }

        }
    }

    /**
     * With a null intent, the result callback builds a fresh Intent if it has to open the web
     * page.
     */
    public static void confirmOrderWithoutIntent(Activity activity, String biddingNumber,
                                                 String confirmSuccessTag, int requestCode, ConfirmingPayCallback callback) {
        confirmOrder(activity, biddingNumber, confirmSuccessTag, null,
                requestCode, callback);
    }

    public static void confirmOrderFromFragment(Fragment fragment, String biddingNumber,
                                                String confirmSuccessTag, Intent intent,
                                                int requestCode, ConfirmingPayCallback callback) {
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Activity activity = fragment.getActivity();
        // The throttle time has already been updated, so a tap on a detached fragment still blocks
        // taps for the next second.
        if (activity == null) return;
        if (!isConfirmed(activity, confirmSuccessTag)) {
            LoadingView loadingView = new LoadingView(activity, null, null,
                    LoadingView.LoadingMode.POP_DIALOG);
            loadingView.show(activity.getString(R.string.loading));

            Map<String, String> params = new HashMap<>();
            params.put("bigNameId", biddingNumber);
            RequestManager.getInstance().
                    post(fragment, params, "/api/business/pay/confirmingOrder.do",
                            new BuyStateCallback(JSONObject.class, loadingView, callback, activity,
                                    intent, fragment, requestCode, confirmSuccessTag));
        } else {
            if (callback != null) {
                callback.onSuccess(false);
            }
        }
    }

    /**
     * 保存成功确认支付的键
     *
     * @param context  environment
     * @param confirmKey 具有唯一性的键
     */
    static void markConfirmed(Context context, String confirmKey) {
        // A null or empty key is never stored, so isConfirmed stays false for it.
        if (confirmKey == null || "".equals(confirmKey)) {
            return;
        }
        SharedPreferences.Editor editor = context
                .getSharedPreferences("confirming_config",
                        Context.MODE_PRIVATE).edit();
        editor.putBoolean(confirmKey, true);
        editor.commit();
    }

    /**
     * 判断是否曾经保存过
     *
     * @param context    environment
     * @param confirmKey 具有唯一性的键
     * @return 是否确认过支付
     */
    private static boolean isConfirmed(Context context, String confirmKey) {
        // Without a key, the order always goes to the server.
        if (confirmKey == null || "".equals(confirmKey)) {
            return false;
        }
        SharedPreferences preferences = context.
                getSharedPreferences("confirming_config", Context.MODE_PRIVATE);
        return preferences.getBoolean(confirmKey, false);
    }

    /**
     * 清除保存的所有键，使用时务必小心
     *
     * @param context environment
     */
    public static void clearConfirmed(Context context) {
        context.getSharedPreferences("confirming_config",
                Context.MODE_PRIVATE).edit().clear().commit();
    }
}
