package com.galviro.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A Chronometer that counts down: each tick takes a second off the remaining time, shown in the
 * time format ("HH:mm:ss", other text kept), and the listener hears when it reaches 0.
 */
public class Anticlockwise extends Chronometer {

	long remainingTime;
	OnTimeCompleteListener onTimeCompleteListener;
	private SimpleDateFormat timeFormat;

	public Anticlockwise(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTimeFormat("HH:mm:ss");
		setOnChronometerTickListener(new CountdownTickListener(this));
	}

	/** seconds to count down from */
	public void initTime(long seconds) {
		remainingTime = seconds;
		updateTimeText();
	}

	public void setTimeFormat(String pattern) {
		timeFormat = new SimpleDateFormat(pattern, Locale.CHINA);
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		updateTimeText();
	}

	void updateTimeText() {
		setText(timeFormat.format(new Date(remainingTime * 1000L)));
	}

	public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
		this.onTimeCompleteListener = listener;
	}

	public interface OnTimeCompleteListener {
		void onTimeComplete();
	}
}
