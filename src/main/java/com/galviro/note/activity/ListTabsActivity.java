package com.galviro.note.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.fragment.StickyFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A titled screen whose tabs (tab_one, tab_two, ...) each hold a StickyFragment that fills this
 * screen's one list (pull_refresh_list): a pull reloads the shown tab, the last row loads its next page.
 */
public abstract class ListTabsActivity extends BaseActivity implements StickyFragment.ListHost,
        StickyFragment.TipsHost, PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener, View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.tab_one, R.id.tab_two, R.id.tab_three};

    protected final List<Object> mData = new ArrayList<Object>();
    protected ListView mListView;
    private PullToRefreshListView mRefreshView;
    private TextView mTipsView;
    private View mEmptyView;
    private final List<TextView> mTabs = new ArrayList<TextView>();
    private BaseAdapter mAdapter;

    /** A tab's fragment, told its content type under the key; the tabs are not sticky. */
    protected static StickyFragment tab(StickyFragment page, String typeKey, int type) {
        Bundle args = new Bundle();
        args.putInt(typeKey, type);
        args.putBoolean(StickyFragment.KEY_STICKYABLE, false);
        return StickyFragment.newInstance(page, args);
    }

    /** After setContentView: the list shows mData through the adapter, one tab per page, the first shown. */
    protected void setTabs(String title, BaseAdapter adapter, StickyFragment... pages) {
        setAppCommonTitle(title);
        mRefreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mRefreshView.setOnRefreshListener(this);
        mListView = mRefreshView.getRefreshableView();
        mTipsView = new TextView(this);
        mEmptyView = new View(this);
        mListView.addFooterView(mTipsView, null, false);
        mListView.addFooterView(mEmptyView, null, false);
        mAdapter = adapter;
        mListView.setAdapter(adapter);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            pages[i].setListView(mListView);
            ft.add(R.id.fragment_container, pages[i]);
            ft.hide(pages[i]);
            mTabs.add((TextView) findViewById(TAB_IDS[i]));
            mTabs.get(i).setOnClickListener(this);
        }
        putChildFragments(Arrays.<BaseFragment>asList(pages));
        ft.commitNow();
        mTabs.get(0).performClick();
    }

    @Override
    public void onClick(View v) {
        int index = mTabs.indexOf(v);
        int last = getCurrentFragmentShownIndex();
        if (index == -1 || index == last) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (last != -1) {
            ft.hide(getChildFragments().get(last));
            getChildFragments().get(last).onFragmentVisible(false);
        }
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelected(i == index);
        }
        setCurrentFragmentShownIndex(index);
        ft.show(getChildFragments().get(index)).commitNow();
        mData.clear();
        mAdapter.notifyDataSetChanged();
        // Before the first resume this only marks the tab shown; onResume then makes it visible.
        getChildFragments().get(index).onFragmentVisible(true);
    }

    private StickyFragment currentTab() {
        return (StickyFragment) getChildFragments().get(getCurrentFragmentShownIndex());
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        currentTab().onStickyViewShown(refreshView);
    }

    @Override
    public void onLastItemVisible() {
        // Load-more fires once; the fragment turns it on again through setLoadMoreAble.
        mRefreshView.setOnLastItemVisibleListener(null);
        currentTab().onStickyViewHidden(mListView);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The tabs are not sticky, so their scroll callback has nothing to do.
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
    public void setLoadMoreAble(boolean enabled) {
        mRefreshView.setOnLastItemVisibleListener(enabled ? this : null);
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
