/*
 * Loads OrgView data for one stock and renders it in three sections: invest counts in four month
 * slots, a profit forecast chart, and an upside panel with one pillar per list entry.
 * onViewCreated reads the stock code, builds two number formats, binds the views and starts
 * loading. Loading covers the contents with a loading view and posts the code to the org-view
 * endpoint, with the reply going to OrgViewCallback. Each show method takes one part of an OrgView
 * and either fills its section or, on null, switches to that section's tips view. buildAxisLabels
 * turns a segment scale into five evenly spaced labels.
 */
package com.galviro.note.fragment.market;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.OrgView;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.LoadingView;
import com.galviro.note.view.IpovDashView;
import com.galviro.note.view.IpovRuleView;
import com.galviro.note.view.ProfitPredictView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgViewFragment extends BaseFragment {
    private View upspaceLayout;
    private View upspaceTips;
    private TextView tipsView;
    private ViewGroup contents;
    private TextView[] monthViews;
    private View surveyTips;
    private View surveyLayout;
    private ProfitPredictView profitPredictView;
    private LinearLayout chartContainer;
    IpovDashView dashView;
    IpovRuleView ruleView;
    private String stockCode;
    private DecimalFormat shortFormat;
    private DecimalFormat priceFormat;
    LoadingView loadingHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_f10_ipov, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // getArguments() must be non-null; a missing code becomes an empty string and is still
        // sent.
        stockCode = bundle.getString("code", "");

        // Up to two decimals, dropping trailing zeros, rounded half up: 3.456 becomes 3.46, 3.0
        // becomes 3 and 2.5 stays 2.5.
        shortFormat = new DecimalFormat("0.##");
        shortFormat.setRoundingMode(RoundingMode.HALF_UP);

        // Always two decimals, rounded half up: 1.5 becomes 1.50 and -2.345 becomes -2.35.
        priceFormat = new DecimalFormat("0.00");
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);

        bindViews(view);
        loadData();
    }

    private void bindViews(View view) {
        contents = (ViewGroup) view.findViewById(R.id.contents);
        monthViews = new TextView[]{
                (TextView) view.findViewById(R.id.month0),
                (TextView) view.findViewById(R.id.month1),
                (TextView) view.findViewById(R.id.month2),
                (TextView) view.findViewById(R.id.month3),
        };
        surveyTips = view.findViewById(R.id.survey_tips);
        surveyLayout = view.findViewById(R.id.survey_layout);

        profitPredictView = (ProfitPredictView) view.findViewById(R.id.profitPredictView);

        tipsView = (TextView) view.findViewById(R.id.tips);
        chartContainer = (LinearLayout) view.findViewById(R.id.chart_container);
        dashView = (IpovDashView) view.findViewById(R.id.cursor);
        ruleView = (IpovRuleView) view.findViewById(R.id.rule);
        upspaceTips = view.findViewById(R.id.upspace_tips);
        upspaceLayout = view.findViewById(R.id.upspaceLayout);
    }


    private void loadData() {
        // The loading view is placed over the contents container, so bindViews must run first.
        loadingHelper = new LoadingView(getContext(), contents, this, LoadingView.LoadingMode.IMPLANT_DIALOG);
        loadingHelper.show(getString(R.string.loading));

        Map<String, String> params = new HashMap<>();
        params.put("code", stockCode);
        RequestManager.getInstance().post(this,
                params, "/front/inform/getOrgView.do", orgViewCallback);
    }

    /**
     * Built with this fragment and the OrgView class; the show methods are package-visible so they
     * can be reached from outside this class.
     */
    private HttpCallback orgViewCallback = new OrgViewCallback(this, OrgView.class);

    void showInvests(List<OrgView.OrgInvests> invests) {
        if (invests != null) {
            surveyTips.setVisibility(View.GONE);
            surveyLayout.setVisibility(View.VISIBLE);

            // With four or more entries the first four fill month0 to month3 in order, and any
            // extra entries are ignored.
            if (invests.size() >= 4) {
                for (int i = 0; i < monthViews.length; i++) {
                    OrgView.OrgInvests item = invests.get(i);
                    Spannable itemText = new SpannableString(getString(R.string.org_view_invests, item.dycs));
                    // The colour and 20dip size cover only the first dycs.length() characters, so
                    // they highlight the count only if the string resource puts that value first.
                    itemText.setSpan(new ForegroundColorSpan(Color.parseColor("#e93030")), 0, item.dycs.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    itemText.setSpan(new AbsoluteSizeSpan(20, true), 0, item.dycs.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    monthViews[i].setText(itemText);
                }
            } else {
                // With fewer than four entries the slots fill from the last one backwards. Two
                // entries put entry 0 in month3 and entry 1 in month2, and month0 and month1 keep
                // whatever text they had. An empty list shows the layout without changing any
                // text.
                for (int i = 0; i < invests.size(); i++) {
                    OrgView.OrgInvests item = invests.get(i);
                    Spannable itemText = new SpannableString(getString(R.string.org_view_invests, item.dycs));
                    itemText.setSpan(new ForegroundColorSpan(Color.parseColor("#e93030")), 0, item.dycs.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    itemText.setSpan(new AbsoluteSizeSpan(20, true), 0, item.dycs.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    monthViews[monthViews.length - 1 - i].setText(itemText);
                }
            }
        } else {
            surveyTips.setVisibility(View.VISIBLE);
            surveyLayout.setVisibility(View.GONE);
        }
    }

    final void showProfitForecast(List<OrgView.ProfitForcasts> datas) {
        // A null list leaves the chart unchanged; each forecast becomes a data point of its ePSls
        // value and year.
        if (datas != null) {
            List<ProfitPredictView.DataPoint> sources = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                OrgView.ProfitForcasts item = datas.get(i);
                sources.add(new ProfitPredictView.DataPoint(item.ePSls, item.year));
            }
            profitPredictView.setSource(sources);
        }
    }

    void showUpspace(OrgView.Upspace data) {
        if (data != null) {
            upspaceLayout.setVisibility(View.VISIBLE);
            upspaceTips.setVisibility(View.GONE);

            // The formatted upspace goes into the third format argument when it is zero or more,
            // and into the fourth when it is negative; the unused slot gets an empty string.
            if (data.upspace < 0) {
                //没上涨空间
                tipsView.setText(Html.fromHtml(getString(R.string.invests_upside_tips, shortFormat.format(data.highestPrice), shortFormat.format(data.lastPrice), "", shortFormat.format(data.upspace) + "%")));
            } else {
                //有上涨空间
                tipsView.setText(Html.fromHtml(getString(R.string.invests_upside_tips, shortFormat.format(data.highestPrice), shortFormat.format(data.lastPrice), shortFormat.format(data.upspace) + "%", "")));
            }
            if (data.upspacelist != null) {
                // Clears earlier pillars so repeated calls do not stack duplicates.
                chartContainer.removeAllViews();
                // The scale maximum starts at lastPrice and rises to the largest mbj. Example:
                // lastPrice 10 with mbj values 12 and 9 gives 12.
                float highestPrice = data.lastPrice;
                for (OrgView.Upspace.Upspacelist item : data.upspacelist) {
                    if (item.mbj > highestPrice) {
                        highestPrice = item.mbj;
                    }
                }

                for (int i = 0; i < data.upspacelist.size(); i++) {
                    OrgView.Upspace.Upspacelist item = data.upspacelist.get(i);

                    View itemView = View.inflate(getContext(), R.layout.include_stock_upspace_pillar, null);
                    TextView percentView = (TextView) itemView.findViewById(R.id.percent);
                    TextView nameView = (TextView) itemView.findViewById(R.id.name);
                    TextView dateView = (TextView) itemView.findViewById(R.id.date);
                    View progressView = itemView.findViewById(R.id.progress);
                    TextView priceView = (TextView) itemView.findViewById(R.id.price);
                    View labelView = itemView.findViewById(R.id.label);

                    // Green for a negative zdf and red for zero or above, with the value always
                    // shown to two decimals.
                    if (item.zdf < 0) {
                        percentView.setTextColor(Color.parseColor("#00aa00"));
                    } else {
                        percentView.setTextColor(Color.parseColor("#e93030"));
                    }
                    percentView.setText(priceFormat.format(item.zdf) + "%");
                    nameView.setText(item.jgmc);
                    dateView.setText(item.fbrq);
                    priceView.setText(shortFormat.format(item.mbj));
                    // Each pillar's listener gets the same highestPrice, along with its item, its
                    // progress and label views, and the whole upspace data.
                    itemView.getViewTreeObserver().addOnGlobalLayoutListener(new UpspaceLayoutListener(this, itemView, progressView, item, highestPrice, labelView, data));

                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // 5dp converted to pixels separates the pillars vertically.
                    itemParams.topMargin = ScreenUtil.dipToPx(getContext(), 5.0F);
                    chartContainer.addView(itemView, itemParams);
                }
            }
        } else {
            upspaceLayout.setVisibility(View.GONE);
            upspaceTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scales segmentBeginValue by segmentTotalValue / segmentEndValue, then splits the result into
     * four equal steps. Example: begin 5, end 10, total 20 gives 10 and the labels 0, 2.5, 5, 7.5
     * and 10.
     */
    final String[] buildAxisLabels(float segmentBeginValue, float segmentEndValue, float segmentTotalValue) {
        String[] labels = new String[5];
        float step = segmentTotalValue / segmentEndValue * segmentBeginValue;
        for (int i = 0; i < labels.length; i++) {
            labels[i] = shortFormat.format(step / (labels.length - 1) * i);
        }
        return labels;
    }
}
