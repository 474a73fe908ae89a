/*
 * WebViewManager is a process-wide singleton that builds TKWebView instances for the app's pages
 * and attaches the JavaScript bridge. getInstance creates it lazily under the class lock and
 * captures the CoreApplication instance as the context for every web view. buildWebVeiw enables
 * JavaScript, DOM storage, an app cache in the cache directory, file access and databases. It also
 * tags the user agent, cancels loads on SSL errors, keeps only web and file URLs, and accepts
 * cookies. addJsInterface exposes a BasicJSInterface to page scripts under the name "external".
 */
package com.jalvirex.android.app_engine.basic;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvirex.adf.core.CoreApplication;

public class WebViewManager {

    //浏览器内核对象代理的JS接口名称
    private static final String JS_INTERFACE_NAME = "external";

    private Context mContext = null;

    private static WebViewManager sInstance;

    private WebViewManager(){
        // Views built here receive the application object rather than an activity as their
        // context.
        mContext = CoreApplication.getInstance();
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized WebViewManager getInstance(){
        if (sInstance == null ){
            sInstance = new WebViewManager();
        }
        return sInstance;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public TKWebView buildWebVeiw(){
        TKWebView tkWebView = new TKWebView(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tkWebView.setLayoutParams(params);

        tkWebView.getSettings().setJavaScriptEnabled(true);
        tkWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        tkWebView.getSettings().setDomStorageEnabled(true);
        //缓存
        String appCachePath = mContext.getCacheDir().getAbsolutePath();
        tkWebView.getSettings().setAppCachePath(appCachePath);
        tkWebView.getSettings().setAllowFileAccess(true);
        tkWebView.getSettings().setAppCacheEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            tkWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        tkWebView.getSettings().setDatabaseEnabled(true);
        tkWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        //添加客户端支持
        String ua = tkWebView.getSettings().getUserAgentString();
        // "/jalvirex_android" is appended to the default agent string, which page scripts and
        // servers can test for.
        tkWebView.getSettings().setUserAgentString(ua + "/jalvirex_android");

        //开启webview debugging
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // setWebContentsDebuggingEnabled is static and applies to every web view in the
            // process. It is turned on only when the app is built debuggable.
            TKWebView.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        //设置WebView代理程序
        tkWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true stops the WebView from loading on its own. http, https and file
                // URLs are loaded into the same view, and any other scheme, such as tel:, is
                // dropped.
                if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // cancel aborts the page load on any certificate error instead of proceeding.
                handler.cancel();
            }
        });

        tkWebView.setVerticalScrollBarEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            CookieManager.getInstance().setAcceptCookie(true);
            // Third-party cookies are set per view and only on Lollipop or later, where
            // setAcceptThirdPartyCookies exists.
            CookieManager.getInstance().setAcceptThirdPartyCookies(tkWebView,true);
        }

        return tkWebView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void addJsInterface(TKWebView pWebView, BasicJSInterface pJSInterface){
        // Pages reach the bridge as window.external, e.g. external.callMessage(jsonString).
        pWebView.addJavascriptInterface(pJSInterface, JS_INTERFACE_NAME);
    }
}
