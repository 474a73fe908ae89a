/*
 * Builds a titled screen of fragment pages with one tab button per page, and keeps the buttons,
 * the pager and the fragments' visibility callbacks in step. A tab click selects the button,
 * records the shown index, tells the old page it is hidden and the new one it is visible, and
 * moves the pager; a swipe reaches the same code by clicking the page's button. Subclasses call
 * setPages after super.onCreate, which sets the layout.
 */
package com.galviro.note.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galviro.note.R;
import com.galviro.note.adapter.FragmentPageAdapter;
import com.galviro.note.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A titled screen of fragment pages under a row of tabs; a tab click moves the pager and a page
 * change clicks its tab, as in VipZoneActivity.
 */
public abstract class PagerTabsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mViewPager;
    private final List<BaseFragment> mFragments = new ArrayList<>();
    private final List<Button> mTabButtons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_zone);
    }

    /** A page: the fragment, given one int argument under the key, titled. */
    protected static BaseFragment page(BaseFragment f, String title, String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        f.setArguments(bundle);
        f.setAlias(title);
        return f;
    }

    /**
     * One page per fragment, titled by the fragment's alias; the page at index is shown first.
     */
    protected void setPages(String title, int index, BaseFragment... fragments) {
        setAppCommonTitle(title);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.addOnPageChangeListener(this);
        // Keeps every page's fragment alive, so switching tabs never rebuilds a page.
        mViewPager.setOffscreenPageLimit(fragments.length);
        LinearLayout navLayout = (LinearLayout) findViewById(R.id.nav_layout);
        mFragments.addAll(Arrays.asList(fragments));
        for (BaseFragment f : fragments) {
            View v = View.inflate(this, R.layout.include_push_massage_title, null);
            Button btn = (Button) v.findViewById(R.id.btn);
            btn.setText(f.getAlias());
            btn.setOnClickListener(this);
            mTabButtons.add(btn);
            navLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        putChildFragments(mFragments);
        mViewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), mFragments));
        // An out-of-range index falls back to the first page; for example, -1 or 5 with two pages
        // shows page 0.
        mTabButtons.get(index < 0 || index >= fragments.length ? 0 : index).performClick();
    }

    @Override
    public void onClick(View view) {
        int index = mTabButtons.indexOf(view);
        // The selected check stops a loop between the two directions. When setCurrentItem fires
        // onPageSelected, its performClick lands on the already selected button and returns here.
        if (index == -1 || view.isSelected()) {
            return;
        }
        int old = getCurrentFragmentShownIndex();
        for (int i = 0; i < mTabButtons.size(); i++) {
            mTabButtons.get(i).setSelected(i == index);
        }
        setCurrentFragmentShownIndex(index);
        // The shown index is -1 before the first click, so only the new page gets a callback then.
        if (old != -1) {
            mFragments.get(old).onFragmentVisible(false);
        }
        mFragments.get(index).onFragmentVisible(true);
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe goes through the tab's click, so selection and visibility callbacks run the same
        // way as for a tap.
        mTabButtons.get(position).performClick();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
