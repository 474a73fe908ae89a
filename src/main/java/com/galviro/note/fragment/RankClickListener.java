/*
 * Click listener for a row in the fund flow adapter. It reads the row's first TextView, splits its
 * text at ':' into a title and a code, and opens StockRankActivity with them. Category 1 sends
 * rank type trade and category 2 sends concept; any other category does nothing.
 */
package com.galviro.note.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galviro.note.activity.market.StockRankActivity;

class RankClickListener implements View.OnClickListener {
    final ViewGroup row;
    final FundFlowFragment.FlowAdapter fragment;

    RankClickListener(FundFlowFragment.FlowAdapter flowAdapter, ViewGroup rowLayout) {
        this.fragment = flowAdapter;
        this.row = rowLayout;
    }

    @Override
    public void onClick(View v) {
        TextView nameView = (TextView) row.getChildAt(0);
        // The text must contain a ':'. With "A:B" the title is A and the code is B; without a ':'
        // reading nameTag[1] throws.
        String[] nameTag = nameView.getText().toString().split(":");
        Intent intent = new Intent();
        if (fragment.owner.category == 1) {
            intent.setClass(fragment.owner.getActivity(), StockRankActivity.class);
            intent.putExtra("RankTitle", nameTag[0]);
            intent.putExtra("RankType", "trade");
            intent.putExtra("RankCode", nameTag[1]);
            fragment.owner.startActivity(intent);
        } else if (fragment.owner.category == 2) {
            intent.setClass(fragment.owner.getActivity(), StockRankActivity.class);
            intent.putExtra("RankTitle", nameTag[0]);
            intent.putExtra("RankType", "concept");
            intent.putExtra("RankCode", nameTag[1]);
            fragment.owner.startActivity(intent);
        }
    }
}
