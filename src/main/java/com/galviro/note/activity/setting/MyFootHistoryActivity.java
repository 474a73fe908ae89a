/*
 * Shows the user's footprints as tabs arranged in rows, with one FootHistoryFragment per tab.
 * Which tab titles appear depends on the stored user_flag value. initViews computes the layout,
 * builds the rows and buttons, and selects the first tab. Clicks go through setSelected, which
 * calls switchFragment to hide the current fragment and add or show the chosen one in the fragment
 * container. Fragments are created fresh each time the buttons are built and are added without a
 * tag.
 */
package com.galviro.note.activity.setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.account.UserManager;
import com.galviro.note.fragment.FootHistoryFragment;
import com.galviro.note.util.PreferenceUtil;
import com.galviro.note.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFootHistoryActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout mButtonContainer = null;
	private int mButtonWidth = -1;
	/**
	 * The number of buttons per row. createButtons lowers it to the tab count when there are fewer
	 * tabs, and the field keeps that lowered value.
	 */
	private int mNumbersOfPerLine = 4;
	private FrameLayout mFragmentContainer = null;
	private TextView mPreviousButton = null;
	private List<TextView> mButtons;
	/**
	 * The tab titles used when user_flag is anything other than "1".
	 */
	private static final List<String> mNormalUserButtonsString = new ArrayList<String>() {
		{
			add("读过的");
			add("看过的");
			add("我问的");
			add("我听的");
		}

	};

	/**
	 * The tab titles used when user_flag equals "1".
	 */
	private static final List<String> mBigCastButtonsString = new ArrayList<String>() {
		{
			add("问我的");
			add("我写的");
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_foot_history);
		PreferenceUtil.initStatusBar(this);
	}

	@Override
	public void initViews() {
		setAppCommonTitle("我的足迹");
		mButtonContainer = (LinearLayout) findViewById(R.id.container);
		mFragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
		// This width is computed before the per-row count is adjusted. createButtons recomputes
		// it, and the buttons use the recomputed value.
		mButtonWidth = ScreenUtil.getScreenWidth(getApplicationContext())
				/ mNumbersOfPerLine;
		createButtons();
		if (mButtons != null && !mButtons.isEmpty()) {
			setSelected(mButtons.get(0));
		}
	}

	private Map<String, FootHistoryFragment> mMyFootHistoryFragments;

	private void createButtons() {
		mButtons = new ArrayList<TextView>();
		mMyFootHistoryFragments = new HashMap<String, FootHistoryFragment>();
		String user_flag = UserManager.getInstance().getValue(
				getApplicationContext(), "user_flag");
		// Only the exact string "1" selects the shorter list. A null or any other value falls back
		// to the normal list.
		boolean isRealBigCast = (user_flag == null || !"1".equals(user_flag)) ? false
				: true;
		List<String> mRealButtons;
		if (isRealBigCast) {
			mRealButtons = mBigCastButtonsString;
		} else {
			mRealButtons = mNormalUserButtonsString;
		}
		// With the two-title list the row count drops from 4 to 2, so on a 1080 px screen each
		// button is 1080 / 2 = 540 px wide and the row still fills the screen.
		if (mRealButtons.size() < mNumbersOfPerLine) {
			mNumbersOfPerLine = mRealButtons.size();
		}
		mButtonWidth = ScreenUtil.getScreenWidth(getApplicationContext())
				/ mNumbersOfPerLine;
		LinearLayout childContainer = null;
		for (int i = 0; i < mRealButtons.size(); i++) {
			// start a new row every mNumbersOfPerLine buttons
			if (i % mNumbersOfPerLine == 0) {
				// Index 0 always starts a row, so childContainer is set before the first button is
				// added. Each new row is followed by a full-width horizontal divider. With four
				// titles and four per row, only one row is made.
				childContainer = createChildContainer(getApplicationContext());
				mButtonContainer.addView(childContainer);
				mButtonContainer.addView(createFullDivider());
			}
			String recommend = mRealButtons.get(i);
			TextView recommendButton = createButton(getApplicationContext(),
					recommend);
			recommendButton.setTag(recommendButton.getId(), i);
			recommendButton.setTag(recommend);
			mButtons.add(recommendButton);
			childContainer.addView(recommendButton);
			recommendButton.setOnClickListener(this);
			// A new fragment is made for every title, with no lookup of one the FragmentManager
			// may already hold.
			FootHistoryFragment fragment = FootHistoryFragment
					.newInstance(recommend);
			mMyFootHistoryFragments.put(recommend, fragment);
		}
	}

	/**
	 * Creates a horizontal row that spans the full width, with its height taken from the
	 * button_height dimension.
	 */
	private LinearLayout createChildContainer(Context context) {
		LinearLayout container = new LinearLayout(context);
		container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				context.getResources().getDimensionPixelOffset(
						R.dimen.button_height)));
		container.setOrientation(LinearLayout.HORIZONTAL);
		return container;
	}

	private TextView createButton(Context context, String recommend) {
		TextView practiceButton = new TextView(context);
		// Relies on mButtonWidth, so createButtons must set it before this call.
		LayoutParams lp = new LayoutParams(mButtonWidth, LayoutParams.MATCH_PARENT);
		practiceButton.setLayoutParams(lp);
		practiceButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.question_tab_background));
		practiceButton.setText(recommend);
		practiceButton.setGravity(Gravity.CENTER);
		practiceButton.setTextColor(Color.parseColor("#333333"));
		practiceButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		return practiceButton;
	}

	/**
	 * The vertical counterpart of createFullDivider: one divider-thickness wide and as tall as its
	 * parent.
	 */
	public TextView createFullVerDivider() {
		TextView divider = new TextView(getApplicationContext());
		divider.setLayoutParams(new ViewGroup.LayoutParams(getResources()
				.getDimensionPixelOffset(R.dimen.me_divider_h),
				LayoutParams.MATCH_PARENT));
		divider.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.app_common_list_divider));
		return divider;
	}

	private FootHistoryFragment mTempFragment;

	/**
	 * Uses the same hide, add or show logic as the collection screen, but targets
	 * mFragmentContainer's id and adds fragments without a tag.
	 */
	private void switchFragment(final FootHistoryFragment newFragment) {
		if (newFragment == mTempFragment) {
			return;
		}
		if (!newFragment.isAdded()) {
			if (mTempFragment != null) {
				getSupportFragmentManager().beginTransaction()
						.hide(mTempFragment)
						.add(mFragmentContainer.getId(), newFragment).commit();
			} else {
				getSupportFragmentManager().beginTransaction()
						.add(mFragmentContainer.getId(), newFragment).commit();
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

	/**
	 * A full-width horizontal divider, one divider-thickness tall. createButtons places one under
	 * each row.
	 */
	public TextView createFullDivider() {
		TextView divider = new TextView(getApplicationContext());
		divider.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelOffset(R.dimen.me_divider_h)));
		divider.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.app_common_list_divider));
		return divider;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof TextView) {
			TextView textview = (TextView) v;
			// Reads the button index stored under the view's own id in createButtons, then checks
			// it against mButtons.
			int position = (Integer) textview.getTag(textview.getId());
			if (mButtons != null && !mButtons.isEmpty() && position > -1
					&& position < mButtons.size()) {
				TextView button = mButtons.get(position);
				setSelected(button);
			}
		}
	}

	/**
	 * A repeat click on the selected tab is ignored. Otherwise the tab's title tag picks the
	 * fragment to show, and the previous tab loses its selected state.
	 */
	private void setSelected(TextView button) {
		if (mPreviousButton == null || mPreviousButton != button) {
			button.setSelected(true);
			Object recommend_tag = button.getTag();
			if (recommend_tag != null) {
				String recommend = (String) recommend_tag;
				switchFragment(mMyFootHistoryFragments.get(recommend));
			}
			if (mPreviousButton != null) {
				mPreviousButton.setSelected(false);
			}
			mPreviousButton = button;

		}
	}
	
}
