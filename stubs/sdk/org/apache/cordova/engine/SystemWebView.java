/* Stand-in for org.apache.cordova.engine.SystemWebView of Apache Cordova Android (the served 10.x needs androidx):
 * the WebView that shows a Cordova page. */
package org.apache.cordova.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SystemWebView extends WebView {

    public SystemWebView(Context context) {
        super(context);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
