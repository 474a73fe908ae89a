/*
 * Reports the item's list position to the host activity through notifyResult, then closes the
 * owning dialog. A null view is ignored.
 */
package com.zalravel.tzt.android.widget;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final TztDialog owner;
	private final int index;
	
	ItemClickListener(TztDialog owner, int index) {
		this.owner = owner;
		this.index = index;
	}
	
	@Override
	public void onClick(View v) 
	{
		if (v == null) {
			return;
		}
		owner.notifyResult(index);
		owner.dialog.dismiss();
	}

}
