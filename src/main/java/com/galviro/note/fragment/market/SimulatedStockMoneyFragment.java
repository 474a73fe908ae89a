/*
 * Shows a simulated trading account's figures and its holdings list. The host pushes data in
 * through setAccountInfo and setHoldings, and both need onCreateView to have bound the views
 * first. bindAccountInfo fills six text views, colouring values by sign when attached. setHoldings
 * switches between an empty-state label and the holdings list.
 */
package com.galviro.note.fragment.market;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.DemoAccountInfo;
import com.galviro.note.entity.StockHoldedModel;
import com.galviro.note.util.TypefaceUtil;
import com.galviro.note.util.CollectionUtils;
import com.galviro.note.view.DemoTradingList;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 资金
 */
public class SimulatedStockMoneyFragment extends Fragment implements DemoTradingList.ItemClickListener {

    private TextView noDataView;
    /**
     * The order matches the ids bound in onCreateView, and bindAccountInfo writes to these by
     * index; index 2 receives the position text unformatted.
     */
    private TextView[] valueViews = null;
    private Typeface typeface = null;
    /**
     * Always two decimals, so 1234.5 becomes "1234.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    private DemoTradingList tradingList;
    private List<StockHoldedModel> holdings;
    private DemoTradingList.TradingActionListener tradingActionListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View container_view = inflater.inflate(R.layout.stock_money, null);
        noDataView = (TextView) container_view.findViewById(R.id.no_data);
        // m_total_account_value 总资产
        // m_total_value 股票市值
        // m_day_value  持仓数量
        // m_total_value_percent 总收益（收益率）
        // m_float_value 浮动收益
        // m_total_userful 可用资金
        valueViews = new TextView[]{(TextView) container_view.findViewById(R.id.m_total_account_value),
                (TextView) container_view.findViewById(R.id.m_total_value),
                (TextView) container_view.findViewById(R.id.m_day_value),
                (TextView) container_view.findViewById(R.id.m_total_value_percent),
                (TextView) container_view.findViewById(R.id.m_float_value),
                (TextView) container_view.findViewById(R.id.m_total_userful),
        };


        // Needs an attached activity, since getActivity() is dereferenced here; all six value
        // views share the loaded typeface.
        typeface = TypefaceUtil.loadTypeface(getActivity().getApplicationContext(), "fonts/arial.ttf");
        for (TextView tv : valueViews) {
            tv.setTypeface(typeface);
        }

        tradingList = (DemoTradingList) container_view.findViewById(R.id.demo_list);
        tradingList.setOnItemClickListener(this);
        // Comes from onAttach, which runs before this method, and may be null.
        tradingList.setOnActionClickListener(tradingActionListener);
        return container_view;
    }

    @Override
    public void onItemClick(DemoTradingList homeTradingList, int position, View v) {
        // A tap toggles that item's action panel.
        homeTradingList.toggleActionPanel(v);
    }

    private void bindAccountInfo(DemoAccountInfo accountInfo) {
        // 总资产 m_total_account_value
        valueViews[0].setText(priceFormat.format(accountInfo.getTotal_assets()));
        // 股票市值 m_total_value
        valueViews[1].setText(priceFormat.format(accountInfo.getStock_value()));
        // 持仓
        valueViews[2].setText(accountInfo.getTotalPosition());
        // 总收益
        setProfitText(accountInfo.getTotal_income(), valueViews[3]);
        // 可用资金
        valueViews[5].setText(priceFormat.format(accountInfo.getAvailable_amount()));

        // 总收益率
        double profit = Double.parseDouble(accountInfo.getTotal_income_rate());
        Activity activity = getActivity();

        // 浮动收益
        valueViews[4].setText(priceFormat.format(profit) + "%");
        // The rate text at index 4 is written even when detached, and only its colour needs the
        // activity; for example "-3.456" shows "-3.46%" in stock_down and "0" shows "0.00%" in
        // black; non-numeric rate text makes parseDouble throw before this point.
        if (activity != null) {
            if (profit < 0.0) {
                valueViews[4].setTextColor(activity.getResources().getColor(R.color.stock_down));
            } else if (profit > 0.0) {
                valueViews[4].setTextColor(activity.getResources().getColor(R.color.stock_up));
            } else if (profit == 0.0) {
                valueViews[4].setTextColor(activity.getResources().getColor(R.color.market_option_stock_title_black));
            }
        }
    }

    public void setHoldings(List<StockHoldedModel> models) {
        // Null is ignored, and a list with the same elements as the current one skips the
        // re-render.
        if (models == null)
            return;
        if (holdings != null && CollectionUtils.haveSameElements(holdings, models)) {
            return;
        }
        this.holdings = models;
        // The empty label appears only when the new list is empty and the list view has no child
        // views; otherwise the adapter is set, even to an empty list.
        if (holdings.size() == 0 && tradingList.getChildCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            tradingList.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            tradingList.setVisibility(View.VISIBLE);
            tradingList.setAdapter(holdings);
        }
    }

    public void setAccountInfo(DemoAccountInfo accountInfo) {
        bindAccountInfo(accountInfo);
    }

    /**
     * Positive values get a leading "+" and stock_up, negative ones a "-" and stock_down, and zero
     * plain text in black; nothing changes when the fragment is detached.
     */
    public void setProfitText(double value, TextView view) {
        Activity activity = getActivity();
        if (activity != null) {
            int color;
            String text;
            if (value > 0) {
                color = activity.getResources().getColor(R.color.stock_up);
                text = "+" + priceFormat.format(value);

            } else if (value < 0) {
                color = activity.getResources().getColor(R.color.stock_down);

                // The sign is stripped from the text and added back, so -12.5 becomes "12.5", then
                // "12.50", then "-12.50"; 3.456 takes the other branch and becomes "+3.46".
                String valueOf = String.valueOf(value);
                if (valueOf.startsWith("-")) {
                    valueOf = valueOf.substring(1);
                }
                text = "-" + priceFormat.format(Double.parseDouble(valueOf));
            } else {
                color = activity.getResources().getColor(R.color.market_option_stock_title_black);
                text = priceFormat.format(value);
            }
            view.setTextColor(color);
            view.setText(text);
        }


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DemoTradingList.TradingActionListener) {
            tradingActionListener = (DemoTradingList.TradingActionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (tradingActionListener != null)
            tradingActionListener = null;
    }
}
