/*
 * Opens the details screen for a tapped banner entry. It finds the entry by page index and
 * position within the page in the fragment's current banner adapter, then passes the entry's
 * userid as the "id" extra.
 */
package com.galviro.note.fragment;

import android.content.Intent;

import com.galviro.note.activity.BigcastDetailsActivity;
import com.galviro.note.adapter.RecommendPagerAdapter;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.Recommend;

import java.util.List;

class BannerClickHandler implements RecommendPagerAdapter.OnRecommendClickListener {
    final BigcastFragment fragment;

    BannerClickHandler(BigcastFragment bigcastFragment) {
        fragment = bigcastFragment;
    }

    @Override
    public void onRecommendClick(int viewGroupIndex, int itemIndex) {
        // The lists come from the adapter built in the latest showBanner call, so the indexes
        // refer to the pages the user is currently seeing.
        List<List<Recommend<Bigcast>>> bannerLists = fragment.bannerAdapter
                .getRecommendLists();
        final Recommend<Bigcast> currentBanner = bannerLists
                .get(viewGroupIndex).get(itemIndex);
        Intent intent = new Intent(fragment.getActivity(), BigcastDetailsActivity.class);
        intent.putExtra("id", currentBanner.contents.userid);
        fragment.startActivity(intent);
    }
}
