package com.galviro.note.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import com.galviro.note.activity.BaseActivity;
import com.galviro.note.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tabs: a FragmentTabHost that also hands out the fragment of a tab. A tab's
 * fragment is created when the tab is first shown and from then on hidden and shown, not detached,
 * so it keeps its view (BaseFragment saves and restores that hidden state). The hosting
 * BaseActivity is told which tab fragments it holds and which one is shown, and the fragments
 * hear onFragmentVisible, so BaseFragment reports onUserVisible / onUserInvisible for the tab shown.
 */
public class AppTabHost extends FragmentTabHost {

	private final List<String> tags = new ArrayList<String>();
	private final List<Class<?>> classes = new ArrayList<Class<?>>();
	private final List<Bundle> arguments = new ArrayList<Bundle>();
	private FragmentManager fragmentManager;
	private int containerId;
	private BaseActivity activity;

	public AppTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup(context, manager, containerId);
		fragmentManager = manager;
		this.containerId = containerId;
		activity = context instanceof BaseActivity ? (BaseActivity) context : null;
	}

	/** FragmentTabHost adds the current tab's fragment here. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		showCurrent();
	}

	@Override
	public void onTabChanged(String tabId) {
		if (!isAttachedToWindow()) {
			super.onTabChanged(tabId);
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		int index = tags.indexOf(tabId);
		for (int i = 0; i < tags.size(); i++) {
			Fragment fragment = getFragmentAt(i);
			if (fragment != null && i != index) {
				transaction.hide(fragment);
			}
		}
		Fragment fragment = getFragmentAt(index);
		if (fragment == null) {
			transaction.add(containerId, Fragment.instantiate(getContext(), classes.get(index).getName(),
					arguments.get(index)), tabId);
		} else {
			transaction.show(fragment);
		}
		transaction.commit();
		fragmentManager.executePendingTransactions();
		showCurrent();
	}

	/** Hands the tab fragments to the activity; the one shown before hears it is hidden, the new one that it is shown. */
	private void showCurrent() {
		if (activity == null) {
			return;
		}
		int shownBefore = activity.getCurrentFragmentShownIndex();
		BaseFragment previous = shownBefore < 0 ? null : activity.getChildFragments().get(shownBefore);
		List<BaseFragment> fragments = new ArrayList<BaseFragment>();
		for (int i = 0; i < tags.size(); i++) {
			fragments.add((BaseFragment) getFragmentAt(i));
		}
		activity.putChildFragments(fragments);
		activity.setCurrentFragmentShownIndex(getCurrentTab());
		BaseFragment current = fragments.get(getCurrentTab());
		if (previous == current) {
			return;
		}
		if (previous != null) {
			previous.onFragmentVisible(false);
		}
		if (current != null) {
			current.onFragmentVisible(true);
		}
	}

	@Override
	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		tags.add(tabSpec.getTag());
		classes.add(clss);
		arguments.add(args);
		super.addTab(tabSpec, clss, args);
	}

	/** The fragment of tab index, or null before the tab was first shown. */
	public Fragment getFragmentAt(int index) {
		return fragmentManager.findFragmentByTag(tags.get(index));
	}
}
