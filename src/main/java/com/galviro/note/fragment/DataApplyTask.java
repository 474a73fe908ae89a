/*
 * Applies one page of consume records on the UI thread. It swaps between the empty-state layout
 * and the list, passes the data with the current page number to the adapter, and then lets the
 * fragment recompute its load-more state.
 */
package com.galviro.note.fragment;

import android.view.View;

import java.util.List;

class DataApplyTask implements Runnable {
	final ConsumeListFragment fragment;
	final List data;
	DataApplyTask(ConsumeListFragment fragment, List data){
		this.fragment = fragment;
		this.data = data;
	}

	@Override
	public void run() {
		// Checks again because the task runs later than the callback that queued it.
		if(fragment.isAttached()){
			fragment.refreshList.onRefreshComplete(300);
			// The empty layout appears only for null data or an empty first page; an empty later
			// page leaves the existing rows visible.
			if (data == null
					|| (data != null && data.size() == 0 && fragment.page == 1)) {
				fragment.noDataLayout.setVisibility(View.VISIBLE);
				fragment.refreshList.setVisibility(View.GONE);
				fragment.listView.setEnabled(false);
			} else {
				fragment.noDataLayout.setVisibility(View.GONE);
				fragment.refreshList.setVisibility(View.VISIBLE);
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.listView.setEnabled(true);
				// Called before updateLoadMoreState, so fragment.page is still the number of the
				// page that was just requested.
				fragment.adapter.updateItems(data, fragment.page);
			}
			fragment.updateLoadMoreState();
		}
	}
}
