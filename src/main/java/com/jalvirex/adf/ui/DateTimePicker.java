/*
 * Builds a vertical picker whose header shows the chosen date and time as "yyyy-MM-dd    HH:mm".
 * Below the header is a row of five scrolling radio columns for year, month, day, hour and minute.
 * The constructor seeds five string fields from the current Calendar and then builds the views.
 * Every column's radio group reports to one shared listener. That listener copies the checked
 * button's tag into the matching field, hides day buttons past the month's length, clamps the day
 * if needed, and refreshes the header through getDateTime.
 */
package com.jalvirex.adf.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvirex.adf.util.FormatUtil;

import java.util.Calendar;
import java.util.Date;

public class DateTimePicker extends LinearLayout {
	/*
	 * 0 : year 1 : month 2 : day 3 : hour 4 : minute
	 */
	private final int yearId = 7974928;
	private final int monthId = 7974929;
	private final int dayId = 7974930;
	private final int hourId = 7974931;
	private final int minuteId = 7974932;

	TextView dateTextView = null;

	/**
	 * The current selection is held as strings: year unpadded, the rest padLeft to two characters
	 * with '0'. This matches the radio tags, so a tag can be copied in directly and later read
	 * back with Integer.parseInt.
	 */
	String year = "";
	String month = "";
	String day = "";
	String hour = "";
	String minute = "";

