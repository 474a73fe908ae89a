/*
 * Gives a CheckedTextView a radio-button check mark and 12 dp of padding on every side, converted
 * to pixels by screen density.
 */
package com.galviro.note.view;

import android.content.Context;
import android.widget.CheckedTextView;

/**
 * A checkable row of a single-choice list.
 */
public class ChoiceView extends CheckedTextView {

	public ChoiceView(Context context) {
		super(context);
		setCheckMarkDrawable(android.R.drawable.btn_radio);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
	}
}
