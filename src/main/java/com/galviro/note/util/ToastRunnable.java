/*
 * Runnable that shows the given message as a short Toast on the given Activity. LoadingDialog
 * posts it through runOnUiThread, so the toast is created on the UI thread.
 */
package com.galviro.note.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * 类名：ToastRunnable
 */
class ToastRunnable implements Runnable{
	
	final LoadingDialog owner;
	final Activity activity;
	final String message;
	
	ToastRunnable(LoadingDialog owner,Activity activity, String message) {
		this.owner=owner;
		this.activity=activity;
		this.message=message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();  
	}

}
