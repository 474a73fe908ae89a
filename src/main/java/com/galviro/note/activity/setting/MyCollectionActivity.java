/*
 * Shows a row of equal-width tabs, one per collection category, with a CollectionListFragment for
 * each tab in a shared container. onCreate builds the tabs and selects the first. A click reads
 * the tab index stored on the button and calls setSelected, which moves the selected state and
 * calls switchFragment to hide the current fragment and add or show the chosen one. Fragments the
 * FragmentManager already holds under a tab title are reused and hidden, so only the selected one
 * ends up visible.
 */
package com.galviro.note.activity.setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.fragment.CollectionListFragment;
import com.galviro.note.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectionActivity extends BaseActivity  implements View.OnClickListener{
	private TextView mPreviousButton;
	private List<TextView> mButtons;
	/**
	 * The list order sets the tab order, and index 0 (NOTE) is selected at start. NOTE, QUESTION
	 * and COURSE are compile-time constants, so they already have their values here even though
	 * they are declared at the end of the class.
	 */
	private static final List<String> mButtonsString = new ArrayList<String>() {
		{
			add(NOTE);
			add(QUESTION);
			add(COURSE);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_collection);
		setAppCommonTitle("我的收藏");
		createButton();
		if(mButtons != null && !mButtons.isEmpty()){
			setSelected(mButtons.get(0));
		}
	}

	/**
	 * Maps each tab title to its fragment. createButton fills it, and setSelected and
	 * switchFragment read it.
	 */
	private Map<String, CollectionListFragment> mMyCollectionNoteFragments;

	private void createButton() {
		mButtons = new ArrayList<TextView>();
		mMyCollectionNoteFragments = new HashMap<String, CollectionListFragment>();
		LinearLayout container = (LinearLayout) findViewById(R.id.pinned_container);
		// Integer division splits the screen evenly and drops the remainder, so a 1080 px screen
		// gives three 360 px tabs.
		int buttonWidth = ScreenUtil.getScreenWidth(getApplicationContext())
				/ mButtonsString.size();
		for (int i = 0; i < mButtonsString.size(); i++) {
			String recommend = mButtonsString.get(i);
			TextView recommendButton = createButton(getApplicationContext(),
					recommend, buttonWidth);
			// the button's index is stored under its own id, its title as the plain tag
			recommendButton.setTag(recommendButton.getId(), i);
			recommendButton.setTag(recommend);
			mButtons.add(recommendButton);
			container.addView(recommendButton);
			recommendButton.setOnClickListener(this);
			// Looking the fragment up by its title first reuses one the FragmentManager already
			// holds, such as one restored with saved state, instead of adding a duplicate. Hiding
			// it leaves the first selection to decide what is visible.
			CollectionListFragment fragment = (CollectionListFragment) getSupportFragmentManager()
					.findFragmentByTag(recommend);
			if (fragment == null) {
				fragment = CollectionListFragment.newInstance(recommend);
			} else {
				getSupportFragmentManager().beginTransaction().hide(fragment).commit();
			}
			mMyCollectionNoteFragments.put(recommend, fragment);
		}
	}
	
	/**
	 * A click on the tab that is already selected does nothing. Otherwise the new tab is marked
	 * selected, its title tag picks the fragment to show, and only then is the previous tab
	 * cleared.
	 */
	private void setSelected(TextView button) {
		if (mPreviousButton == null || mPreviousButton != button) {
			button.setSelected(true);
			Object recommend_tag = button.getTag();
			if (recommend_tag != null) {
				String recommend = (String) recommend_tag;
				switchFragment(mMyCollectionNoteFragments.get(recommend));
			}
			if (mPreviousButton != null) {
				mPreviousButton.setSelected(false);
			}
			mPreviousButton = button;

		}
	}

	/**
	 * The fragment now on screen, or null before the first switch. switchFragment uses it to know
	 * what to hide.
	 */
	private CollectionListFragment mTempFragment;

	private void switchFragment(final CollectionListFragment newFragment) {
		if (newFragment == mTempFragment) {
			return;
		}
		// Before a fragment is first added, its title is found by scanning the map. It is then
		// added under that tag, which is what lets the findFragmentByTag call in createButton find
		// it again later.
		if (!newFragment.isAdded()) {
			String tag = null;
			for (Map.Entry<String, CollectionListFragment> entry : mMyCollectionNoteFragments.entrySet()) {
				if (entry.getValue() == newFragment) {
					tag = entry.getKey();
				}
			}
			if (mTempFragment != null) {
				getSupportFragmentManager().beginTransaction()
						.hide(mTempFragment)
						.add(R.id.container, newFragment, tag).commit();
			} else {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.container, newFragment, tag).commit();
			}
		} else {
			if (mTempFragment != null) {
				getSupportFragmentManager().beginTransaction()
						.hide(mTempFragment).show(newFragment).commit();
			} else {
				getSupportFragmentManager().beginTransaction().show(newFragment)
						.commit();
			}

		}
		mTempFragment = newFragment;
	}
	
	@Override
	public void onClick(View v) {
		if (v instanceof TextView) {
			TextView textview = (TextView) v;
			// Reads the index that createButton stored under the view's own id, then checks it
			// against mButtons before selecting.
			int position = (Integer) textview.getTag(textview.getId());
			if (mButtons != null && !mButtons.isEmpty() && position > -1
					&& position < mButtons.size()) {
				TextView button = mButtons.get(position);
				setSelected(button);
			}
		}
	}
	
	/**
	 * Builds one tab at the given width and full row height, with the tab background drawable and
	 * centered 16sp dark text.
	 */
	private TextView createButton(Context context, String recommend, int buttonWidth) {
		TextView practiceButton = new TextView(context);
		LayoutParams lp = new LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT);
		practiceButton.setLayoutParams(lp);
		practiceButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.question_tab_background));
		practiceButton.setText(recommend);
		practiceButton.setGravity(Gravity.CENTER);
		practiceButton.setTextColor(Color.parseColor("#333333"));
		practiceButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		return practiceButton;
	}
	
	public static final String NOTE = "笔记";
	public static final String QUESTION = "问股";
	public static final String COURSE = "课程";
	
	
}
