/*
 * Shows the dated history of one advisor combination as a paged pull-to-refresh list. onCreate
 * reads the combination id and title from the intent, sets up the list, and requests page 1
 * through VipSource.requestHistory, which reports back to success or fail. Pull-down refresh
 * resets to page 1 and replaces the data, while load-more fetches the next page and appends it.
 * mLoadMoreFailed makes a failed page be retried rather than skipped. Each response is flattened
 * into date header rows followed by stock rows for MarketListAdapter2.
 */
package com.galviro.note.activity.vip.combination;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.adapter.MarketListAdapter2;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.entity.Market;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RequestTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 顾问组合历史
 */
public class VipCombinationHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener, PullToRefreshListView2.OnLoadMoreListener,
        VipSource.OnDetailHistoryListener {

    public static final String ID = "id";
    public static final String TITLE = "title";
    private ViewGroup mRefreshView;
    /**
     * Rows accumulated across all loaded pages; the whole list is passed to the adapter after
     * every successful response.
     */
    private List<Market> mData = new ArrayList<>();
    private PullToRefreshListView2 mPullToRefreshListView;
    private ListView mListView;
    private MarketListAdapter2 mVipCombinationHistoriesAdapter;
    private LoadingView mLoadingUtils;
    private String mId;
    /**
     * Page requested last: 1 means the response replaces the list, and higher values append to it.
     */
    private int pageNum = 1;
    /**
     * True only after a page above 1 failed, so the next loadmore re-requests that page instead of
     * advancing.
     */
    private boolean mLoadMoreFailed;

    private PullToRefreshListView puads;
    private VipSource mVipSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_combination_history_layout);
        Intent intent = getIntent();
        setAppCommonTitle(intent.getStringExtra(TITLE));
        setUpView();
        mId = intent.getStringExtra(ID);
        mVipSource = new VipSource(this);
        showLoading();
        request();

    }

    /**
     * The shared header is relabelled for this screen: the price column shows the selection price
     * and the change column the highest rise, matching the joinPrice and maxchgpct fields parsed
     * below.
     */
    private void setUpView() {
        ((TextView) findViewById(R.id.tv_price)).setText("入选价");
        TextView changeRateView = ((TextView) findViewById(R.id.tv_changeRate));
        changeRateView.setText("最高涨幅");
        findViewById(R.id.header_layout).setBackgroundColor(getResources().getColor(R.color.white));
        ((LinearLayout) changeRateView.getParent()).setGravity(Gravity.RIGHT);
        /* setUp RefreshView */
        mRefreshView = (ViewGroup) findViewById(R.id.refresh_view);
        mPullToRefreshListView = (PullToRefreshListView2) findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setOnRefreshListener(this);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(this);
        mVipCombinationHistoriesAdapter = new MarketListAdapter2(getApplicationContext());
        mListView.setAdapter(mVipCombinationHistoriesAdapter);
    }

    @RequestTag
    public void request() {
        mVipSource.requestHistory(mId, pageNum, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reading the item through the parent's adapter keeps the position aligned with the data
        // even when the list view wraps its adapter for header rows.
        Market market = (Market) parent.getAdapter().getItem(position);
        // Date header rows are marked sub and have no product to open, so clicks on them are
        // ignored.
        if (market == null || market.isSub()) {
            return;
        }
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("object", market);
        startActivity(intent);
    }

    @Override
    public void success(JSONArray jsonArray) {
        disLoading();
        // Cleared on every success so that, once a retried page loads, the next load-more advances
        // normally.
        mLoadMoreFailed = false;
        mPullToRefreshListView.onRefreshComplete(200L);
        if (jsonArray != null) {
            // requestHistory asks for pageSize 10 and each array element is one date section. So
            // 10 or more sections enable load-more, while, for example, 7 sections mean the last
            // page was reached and load-more is detached.
            if (jsonArray.length() >= 10) {
                mPullToRefreshListView.setRefreshViewLoadMore(this);
                mPullToRefreshListView.showLoadMore();
            } else {
                mPullToRefreshListView.showNoMore("数据已加载完成");
                mPullToRefreshListView.setRefreshViewLoadMore(null);
            }
            List<Market> markets = parseMarket(jsonArray);
            // Page 1 comes from the first load or a pull-down refresh, so old rows are dropped
            // instead of duplicated.
            if (pageNum == 1) {
                mData.clear();
            }
            mData.addAll(markets);
            mVipCombinationHistoriesAdapter.setMarkets(mData);
        }
    }

    /**
     * Turns each non-empty date object into a sub header Market named by its date, followed by one
     * expanded stock Market per vipDetail entry, each carrying that date as its type code. An
     * object whose vipDetail array is empty yields only the header. Any exception stops the loop,
     * and the rows built before it are still returned.
     */
    private List<Market> parseMarket(JSONArray jsonArray) {
        List<Market> markets = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object == null || object.length() == 0) continue;

                String sectionName = object.optString("date");
                Market market = new Market();
                market.setName(sectionName);
                market.setTypeCode(sectionName);
                market.setSub(true);
                markets.add(market);

                JSONArray array = object.optJSONArray("vipDetail");
                int len = array.length();
                if (len == 0) continue;

                for (int j = 0; j < len; j++) {
                    JSONObject item = array.optJSONObject(j);
                    String code = item.optString("stockCode");
                    double joinPrice = item.optDouble("joinPrice");
                    double maxchgpct = item.optDouble("maxchgpct");
                    String name = item.optString("secshortName");
                    if (name == null) continue;
                    Market stock = new Market();
                    stock.setTypeCode(sectionName);
                    stock.setName(name);
                    stock.setPrice(joinPrice);
                    stock.setType(0);
                    stock.setCode(code);
                    stock.setChangePct(maxchgpct);
                    stock.setSuspension(0);
                    stock.setExpand(true);
                    markets.add(stock);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return markets;
    }

    @Override
    public void fail(String message) {
        showCusToast(message);
        // A failure on page 2 or later flags a retry of the same page; a failure on page 1 leaves
        // paging unchanged.
        mLoadMoreFailed = pageNum > 1;
        // Shows the tap-to-reload message through the loading view created in showLoading.
        reload();
        mPullToRefreshListView.onRefreshComplete(200L);
    }

    private void showLoading() {
        mLoadingUtils = new LoadingView(this, mRefreshView, this, LoadingView.LoadingMode.PAPGELOAD_DIALOG);
        mLoadingUtils.show("正在加载中...");
    }

    private void disLoading() {
        if (mLoadingUtils != null) {
            mLoadingUtils.hide();
        }
    }

    private void reload() {
        if (mLoadingUtils != null) {
            mLoadingUtils.showDelayedWithMessage("加载失败，点击重新加载");
        }
    }

    @Override
    public void loadmore() {
        // The page advances before the request; after a failed load-more the same page is requested again.
        if (!mLoadMoreFailed) {
            ++pageNum;
        }
        mVipSource.requestHistory(mId, pageNum, this);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Refresh always restarts from the first page; success then clears mData because pageNum
        // is 1.
        pageNum = 1;
        mVipSource.requestHistory(mId, pageNum, this);
    }
}
