/*
 * Shows a titled screen holding a pull-to-refresh list whose inner ListView has header dividers,
 * the vertical scroll bar and divider height turned off. No adapter, listener or data request is
 * attached here.
 */
package com.galviro.note.activity.setting;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;

public class MyBrokerActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_broker_layout);
	}

	@Override
	public void initViews() {
		setAppCommonTitle("我的劵商");
		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// The styling applies to the inner ListView that the pull-to-refresh wrapper hosts, not to
		// the wrapper itself.
		ListView mListView = pullToRefreshListView.getRefreshableView();
		mListView.setHeaderDividersEnabled(false);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setDividerHeight(0);
	}


}
