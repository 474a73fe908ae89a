/*
 * Click listener for the first slot of a recommendation page. It calls onRecommendClick with the
 * page position and slot 0, reading the adapter's listener at click time and doing nothing if none
 * is set.
 */
package com.galviro.note.adapter;

import android.view.View;

class RecommendFirstClickListener implements View.OnClickListener {

    final RecommendPagerAdapter pagerAdapter;
    final int position;

    RecommendFirstClickListener(RecommendPagerAdapter pagerAdapter, int position) {
        this.pagerAdapter = pagerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (pagerAdapter.listener != null) {
            pagerAdapter.listener.onRecommendClick(position, 0);
        }
    }

}
