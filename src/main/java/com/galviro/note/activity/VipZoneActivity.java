/*
 * Shows three tabbed pages in a ViewPager: a strategy-combination page and two VipNoteZoneFragment
 * pages that differ only by the integer type in their arguments (1 and 2). The constructor records
 * each page, and initViews creates the fragments and one tab button per page in the same order, so
 * mPagers, mFragments and mTabButtons share indices. Tab taps and page swipes both end in
 * showTabStatus, which keeps the selected button, the shown page and the fragments' visibility
 * callbacks in step.
 */
package com.galviro.note.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galviro.note.R;
import com.galviro.note.adapter.FragmentPageAdapter;
import com.galviro.note.activity.vip.combination.VipCombinationFragment;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.fragment.VipNoteZoneFragment;

import java.util.ArrayList;
import java.util.List;

public class VipZoneActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager mViewPager;
    /**
     * Filled by initViews in mPagers order, so index i is the page at ViewPager position i and the
     * button at mTabButtons index i.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    private List<Button> mTabButtons = new ArrayList<>();

    private final List<MessagePager> mPagers = new ArrayList<>();

    public static final String TITLE = "title";

    /**
     * One page: the fragment class to create by reflection, the arguments to give it, and the
     * title used as both tab label and fragment alias.
     */
    private class MessagePager {
        Class clazz;
        Bundle bundle;
        String title;

        MessagePager(String title, Class cls, Bundle bundle) {
            this.title = title;
            clazz = cls;
            this.bundle = bundle;
        }
    }

    /**
     * Fixes page order (combination, then type 1, then type 2), which becomes the tab order and
     * the pager positions.
     */
    public VipZoneActivity(){
        Bundle explanationBundle = new Bundle();
        mPagers.add(new MessagePager("策略组合",
                VipCombinationFragment.class, explanationBundle));

        Bundle noteBundle = new Bundle();
        noteBundle.putInt("VipNoteZoneFragmentType", 1);
        mPagers.add(new MessagePager("笔记",
                VipNoteZoneFragment.class, noteBundle));

        Bundle courseBundle = new Bundle();
        courseBundle.putInt("VipNoteZoneFragmentType", 2);
        mPagers.add(new MessagePager("课程",
                VipNoteZoneFragment.class, courseBundle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_zone);
        String title = getIntent().getStringExtra(TITLE);
        if(title == null){
            title = "VIP专享策略";
        }
        setAppCommonTitle(title);
    }

    @Override
    public void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.addOnPageChangeListener(this);
        // A limit equal to the page count (3) keeps every page's fragment alive while it is off
        // screen.
        mViewPager.setOffscreenPageLimit(mPagers.size());
        LinearLayout mNavLayout = (LinearLayout) findViewById(R.id.nav_layout);
        // Covers reflective creation, which needs an accessible no-argument constructor, and the
        // cast to BaseFragment; on failure the trace is printed and the adapter is never set.
        try {
            for (MessagePager mPager : mPagers) {
                BaseFragment f = (BaseFragment) mPager.clazz.newInstance();
                f.setArguments(mPager.bundle);
                f.setAlias(mPager.title);
                mFragments.add(f);
                View v = View.inflate(this, R.layout.include_push_massage_title, null);
                Button btn = (Button) v.findViewById(R.id.btn);
                btn.setText(mPager.title);
                btn.setOnClickListener(this);
                mTabButtons.add(btn);
                mNavLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            putChildFragments(mFragments);
            FragmentPageAdapter mViewPagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), mFragments);
            mViewPager.setAdapter(mViewPagerAdapter);
            // Selects the first tab through the same click path a user takes; with nothing
            // selected yet, only fragment 0 gets onFragmentVisible(true).
            mTabButtons.get(0).performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean ListContains(List<Button> list, View view) {
        for (Button button : list) {
            if (button == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: with tab 0 selected, clicking tab 2 deselects all buttons, calls
     * onFragmentVisible(false) on fragment 0 before onFragmentVisible(true) on fragment 2, makes
     * button 2 selected and non-clickable, and moves the pager to position 2.
     */
    private void showTabStatus(View view) {
        int oldSelectedIndex = -1;
        // Find the previously selected tab first, wherever it sits relative to the clicked one
        for (int i = 0; i < mTabButtons.size(); i++) {
            Button btn = mTabButtons.get(i);
            if (btn.isSelected()) {
                if (view == btn) {
                    // Re-selecting the current tab leaves before anything changes, so visibility
                    // callbacks are not repeated.
                    return;
                }
                oldSelectedIndex = i;
            }
        }
        for (int i = 0; i < mTabButtons.size(); i++) {
            Button btn = mTabButtons.get(i);
            btn.setClickable(true);
            btn.setSelected(false);
            if (btn == view) {
                setCurrentFragmentShownIndex(i);
                if (oldSelectedIndex != -1) {
                    mFragments.get(oldSelectedIndex).onFragmentVisible(false);
                }
                mFragments.get(i).onFragmentVisible(true);
                btn.setSelected(true);
                btn.setClickable(false);
                mViewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // A swipe goes through the tab's click handler, so swiping and tapping share one selection
        // path.
        mTabButtons.get(i).performClick();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View view) {
        if (ListContains(mTabButtons, view)) {
            showTabStatus(view);
        }
    }
}
