/*
 * Shows a paged, pull-to-refresh list of past activities fetched from "/API/special/list". Pulling
 * down resets the page to 1, and reaching the last item requests the current page number. Each
 * successful response replaces the list on page 1 or appends to it on later pages, then advances
 * the page counter. Tapping an entry opens its link in WebAppActivity.
 */
package com.galviro.note.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.R;
import com.galviro.note.adapter.MainMessageAdapter;
import com.galviro.note.entity.TextLinkInfo;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivityAct extends BaseActivity implements
		PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private static final String TAG = "MoreActivityAct";
	PullToRefreshListView pull_refresh_list = null;
	ListView listView = null;
	MainMessageAdapter adapter;
	View mFooterView;

	/**
	 * Page to request next; it starts at 1 and is incremented only after a page returns entries.
	 */
	int pno = 1;
	int total = 0;
	List<TextLinkInfo> topEvents = new ArrayList<TextLinkInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_moreactivity);
		// Relies on initViews having already assigned pull_refresh_list during setContentView; the
		// refresh it starts triggers the first load through onRefresh.
		pull_refresh_list.setRefreshing(200);
		setAppCommonTitle("历史活动");
	}

	@Override
	public void initViews() {
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pull_refresh_list.setOnLastItemVisibleListener(this);
		pull_refresh_list.setOnRefreshListener(this);
		listView = pull_refresh_list.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setDividerHeight(0);
		listView.setSelector(android.R.color.transparent);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Positions include header rows, so those are skipped and the header-aware adapter
				// from adapterView is used to look up the item.
				if (position >= listView.getHeaderViewsCount()) {
					TextLinkInfo item = (TextLinkInfo) adapterView.getAdapter()
							.getItem(position);
					Intent intent = new Intent(getApplicationContext(),
							WebAppActivity.class);
					intent.putExtra("title", item.getTitle());
					intent.putExtra("url", item.getLink());
					startActivity(intent);
				}
			}
		});
		adapter = new MainMessageAdapter(this, 0,
				new ArrayList<TextLinkInfo>());
		listView.setAdapter(adapter);
		mFooterView = View.inflate(this, R.layout.pull_to_load_footer, null);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onLastItemVisible() {
		getData();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		pno = 1;
		getData();
	}

	/**
	 * A null list is ignored, and the adapter is notified once after all entries are appended.
	 */
	void initAdapter(List<TextLinkInfo> lists) {
		if (lists != null) {
			for (TextLinkInfo link : lists) {
				adapter.add(link);
			}
			adapter.notifyDataSetChanged();
		}
	}

	void getData() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("pno", pno + "");
		RequestManager.getInstance().get(this, params, "/API/special/list",
				new HttpCallback<JSONObject>(JSONObject.class) {
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							// A missing "total" counts as 0 and is treated like an empty page.
							total = response.optInt("total", 0);
							if (total > 0) {
								// If "list" is absent, a JSONException is thrown; it is caught
								// below, which skips the rest of the handler.
								JSONArray jsonArray = response.getJSONArray("list");
								topEvents = JsonUtil.getGson().fromJson(
										jsonArray.toString(),
										new TypeToken<ArrayList<TextLinkInfo>>() {
										}.getType());
							} else {
								topEvents = new ArrayList<TextLinkInfo>();
								// An empty first page clears whatever was shown before.
								if (pno == 1) {
									adapter.clear();
									adapter.notifyDataSetChanged();
								}
							}
							pull_refresh_list.onRefreshComplete();
							listView.removeFooterView(mFooterView);
							// Only a non-empty page changes the adapter or advances pno. For
							// example, a refresh that returns 10 items clears the list, adds the
							// 10 and sets pno to 2. An empty later page leaves pno unchanged, so
							// the next last-item event requests the same page again.
							if (topEvents != null && topEvents.size() > 0) {
								if (pno == 1) {
									adapter.clear();
								} else {
									pull_refresh_list
											.setOnLastItemVisibleListener(MoreActivityAct.this);
								}
								initAdapter(topEvents);
								pno++;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}
}
