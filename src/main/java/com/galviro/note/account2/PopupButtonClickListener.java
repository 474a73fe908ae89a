/*
 * Click listener that calls the owning PhotoObtainHelper's confirm method and keeps no state of
 * its own.
 */
package com.galviro.note.account2;

import android.view.View;

class PopupButtonClickListener implements View.OnClickListener {
	
	final PhotoObtainHelper owner;
	
	PopupButtonClickListener(PhotoObtainHelper helper) {
		owner = helper;
	}
	
	@Override
	public void onClick(View v) {
		owner.confirm();
	}
}
