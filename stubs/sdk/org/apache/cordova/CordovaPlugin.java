/* Stand-in for org.apache.cordova.CordovaPlugin of Apache Cordova Android (the served 10.x needs androidx): the base of
 * a native plugin that pages call through cordova.exec. */
package org.apache.cordova;

import org.json.JSONException;

public class CordovaPlugin {

    public CordovaInterface cordova;
    public CordovaWebView webView;

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    /** Runs an action; false when the plugin has no such action. */
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public void onDestroy() {
    }
}
