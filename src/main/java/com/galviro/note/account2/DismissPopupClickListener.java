/*
 * On click, dismisses the owner's popup only if it exists and is showing; unlike
 * ClearPopupClickListener, it keeps the popupWindow reference.
 */
package com.galviro.note.account2;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
	
	final PhotoObtainHelper owner;

	DismissPopupClickListener(PhotoObtainHelper helper) {
		owner = helper;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
			owner.popupWindow.dismiss();
		}
	}
}
