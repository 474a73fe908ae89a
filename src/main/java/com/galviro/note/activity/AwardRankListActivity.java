/*
 * Shows a reward ranking list fetched from the server in pages of COUNT rows, keeping at most 100
 * rows in memory. Pulling to refresh resets to page 1 and replaces the rows on success, while
 * load-more asks for the next page and appends it. On failure the page index is rolled back so the
 * next attempt asks for the same page. Each response also fills the header totals. The bignameid
 * and list_type extras are required; without them the screen finishes.
 */
package com.galviro.note.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.adapter.RewardLogAdapter;
import com.galviro.note.entity.Reward;
import com.galviro.note.entity.RewardInfo;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打赏排行列表
 */

public class AwardRankListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener, PullToRefreshListView2.OnLoadMoreListener {

	/**
	 * Page size; a page that comes back full is taken to mean more rows may follow.
	 */
	private final static int COUNT = 10;
	public static final String CONTENT_ID = "content_id";
	public static final String BIG_NAME_ID = "bignameid"; // 作者ID
	public static final String LIST_TYPE = "list_type"; // 排行列表类型

	private String mContentId;
	private String mBigNameId;
	private String mListType;

	private ListView mListView;
	private TextView awardCount;
	private TextView awardTimes;

	PullToRefreshListView2 mRefreshListView;

	private RewardLogAdapter mRewardLogAdapter = null;
	private int mCurrentIndex = 1;
	/**
	 * Page index saved at the start of a refresh so a failed refresh can restore the earlier
	 * position.
	 */
	private int mIndexBeforeRefresh = 1;

	/**
	 * source data maybe more than 100
	 */
	List<Reward> mData = new ArrayList<Reward>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_award_ranklist);

		Intent lastIntent = getIntent();
		// CONTENT_ID is optional and is sent only when it is present.
		if (lastIntent.hasExtra(BIG_NAME_ID)
				&& lastIntent.hasExtra(LIST_TYPE)) {
			mContentId = lastIntent.getStringExtra(CONTENT_ID);
			mListType = lastIntent.getStringExtra(LIST_TYPE);
			mBigNameId = lastIntent.getStringExtra(BIG_NAME_ID);
			mRefreshListView.setRefreshing(300L);
		} else {
			Toast.makeText(getApplicationContext(), "参数不正确", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	@Override
	public void initViews() {
		setAppCommonTitle("打赏排行榜");
		mRefreshListView = (PullToRefreshListView2) findViewById(R.id.pull_refresh_list);
		mListView = mRefreshListView.getRefreshableView();
		mListView.setHeaderDividersEnabled(false);
		mRefreshListView.setOnRefreshListener(this);
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);
		mListView.setDividerHeight(0);
		mListView.setCacheColorHint(0);

		View header = LayoutInflater.from(this).inflate(
				R.layout.act_ranklist_head, null);
		awardCount = (TextView) header.findViewById(R.id.award_count);
		awardTimes = (TextView) header.findViewById(R.id.award_times);
		mListView.addHeaderView(header);
	}

	/**
	 * The page is increased before the request; onFailure reduces it again if the load fails.
	 */
	public void loadmore() {
		mCurrentIndex++;
		loadData(false);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		mIndexBeforeRefresh = mCurrentIndex;
		mCurrentIndex = 1;
		loadData(true);
	}

	/**
	 * isClear is true for a refresh. Old rows are cleared only after a successful response, so a
	 * failed refresh keeps the list on screen.
	 */
	public void loadData(final boolean isClear) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("page_size", COUNT + "");
		param.put("bignameId", mBigNameId);
		param.put("page_no", mCurrentIndex + "");
		param.put("listType", mListType);
		if (mContentId != null) {
			param.put("contentId", mContentId);
		}
		RequestManager.getInstance().get(this, param,
				"/api/user/reward/log.do",
				new HttpCallback<RewardInfo>(RewardInfo.class) {

					@Override
					protected synchronized void onResult(Object ofObject,
							String response, Object tag) {
						super.onResult(ofObject, response, tag);
					}

					@Override
					public void onSuccess(RewardInfo rewardInfo) {
						super.onSuccess(rewardInfo);
						mRefreshListView.onRefreshComplete(300L);
						// Uses the size of this page, not the total: 10 rows turn load-more on,
						// while 7 rows show the no-more footer.
						checkLoadmore(rewardInfo.list.size());
						showHeaderData(rewardInfo);
						if(isClear){
							mData.clear();
						}
						addSourceData(rewardInfo.list);
						showViews();
					}

					@Override
					public void onFailure(int errorNo, int appErrorNo,
							String strMsg, String innerMsg) {
						super.onFailure(errorNo, appErrorNo, strMsg, innerMsg);
						if (isClear) {
							// A failed refresh restores the saved page and a failed load-more
							// steps back one page, but the index never goes below 1.
							mCurrentIndex = mIndexBeforeRefresh;
						} else if (mCurrentIndex > 1) {
							mCurrentIndex--;
						}
						mRefreshListView.onRefreshComplete(500L);
						mRefreshListView.showLoadFailed();
						Toast.makeText(AwardRankListActivity.this, strMsg,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Appends the page, then trims to 100 rows: 95 existing rows plus a page of 10 gives 105, and
	 * the last 5 are dropped.
	 */
	final void addSourceData(ArrayList<Reward> source) {
		mData.addAll(source);
		if (mData.size() > 100) {
			mData.subList(100, mData.size()).clear();
		}
	}

	final void showViews() {
		if (mRewardLogAdapter == null) {
			mRewardLogAdapter = new RewardLogAdapter(this, mData);
			mListView.setAdapter(mRewardLogAdapter);
		} else {
			mRewardLogAdapter.notifyDataSetChanged();
		}
		// Runs after checkLoadmore in onSuccess, so at the 100-row cap it overrides any load-more
		// footer that was just shown.
		if (mData.size() >= 100){
			mRefreshListView.setRefreshViewLoadMore(null);
			mRefreshListView.showNoMore("排行榜仅显示前100名");
		}
	}

	final void showHeaderData(RewardInfo rewardInfo) {
		// The totals are set as given by the response, with no formatting.
		awardCount.setText(rewardInfo.count);
		awardTimes.setText(rewardInfo.times);
	}

	final void checkLoadmore(int rowCount) {
		if (rowCount >= COUNT) {
			mRefreshListView.setRefreshViewLoadMore(this);
			mRefreshListView.showLoadMore();
		} else {
			mRefreshListView.setRefreshViewLoadMore(null);
			mRefreshListView.showNoMore(getString(R.string.no_more_data));
		}
	}
}
