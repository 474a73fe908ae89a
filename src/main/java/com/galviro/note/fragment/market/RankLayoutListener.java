/*
 * Each time the ranking list's layout changes, measures the visible rows through computeFillHeight
 * and passes that height to setStickyPadding.
 */
package com.galviro.note.fragment.market;

import android.view.ViewTreeObserver;

class RankLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	
	final MarketRankListFragment owner;
	
	RankLayoutListener(MarketRankListFragment owner){
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		owner.setStickyPadding(owner.computeFillHeight(owner.rankListView));
	}
}
