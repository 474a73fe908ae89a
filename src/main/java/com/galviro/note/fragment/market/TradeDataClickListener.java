/*
 * Opens F10DetailsActivity with the trade-data detail type and title, passing the fragment's
 * current symbol as "code".
 */
package com.galviro.note.fragment.market;

import android.content.Intent;
import android.view.View;

import com.galviro.note.activity.market.F10DetailsActivity;

class TradeDataClickListener implements View.OnClickListener {
    final F10ContentFragment fragment;

    TradeDataClickListener(F10ContentFragment f10ContentFragment) {
        this.fragment = f10ContentFragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), F10DetailsActivity.class);
        // Type 3 with this title.
        i.putExtra("type", 3);
        // The symbol is read at click time, so it follows whatever symbol the fragment holds then.
        i.putExtra("code", fragment.getSymbol());
        i.putExtra("title", "交易数据");
        fragment.startActivity(i);
    }
}
