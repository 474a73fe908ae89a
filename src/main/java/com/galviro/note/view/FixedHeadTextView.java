/*
 * EditText whose leading fixed text can be coloured; the constructor attaches a text watcher and a
 * touch listener to the view itself.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galviro.note.util.CommonUtil;

/**
 * 类描述:固定头
 */
public class FixedHeadTextView extends EditText {

	Context context = null;
	String   fixedText = null;
	String placeholderText = null;
	
	public FixedHeadTextView(Context context) {
		this(context, null);
	}

	public FixedHeadTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FixedHeadTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.addTextChangedListener(new FixedHeadWatcher(this));
		this.setOnTouchListener(new FixedHeadTouchListener(this));
	}

	public void setFixedText(String text) {
		this.fixedText = text;
	}

	/**
	 * Colours the first fixedText.length() characters and puts the caret at the end; blank text is
	 * ignored. setFixedText must be called first, and the text must be at least that long, or
	 * setSpan fails.
	 */
	public void applyFixedHeadColor(String text) {
		if (!CommonUtil.isBlank(text)) {
			SpannableString ss = new SpannableString(text);
			int color = Color.parseColor("#FF3a80d2");
			ss.setSpan(new ForegroundColorSpan(color), 0, fixedText.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.setText(ss);
			this.setSelection(text.length());
		}
	}

}
