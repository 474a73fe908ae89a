/*
 * Shows the bigcasts the user follows, page by page, in a pull-to-refresh list; when the first
 * page comes back empty it shows recommended bigcasts below a header view instead. A pull-down
 * resets mPager to 1 and calls task, which sends a GET, parses the body according to the
 * myAttension flag, passes the list to showView plus checkLoadmore or to showSuggestBigCast, and
 * then ends the refresh. checkLoadmore advances mPager only after a full page of 10, and loadmore
 * then requests that next page. A receiver registered in onCreate and unregistered in onDestroy
 * updates one item's follow state, and the adapter callbacks either redraw a single row in place
 * or request the list again.
 */
package com.galviro.note.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.adapter.BigcastAdapter;
import com.galviro.note.adapter.BigcastAdapter2;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.BigcastDetailsActivity;
import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.Recommend;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.JsonParser;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyAttentionActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshListView2.OnLoadMoreListener, BigcastAdapter.ItemRefreshListener {
	/**
	 * The receiver expects this extra and ATTENTION_ID on intents sent with
	 * BIGCAST_ATTENTION_ACTION.
	 */
	public static final String ATTENTION_STATE = "attention_state";
	public static final String ATTENTION_ID = "attention_id";
	public static final String BIGCAST_ATTENTION_ACTION = "com.bigcast.attention";
	
	PullToRefreshListView2 mRefreshListView;
	ListView mListView;
	/**
	 * Page size, sent as page_size and also used by checkLoadmore to decide whether more pages may
	 * exist.
	 */
	private static final int mCount = 10;
	/**
	 * Attached only while the recommended fallback list is shown.
	 */
	private View mHeaderView;
	private BigcastAdapter mAdapter;
	/**
	 * The page number starts at 1; it is reset on refresh and incremented after each full page.
	 */
	private int mPager = 1;
	/**
	 * Backing list shared with the adapter; it is always cleared and refilled in place, so the
	 * adapter keeps the same reference.
	 */
	List<Bigcast> mData = new ArrayList<Bigcast>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_attention);
		// Assigned before registration so that onDestroy's null check matches whether a receiver
		// was registered.
		receiver = new BigCastAttentionReceiver();
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(BIGCAST_ATTENTION_ACTION);
		registerReceiver(receiver, iFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver != null){
			this.unregisterReceiver(receiver);
		}
	}

	@Override
	public void initViews() {
		setAppCommonTitle("我的关注");
		mRefreshListView = (PullToRefreshListView2) findViewById(R.id.pull_refresh_list);
		mRefreshListView.setOnRefreshListener(this);
		mListView = mRefreshListView.getRefreshableView();
		mListView.setDividerHeight(0);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mRefreshListView.setRefreshing(300);
		mHeaderView = View.inflate(this, R.layout.act_my_attention_head, null);

		mAdapter = new BigcastAdapter(mData, this);
		mAdapter.setListener(this);
		mListView.setAdapter(mAdapter);

		mListView.removeHeaderView(mHeaderView);
	}

	/**
	 * 直接请求大牛
	 */
	private void requestMyAttentionBigCast() {
		Map<String, String> pageParam = new HashMap<String, String>();
		// Follow-list request for the page in mPager.
		pageParam.put("list_type", "1");
		task("/api/bigname/list.do", mPager, pageParam, true);
	}
	
	/**
	 * 请求推荐大牛
	 */
	private void requestSuggestAttentionBigCast() {
		Map<String, String> pageParam = new HashMap<String, String>();
		pageParam.put("positionid", "200105");
		// Page -1 leaves out the paging parameters, because the recommended list is fetched in one
		// request.
		task("/api/index/reccontent.do", -1, pageParam, false);
	}

	/**
	 * An empty first page switches to recommendations. Otherwise page 1 replaces the data and
	 * later pages are appended, followed by removing duplicates.
	 */
	final void showView(List<Bigcast> list) {
		synchronized (LOCK) {
			if (mPager == 1 && list.isEmpty()) {
				requestSuggestAfterMyAttentionEmpty();
			} else {
				mListView.removeHeaderView(mHeaderView);
				if (mPager == 1) {
					mData.clear();
				}
				mData.addAll(list);
				filterData();
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Removes duplicates by userid while keeping the position where each id first appeared and the
	 * object from its last occurrence; for example A(old), B, A(new) becomes A(new), B.
	 */
	private void filterData() {
		Map<String, Bigcast> result = new LinkedHashMap<String, Bigcast>();
		for(Bigcast bigcast : mData){
			result.put(bigcast.userid, bigcast);
		}
		
		List<Bigcast> list = new ArrayList<Bigcast>();
		for (String key : result.keySet()) {
			list.add(result.get(key));
		}

		mData.clear();
		mData.addAll(list);
	}

	final void requestSuggestAfterMyAttentionEmpty() {
		// Removing first keeps repeated fallbacks from adding the header twice.
		mListView.removeHeaderView(mHeaderView);
		mListView.addHeaderView(mHeaderView);
		requestSuggestAttentionBigCast();
	}

	/**
	 * Guards the two methods that rewrite mData.
	 */
	private final Object LOCK = new Object();

	final void showSuggestBigCast(List<Bigcast> list) {
		synchronized (LOCK) {
			// A null list, as left by a parse failure, keeps the current rows.
			if (list != null) {
				mData.clear();
				mData.addAll(list);
				filterData();
				mAdapter.notifyDataSetChanged();
				// Load-more is switched off because the recommended list is not paged.
				mRefreshListView.setRefreshViewLoadMore(null);
			}
		}
	}

	@Override
	public void loadmore() {
		// Posted so the scroll runs after the pending layout, letting the footer row come into
		// view while the next page, already set in mPager by checkLoadmore, is requested.
		mListView.post(new Runnable() {

			@Override
			public void run() {
				mListView.smoothScrollToPosition(mListView.getCount() - 1);
				mListView.setSelection(mListView.getCount() - 1);
			}
		});
		requestMyAttentionBigCast();
	}

	@Override
	public void onRefresh(
			PullToRefreshBase<ListView> refreshView) {
		mPager = 1;
		requestMyAttentionBigCast();
	}

	final void refreshComplete() {
		mRefreshListView.onRefreshComplete(500);
	}

	final void checkLoadmore(int size) {
		// A short page ends paging; for example, 7 items show "no more", while exactly 10 advance
		// mPager and enable load-more. If the next page then comes back empty, checkLoadmore(0)
		// shows "no more".
		if (size < mCount) {
			mRefreshListView.setRefreshViewLoadMore(null);
			mRefreshListView.showNoMore();
		} else {
			mRefreshListView.setRefreshViewLoadMore(this);
			mPager++;
			mRefreshListView.showLoadMore();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListAdapter ADapter = ((HeaderViewListAdapter)mListView.getAdapter()).getWrappedAdapter();
		if (ADapter instanceof BigcastAdapter2 ) {
			BigcastAdapter2 adapter = (BigcastAdapter2) ((HeaderViewListAdapter)mListView
					.getAdapter()).getWrappedAdapter();
			int defaultCount = mListView.getHeaderViewsCount();
			// Converts a list position to an adapter index by skipping header rows; with one
			// header, position 3 maps to item 2, and a tap on the header gives -1 and is ignored.
			int pos = position - defaultCount;
			if(pos > -1){
				Bigcast Item = (Bigcast) adapter.getItem(pos);
				if(Item != null){
					Intent intent = new Intent(this,BigcastDetailsActivity.class);
					intent.putExtra("id", Item.userid);
					startActivity(intent);
				}
			}
		}
	}
	
	private BigCastAttentionReceiver receiver;

	public class BigCastAttentionReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(BIGCAST_ATTENTION_ACTION.equals(action)){
				String markState = intent.getStringExtra(ATTENTION_STATE);
				String id = intent.getStringExtra(ATTENTION_ID);
				// Stops at the first matching userid; after filterData each id appears at most
				// once.
				for (Bigcast bigcast : mData) {

					if (bigcast.userid.equals(id)) {
						bigcast.my_noticed = markState;
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}

	}

	@Override
	public void stateChange(boolean concernState) {
		// Only a new follow reloads the list, using the current mPager value; an unfollow leaves
		// the rows as they are.
		if(concernState)
			requestMyAttentionBigCast();
	}

	@Override
	public void refreshItemView(final int position,final boolean concernState) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			int firstItemPosition = mListView.getFirstVisiblePosition();
			int headerItemCount = mListView
					.getHeaderViewsCount();
			// Converts a data index to a child index of the visible rows; with one header view,
			// data position 5 and first visible position 3 give child 3. A row that is off screen
			// returns null and is skipped.
			int relativePosition = position - firstItemPosition + headerItemCount;
			View vTemp = mListView.getChildAt(relativePosition);
			if (vTemp != null) {
				ImageView focusBtn = (ImageView) ViewFinder.findViewCached(
						vTemp, R.id.btn_focus);
				// position 可能超出 mData 范围
				if(mData.size() >= position + 1){
					// The model is updated as well as the view, so the row keeps its state when it
					// is redrawn later.
					mData.get(position).my_noticed = concernState ? "1" : "0";
					TextView tvFocus = (TextView) ViewFinder.findViewCached(vTemp, R.id.focus);
					if (concernState) {
						focusBtn.setImageResource(R.drawable.cancel_concerned);
						// Passing true increments the shown count; passing false decrements it.
						String tempString  = formatNumber(tvFocus,true);
						if(tempString != null){
							tvFocus.setText("关注："+tempString);	
						}
					} else {
						focusBtn.setImageResource(R.drawable.add_attention);
						String tempString  = formatNumber(tvFocus,false);
						if(tempString != null){
							tvFocus.setText("关注："+tempString);	
						}
					}
				}
			}
		}
		});
		
	}
	
	/**
	 * Strips the "关注：" prefix, parses the rest as an int and returns it plus 1 when addMinus is
	 * true or minus 1 otherwise, so "关注：12" gives "13" or "11". Text that does not parse returns
	 * null, and the caller then leaves the label unchanged.
	 */
	final String formatNumber(TextView tv, boolean addMinus){
		String string = tv.getText().toString();
		int count ;
		String formatted = null;
		string = string.replace("关注：", "");
		try {
			count = Integer.parseInt(string);
			if(addMinus)
			formatted = count +1+"";
			else
			formatted = count -1+"";	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatted;
	}

	/**
	 * @param page
	 *            小于0时不包含page_size和page_no参数
	 */
	private void task(String url, int page, Map<String, String> extraParam,
			final boolean myAttension) {
		Map<String, String> param = new HashMap<String, String>();
		if (page >= 0) {
			param.put("page_size", mCount + "");
			param.put("page_no", page + "");
		}
		// Extra parameters are copied after the paging ones, so a key that appears in both takes
		// the extra value.
		if (extraParam != null && !extraParam.isEmpty()) {
			param.putAll(extraParam);
		}

		RequestManager.getInstance().get(this, param, url,
				new HttpCallback<String>(String.class) {

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						List<Bigcast> list = null;
						if (!myAttension) {
							try {
								// Recommendations arrive wrapped; only each entry's contents is
								// kept.
								List<Recommend<Bigcast>> recommends = Recommend
										.toBigcastList(result);
								list = new ArrayList<Bigcast>();
								for (Recommend<Bigcast> recommend : recommends) {
									list.add(recommend.contents);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Execution continues after this call with list still null, so the
								// code below does nothing further for recommendations.
								this.onFailure(0, -1, "", "");
							}
						} else {
							try {
								list = JsonParser.parseList(result, Bigcast.class);
							} catch (Exception e) {
								e.printStackTrace();
								// list stays null here, so the follow branch below falls back to
								// recommendations.
								this.onFailure(0, -1, "", "");
							}
						}

						// 当请求我的关注大牛列表为空时，继续请求推荐大牛
						if (myAttension) {
							// A null list, from a parse failure, falls back to recommendations; an
							// empty first page is sent to showView, which makes the same fallback.
							if (list == null) {
								requestSuggestAfterMyAttentionEmpty();
							} else {
								showView(list);
								checkLoadmore(list.size());
							}
						} else {
							showSuggestBigCast(list);
						}

						// Runs on every success path, including after onFailure has already been
						// called for a parse error.
						refreshComplete();
					}

					@Override
					public void onFailure(int errorCode, int messageCode,
							String message, String desc) {
						super.onFailure(errorCode, messageCode, message, desc);
						refreshComplete();
						// The footer shows the load-failed state, and the server's message text is
						// shown in a toast.
						mRefreshListView.showLoadFailed();
						Toast.makeText(MyAttentionActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	
}
