package com.galviro.note.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.adapter.MixedCourseAdapter;
import com.galviro.note.entity.CourseSeries;
import com.galviro.note.entity.search.Course;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.fragment.CourseListFragment;
import com.galviro.note.fragment.StickyFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表 (route courselist): series and single courses, one CourseListFragment per tab filling
 * this screen's list. A pull reloads, the last row loads the next page.
 */
public class CourseActivity extends BaseActivity implements StickyFragment.ListHost, StickyFragment.TipsHost,
        PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private static final int[] TYPES = {CourseListFragment.TYPE_SERIES, CourseListFragment.TYPE_COURSE_ITEM};

    private PullToRefreshListView mRefreshView;
    private ListView mListView;
    private TextView mTipsView;
    private View mEmptyView;
    private TextView[] mTabs;
    private final List<Object> mData = new ArrayList<Object>();
    private MixedCourseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        setAppCommonTitle("课程");
        mRefreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mRefreshView.setOnRefreshListener(this);
        mListView = mRefreshView.getRefreshableView();
        mTipsView = new TextView(this);
        mEmptyView = new View(this);
        mListView.addFooterView(mTipsView, null, false);
        mListView.addFooterView(mEmptyView, null, false);
        mAdapter = new MixedCourseAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mTabs = new TextView[]{(TextView) findViewById(R.id.tab_one), (TextView) findViewById(R.id.tab_two)};

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        List<BaseFragment> fragments = new ArrayList<BaseFragment>();
        for (int type : TYPES) {
            Bundle args = new Bundle();
            args.putInt(CourseListFragment.contentTypeKey, type);
            args.putBoolean(StickyFragment.KEY_STICKYABLE, false);
            StickyFragment f = StickyFragment.newInstance(new CourseListFragment(), args);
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
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        int last = getCurrentFragmentShownIndex();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (last != -1) {
            getChildFragments().get(last).onUserInvisible();
            ft.hide(getChildFragments().get(last));
        }
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
        setCurrentFragmentShownIndex(index);
        ft.show(getChildFragments().get(index)).commitNow();
        mData.clear();
        mAdapter.notifyDataSetChanged();
        getChildFragments().get(index).onUserVisible();
    }

    private StickyFragment currentTab() {
        return (StickyFragment) getChildFragments().get(getCurrentFragmentShownIndex());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof Course) {
            Intent intent = new Intent(this, CourseDetailsActivity.class);
            intent.putExtra("id", ((Course) item).contentid);
            startActivity(intent);
        } else if (item instanceof CourseSeries) {
            ActionManager.getInstance().openScheme(this, ((CourseSeries) item).action);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        currentTab().onStickyViewShown(refreshView);
    }

    @Override
    public void onLastItemVisible() {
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
