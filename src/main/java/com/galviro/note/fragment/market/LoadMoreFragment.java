/*
 * Keeps a list of items for a sticky list page and records in totalCount how many arrived in the
 * latest load. From that count it decides whether the list host may load more and which footer tip
 * to show. The visibility callbacks drive the flow: onUserVisible marks the page visible,
 * registers a layout listener when stickyable, updates load-more state and tips, then hands the
 * items to the list host through refreshData. onUserInvisible removes the listener and clears the
 * flag. computeFillHeight sizes the sticky padding so a short list can still cover the sticky
 * area, and stopFling halts scrolling by reflection.
 */
package com.galviro.note.fragment.market;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.adapter.MultiTypeListAdapter;
import com.galviro.note.fragment.StickyFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LoadMoreFragment extends StickyFragment {
    public static final String SYMBOL_KEY = "symbol";

    private static final String TAG2 = "ProductFooterFragment";
    private int targetHeight;
    private String symbol;

    /**
     * When false, updateTips clears the tip text instead of showing the end-of-data or no-data
     * message.
     */
    private boolean loadMoreEnabled = true;

    public String getSymbol() {
        return symbol;
    }

    private View balloonView;
    private TextView balloonTips;

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * Recomputes the sticky padding at once from the list's current children, so the list view
     * must already exist when this is called.
     */
    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
        setStickyPadding(computeFillHeight(getListView()));
    }

    protected List<Object> items = new ArrayList<Object>();

    /**
     * -1 means unknown, and updateTips then shows no message. addItems sets it to the latest batch
     * size, setItems sets it to whatever the caller passes, and onStickyViewShown resets it to -1.
     */
    private int totalCount = -1;

    /**
     * Delegate that produces no views and handles no items.
     */
    public static class EmptyItemAdapter extends
            MultiTypeDelegate {
        @Override
        public int getViewTypeCount() {
            return 0;
        }

        @Override
        public boolean handles(Object item) {
            return false;
        }

        @Override
        public View bindView(Context context, View layoutId,
                             Object item, int position) {
            return null;
        }

    }

    /**
     * Reads AbsListView's private fling runnable by reflection and calls its endFling to stop a
     * running fling at once. Any exception, for example when the field or method does not exist,
     * is swallowed and the list keeps flinging.
     */
    public void stopFling(ListView lv) {
        try {
            Field field = AbsListView.class.getDeclaredField("mFlingRunnable");
            field.setAccessible(true);
            Object flingRunnable = field.get(lv);
            Method method = field.getType().getDeclaredMethod("endFling");
            method.setAccessible(true);
            method.invoke(flingRunnable);
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here. The balloon view is inflated once with no parent
        // and reused by updateTips whenever the list is empty.
        symbol = getArguments().getString(SYMBOL_KEY);
        balloonView = View.inflate(getActivity(), R.layout.include_balloon_view, null);
        balloonTips = (TextView) balloonView.findViewById(R.id.balloon_tips);
    }

    public MultiTypeDelegate createAdapter(Context context) {
        return new EmptyItemAdapter();
    }

    /**
     * Stores the batch size, not a running total, in totalCount. For example, a first page of 10
     * followed by a load-more page of 4 leaves totalCount at 4 while items holds 14. A call that
     * is not a load-more clears the list first.
     */
    public void addItems(List<?> newdatas, boolean isLoadMore) {
        totalCount = newdatas.size();
        if (!isLoadMore) {
            items.clear();
        }
        items.addAll(newdatas);
    }

    @Override
    public void onUserVisible() {
        // Must be set before refreshData below, which does nothing while visible is false.
        visible = true;
        if (items.size() == 0) {
            // With nothing loaded yet, this only resets totalCount to -1, because setItems returns
            // before touching items when the list is null.
            setItems(null, false, -1);
        }
        super.onUserVisible();
        if (isStickyable()) {
            // Removed again in onUserInvisible under the same isStickyable check.
            getListView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(layoutListener);
        }
        updateLoadMore();

        refreshData();
    }


    @Override
    public void onUserInvisible() {
        if (isStickyable()) {
            getListView().getViewTreeObserver()
                    .removeGlobalOnLayoutListener(layoutListener);
        }
        super.onUserInvisible();
        visible = false;
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new PageLayoutListener(
            this);

    /**
     * Returns the full sticky height unless the list holds fewer than 10 items and targetHeight is
     * below it. In that case it starts from targetHeight and adds child heights, skipping null
     * children and those isHeaderOrFooter flags, and stops as soon as the sum reaches the sticky
     * height. Example with sticky height 600, targetHeight 100 and 200-pixel rows: 300, 500, 700,
     * so it returns 700. If the children run out first, the smaller sum is returned.
     */
    int computeFillHeight(ListView lv) {
        int replace;
        if (items.size() < 10 && targetHeight < getStickyHeight()) {
            replace = targetHeight;
            for (int i = 0; i < lv.getChildCount(); i++) {
                View child = lv.getChildAt(i);
                boolean isFooterView = isHeaderOrFooter(lv, child);
                if (child == null || isFooterView) {
                    continue;
                }
                replace += child.getHeight();
                if (replace >= getStickyHeight()) {
                    return replace;
                }
            }
        } else {
            replace = getStickyHeight();
        }
        return replace;
    }

    public void updateTips() {
        if (visible) {
            TipsHost tipsHost = super.getTipsHost();
            if (tipsHost != null) {
                // A count from 0 to 9 means the last load came back short. With items present the
                // end-of-data text is shown; with none, the balloon with the no-data text is
                // shown. Any other count, or load more being disabled, clears the tip.
                if (loadMoreEnabled && totalCount >= 0 && totalCount < 10) {
                    if (items.size() > 0) {
                        tipsHost.setTipsText(getString(R.string.load_data_over),
                                null);
                    } else {
                        balloonTips.setText(getString(R.string.no_data_tips));
                        tipsHost.setTipsText(null, balloonView);
                    }
                } else {
                    tipsHost.setTipsText("", null);
                }
            }
        }

    }

    public void updateLoadMore() {
        // A full page (10 or more in the latest load) suggests more may exist. Example: 10 enables
        // load-more, while 7 disables it and lets updateTips show the end-of-data text.
        if (totalCount >= LoadMoreFragment.PAGE_SIZE) {
            super.getListHost().setLoadMoreAble(true);
        } else {
            super.getListHost().setLoadMoreAble(false);
        }
        updateTips();

    }

    public void completeRefresh() {
        super.getListHost().onRefreshComplete();
    }

    static final int PAGE_SIZE = 10;

    @Override
    public void onStickyViewShown(View v) {
        super.onStickyViewShown(v);
        // Resetting to unknown makes updateTips show no message until a new count is stored.
        totalCount = -1;
    }

    @Override
    public void onStickyViewHidden(View v) {
        super.onStickyViewHidden(v);
    }

    private boolean visible = false;

    public void refreshData() {
        if (visible) {

            // Passes the items list object itself to the host, and only while the page is visible.
            getListHost().setSourceDataSetChanged(items);
        }
    }

    public void notifyAdapter() {
        // Only a MultiTypeListAdapter is notified; any other adapter type is left untouched.
        ListAdapter adapter = getListView().getAdapter();
        if (adapter instanceof MultiTypeListAdapter) {
            ((MultiTypeListAdapter) adapter).notifyDataSetChanged();
        }
    }
    public void setItems(List<?> newdatas, boolean isLoadMore, int totalCount) {
        // Unlike addItems, the count comes from the caller and is stored even when newdatas is
        // null.
        this.totalCount = totalCount;
        if (newdatas == null) return;//空数据不填充
        if (!isLoadMore) {
            items.clear();
        }
        items.addAll(newdatas);
        
    }

    public void onListItemClick(View view, int position, long id) {
    }
}
