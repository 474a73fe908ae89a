/*
 * Hosts two tabs, self stocks and self-stock messages, in a view pager with a matching button row.
 * The pager adapter is built here but attached only when ParentPageRunnable runs on the handler
 * after a short delay. That runnable also fades out a placeholder. Button clicks move the pager,
 * and page selection keeps the buttons, the child task and analytics in step. Index i in
 * tabButtons corresponds to index i in fragments.
 */
package com.galviro.note.fragment.market;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.galviro.note.R;
import com.galviro.note.adapter.FragmentPageAdapter;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ParentOptionalFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String TAG = "ParentOptionalFragment";

    /**
     * Static, so every instance shares it. It is reset to 0 on each view creation.
     */
    public static int currentPosition = 0;

    MyViewPager viewPager;
    private List<BaseFragment> fragments = new ArrayList();
    private List<Button> tabButtons = new ArrayList<>();
    /**
     * Placeholder that ParentPageRunnable fades out when the pager is attached.
     */
    View lazyView = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_parent_optional, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        currentPosition = 0;
        viewPager.setCurrentItem(currentPosition);

        // Marks the first tab's button as selected to match the initial page.
        tabButtons.get(currentPosition).setSelected(true);
        putChildTask(currentPosition);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(View view) {
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        lazyView = view.findViewById(R.id.lazy_view);
        viewPager = (MyViewPager) view.findViewById(R.id.viewPager);
        Button tv_notifications = (Button) view.findViewById(R.id.tv_message);
        Button tv_self = (Button) view.findViewById(R.id.tv_market);
        // Both lists are cleared before refilling, so a recreated view does not keep old buttons
        // or fragments. The button order here must match the fragment order below.
        tabButtons.clear();
        tabButtons.add(tv_self);
        tabButtons.add(tv_notifications);
        tv_notifications.setOnClickListener(this);
        tv_self.setOnClickListener(this);
        fragments.clear();
        fragments.add(new OptionalStockFragment());
        fragments.add(new OptionalMessageFragment());
        viewPager.setTouchEnabled(true);
        viewPager.setOnPageChangeListener(ParentOptionalFragment.this);
        final FragmentPageAdapter pagerAdapter = new FragmentPageAdapter(ParentOptionalFragment.this,fragments);
        // Attaching the adapter is deferred to a handler post 3 ms later, together with the
        // placeholder fade.
        handler.postDelayed(new ParentPageRunnable(ParentOptionalFragment.this, pagerAdapter), 3);
    }


    @Override
    public void onClick(View v) {
        // Selects only the clicked button and moves the pager to that button's index. Any other
        // view matches no button and only clears all selections.
        for (int i = 0; i < tabButtons.size(); i++) {
            Button button = tabButtons.get(i);
            if (button == v) {
                button.setSelected(true);
                viewPager.setCurrentItem(i);
            } else {
                button.setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        putChildTask(position);
        doCurrentSwitch();
        // Keeps exactly one button selected, the one at the selected page's index.
        for (int i = 0; i < tabButtons.size(); i++) {
            tabButtons.get(i).setSelected(position == i);
        }
        // Only the message tab at index 1 is tracked, tagged with MarketFragment's simple name.
        if(position == 1){
            AnalyticsHelper.trackEvent("selfStock_stockMessage", 0, MarketFragment.class.getSimpleName(), null);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
