/*
 * Opens F10DetailsActivity for the fragment's current symbol with detail type 1 and the title
 * "股本股东"; the institution and trade-data listeners follow the same shape with types 2 and 3.
 */
package com.galviro.note.fragment.market;

import android.content.Intent;
import android.view.View;

import com.galviro.note.activity.market.F10DetailsActivity;

class CapitalStockClickListener implements View.OnClickListener {
    final F10ContentFragment fragment;

    CapitalStockClickListener(F10ContentFragment f10ContentFragment) {
        this.fragment = f10ContentFragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), F10DetailsActivity.class);
        i.putExtra("type", 1);
        i.putExtra("code", fragment.getSymbol());
        i.putExtra("title", "股本股东");
        fragment.startActivity(i);
    }
}
