/*
 * When the activity banner image is tapped, opens the stored action scheme through ActionManager,
 * using the fragment's current activity.
 */
package com.galviro.note.fragment.market;

import android.view.View;

import com.galviro.note.action.ActionManager;

class ActivityBannerClickListener implements View.OnClickListener {

	final SimulateAssetsFragment fragment;
	final String actionUrl;

	ActivityBannerClickListener(SimulateAssetsFragment fragment,
			String actionUrl) {
		super();
		this.fragment = fragment;
		this.actionUrl = actionUrl;
	}

	@Override
	public void onClick(View view) {
		ActionManager.getInstance().openScheme(fragment.getActivity(),
				actionUrl);
	}
}
