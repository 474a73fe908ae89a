/*
 * Lets a web page activity show native header views above its web view by moving the web view into
 * a scrolling linear container the first time a header is added. The header count kept by
 * addHeaderView also decides whether showFloatMenu sets the menu up against that scroll parent or
 * leaves it to the base class.
 */
package com.galviro.note.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galviro.note.R;
import com.galviro.note.account2.WebFontSizeHelper;

public class WebActivity extends WebAppActivity {

    /**
     * Using log tag
     */
    private static final String LOG_TAG = "WebActivity";

    /**
     * Header Count
     */
    private int mHeaderViewCount = 0;

    /**
     * Footer Count
     */
    private int mFooterViewCount = 0;

    /**
     * Root parent scroll view.
     */
    private View mScrollParent;

    /**
     * The header view container.
     */
    private LinearLayout mScrollContainer;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadMode(Intent intent) {
        super.loadMode(intent);
    }

    /**
     * Adds a header view above the web view, moving the web view into a scroll container on first use.
     */
    protected final void addHeaderView(View view) {
        synchronized (this) {
            // Only the first header builds the scroll parent and moves the web view; later calls
            // reuse it.
            if (mScrollParent == null) {
                mScrollParent = View.inflate(this, R.layout.include_web_activity_parent_scroll, null);
                mScrollContainer = (LinearLayout) mScrollParent.findViewById(R.id.scroll_container);
                FrameLayout containerView = getParentContainer();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = getTitleViewHeight();
                // Runs while the web view is still in the parent container, since checkFloatMenu
                // looks through the web view's parent; the menu height is reserved only when no
                // web_float_menu view is found there.
                layoutParams.bottomMargin = checkFloatMenu() ? getFloatMenuHeight() : 0;
                containerView.addView(mScrollParent, 0, layoutParams);
                View webView = appView.getView();
                containerView.removeView(webView);
                webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                mScrollContainer.addView(webView);
            }
            mHeaderViewCount++;
            // Headers go above the web view in call order: the first lands at index 0 and pushes
            // the web view to 1, the second at index 1 and pushes it to 2.
            mScrollContainer.addView(view, mHeaderViewCount - 1);
            view.setFocusable(false);
            appView.getView().setFocusable(false);
        }
    }

    protected final void addFooterView(View view) {
        new RuntimeException("Maybe you can override addFooterView method.");
    }

    @Override
    protected void showFloatMenu(String... urls) {
        synchronized (this) {
            if (mHeaderViewCount > 0) {
                WebView webView = (WebView) appView.getView();
                // Needs at least one url, and only the first is passed on, along with the scroll
                // parent that now holds the web view.
                WebFontSizeHelper.create(this).setupWebViewWithMenu(webView, mScrollParent, urls[0], null);
            } else {
                super.showFloatMenu(urls);
            }
        }
    }

    private boolean checkFloatMenu() {
        View containerView = (View) appView.getView().getParent();
        View floatMenu = containerView.findViewById(R.id.web_float_menu);
        return floatMenu == null;
    }
}
