/*
 * Lists stock price alerts, one row per StockWarnItem. Each row shows the stock name and code, the
 * upper and lower price triggers, and the daily rise and fall rates. Rows are recycled through a
 * ViewHolder kept in the view's tag. An optional checkbox column can be shown; each checkbox
 * reports changes through a StockWarnCheckListener bound to the row's position, which forwards
 * them to the OnItemCheckBoxSelectListener set on the adapter.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.StockWarnItem;

import java.util.ArrayList;

public class StockWarnAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<StockWarnItem> items;
    private boolean showCheckBoxes = false;
    /**
     * Package-private so StockWarnCheckListener reads it when a change happens; while it is null,
     * check changes are dropped.
     */
    OnItemCheckBoxSelectListener listener;

    public StockWarnAdapter(Context context, ArrayList<StockWarnItem> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemCheckListener(OnItemCheckBoxSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only changes a flag read in getView. Rows already on screen keep their visibility until the
     * list rebinds them, for example after notifyDataSetChanged.
     */
    public void setCheckBoxVisible(boolean visible) {
        this.showCheckBoxes = visible;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final StockWarnItem item = items.get(position);
        ViewHolder holder;
        // Views are looked up once per inflated row and kept in the holder. A recycled row must
        // come from this adapter, so that its tag is a ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.my_warn_item, null);

            holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.checkLyt);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.stockName = (TextView) convertView.findViewById(R.id.stockname);
            holder.upPrice = (TextView) convertView.findViewById(R.id.up_price);
            holder.downPrice = (TextView) convertView.findViewById(R.id.down_price);

            holder.riseRate = (TextView) convertView.findViewById(R.id.rise_rate);
            holder.fallRate = (TextView) convertView.findViewById(R.id.fall_rate);

            holder.toLayout = (LinearLayout) convertView.findViewById(R.id.tolyt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.stockName.setText(item.getStock_name() + ":" + item.getStock_code());
        holder.upPrice.setText("股价高于:" + item.getHigher_price());
        holder.downPrice.setText("股价低于:" + item.getLess_price());

        holder.riseRate.setText("日涨幅度:" + item.getRise_Rate());
        holder.fallRate.setText("日跌幅度:" + item.getFall_Rate());
        // Check state is not kept per item, so every bind starts unchecked. The old listener is
        // detached first, so a recycled row does not report a change for its previous position.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(false);
        holder.checkBox.setOnCheckedChangeListener(new StockWarnCheckListener(this, position));
        // Visibility is set on every bind, so a recycled row always follows the current flag.
        if (showCheckBoxes) {
            holder.checkLayout.setVisibility(View.VISIBLE);
        } else {
            holder.checkLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Keeps a row's looked-up views so that binding a recycled row needs no new search of the
     * layout.
     */
    private static class ViewHolder {

        private TextView stockName;
        private TextView upPrice, downPrice;
        private TextView riseRate, fallRate;
        private LinearLayout toLayout;

        private LinearLayout checkLayout;
        private CheckBox checkBox;

    }

    /**
     * Receives the new checked state and the adapter position of the row.
     */
    public interface OnItemCheckBoxSelectListener {

        void itemCheckBoxSelect(boolean isSelect, int position);

    }

}
