/*
 * Click listener for the second slot of a recommendation page. It calls onRecommendClick with the
 * page position and slot 1, reading the adapter's listener at click time and doing nothing if none
 * is set.
 */
package com.galviro.note.adapter;

import android.view.View;

class RecommendSecondClickListener implements View.OnClickListener {

    final RecommendPagerAdapter pagerAdapter;
    final int position;

    RecommendSecondClickListener(RecommendPagerAdapter pagerAdapter, int position) {
        this.pagerAdapter = pagerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (pagerAdapter.listener != null) {
            pagerAdapter.listener.onRecommendClick(position, 1);
        }
    }

}
