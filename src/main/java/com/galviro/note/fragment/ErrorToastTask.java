/*
 * Ends the refresh indicator, shows the load-failed footer and shows the error message as a short
 * toast on the UI thread.
 */
package com.galviro.note.fragment;

import android.widget.Toast;

class ErrorToastTask implements Runnable {
	final ConsumeListFragment fragment;
	final String message;

	ErrorToastTask(ConsumeListFragment fragment, String message) {
		this.fragment = fragment;
		this.message = message;
	}

	@Override
	public void run() {
		fragment.refreshList.onRefreshComplete(300);
		fragment.refreshList.showLoadFailed();
		Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT)
				.show();
	}
}
