package com.galviro.note.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

/**
 * Pages and titles are looked up by position, while the count is the number of entries. Keys must
 * therefore run from 0 to n-1 with no gaps, or get returns null.
 */
public class FragmentTabAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private SparseArray<T> fragments = new SparseArray<T>();
    private SparseArray<String> titles = new SparseArray<String>();
    // Item ids are base + position: the first data keeps the plain positions a restored pager
    // looks up, and each later setData moves past the old ids so its fragments are added anew.
    private long base;

    public void setData(SparseArray<T> fragments, SparseArray<String> titles) {
        base += getCount();
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // setData may pass null, which shows no pages.
        if (null == fragments) {
            return 0;
        }
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        // "index" is added only when the fragment has no arguments yet. A fragment that already
        // has arguments keeps them as they are.
        if (fragment.getArguments() == null) {
            Bundle b = new Bundle();
            b.putInt("index", position);
            fragment.setArguments(b);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return base + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