	/**
	 * 构造函数
	 */
	public DateTimePicker(final Context context) {
		// Delegates first, so the fields are seeded and the views built before the fill-parent
		// layout params are applied.
		this(context, null);

		this.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));// 充满父容器
	}

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setOrientation(VERTICAL);
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR) + "";
		// Calendar.MONTH is zero-based, so one is added; for March the raw value 2 becomes "3" and
		// then "03".
		month = FormatUtil.padLeft((calendar.get(Calendar.MONTH) + 1) + "", 2, '0');
		day = FormatUtil.padLeft((calendar.get(Calendar.DAY_OF_MONTH)) + "", 2, '0');
		hour = FormatUtil.padLeft((calendar.get(Calendar.HOUR_OF_DAY)) + "", 2, '0');
		minute = FormatUtil.padLeft((calendar.get(Calendar.MINUTE)) + "", 2, '0');

		// buildLayout reads the fields through getDateTime for the header, so it must run after
		// they are set.
		this.buildLayout();
	}

	/****
	 * 获取用户选择的日期时间
	 */
	public String getDateTime() {
		StringBuilder result = new StringBuilder();

		result.append(year).append("-").append(month).append("-").append(day)
				.append("    ").append(hour).append(":").append(minute);
		return result.toString();
	}

	private void buildLayout() {
		// The header row is 40 pixels tall and spans the full width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 40);

		dateTextView = new TextView(this.getContext());
		dateTextView.setLayoutParams(params);
		dateTextView.setTextColor(Color.WHITE);
		new Date();
		dateTextView.setText(getDateTime());
		dateTextView.setTextSize(20);
		dateTextView.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout mainPicker = new LinearLayout(this.getContext());

		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params.setMargins(0, 0, 0, 0);
		mainPicker.setLayoutParams(params);

		mainPicker.setOrientation(HORIZONTAL);
		mainPicker.setPadding(5, 0, 5, 0);
		mainPicker.setBackgroundDrawable(this.createBackground());

		// The year column runs from 90 years before to 100 years after the current year, 191
		// buttons in all. The day column always holds 31 buttons, and the listener hides the ones
		// a month lacks.
		mainPicker.addView(this.wrapInScrollView(this.createColumn(
				FormatUtil.getCurrentYear() - 90, FormatUtil.getCurrentYear() + 100, " 年", yearId)));
		mainPicker.addView(this.wrapInScrollView(this.createColumn(1, 12,
				" 月", monthId)));
		mainPicker.addView(this.wrapInScrollView(this.createColumn(1, 31,
				" 日", dayId)));
		mainPicker.addView(this.wrapInScrollView(this.createColumn(0, 23,
				"", hourId)));
		mainPicker.addView(this.wrapInScrollView(this.createColumn(0, 59,
				"", minuteId)));

		this.addView(dateTextView);
		this.addView(mainPicker);
	}

	private ScrollView wrapInScrollView(View columnWidget) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 260, 1.0f);// 建议高度
		ScrollView scrollView = new ScrollView(this.getContext());
		scrollView.setLayoutParams(params);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.addView(columnWidget);
		scrollView.setPadding(2, 0, 2, 0);

		return scrollView;
	}

	private LinearLayout createColumn(int min, int max, String unit, int columnId) {
		RadioGroup group = new RadioGroup(this.getContext());
		group.setId(columnId);
		group.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		group.setOrientation(RadioGroup.VERTICAL);
		group.setBackgroundColor(Color.rgb(219, 211, 222));
		group.setOnCheckedChangeListener(checkedChangeListener);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 35);

		// One button is made per value from min to max inclusive. The tag holds only the padded
		// value while the text adds the unit, so the listener reads the value without stripping "
		// 年" and the like.
		for (int i = min; i <= max; i++) {
			RadioButton rb = new RadioButton(this.getContext());

			rb.setLayoutParams(params);
			rb.setGravity(Gravity.CENTER);
			rb.setTextSize(16);

			rb
					.setTag(FormatUtil.padLeft(i + "", 2, '0'));
			rb.setText(FormatUtil.padLeft(i + "", 2,
					'0')
					+ unit);
			// The transparent button drawable hides the radio circle, leaving only the text as the
			// selectable item.
			rb.setButtonDrawable(android.R.color.transparent);
			rb.setPadding(0, 0, 0, 0);

			group.addView(rb);
		}

		return group;
	}

	private Drawable createBackground() {
		return new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.rgb(131, 140, 139),
						Color.rgb(242, 234, 246),
						Color.rgb(131, 140, 139), });
	}

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// checkedId is looked up across the whole picker, while the group's own id decides
			// which field the tag is written to.
			RadioButton button = (RadioButton) DateTimePicker.this
					.findViewById(checkedId);
			int columnId = group.getId();

			switch (columnId) {
			case yearId:
				year = button.getTag().toString();
				break;
			case monthId:
				month = button.getTag().toString();
				break;
			case dayId:
				day = button.getTag().toString();
				break;
			case hourId:
				hour = button.getTag().toString();
				break;
			case minuteId:
				minute = button.getTag().toString();
				break;
			}

			// After any change, the month length is recomputed from the current year and month.
			// clear() then set(year, month-1, 1) gives a clean first-of-month before
			// getActualMaximum is taken. For February of a leap year the maximum is 29, so the day
			// buttons at index 29 and 30 become GONE.
			Calendar monthCalendar = Calendar.getInstance();
			monthCalendar.clear();
			monthCalendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
			int maxDay = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			RadioGroup dayGroup = (RadioGroup) DateTimePicker.this.findViewById(dayId);
			if (dayGroup != null) {
				for (int i = 0; i < dayGroup.getChildCount(); i++) {
					dayGroup.getChildAt(i).setVisibility(i < maxDay ? View.VISIBLE : View.GONE);
				}
				// If the stored day no longer exists it is clamped, e.g. day 31 in April becomes
				// "30". The radio selection moves only when the day group already has a checked
				// button, and that check() fires this listener again for the day column.
				if (Integer.parseInt(day) > maxDay) {
					day = FormatUtil.padLeft(maxDay + "", 2, '0');
					if (dayGroup.getCheckedRadioButtonId() != -1) {
						dayGroup.check(dayGroup.getChildAt(maxDay - 1).getId());
					}
				}
			}

			if (dateTextView != null) {
				dateTextView.setText(getDateTime());
			}
		}

	};

}
