package com.galviro.note.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tabs: a FragmentTabHost that also hands out the fragment of a tab.
 */
public class AppTabHost extends FragmentTabHost {

	private final List<String> tags = new ArrayList<String>();
	private FragmentManager fragmentManager;

	public AppTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup(context, manager, containerId);
		fragmentManager = manager;
	}

	@Override
	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		tags.add(tabSpec.getTag());
		super.addTab(tabSpec, clss, args);
	}

	/** The fragment of tab index, or null before the tab was first shown. */
	public Fragment getFragmentAt(int index) {
		return fragmentManager.findFragmentByTag(tags.get(index));
	}
}
