/*
 * Opens F10DetailsActivity for the key-financials section when its more button is clicked.
 */
package com.galviro.note.fragment.market;

import android.content.Intent;
import android.view.View;

import com.galviro.note.activity.market.F10DetailsActivity;

class MoreButtonClickListener implements View.OnClickListener{

    final F10ContentFragment fragment;

    MoreButtonClickListener(F10ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), F10DetailsActivity.class);
        // The code passed here comes from the fragment's overridden getSymbol, so its lowercase
        // prefix is already removed.
        intent.putExtra("type", 0);
        intent.putExtra("code",fragment.getSymbol());
        intent.putExtra("title","重要指标");
        fragment.startActivity(intent);

    }
}
