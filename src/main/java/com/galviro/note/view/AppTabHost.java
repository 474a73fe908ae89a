package com.galviro.note.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

import com.galviro.note.activity.BaseActivity;
import com.galviro.note.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tabs: a FragmentTabHost that also hands out the fragment of a tab, and tells
 * the hosting BaseActivity which tab fragments it holds and which one is shown, so that
 * BaseFragment reports onUserVisible / onUserInvisible for the tab shown.
 */
public class AppTabHost extends FragmentTabHost {

	private final List<String> tags = new ArrayList<String>();
	private FragmentManager fragmentManager;
	private BaseActivity activity;

	public AppTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup(context, manager, containerId);
		fragmentManager = manager;
		activity = context instanceof BaseActivity ? (BaseActivity) context : null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		showCurrent();
	}

	@Override
	public void onTabChanged(String tabId) {
		super.onTabChanged(tabId);
		if (isAttachedToWindow()) {
			fragmentManager.executePendingTransactions();
			showCurrent();
		}
	}

	/** The previous tab's fragment was paused (invisible) by its detach; the new one is made visible. */
	private void showCurrent() {
		if (activity == null) {
			return;
		}
		List<BaseFragment> fragments = new ArrayList<BaseFragment>();
		for (int i = 0; i < tags.size(); i++) {
			fragments.add((BaseFragment) getFragmentAt(i));
		}
		activity.putChildFragments(fragments);
		activity.setCurrentFragmentShownIndex(getCurrentTab());
		BaseFragment current = fragments.get(getCurrentTab());
		if (current != null) {
			current.onFragmentVisible(true);
		}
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
