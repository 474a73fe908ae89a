/*
 * Stand-in for org.apache.cordova.CordovaWebView of Apache Cordova Android (the served 10.x needs androidx). Written
 * for this project: the page view of a CordovaActivity with its plugins. The plugins are the features of
 * res/xml/config.xml (<feature name="..."><param name="android-package" value="class"/></feature>), made on first
 * use; a page calls them through the _cordovaNative bridge that cordova.js uses.
 */
package org.apache.cordova;

import android.content.res.XmlResourceParser;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class CordovaWebView {

    private static final String TAG = "CordovaWebView";

    private final CordovaInterface mCordova;
    private final SystemWebViewEngine mEngine;
    private final Map<String, String> mPluginClasses = new HashMap<String, String>();
    private final Map<String, CordovaPlugin> mPlugins = new HashMap<String, CordovaPlugin>();

    public CordovaWebView(CordovaInterface cordova) {
        mCordova = cordova;
        mEngine = new SystemWebViewEngine(cordova.getActivity());
        mEngine.getView().addJavascriptInterface(new Bridge(), "_cordovaNative");
        readFeatures();
    }

    public View getView() {
        return mEngine.getView();
    }

    public SystemWebViewEngine getEngine() {
        return mEngine;
    }

    public void loadUrl(String url) {
        mEngine.getView().loadUrl(url);
    }

    /** Runs a plugin action; false when there is no such plugin or action. */
    public boolean exec(String service, String action, String callbackId, String arguments) {
        CordovaPlugin plugin = getPlugin(service);
        CallbackContext callbackContext = new CallbackContext(callbackId, this);
        try {
            if (plugin != null && plugin.execute(action, new CordovaArgs(new JSONArray(arguments)), callbackContext)) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, service + "." + action, e);
        }
        callbackContext.error("invalid action: " + service + "." + action);
        return false;
    }

    public void sendPluginResult(PluginResult result, String callbackId) {
        if (result.getStatus() == PluginResult.Status.NO_RESULT && result.getKeepCallback()) {
            return;
        }
        final String script = "cordova.callbackFromNative(" + org.json.JSONObject.quote(callbackId) + ","
                + (result.getStatus() == PluginResult.Status.OK) + "," + result.getStatus().ordinal() + ",["
                + (result.getEncodedMessage() == null ? "" : result.getEncodedMessage()) + "],"
                + result.getKeepCallback() + ");";
        mEngine.getView().post(new Runnable() {
            @Override
            public void run() {
                mEngine.getView().evaluateJavascript(script, null);
            }
        });
    }

    public synchronized CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = mPlugins.get(service);
        String className = mPluginClasses.get(service);
        if (plugin == null && className != null) {
            try {
                plugin = (CordovaPlugin) Class.forName(className).newInstance();
                plugin.initialize(mCordova, this);
                mPlugins.put(service, plugin);
            } catch (Exception e) {
                Log.e(TAG, "cannot make plugin " + className, e);
            }
        }
        return plugin;
    }

    public synchronized void handleDestroy() {
        for (CordovaPlugin plugin : mPlugins.values()) {
            plugin.onDestroy();
        }
        mPlugins.clear();
        mEngine.getView().destroy();
    }

    private void readFeatures() {
        android.app.Activity activity = mCordova.getActivity();
        int id = activity.getResources().getIdentifier("config", "xml", activity.getPackageName());
        if (id == 0) {
            return;
        }
        XmlResourceParser parser = activity.getResources().getXml(id);
        try {
            String feature = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "feature".equals(parser.getName())) {
                    feature = parser.getAttributeValue(null, "name");
                } else if (event == XmlPullParser.START_TAG && "param".equals(parser.getName()) && feature != null
                        && "android-package".equals(parser.getAttributeValue(null, "name"))) {
                    mPluginClasses.put(feature, parser.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read config.xml", e);
        } finally {
            parser.close();
        }
    }

    /** The object that cordova.js calls as _cordovaNative. */
    private class Bridge {
        @JavascriptInterface
        public String exec(int bridgeSecret, String service, String action, String callbackId, String arguments) {
            CordovaWebView.this.exec(service, action, callbackId, arguments);
            return "";
        }
    }
}
