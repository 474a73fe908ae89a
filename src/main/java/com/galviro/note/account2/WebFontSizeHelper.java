/*
 * Adds a bottom menu with a font-size button and a share button to a WebView screen, and applies a
 * saved font-size index to the WebView. Each setup path stores the url, sets the text size from
 * preferences and inserts the inflated menu into a container, then wires the menu's first and
 * third children to FontSizeClickListener and ShareClickListener. Those listeners call back into
 * showFontDialog, notifyFontChanged and notifyShare, and they read the activity and url fields.
 */
package com.galviro.note.account2;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galviro.note.R;
import com.galviro.note.view.ShareDialog.ShareDialogBuilder;

public class WebFontSizeHelper {

    /**
     * Package-private so that ShareClickListener can start the share screen from it.
     */
    Activity activity;

    private WebFontSizeHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The only way to build the helper; a null activity throws IllegalStateException.
     */
    public static WebFontSizeHelper create(Activity activity) {
        if (activity == null)
            throw new IllegalStateException("Activity can not be null");
        return new WebFontSizeHelper(activity);
    }

    private WebView webView;

    /**
     * Read by ShareClickListener; while it is null, the share button does nothing.
     */
    String url;

    private FontMenuListener listener;

    /**
     * The menu goes into the WebView's own parent, and something is added only when that parent is
     * a FrameLayout or a RelativeLayout.
     */
    public void setupWebView(WebView web, String url, FontMenuListener listener) {
        this.listener = listener;
        this.url = url;
        web.getSettings().setTextSize(toTextSize(loadFontSize()));
        attachMenuToParent(web);
    }

    /**
     * Here the menu goes into the parent of the given view, only when that parent is a
     * FrameLayout, and the bottom margin goes on that view rather than on the WebView.
     */
    public void setupWebViewWithMenu(WebView web, View menu,
                                     String url, FontMenuListener listener) {
        this.listener = listener;
        this.url = url;
        web.getSettings().setTextSize(toTextSize(loadFontSize()));
        attachMenuToView(web, menu);
    }

