/*
 * Shows three stock-calendar lists as swipeable pages. Each page is a StockCalendarFragment given
 * a "type" argument of 0, 1 or 2, with a row of tab buttons above the pager. onCreate records the
 * page descriptors, and initViews builds one fragment and one tab per descriptor in the same
 * order, so an index means the same page in mPagers, mFragments and mTabButtons. Tab clicks and
 * page swipes both go through showTabStatus, which selects the chosen tab, deselects the rest,
 * tells the fragments about visibility and moves the pager.
 */
package com.galviro.note.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.adapter.FragmentPageAdapter;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.fragment.StockCalendarFragment;
import com.galviro.note.http.LinkCache;
import com.galviro.note.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class StockCalendarActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String INIT_POSITION = "position";

    private MyViewPager mViewPager;
    private TextView mRightText;

    /**
     * Filled in onCreate; initViews reads it to build the fragments and tabs.
     */
    private final List<FragmentPager> mPagers = new ArrayList<FragmentPager>();

    private List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
    private List<Button> mTabButtons = new ArrayList<Button>();// 导航标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new Bundle is made for each page so every fragment keeps its own type value.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        mPagers.add(new FragmentPager("新股申购", StockCalendarFragment.class, bundle));

        bundle = new Bundle();
        bundle.putInt("type", 1);
        mPagers.add(new FragmentPager("即将上市", StockCalendarFragment.class, bundle));

        bundle = new Bundle();
        bundle.putInt("type", 2);
        mPagers.add(new FragmentPager("上市表现", StockCalendarFragment.class, bundle));
        setContentView(R.layout.activity_stock_calendar);
    }

    @Override
    public void initViews() {
        setAppCommonTitle("新股日历");
        mRightText = (TextView) findViewById(R.id.right_text);
        mRightText.setText("如何申购");
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setOnClickListener(this);
        mViewPager = (MyViewPager) findViewById(R.id.viewPager);
        mViewPager.setTouchEnabled(true);
        mViewPager.addOnPageChangeListener(this);
        // Setting the limit to the page count keeps all three fragments alive while swiping.
        mViewPager.setOffscreenPageLimit(mPagers.size());
        LinearLayout mNavLayout = (LinearLayout) findViewById(R.id.nav_layout);

        try {
            for (FragmentPager pager : mPagers) {
                // Each fragment is created by reflection from the descriptor's class; any failure
                // in this block is only printed, which leaves the pager without an adapter.
                BaseFragment fragment = (BaseFragment) pager.clazz.newInstance();
                fragment.setArguments(pager.bundle);
                fragment.setAlias(pager.title);
                mFragments.add(fragment);
                View tabLayout = View.inflate(this, R.layout.include_fund_flow_tab, null);
                Button tab = (Button) tabLayout.findViewById(R.id.btn);
                tab.setText(pager.title);
                tab.setOnClickListener(this);
                mTabButtons.add(tab);
                // Weight 1.0 shares the row width equally among the tabs.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                mNavLayout.addView(tabLayout, params);
            }
            putChildFragments(mFragments);

            FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager(), mFragments);
            mViewPager.setAdapter(adapter);
            Intent intent = getIntent();
            int position = intent.getIntExtra(INIT_POSITION, 0);
            // Out-of-range positions fall back to the first tab: with three tabs, 3 or -1 becomes
            // 0.
            if (position < 0 || mTabButtons.size() - 1 < position) {
                position = 0;
            }
            // Clicking the tab in code runs the same path as a user tap, which selects the page
            // and notifies its fragment.
            mTabButtons.get(position).performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mRightText) {
            Intent intent = new Intent(this, WebAppActivity.class);
            intent.putExtra("url", LinkCache.getInstance().resolve("/api/stock/info/page.htm?name=sgxg"));
            startActivity(intent);
        } else if (ListContains(mTabButtons, v)) {
            showTabStatus(v);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // A swipe selects the matching tab; showTabStatus then calls setCurrentItem with the page
        // that is already current.
        mTabButtons.get(i).performClick();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Describes one page: its tab title, the fragment class to instantiate and that fragment's
     * arguments.
     */
    private class FragmentPager {

        String title;
        Class clazz;
        Bundle bundle;

        FragmentPager(String title, Class clazz, Bundle bundle) {
            this.title = title;
            this.clazz = clazz;
            this.bundle = bundle;
        }
    }

    private boolean ListContains(List<Button> mTabs, View mTabBar) {
        for (Button tab : mTabs) {
            if (tab == mTabBar) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns early when the tapped tab is already selected; otherwise it hides the previous
     * fragment, shows the new one and syncs the pager.
     */
    private void showTabStatus(View mTabBar) {
        // The first pass finds the currently selected tab before the second pass starts
        // deselecting.
        int preIndex = -1;
        for (int i = 0; i < mTabButtons.size(); i++) {
            if (mTabButtons.get(i).isSelected()) {
                preIndex = i;
            }
        }

        for (int i = 0; i < mTabButtons.size(); i++) {
            Button tab = mTabButtons.get(i);
            if (tab.isSelected()) {
                if (mTabBar == tab) {
                    return;
                } else {
                    preIndex = i;
                }
            }
            // Every tab is deselected and made clickable again; only the target is then
            // re-selected.
            tab.setClickable(true);
            tab.setSelected(false);
            if (tab == mTabBar) {
                setCurrentFragmentShownIndex(i);
                // preIndex stays -1 on the first selection, when no fragment has been shown yet,
                // so only the new fragment is notified.
                if (preIndex != -1) {
                    mFragments.get(preIndex).onFragmentVisible(false);
                }
                mFragments.get(i).onFragmentVisible(true);
                tab.setSelected(true);
                // The selected tab is made unclickable, so tapping it again does nothing.
                tab.setClickable(false);
                mViewPager.setCurrentItem(i);
            }
        }
    }
}
