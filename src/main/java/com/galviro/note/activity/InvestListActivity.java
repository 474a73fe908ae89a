/*
 * Shows the investment-reference list, paged by mCurrentPage. Pull-down refresh resets the paging
 * fields and reloads page 1 into a cleared adapter. Reaching the last row appends the next page.
 * Both paths run GetHomeNewsTask, which shares isClear and mCurrentPage with the listeners.
 * Tapping a row opens its URL in WebAppActivity, titled with the item's kind.
 */
package com.galviro.note.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.R;
import com.galviro.note.adapter.InvestListAdapter;
import com.galviro.note.api.LoginCodeApi;
import com.galviro.note.entity.InvestreferenceItem;
import com.galviro.note.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资参考列表页
 */
@SuppressLint("ResourceAsColor")
@SuppressWarnings("deprecation")
public class InvestListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,PullToRefreshBase.OnLastItemVisibleListener {

	private InvestListActivity mContext;
	private int screenHeight;
    /**
     * True on refresh so the next result replaces the rows. False on load-more so the result is
     * appended.
     */
    private boolean isClear = false;
	private int max_item_nums;
    InvestListAdapter adapter;
    private PullToRefreshListView refreshListView;
    private View mFooterView;
    private String mCurrentTime = null;
    private boolean isFirstLoad = true;
    private int mCurrentPage = 1;
    ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		setContentView(R.layout.act_invest_list);
		setAppCommonTitle("");
		initLize();
		initViews();
		
	}
	
	private void initLize() {
		screenHeight = ScreenUtil.getScreenHeight(getApplicationContext());
		// Counts how many 50dp rows fit on the screen, minus one. For a 1920-pixel-tall screen
		// where 50dp is 150 pixels: 1920 / 150 = 12 with integer division, and 12 − 1 = 11.
		max_item_nums = screenHeight / ScreenUtil.dpToPx(this, 50) - 1;
	}


	@Override
	public void initViews() {
		adapter = new InvestListAdapter(mContext, 0, new ArrayList<InvestreferenceItem>(), true);
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setOnLastItemVisibleListener(this);
		listView = refreshListView.getRefreshableView();
		listView .setHeaderDividersEnabled(false);
		listView .setDividerHeight(0);
		listView.setAdapter(adapter);
		mFooterView = View.inflate(this, R.layout.pull_to_load_footer, null);
		refreshListView.setRefreshing(200);
		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, 
					View view, int position, long id) {
				InvestreferenceItem item = (InvestreferenceItem) parent.getAdapter().getItem(position);
				// A null item at the tapped position is skipped.
				if(item != null){
					Intent intent = new Intent(InvestListActivity.this,WebAppActivity.class);
		            intent.putExtra("title", item.getKind());  
		            intent.putExtra("url", item.getUrl());
		            startActivity(intent);  
				}
			}
		});
	}

	@Override
	public void initListener() {
		
	}
	

	@Override
	public void onLastItemVisible() {
        isClear = false;
        new GetHomeNewsTask().execute(mCurrentTime);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		isClear = true;
        isFirstLoad = true;
        mCurrentTime = null;
        mCurrentPage = 1;
        new GetHomeNewsTask().execute(mCurrentTime);
	}
	
	
	class GetHomeNewsTask extends AsyncTask<String, Void, List<InvestreferenceItem>>{
		
		@Override
		protected List<InvestreferenceItem> doInBackground(String... params) {
			// Only mCurrentPage decides which page is requested; the time string passed to execute
			// is not read here.
			return LoginCodeApi.getInvestReferenceList(mContext, mCurrentPage);
		}
		
		@Override
		protected void onPostExecute(List<InvestreferenceItem> result) {
			refreshListView.onRefreshComplete();
            listView.removeFooterView(mFooterView);
            // Any non-null result advances the page, including an empty list. A null result leaves
            // the rows and the page unchanged.
            if (result != null) {
                if (isClear) {
                    adapter.clear();
                } else {
                    refreshListView
                            .setOnLastItemVisibleListener(InvestListActivity.this);
                }
                mCurrentPage++;
                for (int i = 0; i < result.size(); i++) {
                	adapter.add(result.get(i));
                }
                adapter.notifyDataSetChanged();
            }
		}
	}
	
}