    /**
     * Unlike the other setup paths, this one adds the menu over the window's decor view, leaves
     * the listener and the WebView margins unchanged, and sets no id on the menu.
     */
    public void attachFontMenu(WebView web, String url) {
        this.url = url;
        this.webView = web;
        webView.getSettings().setTextSize(toTextSize(loadFontSize()));
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        if (decorView != null && decorView instanceof FrameLayout) {
            FrameLayout decor = (FrameLayout) decorView;
            ViewGroup menu = (ViewGroup) activity.getLayoutInflater()
                    .inflate(R.layout.web_share_changefont_layout, null);
            FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDimensionPixelOffset(R.dimen.share_change_font_bottom));
            mParams.gravity = Gravity.BOTTOM;
            decor.addView(menu, mParams);
            bindMenuClicks(menu);
        }
    }

    /**
     * Stores the index that toTextSize reads, expected to be -1, 0 or 1; apply writes it in the
     * background.
     */
    public void saveFontSize(int size) {
        activity.getSharedPreferences("web_font_size", Context.MODE_PRIVATE)
                .edit().putInt("size", size).apply();
    }

    public int loadFontSize() {
        return activity.getSharedPreferences("web_font_size",
                Context.MODE_PRIVATE).getInt("size", 0);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setListener(FontMenuListener listener) {
        this.listener = listener;
    }

    private void attachMenuToParent(WebView webView) {
        if (activity != null) {
            this.webView = webView;
            if (webView == null)
                throw new IllegalStateException("there has no WebView");
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent instanceof FrameLayout) {
                ViewGroup menu = (ViewGroup) activity.getLayoutInflater()
                        .inflate(R.layout.web_share_changefont_layout, null);
                menu.setId(R.id.web_float_menu);
                FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        activity.getResources().getDimensionPixelOffset(R.dimen.share_change_font_bottom));
                mParams.gravity = Gravity.BOTTOM;
                parent.addView(menu, mParams);
                // The view gets a bottom margin equal to the menu's height, so the menu sits below
                // its content instead of over it. Its current layout params must already be
                // FrameLayout params, or the cast throws.
                FrameLayout.LayoutParams wvParams = (FrameLayout.LayoutParams)
                        webView.getLayoutParams();
                wvParams.bottomMargin = activity.getResources()
                        .getDimensionPixelOffset(R.dimen.share_change_font_bottom);
                webView.setLayoutParams(wvParams);
                bindMenuClicks(menu);
            } else if (parent instanceof RelativeLayout) {
                ViewGroup menu = (ViewGroup) activity.getLayoutInflater()
                        .inflate(R.layout.web_share_changefont_layout, null);
                menu.setId(R.id.web_float_menu);
                RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        activity.getResources().getDimensionPixelOffset(R.dimen.share_change_font_bottom));
                // In a RelativeLayout, the menu is pinned to the bottom by a rule instead of by
                // gravity.
                mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parent.addView(menu, mParams);
                RelativeLayout.LayoutParams wvParams = (RelativeLayout.LayoutParams)
                        webView.getLayoutParams();
                wvParams.bottomMargin = activity.getResources()
                        .getDimensionPixelOffset(R.dimen.share_change_font_bottom);
                webView.setLayoutParams(wvParams);
                bindMenuClicks(menu);
            }
        }
    }

    private void attachMenuToView(WebView web, View target) {
        if (activity != null) {
            this.webView = web;
            if (web == null)
                throw new IllegalStateException("there has no WebView");
            View parent = (View) target.getParent();
            if (parent instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) parent;
                ViewGroup menu = (ViewGroup) activity.getLayoutInflater()
                        .inflate(R.layout.web_share_changefont_layout, null);
                menu.setId(R.id.web_float_menu);
                FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        activity.getResources().getDimensionPixelOffset(R.dimen.share_change_font_bottom));
                mParams.gravity = Gravity.BOTTOM;
                frameLayout.addView(menu, mParams);
                FrameLayout.LayoutParams wvParams = (FrameLayout.LayoutParams)
                        target.getLayoutParams();
                wvParams.bottomMargin = activity.getResources()
                        .getDimensionPixelOffset(R.dimen.share_change_font_bottom);
                target.setLayoutParams(wvParams);
                bindMenuClicks(menu);
            }
        }
    }

    /**
     * Uses children 0 and 2 of the inflated menu, so the layout needs at least three children;
     * child 1 gets no listener here.
     */
    private void bindMenuClicks(ViewGroup menu) {
        View leftClick = menu.getChildAt(0);
        View rightClick = menu.getChildAt(1 + 1);
        leftClick.setOnClickListener(smallerClickListener);
        rightClick.setOnClickListener(shareClickListener);
    }

    /**
     * These are field initializers, so they run before the constructor body; they only keep the
     * helper reference and read its fields later, on click.
     */
    private View.OnClickListener smallerClickListener = new FontSizeClickListener(this);
    private View.OnClickListener shareClickListener = new ShareClickListener(this);

    /**
     * LARGER gives 1, NORMAL or null gives 0, and every other size gives -1; for example, both
     * LARGEST and SMALLEST give -1.
     */
    public int toFontSizeIndex(WebSettings.TextSize textSize) {
        int textSizeIndex = 0;// 默认标准 0
        if (textSize != null) {
            if (textSize == WebSettings.TextSize.LARGER)
                textSizeIndex = 1;
            else if (textSize != WebSettings.TextSize.NORMAL)
                textSizeIndex = -1;
        }
        return textSizeIndex;
    }

    /**
     * Any index other than -1 and 1 maps to NORMAL, so a saved 2 gives NORMAL. Round trip:
     * SMALLEST becomes -1, which comes back as SMALLER.
     */
    public WebSettings.TextSize toTextSize(int fontSizeIndex) {
        WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;
        if (fontSizeIndex == -1)
            textSize = WebSettings.TextSize.SMALLER;
        else if (fontSizeIndex == 1)
            textSize = WebSettings.TextSize.LARGER;
        return textSize;
    }

    /**
     * The dialog starts at the index of the WebView's current text size and gets this helper as
     * its listener.
     */
    final void showFontDialog() {
        new ShareDialogBuilder(activity).setWebView(webView)
                .setListener(this).setFontSizeIndex(toFontSizeIndex(
                        webView.getSettings().getTextSize())).show();
    }

    final void notifyShare() {
        if (listener != null)
            listener.onShareStarted();
    }

    final void notifyFontChanged() {
        if (listener != null)
            listener.onFontSizeChanged();
    }

    public interface FontMenuListener {

        void onShareStarted();

        void onFontSizeChanged();
    }
}
