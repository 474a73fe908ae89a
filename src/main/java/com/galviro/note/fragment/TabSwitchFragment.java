package com.galviro.note.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galviro.note.R;
import com.galviro.note.adapter.FragmentTabAdapter;

/**
 * A Fragment contains TabLayout and ViewPager
 * Usage: Override this class to implement the two methods
 * {@link #getFragments()} and {@link #getTitles()} to initialize
 * sub fragments of this tab Fragment.
 */
public abstract class TabSwitchFragment<T extends Fragment> extends BaseFragment implements View
        .OnClickListener {
    private LinearLayout container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_switch_layout, null);
        initTabs(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTabs(getView());
    }

    private void initTabs(View view) {
        container = (LinearLayout) view.findViewById(R.id.container);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabAdapter.setData(getFragments(), getTitles());
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        bindTabClicks(tabLayout);
    }

    /**
     * Only tabs with a custom view get the click handler. Tabs without one never reach onTabClick.
     */
    private void bindTabClicks(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                // The listener goes on the view that holds the custom view, so a tap anywhere on
                // it counts.
                View tabBn = (View) tab.getCustomView().getParent();
                // The tag is the tab position as an Integer, which lets onTabClick tell the tabs
                // apart.
                tabBn.setTag(i);
                tabBn.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        onTabClick(v);
    }

    /**
     * Override this method to handle the tab click event
     */
    public void onTabClick(View view) {

    }

    /**
     * Add a view instance to the top of all tabs.
     */
    public void addView(View view) {
        // Appends to container, which is only set in initTabs. Call this after onCreateView.
        this.container.addView(view);
    }

    /**
     * Add the view to the container. The index is not used.
     */
    public void addViewAt(View view, int index) {
        this.container.addView(view);
    }

    /**
     * Toggle the container to show and hide
     */
    public void toggleContainer(boolean visible) {
        // Visibility changes only on a real switch. Hiding uses GONE, and a container that is not
        // VISIBLE is left as it is when visible is false.
        if (container.getVisibility() == View.VISIBLE) {
            if (!visible) {
                container.setVisibility(View.GONE);
            }
        } else {
            if (visible) {
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * @return sub fragments of this tab fragments
     */
    public abstract SparseArray<T> getFragments();

    /**
     * @return sub fragment titles
     */
    public abstract SparseArray<String> getTitles();
}
