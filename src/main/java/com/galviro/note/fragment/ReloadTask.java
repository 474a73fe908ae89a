/*
 * Runs the fragment's next data request after the delay set up in ConsumeListFragment.loadmore.
 */
package com.galviro.note.fragment;

class ReloadTask implements Runnable {
	final ConsumeListFragment fragment;
	ReloadTask(ConsumeListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.requestData();
	}
}
