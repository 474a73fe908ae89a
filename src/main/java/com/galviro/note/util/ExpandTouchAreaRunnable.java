package com.galviro.note.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * View#post()的作用是将该Runnable插入UI主线程的队列中，等待UI主线程进行执行
 */
final class ExpandTouchAreaRunnable implements Runnable {
	final View view;
	final int left;
	final int top;
	final int right;
	final int bottom;
	
	/**
	 * The stored view is the view passed in; its hit rect is used and the delegate is set on its parent.
	 */
	ExpandTouchAreaRunnable(View view, int left, int top, int right, int bottom) {
        this.view = view;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
	
	@Override
	public void run() {
		Rect bounds = new Rect();
        view.setEnabled(true);
        view.getHitRect(bounds);
        // The values are added to the edges, so negative left and top and positive right and
        // bottom enlarge the area. Example: (10,10,50,50) with left -20 and right 20 becomes
        // (-10,10,70,50).
        bounds.left += left;
        bounds.top += top;
        bounds.right += right;
        bounds.bottom += bottom;
        TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
        ((View) view.getParent()).setTouchDelegate(touchDelegate);
	}
	
}
