/*
 * Lists past performance records in a pull-to-refresh list and opens a tapped record's URL in
 * WebAppActivity. Pages are fetched in the background by LoginCodeApi.getPerformanceList, 15 at a
 * time. Pulling resets the offset to 0 and replaces the list, while reaching the last row appends
 * the next page with a loading footer shown meanwhile. The last-item listener is detached while an
 * append is pending and reattached when it finishes, so scrolling does not start a second append.
 */
package com.galviro.note.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.R;
import com.galviro.note.adapter.PerformanceAdapter;
import com.galviro.note.common.LoginCodeApi;
import com.galviro.note.entity.PerformanceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史战绩
 * 
 */
public class PerformanceActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener {

	private PerformanceAdapter adapter;
	ListView listView;
	/**
	 * Used as a record offset: it is set to 0 by a refresh, then advances 15, 30 and so on with
	 * each non-empty page.
	 */
	int mCurrentPage = 1;
	private View mFooterView;
	private PullToRefreshListView refreshListView;
	/**
	 * When true, the next non-empty result replaces the adapter contents instead of appending to
	 * them. It is set by the delayed runnables and read in onPostExecute.
	 */
	boolean isClear = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.performance_list);
		setAppCommonTitle("历史战绩");
	}

	@Override
	public void initViews() {
		adapter = new PerformanceAdapter(PerformanceActivity.this, 0,
				new ArrayList<PerformanceItem>());

		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setOnLastItemVisibleListener(this);
		listView = refreshListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		mFooterView = View.inflate(this, R.layout.pull_to_load_footer, null);
		refreshListView.setRefreshing(200L);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The position is shifted down by one, treating row 0 as a header. Any exception, such
			// as from tapping outside the data rows, is ignored.
			PerformanceItem item = adapter.getItem(position - 1);
			Intent intent = new Intent(this, WebAppActivity.class);
			intent.putExtra("title", "历史战绩");
			intent.putExtra("url", item.getUrl());
			startActivity(intent);
		} catch (Exception e) {

		}
	}

	@Override
	public void onLastItemVisible() {
		// The footer is added before loading starts, and onPostExecute removes it whatever the
		// result. Scrolling is posted so it runs after the footer has been laid out.
		listView.addFooterView(mFooterView);
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.smoothScrollToPosition(listView.getCount() - 1);
				listView.setSelection(listView.getCount() - 1);
			}
		});
		refreshListView.setOnLastItemVisibleListener(null);
		// Waits 200 ms, then appends the next page with isClear false.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				isClear = false;
				new GetPerformanceList().execute();
			}
		}, 200);

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reattaches the listener so scrolling to the bottom can append again after a pull,
		// including after an earlier "all loaded" result.
		refreshListView.setOnLastItemVisibleListener(this);
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				isClear = true;
				mCurrentPage = 0;
				new GetPerformanceList().execute();
			}
		}, 200);
	}

	class GetPerformanceList extends
			AsyncTask<Void, Void, List<PerformanceItem>> {

		@Override
		protected List<PerformanceItem> doInBackground(Void... params) {
			return LoginCodeApi.getPerformanceList(PerformanceActivity.this,
					mCurrentPage, 15);
		}

		@Override
		protected void onPostExecute(List<PerformanceItem> result) {
			refreshListView.onRefreshComplete();
			listView.removeFooterView(mFooterView);
			// On failure the listener is reattached, so scrolling to the end again retries the
			// same offset.
			if (result == null) {
				refreshListView
						.setOnLastItemVisibleListener(PerformanceActivity.this);
				Toast.makeText(PerformanceActivity.this, R.string.load_failed,
						Toast.LENGTH_SHORT).show();
			} else if (result.size() > 0) {
				// For example, offset 15 with 15 records returned becomes 30, and an empty result
				// leaves the offset unchanged.
				mCurrentPage = mCurrentPage + 15;
				// On a refresh the listener was already reattached in onRefresh. On an append it
				// is reattached here, while an empty result leaves it detached until the next
				// pull.
				if (isClear) {
					adapter.clear();
				} else {
					refreshListView
							.setOnLastItemVisibleListener(PerformanceActivity.this);
				}
				for (int i = 0; i < result.size(); i++) {
					adapter.add(result.get(i));
				}
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(PerformanceActivity.this, "数据已全部加载",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
