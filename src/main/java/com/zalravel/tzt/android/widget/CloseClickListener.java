/*
 * Closes the owning TztDialog's dialog without reporting a result or running any callback.
 */
package com.zalravel.tzt.android.widget;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final TztDialog owner;
	
	CloseClickListener(TztDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) 
	{
		owner.dialog.dismiss();
	}

}
