package com.galviro.note.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galviro.note.R;
import com.galviro.note.activity.market.dragonList.DragonListRankActivity;
import com.galviro.note.util.ViewFinder;

/**
 * 龙虎榜上榜个股adapter
 */
public class RankDragonAdapter extends MarketListAdapter {

    /**
     * Forwarded as the "date" extra on each row's "more" intent.
     */
    private String date;

    public RankDragonAdapter(Context context) {
        super(context);
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent binds the row first. For TYPE_CODE rows, an Intent stored in the "more" view's
        // tag is redirected to DragonListRankActivity and given the date and the RankDragon flag.
        View view = super.getView(position, convertView, parent);
        if (getItemViewType(position) == TYPE_CODE) {
            View moreView = ViewFinder.findViewCached(view, R.id.tv_more);
            Object tag = moreView.getTag();
            // A tag that is not an Intent is left unchanged.
            if (tag instanceof Intent) {
                Intent intent = (Intent) tag;
                intent.putExtra("date", date);
                intent.putExtra("RankDragon", true);
                intent.setClass(context, DragonListRankActivity.class);
                moreView.setTag(intent);
            }
        }

        return view;
    }
}
