/*
 * Renders a list of BaseItem rows through holders created by ItemHelper, then restyles each row.
 * It hides the row's time line, sets the divider's height and colour, adjusts content padding by
 * holder kind and shows the time on bottom rows. setItems either replaces or appends items and
 * refreshes the list, and countHeadItems counts the HEAD rows in it.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galviro.note.R;
import com.galviro.note.activity.note.optimization.holder.BaseHolder;
import com.galviro.note.activity.note.optimization.holder.BottomHolder;
import com.galviro.note.activity.note.optimization.holder.HeadHolder;
import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.activity.note.optimization.item.ItemType;
import com.galviro.note.activity.note.optimization.util.ItemHelper;
import com.galviro.note.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter2 extends ItemListAdapter {

    public ItemListAdapter2(Context context, List<Object> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseItem item = (BaseItem) getItem(position);
        View view = convertView;
        BaseHolder holder;
        // A convertView is reused only if it carries a tag. The holder is then read from the tag,
        // so views from createView are expected to carry a BaseHolder there.
        if (view == null || view.getTag() == null) {
            view = ItemHelper.createView(context, inflater, item.mItemType);
        }

        holder = (BaseHolder) view.getTag();
        holder.setContext(context);
        holder.setOnClickListener(this);
        holder.render(item);

        View timeLineLayout = view.findViewById(R.id.time_line_layout);
        if (timeLineLayout != null)
            timeLineLayout.setVisibility(View.GONE);

        View lineV = view.findViewById(R.id.line);
        if (lineV != null && lineV.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lineV.getLayoutParams();
            // Margins are zeroed, and the divider is 8 dp tall on every row but the last, which
            // gets height 0: with 5 rows, positions 0 to 3 get 8 dp and position 4 none.
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            if (position < getCount() - 1) { // 修改头部和底部列表之间分割线
                layoutParams.height = ScreenUtil.dpToPx(context, 8);
            } else { // 底部列表的分割线设置高度为零
                layoutParams.height = 0;
            }

            lineV.setLayoutParams(layoutParams);
            lineV.setBackgroundColor(context.getResources().getColor(R.color.account_online_grey_white));
        }

        View contentView = view.findViewById(R.id.content_layout);
        if (contentView != null) { // 修改填充值
            // Head rows get 16 dp left and 10 dp top padding; all other holders get only the 16 dp
            // left padding.
            if (holder instanceof HeadHolder) {
                contentView.setPadding(ScreenUtil.dpToPx(context, 16), ScreenUtil.dpToPx(context, 10), 0, 0);
            } else {
                contentView.setPadding(ScreenUtil.dpToPx(context, 16), 0, 0, 0);
            }

        }

        View timeV = view.findViewById(R.id.time);
        // Only bottom rows force the time view visible; other rows leave its visibility as it was.
        if (timeV != null && holder instanceof BottomHolder) {
            timeV.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public void setItems(boolean isRefresh , List<BaseItem> items) {
        if (this.items == null){
            this.items = new ArrayList<>();
        }
        // With isRefresh the current items are dropped first; otherwise the new items are appended
        // after them.
        if(isRefresh){
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public int countHeadItems() {
        // Counts only BaseItem entries whose type is HEAD, and returns 0 when items is null.
        int size = 0;
        if(items != null){
            for (Object item : items) {
                if (item instanceof BaseItem && ((BaseItem) item).mItemType == ItemType.HEAD) {
                    size++;
                }
            }
        }
        return size;
    }

}
