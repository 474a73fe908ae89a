/*
 * Click listener that forwards every click to the owning PhotoObtainHelper's cancel method.
 */
package com.galviro.note.account2;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {
	
	final PhotoObtainHelper owner;

	PopupCancelClickListener(PhotoObtainHelper helper) {
		owner = helper;
	}
	
	@Override
	public void onClick(View v) {
		owner.cancel();
	}
}
