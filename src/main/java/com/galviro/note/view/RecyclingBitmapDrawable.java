package com.galviro.note.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that recycles its bitmap once it is no longer displayed.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

	private int displayCount;

	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	public void setIsDisplayed(boolean isDisplayed) {
		synchronized (this) {
			displayCount += isDisplayed ? 1 : -1;
			if (displayCount <= 0 && getBitmap() != null && !getBitmap().isRecycled()) {
				getBitmap().recycle();
			}
		}
	}
}
