/*
 * Confirms a follow toggle: yes dismisses the dialog and has the view model toggle the row's
 * follow state from the given activity, while no only dismisses the dialog.
 */
package com.galviro.note.fragment.bigcastlist;

import android.app.Activity;
import android.app.Dialog;

import com.galviro.note.view.ConfirmDialog;

final class FollowConfirmListener implements ConfirmDialog.ConfirmListener {
	final BigCastListViewModel viewModel;
	final Activity activity;
	final BigCastItemViewModel item;

	FollowConfirmListener(BigCastListViewModel viewModel, Activity activity, BigCastItemViewModel item) {
		this.viewModel = viewModel;
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void yes(Dialog dialog) {
		dialog.dismiss();
		viewModel.toggleFollow(activity, item);
	}

	@Override
	public void no(Dialog dialog) {
		dialog.dismiss();
	}
}
