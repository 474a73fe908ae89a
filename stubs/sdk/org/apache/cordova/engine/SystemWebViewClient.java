/* Stand-in for org.apache.cordova.engine.SystemWebViewClient of Apache Cordova Android (the served 10.x needs
 * androidx): the client of a page's SystemWebView; links load in the page itself. */
package org.apache.cordova.engine;

import android.webkit.WebViewClient;

public class SystemWebViewClient extends WebViewClient {

    protected final SystemWebViewEngine parentEngine;

    public SystemWebViewClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }
}
