/*
 * A ScrollView that, on every scroll change, tells an optional listener whether its first child is
 * scrolled to the bottom, to the top, or in between.
 */
package com.galviro.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewExt extends ScrollView {
	
	private OnScrollViewListener scrollListener;

	public ScrollViewExt(Context context) {
		super(context);
	}

	public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(OnScrollViewListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) { 
		super.onScrollChanged(l, t, oldl, oldt); 

		View view = getChildAt(0);
   
		// Bottom is checked first, so a child no taller than the view (e.g. child bottom 500, view
		// height 500, scroll 0) reports bottom rather than top; the middle callback fires on every
		// other scroll change.
		if (view != null) { // ScrollView中的唯一子控件
			// 子控件与父控件的位置关系
			if (view.getBottom() - (getHeight() + getScrollY()) == 0) {
				if (scrollListener != null)
					scrollListener.onScrolledToBottom();

			} else if (getScrollY() == 0) {
				if (scrollListener != null)
					scrollListener.onScrolledToTop();

			} else {
				if (scrollListener != null)
					scrollListener.onScrolledMiddle();
			}
		}
	}

	public interface OnScrollViewListener {

		public void onScrolledMiddle();
		public void onScrolledToBottom();
		public void onScrolledToTop();
	}
	
}
