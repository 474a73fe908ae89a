/*
 * GridView measured with a near-unbounded AT_MOST height so that it lays out every row at full
 * height, for use inside a scrolling parent.
 */
package com.galviro.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 类描述：按内容完全展开高度的GridView
 */
public class FixGridView extends GridView {
	public FixGridView(Context context) {
		super(context);
	}

	public FixGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The value is shifted right by two because MeasureSpec keeps its mode in the top two
		// bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
