/*
 * Places the Cordova web view inside a frame under the app's title bar, replaces its web view
 * client and adds a JavaScript bridge, then loads the intent's page through loadMode. Back steps
 * through the page history before leaving, and the right title button closes the screen at once.
 * The title comes from the "title" extra or, when that is empty, from the loaded page. Subclasses
 * can call loadMode again, toggle the right button, and add the font and share menu.
 */
package com.galviro.note.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account2.WebFontSizeHelper;
import com.galviro.note.action.ActionManager;
import com.galviro.note.http.LinkCache;
import com.galviro.note.util.ExposedJsInterface;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 通用web页面: a Cordova page under the app's own title bar. Extras: "url" (a full address, or a
 * relative path that LinkCache resolves) and "title".
 */
public class WebAppActivity extends CordovaActivity {

    protected View mTitleLeftContainer;
    private TextView mTitleText;
    private View mTitleRight;
    private FrameLayout mParentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() creates appView, which the lines below read, so it must run before them.
        init();
        setContentView(R.layout.activity_web_app);
        mParentContainer = (FrameLayout) findViewById(R.id.web_parent_container);
        mTitleLeftContainer = findViewById(R.id.title_left_container);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mTitleRight = findViewById(R.id.title_right);
        // The page sits under the title bar, which stays the container's last child.
        View webView = appView.getView();
        // A view can have only one parent, so it is detached from any container it is already in
        // before being added here.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // A top margin equal to the title bar's height keeps the page from drawing beneath the
        // bar.
        params.topMargin = getTitleViewHeight();
        // Index 0 makes the page the first child, drawn below the title bar.
        mParentContainer.addView(webView, 0, params);
        // Replacing Cordova's client is what routes jingu links to app screens.
        getSystemWebView().setWebViewClient(new CustomSystemWebViewClient((SystemWebViewEngine) appView.getEngine()));
        // Page scripts reach ExposedJsInterface under the JS_CONTROL name. Android calls
        // JavaScript interface methods on a background thread, which setTitleTextProxy hands back
        // to the UI thread.
        getSystemWebView().addJavascriptInterface(new ExposedJsInterface(this), ExposedJsInterface.JS_CONTROL);
        mTitleLeftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button acts like back: it steps through the page history first.
                onBackPressed();
            }
        });
        mTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadMode(getIntent());
    }

    /**
     * 读取"title"与"url"并加载页面
     */
    protected void loadMode(Intent intent) {
        // An empty extra leaves the title bar as it is, so onPageFinished can fill it from the
        // page.
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // LinkCache resolves relative paths, and an empty url loads nothing.
            loadUrl(LinkCache.getInstance().resolve(url));
        }
    }

    @Override
    public void onBackPressed() {
        if (getSystemWebView().canGoBack()) {
            getSystemWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Font and share menu at the bottom of the page; the first url is the one shared.
     */
    protected void showFloatMenu(String... urls) {
        // Only the first url is passed; with none, null is passed instead.
        WebFontSizeHelper.create(this).setupWebView(getSystemWebView(), urls.length > 0 ? urls[0] : null, null);
    }

    public FrameLayout getParentContainer() {
        return mParentContainer;
    }

    /**
     * Pixel height of the title bar, used as the page's top margin.
     */
    public int getTitleViewHeight() {
        return getResources().getDimensionPixelSize(R.dimen.web_title_height);
    }

    /**
     * getDimensionPixelOffset truncates the dimension, while getDimensionPixelSize, used for the
     * title height, rounds it and keeps at least one pixel.
     */
    public int getFloatMenuHeight() {
        return getResources().getDimensionPixelOffset(R.dimen.share_change_font_bottom);
    }

    public SystemWebView getSystemWebView() {
        // Cast from appView's view, which holds while Cordova runs on its system web view engine.
        return (SystemWebView) appView.getView();
    }

    public void setTitleText(String title) {
        mTitleText.setText(title);
    }

    /**
     * For the page's script thread: the title changes on the UI thread.
     */
    public void setTitleTextProxy(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitleText(title);
            }
        });
    }

    protected void titleRightVisibility(int visibility) {
        mTitleRight.setVisibility(visibility);
    }

    /**
     * App links (jingu://...) open through ActionManager; web links load in the page.
     */
    public class CustomSystemWebViewClient extends SystemWebViewClient {

        public CustomSystemWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith("jingu")) {
                ActionManager.getInstance().openScheme(view.getContext(), url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Without a "title" extra the page's own title is shown.
            if (TextUtils.isEmpty(getIntent().getStringExtra("title")) && !TextUtils.isEmpty(view.getTitle())) {
                setTitleText(view.getTitle());
            }
        }
    }

    public static class WebAppManager {

        public WebAppManager(Context context) {
        }

        /**
         * Drops the web pages' login cookies, as on logout.
         */
        @SuppressWarnings("deprecation")
        public void clearCookies() {
            // Removes every cookie held by the app-wide CookieManager.
            CookieManager.getInstance().removeAllCookie();
        }
    }
}
