/*
 * Stand-in for noman.weekcalendar.WeekCalendar (the WeekCalendar library), which no registry serves. Written for this
 * project from the app's calls: a row of the seven days, Monday to Sunday, of the week holding the selected day.
 * Tapping a day selects it and tells the OnDateClickListener; setSelectedDate moves the selection without telling it,
 * as the library's does.
 */
package noman.weekcalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.DateTime;

import noman.weekcalendar.fragment.WeekFragment;
import noman.weekcalendar.listener.OnDateClickListener;

public class WeekCalendar extends LinearLayout implements View.OnClickListener {

    private static final String WEEKDAYS = "一二三四五六日";

    private final TextView[] mDays = new TextView[7];
    private OnDateClickListener mListener;

    public WeekCalendar(Context context) {
        this(context, null);
    }

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < mDays.length; i++) {
            mDays[i] = new TextView(context);
            mDays[i].setGravity(Gravity.CENTER);
            mDays[i].setOnClickListener(this);
            addView(mDays[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setSelectedDate(WeekFragment.selectedDateTime != null ? WeekFragment.selectedDateTime : new DateTime());
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        mListener = listener;
    }

    public void setSelectedDate(DateTime selected) {
        WeekFragment.selectedDateTime = selected;
        DateTime monday = selected.withTimeAtStartOfDay().minusDays(selected.getDayOfWeek() - 1);
        for (int i = 0; i < mDays.length; i++) {
            DateTime day = monday.plusDays(i);
            boolean isSelected = i == selected.getDayOfWeek() - 1;
            mDays[i].setTag(day);
            mDays[i].setText(WEEKDAYS.charAt(i) + "\n" + day.getDayOfMonth());
            mDays[i].setTextColor(isSelected ? Color.WHITE : Color.DKGRAY);
            mDays[i].setBackgroundColor(isSelected ? Color.rgb(0xE9, 0x30, 0x30) : Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View view) {
        DateTime day = (DateTime) view.getTag();
        setSelectedDate(day);
        if (mListener != null) {
            mListener.onDateClick(day);
        }
    }
}
