/*
 * Lists recharge records in recharge_history_item rows, keeping its own list that addRecords fills
 * page by page. getView binds the name and relative time through a view holder. It then maps
 * gatherStatus to a status label and colour in the price view, where status 2 can show a message
 * set by setStatusMessage. RechargeTypes is a separate static lookup from a consumption type
 * number to its label.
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
import com.galviro.note.entity.RechargeHistoryModel;
import com.galviro.note.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录
 */
public class RechargeHistoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Created in the constructor and owned by the adapter. getRecords hands out this same list, so
     * a caller that changes it must call notifyDataSetChanged.
     */
    private List<RechargeHistoryModel> records;
    /**
     * While this is null, status-2 rows show the default success label; otherwise this text
     * replaces that label.
     */
    private String statusMessage = null;

    public RechargeHistoryAdapter(Context context) {
        this.context = context;
        records = new ArrayList<RechargeHistoryModel>();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setShowCheckbox(boolean show) {
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return (position >= 0 && position < records.size()) ? records
                .get(position) : null;
    }

    /**
     * 获取所有充值记录
     */
    public List<RechargeHistoryModel> getRecords() {
        return records;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 填充充值记录数据
     * 
     * @param mPageNo
     *            为1时先清空原有数据
     */
    public void addRecords(List<RechargeHistoryModel> models, int mPageNo) {
        // A null list is ignored and no refresh happens. Page 1 replaces all records (e.g. a
        // refresh after three pages were loaded), while any other page number appends.
        if (models != null) {
            // 第一页的时候把原有数据清掉
            if (mPageNo == 1) {
                this.records.clear();
                this.records.addAll(models);
            } else {
                this.records.addAll(models);
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recharge_history_item,
                    null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.content);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RechargeHistoryModel model = (RechargeHistoryModel) getItem(position);
        holder.titleView.setText(model.name);
        // A null gatherTime leaves the time text unchanged; otherwise it is parsed as a long and
        // shown as relative time.
        if (model.gatherTime != null) {
            holder.timeView.setText(DateUtil.formatRelative(Long
                    .parseLong(model.gatherTime)));
        }

        // Statuses -3 and -2, and any unlisted value including 1, show "processing". -1 shows
        // failure, 0 shows abnormal and 3 shows unpaid, all in one colour. Only status 2 uses the
        // title colour, with the success label or statusMessage.
        switch (model.gatherStatus) {
        case -3:
        case -2:
            setPriceText(holder.priceView, "正在处理中", R.color.home_hor_layout_color);
            break;
        case -1:
            setPriceText(holder.priceView, "失败", R.color.home_hor_layout_color);
            break;
        case 0:
            setPriceText(holder.priceView, "异常", R.color.home_hor_layout_color);
            break;
        case 2:
            setPriceText(holder.priceView, statusMessage == null ? "充值成功"
                    : statusMessage, R.color.common_title);
            break;
        case 3:
            setPriceText(holder.priceView, "订单未支付",
                    R.color.home_hor_layout_color);
            break;
        default:
            setPriceText(holder.priceView, "正在处理中",
                    R.color.home_hor_layout_color);
            break;
        }
        return convertView;
    }

    /**
     * Both colour and text are set on every bind because the view may be recycled from a row with
     * a different status.
     */
    private void setPriceText(TextView priceView, String text, int colorId) {
        priceView.setTextColor(context.getResources().getColor(colorId));
        priceView.setText(text);
    }

    class ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView contentView;
        TextView priceView;
    }

    /**
     * 消费类型 1：阅读笔记 2：向大咖提问 3：偷听问股
     */
    public static class RechargeTypes {
        /**
         * Filled with types 1, 2 and 3 once, when the class loads; lookups only read it.
         */
        private static SparseArray<String> typeNames = new SparseArray<String>();

        static {
            typeNames.put(1, "阅读笔记消费");
            typeNames.put(2, "向大咖提问消费");
            typeNames.put(3, "偷听问股消费");
        }

        /**
         * 获取消费类型相应名称
         */
        public static String getTypeName(int type) {
            // Unknown types such as 0 or 4 return the undefined-type label instead of null.
            return typeNames.get(type, "未定义的消费类型");
        }
    }

    /**
     * 设置充值结果信息
     */
    public void setStatusMessage(String statusMessage) {
        // Applies to status-2 rows the next time they are bound, since no refresh is triggered
        // here.
        this.statusMessage = statusMessage;
    }
}
