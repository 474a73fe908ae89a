/*
 * Stand-in for PullToRefreshListView2, the app's own addition to its copy of the Android-PullToRefresh library
 * (com.handmark.pulltorefresh.library); no registry serves it. Written for this project from the app's calls: a
 * pull-to-refresh list with a load-more line under it. While load-more is on (showLoadMore), scrolling to the last
 * row or tapping the line calls the OnLoadMoreListener; the host then shows the next state.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galviro.note.R;

public class PullToRefreshListView2 extends PullToRefreshListView implements View.OnClickListener {

    public interface OnLoadMoreListener {
        void loadmore();
    }

    private final TextView mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;
    /** True while the line offers more rows (after showLoadMore or showLoadFailed). */
    private boolean mMoreOffered;

    public PullToRefreshListView2(Context context) {
        this(context, null);
    }

    public PullToRefreshListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadMoreView = new TextView(context);
        mLoadMoreView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mLoadMoreView.setPadding(padding, padding, padding, padding);
        mLoadMoreView.setOnClickListener(this);
        mLoadMoreView.setVisibility(GONE);
        addView(mLoadMoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Turns load-more on with the given listener, or off with null. */
    public void setRefreshViewLoadMore(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        if (listener == null && mMoreOffered) {
            hideLoadMore();
        }
    }

    /** More rows can be loaded. */
    public void showLoadMore() {
        show(getContext().getString(R.string.ptr_load_more), true);
    }

    /** All rows are loaded. */
    public void showNoMore() {
        showNoMore(getContext().getString(R.string.ptr_no_more));
    }

    /** All rows are loaded; the line says so in the given words (none: the line hides). */
    public void showNoMore(String text) {
        if (text == null || text.length() == 0) {
            hideLoadMore();
        } else {
            show(text, false);
        }
    }

    /** Loading failed; a tap or a scroll to the end tries again. */
    public void showLoadFailed() {
        show(getContext().getString(R.string.ptr_load_failed), true);
    }

    public void hideLoadMore() {
        mMoreOffered = false;
        mLoadMoreView.setVisibility(GONE);
    }

    private void show(String text, boolean moreOffered) {
        mMoreOffered = moreOffered;
        mLoadMoreView.setText(text);
        mLoadMoreView.setVisibility(VISIBLE);
    }

    private void loadMore() {
        if (mMoreOffered && mOnLoadMoreListener != null) {
            show(getContext().getString(R.string.ptr_loading), false);
            mOnLoadMoreListener.loadmore();
        }
    }

    @Override
    void onLastItemShown() {
        loadMore();
    }

    @Override
    public void onClick(View view) {
        loadMore();
    }
}
