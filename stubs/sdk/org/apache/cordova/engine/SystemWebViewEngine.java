/* Stand-in for org.apache.cordova.engine.SystemWebViewEngine of Apache Cordova Android (the served 10.x needs
 * androidx): makes the SystemWebView of a page, with script and storage on, and names the user agent that the app's
 * other web views share. */
package org.apache.cordova.engine;

import android.content.Context;
import android.webkit.WebSettings;

public class SystemWebViewEngine {

    private final SystemWebView mWebView;

    public SystemWebViewEngine(Context context) {
        mWebView = new SystemWebView(context);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(getUserAgent(context, settings));
        mWebView.setWebViewClient(new SystemWebViewClient(this));
    }

    public SystemWebView getView() {
        return mWebView;
    }

    /** The user agent of the engine's pages: the web view's own. */
    public static String getUserAgent(Context context, WebSettings settings) {
        return settings.getUserAgentString();
    }
}
