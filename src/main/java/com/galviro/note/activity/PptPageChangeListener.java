/*
 * Keeps the PPT title in sync with the pager by writing the selected page as a position-over-total
 * label. Only page selection is handled.
 */
package com.galviro.note.activity;

import android.support.v4.view.ViewPager;

class PptPageChangeListener implements ViewPager.OnPageChangeListener {
    final CourseDetailsActivity activity;
    PptPageChangeListener(CourseDetailsActivity activity){
        this.activity=activity;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position is zero-based, so position 0 with 5 slides reads "1/5".
        activity.mPptTitle.setText((position+1)+"/"+activity.mDetails.ppts.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
