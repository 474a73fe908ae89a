/*
 * Shows one type of simulated-trading rank as a paged list, 20 rows per request. requestRank posts
 * type, page_no and page_size, and RankResponseCallback feeds the parsed rows to appendRanks, then
 * to updateLoadMore and notifyAdapter. When the sticky view is shown, the list restarts at page 1
 * and is replaced; when it is hidden, pageNo advances and the next page is appended. lastCount
 * holds the raw size of the last page received, or -1 before any arrives, and it drives both the
 * load-more switch and the tip text.
 */
package com.galviro.note.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.SimulateRank;
import com.galviro.note.http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SimulateRankFragment extends StickyFragment {

    public static final String TYPE_KEY = "SimulateRankType";

    public static final int RANK_TYPE_FIRST = 1;
    public static final int RANK_TYPE_SECOND = 2;
    public static final int RANK_TYPE_THIRD = 3;

    private static final int PAGE_SIZE = 20;

    /**
     * Added in onUserVisible and removed in onUserInvisible, so the sticky offset follows layout
     * only while the page is visible.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new RankLayoutListener(this);

    private int rankType;

    private List<Object> rankList = new ArrayList<>();
    private int pageNo = 1;
    private boolean visible = false;
    private int lastCount = -1;

    private TextView tipsView;
    private View emptyView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        // A missing type argument falls back to RANK_TYPE_THIRD.
        rankType = getArguments().getInt(TYPE_KEY, RANK_TYPE_THIRD);

        emptyView = View.inflate(getActivity(), R.layout.include_balloon_view, null);
        tipsView = (TextView) emptyView.findViewById(R.id.balloon_tips);
    }

    @Override
    public void onStickyViewShown(View stickyView) {
        super.onStickyViewShown(stickyView);
        pageNo = 1;
        // -1 makes updateTips show no text until a new page sets a count.
        lastCount = -1;
        requestRank(true);
    }

    @Override
    public void onStickyViewHidden(View stickyView) {
        super.onStickyViewHidden(stickyView);
        pageNo++;
        // setupListView requests with refresh false, so the new page is added to the current rows.
        setupListView();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        visible = true;
        getListView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Only an empty list triggers a request here; existing rows are republished right away
        // through updateLoadMore and notifyAdapter.
        if (rankList.size() == 0) {
            pageNo = 1;
            setupListView();
        }
        updateLoadMore();
        notifyAdapter();
    }

    @Override
    public void onUserInvisible() {
        getListView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onUserInvisible();
        visible = false;
    }

    // Height of the item rows, capped once it reaches the sticky height
    int computeListHeight(ListView listView) {
        int height = 0;
        // With 20 or more rows it returns the sticky height without measuring; with fewer it sums
        // the visible children that are not headers or footers. The loop stops after the row that
        // reaches the sticky height, so with a sticky height of 300 and rows of 120 it returns
        // 360.
        if (rankList.size() >= PAGE_SIZE) {
            height = getStickyHeight();
        } else {
            for (int i = 0; i < listView.getChildCount(); i++) {
                View itemView = listView.getChildAt(i);
                boolean footer = isHeaderOrFooter(listView, itemView);
                if (itemView != null && !footer) {
                    height += itemView.getHeight();

                    if (height >= getStickyHeight()) {
                        break;
                    }
                }
            }
        }

        return height;
    }

    private void setupListView() {
        requestRank(false);
    }

    private void requestRank(boolean refresh) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "" + rankType);
        params.put("page_no", "" + pageNo);
        params.put("page_size", "" + PAGE_SIZE);

        RequestManager.getInstance().post(this, params,
                "/api/user/simulatedStockV2/getRank.do",
                new RankResponseCallback(this, JSONObject.class, refresh));
    }

    void appendRanks(List<SimulateRank> list, boolean refresh) {
        // lastCount is taken before de-duplication: a page of 20 holding 3 repeated users still
        // counts as 20 and keeps load-more on.
        lastCount = list.size();
        if (refresh) {
            rankList.clear();
        }
        rankList.addAll(list);
        dedupeRanks();
    }

    // Keeps one entry per user id, in first-seen order
    private void dedupeRanks() {
        Map<String, SimulateRank> map = new LinkedHashMap<>();
        for (SimulateRank rank : (List<SimulateRank>) (List) rankList) {
            // For a repeated user id, the map keeps the first position, but the later object
            // replaces the earlier one.
            map.put(rank.userid, rank);
        }
        List<SimulateRank> list = new ArrayList<>();
        for (String k : map.keySet()) {
            list.add(map.get(k));
        }
        rankList.clear();
        rankList.addAll(list);
    }

    final void finishRefresh() {
        super.getListHost().onRefreshComplete();
    }

    private void updateTips() {
        StickyFragment.TipsHost tipsHost = super.getTipsHost();
        if (tipsHost != null) {
            // No tip while the count is unknown (-1) or the last page was full. A short last page
            // gives the limit message with the row count once the list holds 100 or more rows,
            // e.g. 107, the end message below that, and the empty view when there are no rows.
            if (lastCount < 0 || lastCount >= PAGE_SIZE) {
                tipsHost.setTipsText("", null);
            } else {
                if (rankList.size() > 0) {
                    if (rankList.size() >= 100) {
                        tipsHost.setTipsText(getString(R.string.load_data_limit_tips, rankList.size()), null);
                    } else {
                        tipsHost.setTipsText(getString(R.string.load_data_over), null);
                    }
                } else {
                    tipsView.setText(getString(R.string.no_data_tips));
                    tipsHost.setTipsText(null, emptyView);
                }
            }
        }
    }

    final void updateLoadMore() {
        // Load-more stays on only while the last page was full; a page of 19 turns it off.
        if (lastCount >= PAGE_SIZE) {
            super.getListHost().setLoadMoreAble(true);
        } else {
            super.getListHost().setLoadMoreAble(false);
        }

        updateTips();
    }

    final void notifyAdapter() {
        // While the page is hidden, rows only accumulate in rankList; onUserVisible republishes
        // them.
        if (visible) {
            getListHost().setSourceDataSetChanged(rankList);
        }
    }
}
