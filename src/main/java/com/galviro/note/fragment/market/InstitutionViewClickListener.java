/*
 * Opens F10DetailsActivity for the fragment's current symbol with detail type 2 and the title
 * "机构视点", in the same shape as the type 1 and type 3 listeners.
 */
package com.galviro.note.fragment.market;

import android.content.Intent;
import android.view.View;

import com.galviro.note.activity.market.F10DetailsActivity;

class InstitutionViewClickListener implements View.OnClickListener {
    final F10ContentFragment fragment;

    InstitutionViewClickListener(F10ContentFragment f10ContentFragment) {
        this.fragment = f10ContentFragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(fragment.getActivity(), F10DetailsActivity.class);
        i.putExtra("type", 2);
        i.putExtra("code", fragment.getSymbol());
        i.putExtra("title", "机构视点");
        fragment.startActivity(i);
    }
}
