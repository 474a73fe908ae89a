/*
 * On click, dismisses the owner's popup and sets its popupWindow field to null; if the field is
 * already null, the click does nothing.
 */
package com.galviro.note.account2;

import android.view.View;

class ClearPopupClickListener implements View.OnClickListener {
	
	final PhotoObtainHelper owner;
	
	ClearPopupClickListener(PhotoObtainHelper helper) {
		owner = helper;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.popupWindow != null) {
	        owner.popupWindow.dismiss();
	        owner.popupWindow = null;
	    }
	}
}
