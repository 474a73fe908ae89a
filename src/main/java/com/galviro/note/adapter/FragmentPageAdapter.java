/*
 * Pager adapter over a fixed list of BaseFragment pages, built either on a given FragmentManager
 * or on a parent fragment's child manager.
 */
package com.galviro.note.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.galviro.note.fragment.BaseFragment;

import java.util.List;

public class FragmentPageAdapter extends FragmentPagerAdapter
{

    private static final String TAG = "FragmentViewPagerAdapter";

    private List<BaseFragment> fragments;

    public FragmentPageAdapter(FragmentManager fm,
    		List<BaseFragment> fragments_)
    {
        super(fm);
        fragments = fragments_;
    }

    public FragmentPageAdapter(BaseFragment fragment,
    		List<BaseFragment> fragments_)
    {
        super(fragment.getChildFragmentManager());
        fragments = fragments_;
        // Also registers the pages with the parent fragment through its addChildFragments.
        fragment.addChildFragments(fragments_);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so pages
        // are rebuilt against the current list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // FragmentPagerAdapter returns the fragment already tagged for this position in the
        // manager and calls getItem only when none is found; the cast needs every page to be a
        // BaseFragment.
        BaseFragment result = (BaseFragment) super
                .instantiateItem(container, position);
        return result;
    }

}
