/*
 * Binds a list of SelfStock entries to item_optional rows showing name, code, price and percentage
 * change. getView pulls each row's views through ViewFinder.findViewCached and splits a two-letter
 * market prefix off the code. It then asks getTrend, which checks isUnavailable first, for a trend
 * that picks the text and colour of the price and change views. Both the price and the change are
 * rendered through one two-decimal HALF_UP formatter built in the constructor.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.SelfStock;
import com.galviro.note.util.ViewFinder;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class OptionalStockAdapter extends ArrayAdapter<SelfStock> {

    /**
     * The list passed to the constructor; getView reads rows from it directly by position.
     */
    private List<SelfStock> stocks;
    private Context context;
    /**
     * Formats with exactly two decimals, rounding half up, e.g. 12.3456 gives "12.35" and 3 gives
     * "3.00".
     */
    private DecimalFormat priceFormat;

    public OptionalStockAdapter(Context context, int resource,
            List<SelfStock> objects) {
        super(context, resource, objects);
        this.stocks = objects;
        this.context = context;
        priceFormat = new DecimalFormat("0.00");
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * Passes 0 as the resource because getView inflates item_optional itself and never uses a
     * superclass layout.
     */
    public OptionalStockAdapter(Context context, List<SelfStock> objects) {
        this(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; otherwise inflates a fresh item_optional with
        // no parent.
        View v = convertView;
        if (v == null) {
            v = View.inflate(context, R.layout.item_optional, null);
        }
        SelfStock stock = stocks.get(position);
        TextView title = ViewFinder.findViewCached(v, R.id.title);
        TextView code = ViewFinder.findViewCached(v, R.id.symbol);
        TextView codeHead = ViewFinder.findViewCached(v, R.id.symbol_head);
        TextView price = ViewFinder.findViewCached(v, R.id.selling_rate);
        TextView changeRate = ViewFinder.findViewCached(v, R.id.change_rate);
        title.setText(stock.getStock_name());
        String stockCode = stock.getStock_code();
        // A null or empty code leaves the code text as it was on a recycled row.
        if (!TextUtils.isEmpty(stockCode)) {
            codeHead.setVisibility(View.GONE);
            // Codes longer than two characters are split after the second character, e.g.
            // "sh123456" gives head "sh" and number "123456". The head only picks codeHead's text
            // and background colour, codeHead stays GONE in both branches, and only the number
            // goes into the code view.
            if (stockCode.length() > 2) {
                String head = stockCode.substring(0, 2);
                String cod = stockCode.substring(2);
                if ("sh".equalsIgnoreCase(head)) {
                    codeHead.setText(head.toUpperCase());
                    codeHead.setBackgroundColor(context.getResources()
                            .getColor(R.color.pd_bottom_btn_selected));
                } else if ("sz".equalsIgnoreCase(head)) {
                    codeHead.setText(head.toUpperCase());
                    codeHead.setBackgroundColor(context.getResources()
                            .getColor(R.color.color_opt_gt_25));
                } else {
                    codeHead.setText(head.toUpperCase());
                    codeHead.setBackgroundColor(context.getResources()
                            .getColor(R.color.color_08bebc));
                }
                codeHead.setVisibility(View.GONE);
                code.setText(cod);
            } else {
                // Codes of two characters or fewer are shown whole, with no prefix split.
                code.setText(stockCode);
            }
        }
        StockTrend trend = getTrend(stock);
        // SUSPEND covers zero-price stocks and suspended stocks with no movement, and both get
        // grey dashes instead of a price and a change.
        if (trend == StockTrend.SUSPEND) {
            changeRate.setText("--");
            price.setText("--");
            price.setTextColor(context.getResources().getColor(R.color.grey));
            changeRate.setTextColor(context.getResources().getColor(
                    R.color.grey));
        } else {
            // changePct is treated as a fraction: 0.01234 × 100 = 1.234 formats as "1.23%", and an
            // UP trend turns it into "+1.23%". DOWN keeps the minus sign that DecimalFormat
            // already produces.
            String change = priceFormat.format(stock.getChangePct() * 100)
                    + "%";
            if (trend == StockTrend.UP) {
                price.setTextColor(context.getResources().getColor(
                        R.color.color_opt_gt));
                changeRate.setTextColor(context.getResources().getColor(
                        R.color.color_opt_gt));
                change = "+" + change;
            } else if (trend == StockTrend.DOWN) {
                changeRate.setTextColor(context.getResources().getColor(
                        R.color.color_opt_lt));
                price.setTextColor(context.getResources().getColor(
                        R.color.color_opt_lt));
            } else {
                price.setTextColor(context.getResources().getColor(
                        R.color.grey));
                changeRate.setTextColor(context.getResources().getColor(
                        R.color.grey));
            }
            price.setText(priceFormat.format(stock.getPrice()));
            changeRate.setText(change);

        }
        return v;
    }

    private enum StockTrend {
        UP, DOWN, NORMAL, SUSPEND
    }

    /**
     * Starts from SUSPEND, so both the unavailable case and any exception thrown by the getters
     * return SUSPEND.
     */
    private StockTrend getTrend(SelfStock stock) {
        StockTrend trend = StockTrend.SUSPEND;
        if (isUnavailable(stock)) {
            return trend;
        }
        try {
            double changePct = stock.getChangePct();
            double change = stock.getChange();
            // A decision table on the signs of changePct and change. Both zero gives NORMAL, and
            // when only one is zero the other's sign decides. When both share a sign, that sign
            // decides. Opposite signs, e.g. changePct 0.02 with change -0.1, fall through to
            // NORMAL.
            trend = (changePct == 0 && change == 0) ? StockTrend.NORMAL
                    : (changePct > 0 && change == 0) ? StockTrend.UP
                            : (changePct < 0 && change == 0) ? StockTrend.DOWN
                                    : (changePct == 0 && change > 0) ? StockTrend.UP
                                            : (changePct == 0 && change < 0) ? StockTrend.DOWN
                                                    : (changePct < 0 && change < 0) ? StockTrend.DOWN
                                                            : (changePct > 0 && change > 0) ? StockTrend.UP
                                                                    : StockTrend.NORMAL;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return trend;
    }

    /**
     * A stock is unavailable when its price is exactly 0, whatever the change, or when it is
     * flagged suspended and both change and changePct are 0. A suspended stock that still shows
     * movement is treated as trading.
     */
    private boolean isUnavailable(SelfStock stock) {
        return stock.getPrice() == 0
                || (stock.isSuspension() && stock.getChange() == 0 && stock
                        .getChangePct() == 0);
    }

}
