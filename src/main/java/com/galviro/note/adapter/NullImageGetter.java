/*
 * Image getter for Html.fromHtml that returns null for every image source, so no drawable is
 * provided for img tags.
 */
package com.galviro.note.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

class NullImageGetter
	implements Html.ImageGetter {

	final LiveTalkAdapter2 adapter;
	TextView textView;
	
	NullImageGetter(LiveTalkAdapter2 adapter) {
		this.adapter = adapter;
		textView = null;
	}

	@Override
	public Drawable getDrawable(String s) {
		return null;

	}
}
