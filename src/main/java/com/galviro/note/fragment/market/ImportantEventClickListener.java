/*
 * Opens the news screen for the fragment's current symbol when the header's more button is tapped,
 * sending content type 1 and a fixed major-events title.
 */
package com.galviro.note.fragment.market;

import android.content.Intent;
import android.view.View;

import com.galviro.note.activity.NewsActivity;

class ImportantEventClickListener implements View.OnClickListener {
	final ShowListFragment owner;

	ImportantEventClickListener(ShowListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.getActivity(), NewsActivity.class);
		intent.putExtra("content_type", 1);
		intent.putExtra("code", owner.getSymbol());
		intent.putExtra("title", "重大事项");
		owner.startActivity(intent);
	}
}
