/* Stand-in for org.apache.cordova.CallbackContext of Apache Cordova Android (the served 10.x needs androidx): the
 * page's callback of one plugin call; a result goes back to the page's cordova.callbackFromNative. */
package org.apache.cordova;

public class CallbackContext {

    private final String mCallbackId;
    private final CordovaWebView mWebView;
    private boolean mFinished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        mCallbackId = callbackId;
        mWebView = webView;
    }

    public void sendPluginResult(PluginResult result) {
        synchronized (this) {
            if (mFinished) {
                return;
            }
            mFinished = !result.getKeepCallback();
        }
        mWebView.sendPluginResult(result, mCallbackId);
    }

    public void success(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void success(int message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void error(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }
}
