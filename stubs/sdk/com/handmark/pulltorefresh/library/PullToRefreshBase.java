/*
 * Stand-in for PullToRefreshBase of the Android-PullToRefresh library (com.handmark.pulltorefresh.library) in the
 * modified form the app uses; no registry serves it. Written for this project from the app's calls: a vertical
 * layout of a header, the refreshable view and a footer. Pulling the view down from its top (or, in Mode.BOTH, up
 * from its bottom) past the header's height and letting go starts a refresh and calls the listener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private LoadingLayout mPulling;
    private float mInitialY;

    private final Runnable mRefreshingRunnable = new Runnable() {
        @Override
        public void run() {
            setRefreshing();
        }
    };

    private final Runnable mCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            onRefreshComplete();
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LoadingLayout(context, R.string.ptr_pull_down);
        mFooter = new LoadingLayout(context, R.string.ptr_pull_up);
        // the refreshable view reads the same layout attributes; the id, tag and visibility stay the outer view's
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(NO_ID);
        mRefreshableView.setTag(null);
        mRefreshableView.setVisibility(VISIBLE);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /**
     * This stub returns the header alone, so a last-updated label set here shows only above the
     * list, whereas the library's proxy applies each setter to both the header and the footer.
     */
    public final LoadingLayout getLoadingLayoutProxy() {
        return mHeader;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the header refreshing and calls the listener, as if the user had pulled. */
    public final void setRefreshing() {
        if (mRefreshing) {
            return;
        }
        if (mMode != Mode.DISABLED) {
            mHeader.refreshing();
        }
        startRefresh(true);
    }

    public final void setRefreshing(long delayMillis) {
        removeCallbacks(mRefreshingRunnable);
        postDelayed(mRefreshingRunnable, delayMillis);
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mPulling = null;
        mHeader.reset();
        mFooter.reset();
    }

    public final void onRefreshComplete(long delayMillis) {
        removeCallbacks(mCompleteRunnable);
        postDelayed(mCompleteRunnable, delayMillis);
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null && fromStart) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullUpToRefresh(this);
        }
    }

    /** Picks the end being pulled once the finger has moved past the slop, or null. */
    private LoadingLayout pulledEnd(float dy) {
        if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
            return mHeader;
        }
        if (dy < -mTouchSlop && mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1)) {
            return mFooter;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialY = event.getY();
            mPulling = null;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mPulling == null) {
            mPulling = pulledEnd(event.getY() - mInitialY);
        }
        return mPulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        float dy = event.getY() - mInitialY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mPulling = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == null) {
                    mPulling = pulledEnd(dy);
                }
                if (mPulling != null) {
                    mPulling.pullTo((int) (Math.max(0f, mPulling == mHeader ? dy : -dy) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling != null && mPulling.isReleaseToRefresh()) {
                    mPulling.refreshing();
                    startRefresh(mPulling == mHeader);
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return false;
        }
    }

    /** The header or footer: a label saying what letting go will do, and an optional last-updated line. */
    public static class LoadingLayout extends LinearLayout {
        private final TextView mLabel;
        private final TextView mSubLabel;
        private final int mPullLabel;
        private final int mRefreshHeight;

        LoadingLayout(Context context, int pullLabel) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            mPullLabel = pullLabel;
            mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
            mLabel = new TextView(context);
            mLabel.setText(pullLabel);
            mSubLabel = new TextView(context);
            mSubLabel.setVisibility(GONE);
            addView(mLabel);
            addView(mSubLabel);
        }

        public void setLastUpdatedLabel(CharSequence label) {
            mSubLabel.setText(label);
            mSubLabel.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }

        void pullTo(int height) {
            setHeight(height);
            mLabel.setText(isReleaseToRefresh() ? R.string.ptr_release : mPullLabel);
        }

        boolean isReleaseToRefresh() {
            return getLayoutParams().height >= mRefreshHeight;
        }

        void refreshing() {
            setHeight(mRefreshHeight);
            mLabel.setText(R.string.ptr_refreshing);
        }

        void reset() {
            setHeight(0);
            mLabel.setText(mPullLabel);
        }

        private void setHeight(int height) {
            getLayoutParams().height = height;
            requestLayout();
        }
    }
}
