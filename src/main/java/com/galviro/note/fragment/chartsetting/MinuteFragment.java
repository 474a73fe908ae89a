/*
 * Shows one stock's minute chart and reloads it on every resume and every refresh tick while
 * resumed. onViewCreated reads the arguments and moves any side view into the side container.
 * onResume loads the data and starts the refresh timer, and onPause stops it. Each load goes
 * through StockApi.getMinuteLines, whose callback hands the list to showMinutes. That method draws
 * it with the previous close, but only while the chart view exists and the fragment is attached.
 */
package com.galviro.note.fragment.chartsetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galviro.note.R;
import com.galviro.note.account2.StockApi;
import com.galviro.note.entity.KLineTime;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.view.TimeKLineView;

import java.util.List;

/**
 * Today's minute line of one stock. Arguments: "code", "type" and optionally "close" (the previous
 * close). A side view handed in by the host is shown beside the chart.
 */
public class MinuteFragment extends BaseFragment {

    private TimeKLineView chartView;
    private View sideView;
    private String code;
    /**
     * -1 means no previous close was given, and the value is passed to the chart unchanged.
     */
    private float closePrice = -1f;

    public static MinuteFragment newInstance(Bundle args) {
        MinuteFragment fragment = new MinuteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before onViewCreated. Only that method adds the side view, so a view set
     * later never reaches the screen.
     */
    public void setSideView(View sideView) {
        this.sideView = sideView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_minute, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing code becomes the empty string, and that string is still sent to
        // getMinuteLines.
        code = getArguments().getString("code", "");
        closePrice = getArguments().getFloat("close", -1f);
        chartView = (TimeKLineView) view.findViewById(R.id.minute_chart);
        ViewGroup sideContainer = (ViewGroup) view.findViewById(R.id.side_container);
        if (sideView != null) {
            // A view can have only one parent, so it is first detached from any earlier container;
            // otherwise addView would throw IllegalStateException.
            if (sideView.getParent() instanceof ViewGroup) {
                ((ViewGroup) sideView.getParent()).removeView(sideView);
            }
            sideContainer.addView(sideView);
            // The container is made visible only when there is a side view; otherwise it keeps the
            // layout's own visibility.
            sideContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMinutes();
        registerRefreshTime();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterRefreshTime();
    }

    @Override
    public void onRefreshTime(int refreshTimes) {
        super.onRefreshTime(refreshTimes);
        loadMinutes();
    }

    private void loadMinutes() {
        StockApi.getMinuteLines(this, code, new MinuteLinesCallback(this));
    }

    void showMinutes(List<KLineTime> minutes) {
        // A reply can arrive before the view is built or after the fragment is detached. In that
        // case chartView may be null, or isAdded is false, so the data is dropped.
        if (chartView != null && isAdded()) {
            chartView.setData(minutes, closePrice);
        }
    }

    static class MinuteLinesCallback extends HttpCallback<KLineTime> {
        final MinuteFragment fragment;

        MinuteLinesCallback(MinuteFragment fragment) {
            super(KLineTime.class);
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(List<KLineTime> results) {
            // super.onSuccess runs first so that HttpCallback's own handling happens before the
            // list is forwarded to the fragment.
            super.onSuccess(results);
            fragment.showMinutes(results);
        }
    }
}
