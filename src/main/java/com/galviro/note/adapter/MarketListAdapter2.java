/*
 * Restyles rows built by MarketListAdapter, picking the changes by view type. Type 0 category
 * headers lose the name's drawables and click listener, show a right or down arrow depending on
 * whether the market is expanded, and tag the more button with the market's type code. Type 1 rows
 * get a fixed black price and the up colour for the change rate.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.Market;
import com.galviro.note.util.ViewFinder;

public class MarketListAdapter2 extends MarketListAdapter {

    public MarketListAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemview = super.getView(position, convertView, parent);

        int type = getItemViewType(position);
        // 类别一级菜单
        if (type == 0) {
            TextView marketName = (TextView) ViewFinder.findViewCached(itemview, R.id.tv_name);
            marketName.setCompoundDrawables(null, null, null, null);

            View button = ViewFinder.findViewCached(itemview, R.id.tv_more);
            // Expects the arrow to be the first child of the tv_more view group.
            ImageView arrow = (ImageView) ((ViewGroup) button).getChildAt(0);
            Market market = visibleList.get(position);
            if (!market.isExpand()) {
                arrow.setImageResource(R.drawable.market_list_arrow_right);
            } else {
                arrow.setImageResource(R.drawable.market_list_arrow_down);
            }
            // The name no longer reacts to clicks; the more button carries the TypeTag instead.
            marketName.setOnClickListener(null);

            button.setTag(new TypeTag(market.getTypeCode()));
        } else if (type == 1) {
            TextView price = (TextView) ViewFinder.findViewCached(itemview, R.id.tv_price);
            price.setTextColor(context.getResources().getColor(R.color.black));
            TextView changeRate = (TextView) ViewFinder.findViewCached(itemview, R.id.tv_changeRate);
            // The change rate always uses the up colour, whatever its sign.
            changeRate.setTextColor(context.getResources().getColor(R.color.stock_up));
        }
        return itemview;
    }

}
