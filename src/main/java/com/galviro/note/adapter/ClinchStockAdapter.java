/*
 * Fills a list with trade records, one row per ClinchStockItem, showing the stock name, code, buy
 * or sell direction, deal price, quantity, amount and time. The caller's list is held by
 * reference, so the row count and row contents follow any change the caller makes to it. The Arial
 * typeface and the price formatter are built once in the constructor and reused for every row.
 * getView reuses recycled rows through a view holder kept in the row's tag.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.ClinchStockItem;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.TypefaceUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ClinchStockAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<ClinchStockItem> items;

    private  DecimalFormat priceFormat;
    private Typeface arialFont;

    public ClinchStockAdapter(Context context, ArrayList<ClinchStockItem> items) {
        this.context = context;
        this.items = items;

        // The font is loaded once through the application context and shared by all rows, instead
        // of being loaded on each bind.
        arialFont= TypefaceUtil.loadTypeface(context.getApplicationContext(), "fonts/arial.ttf");
        // The "#.00" pattern always prints two decimals and rounds half up, e.g. 12.345 becomes
        // "12.35"; values below 1 get no leading zero, so 0.5 becomes ".50".
        priceFormat = new DecimalFormat("#.00");
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ClinchStockItem  item=items.get(position);
        ClinchStockHolder holder;
        if (convertView == null) {
            holder = new ClinchStockHolder();
            // The row is inflated with a null parent, so the layout_* attributes on the row's root
            // element are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_emula_deal, null);
            // 股票名称
            holder.nameText = (TextView) convertView.findViewById(R.id.stockName);
            // 股票代码
            holder.codeText = (TextView) convertView.findViewById(R.id.stockCode);
            // 股票方向
            holder.directionText = (TextView) convertView.findViewById(R.id.direction);
            // 成交价格
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            // 成交数量
            holder.countText = (TextView) convertView.findViewById(R.id.count);
            // 成交金额
            holder.amountText = (TextView) convertView.findViewById(R.id.amount);
            // 成交时间
            holder.dateText = (TextView) convertView.findViewById(R.id.date);
            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ClinchStockHolder) convertView.getTag();
        }
        //股票名称
        holder.nameText.setText(item.getCode_name());
        //股票代码
        holder.codeText.setText(item.getCode().replaceFirst("[a-z]+",""));
        //买入卖出
        if("b".equalsIgnoreCase(item.getOperation())){
            holder.directionText.setText("证券买入");
            holder.directionText.setTextColor(context.getResources().getColor(R.color.stock_up));
        }else if("s".equalsIgnoreCase(item.getOperation())){
            holder.directionText.setText("证券卖出");
            holder.directionText.setTextColor(context.getResources().getColor(R.color.stock_down));
        }
        //股票价格
        holder.priceText.setTypeface(arialFont);
        holder.priceText.setText(priceFormat.format(item.getDeal_price()));

        //股票数量
        holder.countText.setTypeface(arialFont);
        // The deal count is shown as plain digits, with no grouping or decimals.
        holder.countText.setText(""+item.getDeal_num());
        //股票总额
        holder.amountText.setTypeface(arialFont);
        // The amount uses the same two-decimal HALF_UP formatter as the price.
        holder.amountText.setText(priceFormat.format(item.getDeal_amount()));

        //成交日期time
        holder.dateText.setTypeface(arialFont);
        holder.dateText.setText(DateUtil.formatSmart(item.getDeal_time()));
        return convertView;
    }

    /**
     * Caches the seven text views of one row so a recycled row can be rebound directly.
     */
    class ClinchStockHolder {
        // 股票名称
         TextView nameText;
        // 股票代码
         TextView codeText;
        // 股票方向
         TextView directionText;
        // 成交价格
        TextView priceText;
        // 成交数量
         TextView countText;
        // 成交金额
         TextView amountText;
        // 成交时间
        TextView dateText;
    }
}
