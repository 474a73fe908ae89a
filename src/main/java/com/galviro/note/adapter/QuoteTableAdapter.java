/*
 * Shows tick-by-tick trades, where each row is a map read through TIME_KEY, PRICE_KEY and
 * COUNT_KEY. Each price is coloured by comparing it with previousClose, which setPreviousClose
 * should supply before rows are bound. Row views are reused, and their text views are found
 * through ViewFinder.findViewCached.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.util.ViewFinder;

import java.util.List;
import java.util.Map;

/**
 * 分时逐笔交易的adapter
 *
 */
public class QuoteTableAdapter extends ArrayAdapter<Map<String, String>> {

    /**
     * Map keys each row must provide; a missing key gives null text in that column.
     */
    public static final String COUNT_KEY = "COUNT";
    public static final String TIME_KEY = "TIME";
    public static final String PRICE_KEY = "PRICE";

    /**
     * Stays 0 until set, so every positive price is then shown in the up colour.
     */
    private float previousClose;
    private List<Map<String, String>> items;
    private Context context;

    public QuoteTableAdapter(Context context, List<Map<String, String>> objects) {
        this(context, 0, objects);
    }

    public QuoteTableAdapter(Context context, int textViewResourceId, List<Map<String, String>> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.context = context;
    }

    /**
     * 设置计算交易价格颜色所用的参考价
     */
    public void setPreviousClose(float previousClose) {
        this.previousClose = previousClose;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_fifth_info, null);
        }
        Map<String, String> map = items.get(position);

        TextView timeView = (TextView) ViewFinder.findViewCached(convertView, R.id.time);
        TextView priceView = (TextView) ViewFinder.findViewCached(convertView, R.id.price);
        TextView countView = (TextView) ViewFinder.findViewCached(convertView, R.id.count);

        // Keeps the first five characters of TIME, e.g. "09:31:05" → "09:31". A null or shorter
        // value throws and is shown as it is, so the recycled view never keeps its previous time text.
        try {
            timeView.setText(map.get(TIME_KEY).substring(0, 5));
        } catch (Exception e) {
            timeView.setText(map.get(TIME_KEY));
        }
        priceView.setText(map.get(PRICE_KEY));
        countView.setText(map.get(COUNT_KEY));
        // The colour is set on every bind, so a recycled row never keeps the colour of an earlier
        // trade.
        priceView.setTextColor(getPriceColor(map.get(PRICE_KEY)));
        return convertView;
    }

    // 给定当前价格， 计算对应的颜色值
    private int getPriceColor(String price) {
        // A price of 0 stays black, and a null or non-numeric price is caught and stays black.
        // With previousClose 10.5, "10.6" gives stock_up, "10.4" gives stock_down and "10.5" gives
        // black.
        int priceColor = Color.BLACK; // 默认颜色为黑色
        try {
            if (Double.valueOf(price) != 0) {
                if (Double.parseDouble(price) > previousClose) {
                    priceColor = context.getResources().getColor(R.color.stock_up);
                } else if (Double.parseDouble(price) < previousClose) {
                    priceColor = context.getResources().getColor(R.color.stock_down);
                } else {
                    priceColor = context.getResources().getColor(R.color.black);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return priceColor;
    }

}
