/*
 * Adapter for ViewFlow that turns an array of integer keys into screen-sized ImageViews. Each
 * page's drawable is looked up by a name made from the prefix plus the key, through
 * ResourceUtil.getDrawableId. A null key array gives zero pages.
 */
package com.zalravel.tzt.android.widget.viewflow;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalravel.tzt.android.widget.common.util.ResourceUtil;

/**
 * The guide pages: page i shows the drawable named namePrefix + imageKeys[i], screen-sized, stretched when fitXY,
 * inside the given padding.
 */
public class ImageAdapter extends BaseAdapter {
	private final Context context;
	private final int[] imageKeys;
	private final Rect screenRect;
	private final boolean fitXY;
	private final int paddingX;
	private final int paddingY;
	private final String namePrefix;

	public ImageAdapter(Context context, int[] imageKeys, Rect screenRect, boolean fitXY, int paddingX, int paddingY,
			String namePrefix) {
		this.context = context;
		this.imageKeys = imageKeys;
		this.screenRect = screenRect;
		this.fitXY = fitXY;
		this.paddingX = paddingX;
		this.paddingY = paddingY;
		this.namePrefix = namePrefix;
	}

	public int getCount() {
		// getItem indexes the array directly, so it depends on positions staying below this count.
		return imageKeys == null ? 0 : imageKeys.length;
	}

	public Object getItem(int position) {
		return imageKeys[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is an ImageView. Its size, scale type, padding
		// and image are all set again below, so nothing from its earlier page carries over.
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(screenRect.width(), screenRect.height()));
		// Without fitXY, CENTER_CROP fills the area while keeping the aspect ratio and cropping
		// what overflows.
		view.setScaleType(fitXY ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
		view.setPadding(paddingX, paddingY, paddingX, paddingY);
		// Example: prefix "guide" and key 3 look up the drawable named "guide3".
		view.setImageResource(ResourceUtil.getDrawableId(context, namePrefix + imageKeys[position]));
		return view;
	}
}
