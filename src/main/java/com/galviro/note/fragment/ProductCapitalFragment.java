/*
 * Shows a stock's money-flow breakdown for the "symbol" argument in a footer view that is used as
 * the list's sticky header. initViews inflates that footer, starts the loading view and collects
 * the pie chart, the bar chart and eight value/percent text pairs. Each onUserVisible clears the
 * list items, attaches the footer and requests the flow data; FundFlowCallback then calls
 * onFundLoaded to fill the charts and texts. footerView, loadingHelper and loadFailed are
 * package-visible and are read or set by FundFlowCallback and FooterHeightListener.
 */
package com.galviro.note.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.ProductFund;
import com.galviro.note.fragment.market.LoadMoreFragment;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.RequestTag;
import com.galviro.note.view.ProductCapitalPie2;
import com.galviro.note.view.ProductCapitalPie3;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductCapitalFragment extends LoadMoreFragment {

    /**
     * Eight value labels; the index pairs 0/1, 2/3, 4/5 and 6/7 hold the inflow and outflow of one
     * size class, Xl, L, M and S in that order.
     */
    private TextView[] valueViews;

    private TextView[] percentViews;

    private ProductCapitalPie2 ovalChart;

    private ProductCapitalPie3 rectChart;

    /**
     * Percent instance for the default locale: it multiplies by 100 and appends the percent sign,
     * so 0.253 shows as 25% in an English locale.
     */
    private NumberFormat percentFormat;

    View footerView;

    private String symbol = "";

    LoadingView loadingHelper;

    /**
     * Set by FundFlowCallback; when true, the next loadFundFlow shows the loading view again
     * before it sends the request.
     */
    boolean loadFailed;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        percentFormat = NumberFormat.getPercentInstance();
        // getArguments() must be non-null; a missing "symbol" key leaves symbol null.
        symbol = getArguments().getString("symbol");

        footerView = View.inflate(getActivity(), R.layout.include_product_footer_fund, null);
        loadingHelper = new LoadingView(getContext(), (ViewGroup) footerView, ProductCapitalFragment.this, LoadingView.LoadingMode.IMPLANT_DIALOG);
        // The loading view starts out visible; FundFlowCallback hides it on success.
        loadingHelper.show(getString(R.string.loading));

        ovalChart = (ProductCapitalPie2) footerView.findViewById(R.id.oval);
        rectChart = (ProductCapitalPie3) footerView.findViewById(R.id.rect);

        valueViews = new TextView[]{
                (TextView) footerView.findViewById(R.id.value0),
                (TextView) footerView.findViewById(R.id.value1),
                (TextView) footerView.findViewById(R.id.value2),
                (TextView) footerView.findViewById(R.id.value3),
                (TextView) footerView.findViewById(R.id.value4),
                (TextView) footerView.findViewById(R.id.value5),
                (TextView) footerView.findViewById(R.id.value6),
                (TextView) footerView.findViewById(R.id.value7)
        };

        percentViews = new TextView[]{
                (TextView) footerView.findViewById(R.id.percent0),
                (TextView) footerView.findViewById(R.id.percent1),
                (TextView) footerView.findViewById(R.id.percent2),
                (TextView) footerView.findViewById(R.id.percent3),
                (TextView) footerView.findViewById(R.id.percent4),
                (TextView) footerView.findViewById(R.id.percent5),
                (TextView) footerView.findViewById(R.id.percent6),
                (TextView) footerView.findViewById(R.id.percent7)
        };

        // The footer's height is known only after layout, so FooterHeightListener reads it once
        // the first layout pass completes.
        footerView.getViewTreeObserver().addOnGlobalLayoutListener(new FooterHeightListener(this));
    }

    private void drawRecentChart(List<ProductFund.Recent> records) {
        List<ProductCapitalPie3.BarData> dataList = new ArrayList<>();
        for (ProductFund.Recent record : records) {
            // Bar height is the size of the main inflow, and the last argument records its sign:
            // -3.2 becomes height 3.2 with 0, while 0 or 2.5 get 1. The for-each throws
            // NullPointerException if records is null.
            dataList.add(new ProductCapitalPie3.BarData(Math.abs(record.mainInflow), record.tradeDate, record.mainInflow < 0 ? 0 : 1));
        }

        rectChart.setBarDataList(dataList);
    }

    // Even indexes show inflows, odd indexes outflows
    private void showCurrentFlow(ProductFund.Current current) {
        // Amounts are scaled by 10000 and lose their sign before formatting, e.g. -1.5 becomes
        // 15000.0; the slot, not the sign, carries the direction.
        valueViews[0].setText(NumberFormatter.formatWanYiHalfUp(Math.abs(current.inflowXl * 10000.0)));
        percentViews[0].setText(percentFormat.format(current.inflowXlPct));
        valueViews[2].setText(NumberFormatter.formatWanYiHalfUp(Math.abs(current.inflowL * 10000.0)));
        percentViews[2].setText(percentFormat.format(current.inflowLPct));
        valueViews[4].setText(NumberFormatter.formatWanYiHalfUp(Math.abs(current.inflowM * 10000.0)));
        percentViews[4].setText(percentFormat.format(current.inflowMPct));
        valueViews[6].setText(NumberFormatter.formatWanYiHalfUp(Math.abs(current.inflowS * 10000.0)));
        percentViews[6].setText(percentFormat.format(current.inflowSPct));

        valueViews[1].setText(NumberFormatter.formatWanYiHalfUp(Math.abs(current.outflowXl * 10000.0)));
        percentViews[1].setText(percentFormat.format(current.outflowXlPct));
        valueViews[3].setText(NumberFormatter.formatWanYiHalfUp(Math.abs(current.outflowL * 10000.0)));
        percentViews[3].setText(percentFormat.format(current.outflowLPct));
        valueViews[5].setText(NumberFormatter.formatWanYiHalfUp(Math.abs(current.outflowM * 10000.0)));
        percentViews[5].setText(percentFormat.format(current.outflowMPct));
        valueViews[7].setText(NumberFormatter.formatWanYiHalfUp(Math.abs(current.outflowS * 10000.0)));
        percentViews[7].setText(percentFormat.format(current.outflowSPct));
    }

    private void drawPie(float... fractions) {
        List<ProductCapitalPie2.PieData> dataList = new ArrayList<>();
        // Needs at least four fractions, in the order main inflow, retail inflow, main outflow,
        // retail outflow, or the indexing throws; each slice gets a fixed label and color.
        dataList.add(new ProductCapitalPie2.PieData("主力流入", fractions[0], Color.parseColor("#e93030")));
        dataList.add(new ProductCapitalPie2.PieData("散户流入", fractions[1], Color.parseColor("#ff8c2e")));
        dataList.add(new ProductCapitalPie2.PieData("主力流出", fractions[2], Color.parseColor("#00aa00")));
        dataList.add(new ProductCapitalPie2.PieData("散户流出", fractions[3], Color.parseColor("#74bb21")));
        ovalChart.setPieDataList(dataList);
    }

    @RequestTag(value = "data")
    private void loadFundFlow(String code) {
        // The code is stored under "data", the same key as this method's RequestTag value.
        loadingHelper.putParamIfAbsent("data", new String[]{code});
        // On the first load the spinner is already showing from initViews, so it is shown again
        // only after a failed response.
        if (loadFailed)
            loadingHelper.show(getString(R.string.loading));

        Map<String, String> params = new HashMap<>();
        params.put("code", code);

        RequestManager.getInstance().get(this, params, "/front/flow/getStockMoneyFlow.do",
                new FundFlowCallback(this, ProductFund.class));
    }

    void onFundLoaded(ProductFund fund) {
        // A null fund leaves the views as they were; a null current skips the pie and the texts
        // but still draws the recent bars.
        if (fund != null) {
            ProductFund.Current current = fund.current;
            if (current != null) {
                drawPie(current.mainInflowPct, current.retailInflowPct,
                        current.mainOutflowPct, current.retailOutflowPct);
                showCurrentFlow(current);
            }

            drawRecentChart(fund.recent);
        }
    }

    @Override
    public void onUserVisible() {
        setItems(null, false, -1);
        super.onUserVisible();
        // Clearing loadFailed first means this request does not re-show the loading view, even
        // after an earlier failure.
        loadFailed = false;
        addStickyHeader(footerView);
        loadFundFlow(symbol);
    }
}
