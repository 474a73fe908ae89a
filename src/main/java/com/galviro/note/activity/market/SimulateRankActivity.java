package com.galviro.note.activity.market;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.adapter.SimulateRankAdapter;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.fragment.SimulateRankFragment;
import com.galviro.note.fragment.StickyFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟交易排行 (scheme simulateTredeRank): one tab per SimulateRankFragment rank type. The shown
 * fragment fills this screen's list; a pull reloads it, the last row loads its next page.
 */
public class SimulateRankActivity extends BaseActivity implements StickyFragment.ListHost,
        StickyFragment.TipsHost, PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener, View.OnClickListener {

    private static final int[] RANK_TYPES = {SimulateRankFragment.RANK_TYPE_FIRST,
            SimulateRankFragment.RANK_TYPE_SECOND, SimulateRankFragment.RANK_TYPE_THIRD};

    private PullToRefreshListView mRefreshView;
    private ListView mListView;
    private TextView mTipsView;
    private View mEmptyView;
    private TextView[] mTabs;
    private final List<Object> mData = new ArrayList<Object>();
    private SimulateRankAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_simulate_rank);
        setAppCommonTitle("模拟交易排行");
        mRefreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mRefreshView.setOnRefreshListener(this);
        mListView = mRefreshView.getRefreshableView();
        mTipsView = new TextView(this);
        mEmptyView = new View(this);
        mListView.addFooterView(mTipsView, null, false);
        mListView.addFooterView(mEmptyView, null, false);
        mAdapter = new SimulateRankAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        mTabs = new TextView[]{(TextView) findViewById(R.id.tab_one), (TextView) findViewById(R.id.tab_two),
                (TextView) findViewById(R.id.tab_three)};

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        List<BaseFragment> fragments = new ArrayList<BaseFragment>();
        for (int type : RANK_TYPES) {
            Bundle args = new Bundle();
            args.putInt(SimulateRankFragment.TYPE_KEY, type);
            args.putBoolean(StickyFragment.KEY_STICKYABLE, false);
            StickyFragment f = StickyFragment.newInstance(new SimulateRankFragment(), args);
            f.setListView(mListView);
            fragments.add(f);
            ft.add(R.id.fragment_container, f);
            ft.hide(f);
        }
        putChildFragments(fragments);
        ft.commitNow();
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        mTabs[0].performClick();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == v && i != getCurrentFragmentShownIndex()) {
                showRank(i);
            }
        }
    }

    private void showRank(int index) {
        int last = getCurrentFragmentShownIndex();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (last != -1) {
            ft.hide(getChildFragments().get(last));
            getChildFragments().get(last).onFragmentVisible(false);
        }
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
        setCurrentFragmentShownIndex(index);
        ft.show(getChildFragments().get(index)).commitNow();
        mData.clear();
        mAdapter.notifyDataSetChanged();
        // Before the first resume this only marks the rank shown; onResume then makes it visible.
        getChildFragments().get(index).onFragmentVisible(true);
    }

    private StickyFragment currentRank() {
        return (StickyFragment) getChildFragments().get(getCurrentFragmentShownIndex());
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        currentRank().onStickyViewShown(refreshView);
    }

    @Override
    public void onLastItemVisible() {
        // Load-more fires once; the fragment turns it on again through setLoadMoreAble.
        mRefreshView.setOnLastItemVisibleListener(null);
        currentRank().onStickyViewHidden(mListView);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The ranks are not sticky, so their scroll callback has nothing to do.
    }

    @Override
    public void onRefreshComplete() {
        mRefreshView.onRefreshComplete();
    }

    @Override
    public View getEmptyView() {
        return mEmptyView;
    }

    @Override
    public void setLoadMoreAble(boolean b) {
        mRefreshView.setOnLastItemVisibleListener(b ? this : null);
    }

    @Override
    public void setSourceDataSetChanged(List<Object> entities) {
        mData.clear();
        mData.addAll(entities);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public View getTipsView() {
        return mTipsView;
    }

    @Override
    public void setTipsText(CharSequence tips, View root) {
        mTipsView.setText(root == null ? tips : getString(R.string.no_data_tips));
    }
}
