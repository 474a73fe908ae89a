/*
 * Shows the user's coupons in a pull-to-refresh list. initViews sets up the inner ListView with no
 * dividers and a transparent selector, then puts the control into its refreshing state. A pull
 * calls onRefresh, which requests /API/user/myCoupons. The callback ends the refresh and, when
 * data arrives, replaces the list with a new CouponAdapter.
 */
package com.galviro.note.activity.setting;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.adapter.CouponAdapter;
import com.galviro.note.entity.CouponsItem;
import com.galviro.note.http.RequestManager;
import com.galviro.note.http.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCouponsActivity extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView> {
	PullToRefreshListView refreshListView;
	ListView listView;
	View mFooterView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupons_layout);
		setAppCommonTitle("我的优惠券");
	}
	
	@Override
	public void initViews() {
		super.initViews();
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		refreshListView.setOnRefreshListener(this);
		// The plain ListView inside the pull-to-refresh wrapper. Adapters and the footer are
		// attached to it, not to the wrapper.
		listView = refreshListView.getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(0);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mFooterView = View.inflate(this, R.layout.pull_to_load_footer, null);
		refreshListView.setRefreshing(0L);
		// The list shows this image view whenever it has no items, including before the first
		// response.
		refreshListView.setEmptyView(findViewById(R.id.empty_imageview_iv));
		List<CouponsItem> items = new ArrayList<CouponsItem>();
	}
	
	
	private void staticMyCouponsDataTask() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", "");
		RequestManager.getInstance().get(this, params,
				"/API/user/myCoupons", new HttpCallback<CouponsItem>(CouponsItem.class) {

					@Override
					public void onSuccess(List<CouponsItem> entity) {
						super.onSuccess(entity);
						// Both onSuccess and onFailure end the refresh, so the indicator is
						// cleared whichever way the request ends.
						refreshListView.onRefreshComplete(200L);
						listView.removeFooterView(mFooterView);
						// A null result keeps whatever adapter is already set. Any other result
						// replaces the whole list rather than appending to it.
						if(entity != null) {
							CouponAdapter adapter = new CouponAdapter(MyCouponsActivity.this, entity);
							listView.setAdapter(adapter);
						}
					}

					@Override
					public void onFailure(int statusCode, int errorCode,
							String errorCodeKey, String errorBody) {
						super.onFailure(statusCode, errorCode, errorCodeKey, errorBody);
						refreshListView.onRefreshComplete(200L);
					}
				});
	}
	
	private void getData() {
		staticMyCouponsDataTask();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The last-item listener is attached only once a refresh happens, and onLastItemVisible
		// below is empty.
		refreshListView.setOnLastItemVisibleListener(this);
		getData();
	}

	@Override
	public void onLastItemVisible() {
		
	}
}
