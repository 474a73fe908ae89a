/*
 * A Cordova plugin for the "auth" and "pay" actions. execute stores the callback and sets
 * hasStartAuth before dispatching. "auth" switches to the UI thread, loads a WebAuthHelper page
 * and returns its URL through the callback. "pay" reads a JSON order string and passes its fields
 * to WeChatApi.payWithWeChat. Outside code reaches the latest plugin through the static instance:
 * auth() reruns authorization on the stored callback, and finsh() dismisses the loading dialog and
 * closes the activity once hasStartAuth is set. onDestroy clears both the instance and the flag.
 */
package org.apache.cordova.payment;

import android.app.Activity;
import android.util.Log;

import com.galviro.note.account2.WebAuthHelper;
import com.galviro.note.api.WeChatApi;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginPay extends CordovaPlugin {

    public static final String TAG = "Cordova.Plugin.PluginPay";
	public static final String ERROR_SEND_REQUEST_FAILED = "发送请求失败";

    protected CallbackContext currentCallbackContext;

    public CallbackContext getCurrentCallbackContext() {
		return currentCallbackContext;
	}

	public PluginPay() {
        Log.d(TAG, "PluginPay");

		instance = this;
	}

	public static PluginPay instance = null;
    /**
     * Set by execute and cleared in onDestroy, this flag decides whether finsh closes the
     * activity.
     */
    private boolean hasStartAuth = false;

    public static void finsh() {
        WeChatApi.dismissLoadingDialog();

        PluginPay plugin = getInstance();
        if (plugin != null) {
            if (plugin.cordova != null) {
                Activity activity = plugin.cordova.getActivity();
                if (activity != null && plugin.hasStartAuth) {
                    activity.finish();
                }
            }
        }
    }

    public static void auth() {
        PluginPay plugin = getInstance();
        if (plugin != null && plugin.currentCallbackContext != null) {
            // Passing null is fine because callAuth never reads its args.
            plugin.callAuth(null, plugin.currentCallbackContext);
        }
    }

	public static PluginPay getInstance() {
		return instance;
	}

	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) throws JSONException {
        // The callback is stored and the flag set for every action, unknown ones included, so
        // auth() and finsh() work afterwards.
        currentCallbackContext = callbackContext;
        hasStartAuth = true;
		if ("auth".equals(action)) {
			return callAuth(args, callbackContext);
		} else if ("pay".equals(action)) {
            return callPay(args, callbackContext);
		}

		return false;
	}

	public boolean callAuth(CordovaArgs args, final CallbackContext callbackContext) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                loadWeChat(callbackContext, cordova);

            }
        });
        // Returns at once; the URL arrives later through readyToWeb.
        return true;
	}

    final void loadWeChat(final CallbackContext callbackContext, CordovaInterface cordova) {
        WebAuthHelper weChatHelper = new WebAuthHelper(cordova.getActivity());
        weChatHelper.loadAuthPage(new WebAuthHelper.ReadyListener() {
            @Override
            public void readyToWeb(String url) {
                callbackContext.success(url);
            }
        });
    }

	protected boolean callPay(CordovaArgs args, CallbackContext callbackContext) {

        String payReqString = null;
        try {
            // The first argument must be a JSON string with partnerid, noncestr, timestamp, sign
            // and prepayid. If any key is missing, a JSONException sends the error message.
            payReqString = args.getString(0);

            JSONObject payReq = new JSONObject(payReqString);
            // The app id comes from the static WeChatApi.loginAppId, not from the request.
            String appId = WeChatApi.loginAppId;
            String partnerId = payReq.getString("partnerid");
            String nonceStr = payReq.getString("noncestr");
            String timeStamp = payReq.getString("timestamp");
            String sign = payReq.getString("sign");
            String prepayId = payReq.getString("prepayid");

            WeChatApi.payWithWeChat(cordova.getActivity(), appId, partnerId, "Sign=WXPay", nonceStr, timeStamp, sign, prepayId, null  );

        } catch (JSONException e) {
            callbackContext.error(ERROR_SEND_REQUEST_FAILED);
        }
        // True is returned even after a parse error, because the error has already gone to the
        // callback.
        return true;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();

        Log.d(TAG, "onDestroy");
        if (instance != null) {
            instance = null;
        }
        hasStartAuth = false;
    }
}
