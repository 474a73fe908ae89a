/*
 * Hosts a two-page ViewPager with two tab labels and title buttons whose visibility follows the
 * selected page. currentPage is the shared state: onPageSelected writes it, onShortcut can preset
 * it, and onViewCreated and onUserVisible restore the pager and tab states from it. Clicks on the
 * edit, search and me buttons start other activities, while a click on a tab label moves the pager
 * to that page.
 */
package com.galviro.note.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.SearchActivity;
import com.galviro.note.activity.market.EditOptionalActivity;
import com.galviro.note.activity.setting.SettingActivity;
import com.galviro.note.adapter.FragmentPageAdapter;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MarketFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = "MarketFragment";
    private List<BaseFragment> fragments;
    private List<View> tabViews;

    private TextView optionalTab = null;
    private TextView marketTab = null;
    private MyViewPager viewPager;
    private ImageView meButton = null;
    private TextView editButton = null;
    private View searchButton;

    /**
     * Held by the fragment rather than the view, so it outlives view recreation and is reapplied
     * when the view is rebuilt or the page becomes visible again.
     */
    private int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_market, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Copied before initPages registers the page-change listener, so the requested page is
        // used even if later callbacks overwrite currentPage.
        int _currentPage = currentPage;
        initPages();

        FragmentPageAdapter adapter = new FragmentPageAdapter(this, fragments);
        // ViewPager fires onPageSelected, and with it putChildTask, only when setCurrentItem
        // changes the item. A fresh pager is already on page 0, so page 0 gets its call here.
        if (_currentPage == 0) {
            putChildTask(_currentPage);
        }
        initTitleButton(view);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(_currentPage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void bindViews(View v) {
        viewPager = (MyViewPager) v.findViewById(R.id.viewPager);
        // A standard ViewPager raises limits below 1 to 1, so neighbouring pages are still kept.
        viewPager.setOffscreenPageLimit(0);
        editButton = (TextView) v.findViewById(R.id.market_edit_options);
        editButton.setOnClickListener(this);
        meButton = (ImageView) v.findViewById(R.id.btn_me);
        meButton.setOnClickListener(this);
        optionalTab = (TextView) v.findViewById(R.id.tv_optional);
        marketTab = (TextView) v.findViewById(R.id.tv_market);
        optionalTab.setOnClickListener(this);
        marketTab.setOnClickListener(this);

        searchButton = v.findViewById(R.id.search);
        searchButton.setOnClickListener(this);
    }

    private void initPages() {

        fragments = new ArrayList<BaseFragment>();
        fragments.add(new ParentOptionalFragment());
        fragments.add(new MarketContentFragment());

        tabViews = new ArrayList<View>();
        tabViews.add(optionalTab);
        tabViews.add(marketTab);

        // The selected tab is made non-clickable, so tapping the current tab does nothing.
        // onPageSelected and onUserVisible keep this rule for every tab.
        optionalTab.setClickable(false);
        marketTab.setClickable(true);
        optionalTab.setSelected(true);
        viewPager.setTouchEnabled(true);
        viewPager.addOnPageChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == editButton) {
            Intent i = new Intent(getActivity(), EditOptionalActivity.class);
            startActivity(i);
        } else if (v == searchButton) {
            AnalyticsHelper.trackEvent("selfStock_searchStock", 0L,
                    MarketFragment.class.getSimpleName(), null);
            Intent i = new Intent(getActivity(), SearchActivity.class);
            startActivity(i);
        } else if (indexOfTab(v) > -1) {
            viewPager.setCurrentItem(indexOfTab(v));
        } else if (v == meButton) {
            Intent i = new Intent(getActivity(), SettingActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The edit button shows only on page 0 and the me button only on the other page, so the
        // title bar always offers one of the two.
        currentPage = position;
        putChildTask(position);
        doCurrentSwitch();
        editButton.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        meButton.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < tabViews.size(); i++) {
            View v = tabViews.get(i);
            v.setClickable(position != i);
            v.setSelected(position == i);
        }
        if (position == 1) {// 行情页面
            AnalyticsHelper.trackEvent("selfStock_marketStock", 0L,
                    MarketFragment.class.getSimpleName(), null);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Matches by identity and returns the tab's position, or -1 when the view is not a tab label.
     */
    private int indexOfTab(View v) {
        for (View tab : tabViews) {
            if (v == tab) {
                return tabViews.indexOf(v);
            }
        }
        return -1;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Before the view exists there is nothing to restore; the stored page is applied later in
        // onViewCreated.
        if (getView() != null) {
            initTitleButton(getView());
            viewPager.setCurrentItem(currentPage);
            for (int i = 0; i < tabViews.size(); i++) {
                View v = tabViews.get(i);
                v.setClickable(currentPage != i);
                v.setSelected(currentPage == i);
            }
        }
    }

    @Override
    public void onShortcut(int[] intent) {
        // Takes the first element as the page index without range checking. It only takes effect
        // the next time onViewCreated or onUserVisible applies currentPage.
        if (intent != null && intent.length > 0) {
            int to = intent[0];
            currentPage = to;
        }
    }
}
