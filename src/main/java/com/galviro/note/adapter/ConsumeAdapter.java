/*
 * Shows paged records of spending or income. updateItems replaces the list when page is 1 and
 * appends otherwise, then refreshes the view. Each row shows a title, the relative creation time,
 * trimmed content and an amount. The amount comes from the coin field, or from the money field
 * when coin is null. setIncome chooses whether a non-zero amount gets a "+" or a "-" sign.
 * ConsumeType maps numeric spending types to display labels, with a fallback label for unknown
 * types.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.ConsumeEntity;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录的适配
 *
 */
public class ConsumeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private boolean income = false;
    private DecimalFormat plainFormat = new DecimalFormat("0.00");
    private DecimalFormat amountFormat;

    public void setIncome(boolean income) {
        this.income = income;
    }

    private List<ConsumeEntity> items;

    public ConsumeAdapter(Context context) {
        items = new ArrayList<ConsumeEntity>();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // "0.##" drops trailing zeros, so 12.50 becomes "12.5" and 3.0 becomes "3".
        amountFormat = new DecimalFormat("0.##");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns null instead of throwing. getView dereferences the
        // result, so it depends on getting valid positions.
        if (position < 0 || position >= items.size())
            return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @return the items
     */
    public List<ConsumeEntity> getItems() {
        return items;
    }

    public void updateItems(List<ConsumeEntity> items, int page) {
        // A null list is ignored and the view is not refreshed.
        if (items == null)
            return;
        // Page 1 replaces all the rows. Any other page number appends, so loading the same page
        // twice shows its rows twice.
        if (page == 1) {
            this.items.clear();
            this.items.addAll(items);
        } else {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsumeHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spent_history_item, null);
            holder = new ConsumeHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.contentText = (TextView) convertView.findViewById(R.id.content);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ConsumeHolder) convertView.getTag();
        }
        ConsumeEntity entity = (ConsumeEntity) getItem(position);
        // Blank titles and blank content are set to "" explicitly, so a recycled row does not keep
        // the previous row's text.
        if (!CommonUtil.isBlank(entity.getTitle()))
            holder.titleText.setText(entity.getTitle());
        else
            holder.titleText.setText("");
        holder.timeText.setText(DateUtil.formatRelative(entity.getCreateTime()));
        if (!CommonUtil.isBlank(entity.getContent()))
            holder.contentText.setText(entity.getContent().trim());
        else
            holder.contentText.setText("");
        String symbol = income ? "+" : "-";
        boolean ispNull = true;
        // Stays "0" with no sign when both coin and money are null.
        String amount = "0";
        if (entity.getCoin() != null) {
            // Coin takes priority over money. Example: coin "12.50" with income false gives
            // "-12.5"; coin "0" gives "0" with no sign, because ispNull is true.
            amount = amountFormat.format(parseAmount(entity.getCoin()));
            ispNull = parseAmount(entity.getCoin()).doubleValue() == 0 ? true : false;
        } else if (entity.getMoney() != null) {
            amount = amountFormat.format(parseAmount(entity.getMoney()));
            ispNull = parseAmount(entity.getMoney()).doubleValue() == 0 ? true : false;
        }

        // Both branches produce the same text; the sign itself was already chosen from income
        // above.
        if (!income) {
            holder.priceText.setText((ispNull ? "" : symbol) + amount);
        } else {
            holder.priceText.setText((ispNull ? "" : symbol) + amount);
        }
        return convertView;
    }

    /**
     * Any parse exception, e.g. for "abc", yields 0, so an unparseable amount is shown as "0" with
     * no sign.
     */
    private Double parseAmount(String amount) {
        Double valDouble = 0d;
        try {
            valDouble = Double.parseDouble(amount);
        } catch (Exception e) {
        }
        return valDouble;
    }

    class ConsumeHolder {
        TextView titleText;
        TextView timeText;
        TextView contentText;
        TextView priceText;
    }

    public static class ConsumeType {
        /**
         * Fixed lookup from consumption type number to label, filled once when the class is
         * loaded.
         */
        private static SparseArray<String> labels = new SparseArray<String>();

        static {
            labels.put(1, "阅读笔记消费");
            labels.put(2, "向大咖提问消费");
            labels.put(3, "偷听问股消费");
        }

        public static String getLabel(int index) {
            // Type numbers with no entry get the "undefined consumption type" label.
            return labels.get(index, "未定义的消费类型");
        }
    }

}
