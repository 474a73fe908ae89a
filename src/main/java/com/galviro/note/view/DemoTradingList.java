/*
 * Shows holdings as a vertical stack of inflated rows, one per StockHoldedModel, each with
 * formatted value, quantity, price and profit figures. Tapping a row reports its list index to
 * ItemClickListener, while the market, sell and buy buttons in each row's action panel carry the
 * stock's code, name, trade flag and message as view tags and pass them to TradingActionListener.
 * toggleActionPanel opens a row's panel and closes the one open before, tracking it in actionView
 * and its code in selectedCode, so setAdapter can reopen the same stock's panel after rebuilding
 * the rows.
 */
package com.galviro.note.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.StockHoldedModel;
import com.galviro.note.util.NumberFormatter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class DemoTradingList extends LinearLayout implements View.OnClickListener {

    ItemClickListener itemClickListener;
    private Context context;
    /**
     * The constructor sets HALF_UP on integerFormat, so profits round 2.5 to 3 instead of
     * DecimalFormat's default half-even 2.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    private DecimalFormat preciseFormat = new DecimalFormat("0.000");
    private DecimalFormat integerFormat = new DecimalFormat("0");
    /**
     * Code of the stock whose action panel is open, or null; createItemView compares each row's
     * code with it.
     */
    private String selectedCode = null;
    private List<StockHoldedModel> stocks;
    private LayoutInflater inflater;

    private TradingActionListener actionListener;
    /**
     * The open action panel, tagged with its stock code.
     */
    private View actionView;

    public DemoTradingList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);

        this.context = context;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        integerFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    public DemoTradingList(Context context) {
        this(context, null);
    }

    public DemoTradingList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A null list is ignored and the current rows stay. Rows are rebuilt from scratch, each tagged
     * with its stock code for toggleActionPanel; row clicks are bound only if
     * setOnItemClickListener was called before this.
     */
    public void setAdapter(List<StockHoldedModel> stocks) {
        if (stocks != null) {
            if (actionView != null && actionView.getTag() != null) {
                actionView.setVisibility(View.GONE);
            }
            removeAllViews();
            this.stocks = stocks;
            for (int i = 0; i < stocks.size(); i++) {
                StockHoldedModel stockFlow = stocks.get(i);
                View view = createItemView(stockFlow);
                view.setTag(stockFlow.getCode());
                if (this.itemClickListener != null) {
                    bindItemClick(i, view);
                }
                addView(view);
            }

        }
    }

    /**
     * tag is the row's index in the list, which getStock maps back to its model.
     */
    public void bindItemClick(final int tag, View newView) {
        if (itemClickListener != null) {
            View top = newView.findViewById(R.id.top);
            newView.setOnClickListener(new Attention_ListViewOnClickListener(tag));
        }
    }

    /**
     * Does nothing without an action listener; otherwise the open panel is hidden and forgotten,
     * then the tags written in createItemView are dispatched by button id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (this.actionListener != null) {
            if (actionView != null) {
                actionView.setVisibility(View.GONE);
                actionView = null;
            }
            String code = (String) v.getTag(R.id.tag_first);
            String name = (String) v.getTag(R.id.tag_second);
            int canTrade = (Integer) v.getTag(R.id.tag_thrid);
            String msg = (String) v.getTag(R.id.tag_four);
            if (id == R.id.market) {
                this.actionListener.onMarket(code, name);
            } else if (id == R.id.sell) {
                this.actionListener.onSell(canTrade, code, name, msg);
            } else if (id == R.id.buy) {
                this.actionListener.onBuy(canTrade, code, name, msg);
            }
        }
    }

    /**
     * Returns null before any list has been set; a negative position throws IllegalStateException.
     */
    public StockHoldedModel getStock(int position) {
        if (stocks == null) {
            return null;
        } else {
            if (position < 0 || position > stocks.size()) {
                throw new IllegalStateException("position is out of bounds");
            }
            return stocks.get(position);
        }
    }

    /**
     * Holds the row index captured when the row was bound.
     */
    class Attention_ListViewOnClickListener implements View.OnClickListener {

        public int tag;

        public Attention_ListViewOnClickListener(int tag) {
            this.tag = tag;
        }

        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(DemoTradingList.this, tag, view);
            }
        }

    }

    /**
     * Inflated without a parent, so addView gives the row this vertical LinearLayout's default
     * params: full width, content height.
     */
    public View createItemView(StockHoldedModel stockHoldedModel) {
        View newView = inflater.inflate(R.layout.simulated_stock_list_item, null);

        TextView code = (TextView) newView.findViewById(R.id.code);

        TextView name = (TextView) newView.findViewById(R.id.name);

        TextView cityValue = (TextView) newView.findViewById(R.id.cityValue);

        TextView count = (TextView) newView.findViewById(R.id.count);

        TextView nowPrice = (TextView) newView.findViewById(R.id.nowPrice);

        TextView buyPrice = (TextView) newView.findViewById(R.id.buyPrice);

        TextView floatValue = (TextView) newView.findViewById(R.id.floatValue);

        TextView floatValuePercent = (TextView) newView.findViewById(R.id.floatValuePercent);

        View market = newView.findViewById(R.id.market);

        View sell = newView.findViewById(R.id.sell);

        View buy = newView.findViewById(R.id.buy);

        View tradingPanle = newView.findViewById(R.id.demo_stock_trading_action);

        // All three buttons get the same four tags, which onClick reads back.
        market.setTag(R.id.tag_first, stockHoldedModel.getCode());
        market.setTag(R.id.tag_second, stockHoldedModel.getCode_name());
        market.setTag(R.id.tag_thrid, stockHoldedModel.getCanTrade());
        market.setTag(R.id.tag_four, stockHoldedModel.getMessage());
        market.setOnClickListener(this);

        sell.setTag(R.id.tag_first, stockHoldedModel.getCode());
        sell.setTag(R.id.tag_second, stockHoldedModel.getCode_name());
        sell.setTag(R.id.tag_thrid, stockHoldedModel.getCanTrade());
        sell.setTag(R.id.tag_four, stockHoldedModel.getMessage());
        sell.setOnClickListener(this);
        // Reopens the panel of the stock selected before the rebuild and points actionView at the
        // new panel.
        if (selectedCode != null && selectedCode.equals(stockHoldedModel.getCode())) {
            tradingPanle.setVisibility(View.VISIBLE);
            actionView = tradingPanle;
            actionView.setTag(stockHoldedModel.getCode());
        } else {
            tradingPanle.setVisibility(View.GONE);
        }
        buy.setTag(R.id.tag_first, stockHoldedModel.getCode());
        buy.setTag(R.id.tag_second, stockHoldedModel.getCode_name());
        buy.setTag(R.id.tag_thrid, stockHoldedModel.getCanTrade());
        buy.setTag(R.id.tag_four, stockHoldedModel.getMessage());
        buy.setOnClickListener(this);


        // Values follow the view ids, not their names: the code view shows actual_num times
        // last_price, e.g. 300 × 12.5 gives 3750.00.
        code.setText(priceFormat.format(stockHoldedModel.getActual_num() * stockHoldedModel.getLast_price()));
        name.setText(stockHoldedModel.getCode_name());
        // The int casts truncate: 150.9 shows as 150.
        count.setText((int) stockHoldedModel.getStock_balance() + "");
        cityValue.setText((int) stockHoldedModel.getActual_num() + "");

        // A last price of exactly 0 shows a dash instead of 0.00; the cost price uses three
        // decimals.
        buyPrice.setText(stockHoldedModel.getLast_price() == 0 ? "—" : priceFormat.format(stockHoldedModel.getLast_price()));
        nowPrice.setText(preciseFormat.format(stockHoldedModel.getCost_price()));

        double floatPeBalance = stockHoldedModel.getProfit();
        double floatPePercent = stockHoldedModel.getProfit_rate();
        // A positive profit gets a plus sign and the rise color; e.g. 12.5 and 3.456 show as +13
        // and +3.46%.
        if (floatPeBalance > 0) {
            floatValue.setText("+" + integerFormat.format(floatPeBalance));
            floatValue.setTextColor(context.getResources().getColor(com.galviro.note.R.color.stock_up));
            floatValuePercent.setText("+" + priceFormat.format(floatPePercent) + "%");
            floatValuePercent.setTextColor(context.getResources().getColor(com.galviro.note.R.color.stock_up));
        } else if (floatPeBalance < 0) {
            // The sign is stripped from the text form and added back, so rounding acts on the
            // magnitude: -12.5 shows as -13. The percentage gets no added sign.
            String data = String.valueOf(floatPeBalance);            //不保留小数，四舍五入
            if (data.startsWith("-")) {
                data = data.substring(1);
            }
            floatValue.setText("-" + integerFormat.format(Double.parseDouble(data)));
            floatValue.setTextColor(context.getResources().getColor(com.galviro.note.R.color.stock_down));
            floatValuePercent.setText(priceFormat.format(floatPePercent) + "%");
            floatValuePercent.setTextColor(context.getResources().getColor(com.galviro.note.R.color.stock_down));
        } else {
            // Zero profit keeps the layout's text colors and is formatted by NumberFormatter.
            floatValue.setText(NumberFormatter.formatWanYiFixed(floatPeBalance) + "");
            floatValuePercent.setText(priceFormat.format(floatPePercent) + "%");
        }
        return newView;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnActionClickListener(TradingActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * convertView must be a row built by createItemView; its code tag is copied onto its panel. A
     * different open panel is closed first, then this panel flips: closing clears selectedCode,
     * opening makes it the tracked panel and stores its code. A row without a tag is recorded
     * under an empty code.
     */
    public void toggleActionPanel(final View convertView) {
        View view = null;
        if (convertView != null) {
            view = convertView.findViewById(R.id.demo_stock_trading_action);
            if (view != null) {
                view.setTag(convertView.getTag());
                Object oTag = convertView.getTag();
                String code = oTag != null ? oTag.toString() : "";
                if (this.actionView != null) {
                    String sTag = actionView.getTag().toString();
                    if (!sTag.equals(view.getTag().toString())) {
                        this.actionView.setVisibility(View.GONE);
                        this.actionView = null;
                    }
                }
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    this.selectedCode = null;
                } else {
                    view.setVisibility(View.VISIBLE);
                    this.actionView = view;
                    this.selectedCode = code;
                }
            }
        }
    }

    /**
     * position is the index bound in setAdapter.
     */
    public static interface ItemClickListener {
        void onItemClick(@NonNull DemoTradingList listView, int position,
                         @NonNull View view);
    }

    /**
     * The int passed to onSell and onBuy as pos is the row's getCanTrade value, not a position.
     */
    public static interface TradingActionListener {
        void onMarket(String code, String name);

        void onSell(int pos, String code, String name, String msg);

        void onBuy(int pos, String code, String name, String msg);
    }

}
