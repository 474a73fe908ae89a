/*
 * Binds a SignViewModel to the sign layout and draws the month calendar by hand into the calendar
 * LinearLayout. The calendar is drawn once in onCreate with no signed days yet, and is drawn again
 * by the view model's callback whenever a load finishes. load runs on every onResume, so coming
 * back from the login screen refreshes the sign-in state.
 */
package com.galviro.note.activity.sign;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.binding.ActSignLayoutBinding;

import java.util.Calendar;

/**
 * 签到 (route newsignin): sign in for today, this month's calendar with the signed days marked,
 * and the gifts for signing on several days.
 */
public class SignActivity extends BaseActivity {

    /**
     * The week starts on Sunday, matching the blanks counted from Calendar.SUNDAY below.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private ActSignLayoutBinding mBinding;
    private SignViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.act_sign_layout);
        setAppCommonTitle("签到");
        mViewModel = new SignViewModel(this, new Runnable() {
            @Override
            public void run() {
                showCalendar();
            }
        });
        mBinding.setModel(mViewModel);
        showCalendar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mViewModel.load();
    }

    /**
     * One row per week of this month; a signed day is shown selected.
     */
    private void showCalendar() {
        LinearLayout calendarView = mBinding.calendar;
        // Each redraw removes the old rows first, so repeated loads replace the calendar instead
        // of stacking copies of it.
        calendarView.removeAllViews();
        LinearLayout row = newRow(calendarView);
        for (String day : WEEK_DAYS) {
            addCell(row, day, false);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // For a month whose first day is a Wednesday, DAY_OF_WEEK is 4, so 4 - 1 = 3 blank cells
        // come before day 1.
        int blanks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        row = newRow(calendarView);
        for (int i = 0; i < blanks; i++) {
            addCell(row, "", false);
        }
        for (int day = 1; day <= days; day++) {
            // A new row starts once seven cells are filled. With 3 blanks, days 1 to 4 complete
            // the first row and day 5 opens the second.
            if (row.getChildCount() == WEEK_DAYS.length) {
                row = newRow(calendarView);
            }
            addCell(row, String.valueOf(day), mViewModel.signedDays.contains(day));
        }
        // The last row is padded to seven cells so its cells keep the same width as the rows
        // above. A 31-day month with 3 blanks has 34 cells, giving five rows, the last padded with
        // one blank.
        while (row.getChildCount() < WEEK_DAYS.length) {
            addCell(row, "", false);
        }
    }

    private LinearLayout newRow(LinearLayout calendarView) {
        LinearLayout row = new LinearLayout(this);
        calendarView.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.sign_day_height)));
        return row;
    }

    private void addCell(LinearLayout row, String text, boolean signed) {
        TextView cell = new TextView(this);
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        cell.setSelected(signed);
        // A color state list is used so the selected state given to signed days changes their text
        // color.
        cell.setTextColor(getResources().getColorStateList(R.color.sign_day_text));
        if (signed) {
            cell.setBackgroundResource(R.drawable.sign_day);
        }
        // Width 0 with weight 1 splits each row into seven equal cells.
        row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }
}
