/*
 * Forwards a click on a banner page's second user slot to the adapter's view model as slot 1,
 * together with the pager position; does nothing when no view model is set.
 */
package com.galviro.note.fragment.bigcastlist;

import android.view.View;

final class BannerSecondClickListener implements View.OnClickListener {
	final BannerPagerAdapter owner;
	final int position;

	BannerSecondClickListener(BannerPagerAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (owner.viewModel != null) {
			owner.viewModel.onRecommendClick(position, 1);
		}
	}
}
