/*
 * Shows a stock's financial summary. Once the view exists, it reads the stock code from the
 * arguments, puts an embedded loading view over the contents layout and posts the code to the
 * financial endpoint, with financeCallback as the handler. The three package-private bind methods
 * then fill the screen from parts of F10Finance: per-share and scale indexes, a growth series for
 * the FinanceView chart, and company versus industry valuation ratios. Missing values show as a
 * dash throughout.
 */
package com.galviro.note.fragment.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.F10Finance;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.LoadingView;
import com.galviro.note.view.FinanceView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class F10FinanceFragment extends BaseFragment {

    /**
     * Fixed-size groups filled in initViews: ten index cells in the order bindIndexes writes them,
     * and four valuation cells each for the company and the industry, in P/E, P/B, P/S, P/CF
     * order.
     */
    private TextView[] valueViews, companyViews, tradeViews;

    private TextView valueSubtitle, indexsSubtitle;

    private FinanceView financeView;

    private String code;
    private DecimalFormat decimalFormat;

    private ViewGroup contentsLayout;
    LoadingView loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_f10_finance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Absent keys fall back to an empty string, but getArguments() must be non-null, so the
        // fragment needs an arguments bundle.
        code = getArguments().getString("code", "");

        // Two fixed decimals with half-up rounding, so 8.126 shows as "8.13" and 3.0 as "3.00";
        // only the valuation cells use it.
        decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        // Views are looked up first because loadFinancial needs contentsLayout to host the loading
        // view.
        initViews(view);
        loadFinancial();
    }

    private void initViews(View view) {
        contentsLayout = (ViewGroup) view.findViewById(R.id.contents);

        valueViews = new TextView[] { //
                (TextView) view.findViewById(R.id.value0), //
                (TextView) view.findViewById(R.id.value1), //
                (TextView) view.findViewById(R.id.value2), //
                (TextView) view.findViewById(R.id.value3), //

                (TextView) view.findViewById(R.id.value4), //
                (TextView) view.findViewById(R.id.value5), //
                (TextView) view.findViewById(R.id.value6), //
                (TextView) view.findViewById(R.id.value7), //

                (TextView) view.findViewById(R.id.value8), //
                (TextView) view.findViewById(R.id.value9), //
        };

        companyViews = new TextView[] { //
                (TextView) view.findViewById(R.id.company0), //
                (TextView) view.findViewById(R.id.company1), //
                (TextView) view.findViewById(R.id.company2), //
                (TextView) view.findViewById(R.id.company3), //
        };

        tradeViews = new TextView[] { //
                (TextView) view.findViewById(R.id.trade0), //
                (TextView) view.findViewById(R.id.trade1), //
                (TextView) view.findViewById(R.id.trade2), //
                (TextView) view.findViewById(R.id.trade3), //
        };

        financeView = (FinanceView) view.findViewById(R.id.financeView);

        valueSubtitle = (TextView) view.findViewById(R.id.value_subtitle);
        indexsSubtitle = (TextView) view.findViewById(R.id.indexs_subtitle);

    }

    private void loadFinancial() {

        loadingDialog = new LoadingView(getContext(), contentsLayout, F10FinanceFragment.this,
                LoadingView.LoadingMode.IMPLANT_DIALOG);
        loadingDialog.show(getString(R.string.loading));

        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("code", code);
        RequestManager.getInstance().post(F10FinanceFragment.this, dataMap, "/front/inform/getFinancial.do",
                financeCallback);
    }

    /**
     * The field initializer runs at construction, so the callback already exists when
     * loadFinancial first sends the request.
     */
    private HttpCallback financeCallback = new F10FinanceCallback(this, F10Finance.class);

    /**
     * A null Indexs leaves every cell unchanged. The publish date is appended to the subtitle's
     * current text, so each call adds another "(date)" suffix.
     */
    void bindIndexes(F10Finance.Indexs i) {
        if (i != null) {
            indexsSubtitle.setText((indexsSubtitle.getText().toString() + "(" + i.publishdate + ")").trim());

            // Values are concatenated as they are, not formatted: a dash for null, otherwise cells
            // 0–3 and 6 get 元, 4, 5 and 7 get 亿, 8 and 9 get %, e.g. basicEPS 0.52 becomes
            // "0.52元".
            valueViews[0].setText(i.basicEPS == null ? "—" : i.basicEPS + "元");
            valueViews[1].setText(i.basicEPSCut == null ? "—" : i.basicEPSCut + "元");
            valueViews[2].setText(i.netAssetPS == null ? "—" : i.netAssetPS + "元");
            valueViews[3].setText(i.undividedProfit == null ? "—" : i.undividedProfit + "元");
            valueViews[4].setText(i.operatingReenue == null ? "—" : i.operatingReenue + "亿");
            valueViews[5].setText(i.netProfit == null ? "—" : i.netProfit + "亿");
            valueViews[6].setText(i.cashFlowPS == null ? "—" : i.cashFlowPS + "元");
            valueViews[7].setText(i.totalShareholderEquity == null ? "—" : i.totalShareholderEquity + "亿");
            valueViews[8].setText(i.rOEWeighted == null ? "—" : i.rOEWeighted + "%");
            valueViews[9].setText(i.grossIncomeRatio == null ? "—" : i.grossIncomeRatio + "%");
        }
    }

    /**
     * One chart point per Performance, in list order, pairing revenue growth with net-profit
     * growth under fixed labels. The list must be non-null; an empty one hands the chart an empty
     * series.
     */
    void bindPerformance(List<F10Finance.Performance> ps) {
        List<FinanceView.DataPoint> datas = new ArrayList<FinanceView.DataPoint>();
        for (int i = 0; i < ps.size(); i++) {
            F10Finance.Performance p = ps.get(i);
            datas.add(new FinanceView.DataPoint(p.reportType, "营业收入同比增长(%)", "净利润同比增长(%)", //
                    p.operatingRevenueGrowRate, p.netProfitGrowRate, //
                    -16413458, -1494992));
        }
        financeView.setDataSource(datas);
    }

    /**
     * Needs at least two entries: index 0 is the company and index 1 the industry it is compared
     * with. A null or shorter list changes nothing.
     */
    final void bindValuation(List<F10Finance.Valuation> vs) {
        if (vs != null && vs.size() >= 2) {

            F10Finance.Valuation company = vs.get(0);
            F10Finance.Valuation trade = vs.get(1);
            companyViews[0].setText(Float.isNaN(company.pE) ? "—" : decimalFormat.format(company.pE));
            companyViews[1].setText(Float.isNaN(company.pB) ? "—" : decimalFormat.format(company.pB));
            companyViews[2].setText(Float.isNaN(company.pS) ? "—" : decimalFormat.format(company.pS));
            companyViews[3].setText(Float.isNaN(company.pCF) ? "—" : decimalFormat.format(company.pCF));

            // The company's industry name wins, else the industry entry's; it is appended after a
            // '-' on each call.
            if (company.secondIndustryName != null) {
                valueSubtitle.setText(valueSubtitle.getText().toString() + "-" + company.secondIndustryName);
            } else if (trade.secondIndustryName != null) {
                valueSubtitle.setText(valueSubtitle.getText().toString() + "-" + trade.secondIndustryName);
            }

            tradeViews[0].setText(Float.isNaN(trade.pE) ? "—" : decimalFormat.format(trade.pE));
            tradeViews[1].setText(Float.isNaN(trade.pB) ? "—" : decimalFormat.format(trade.pB));
            tradeViews[2].setText(Float.isNaN(trade.pS) ? "—" : decimalFormat.format(trade.pS));
            tradeViews[3].setText(Float.isNaN(trade.pCF) ? "—" : decimalFormat.format(trade.pCF));
        }
    }

}
