/*
 * Serves a fixed list of prebuilt views to a ViewPager, using each view itself as its page key.
 * isViewFromObject therefore compares by identity, and a null list yields zero pages.
 */
package com.galviro.note.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {
	private ArrayList<View> views;

	public ViewListPagerAdapter(ArrayList<View> list) {
		this.views = list;
	}

	@Override
	public int getCount() {
		if (views != null) {
			return views.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}
}
