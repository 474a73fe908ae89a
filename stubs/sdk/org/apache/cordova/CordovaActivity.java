/*
 * Stand-in for org.apache.cordova.CordovaActivity of Apache Cordova Android (the served 10.x extends androidx's
 * AppCompatActivity, which no registry here serves). Written for this project from the app's calls: init() makes
 * the page view (appView) and shows it; loadUrl loads a page; leaving the activity destroys the plugins.
 */
package org.apache.cordova;

import android.app.Activity;

public class CordovaActivity extends Activity implements CordovaInterface {

    protected CordovaWebView appView;

    protected void init() {
        appView = new CordovaWebView(this);
        setContentView(appView.getView());
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        appView.loadUrl(url);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
        }
    }
}
