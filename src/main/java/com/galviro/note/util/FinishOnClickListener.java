/*
 * Dialog button listener that finishes the given Activity on click, but only when it was built
 * with finishOnClick set to true; otherwise the click changes nothing here.
 */
package com.galviro.note.util;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	final boolean finishOnClick;
	final Activity activity;
	FinishOnClickListener(boolean finishOnClick,Activity activity){
		this.finishOnClick=finishOnClick;
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(finishOnClick){
			activity.finish();
		}
	}
}
