package com.zalravel.tzt.android.widget.title;

/**
 * What one part of a title bar shows: its view type, background drawable and text.
 */
public class TitleViewParam {
	private int viewType = -1;
	private int backgroundId;
	private String text = "";

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public int getBackgroundId() {
		return backgroundId;
	}

	public void setBackgroundId(int backgroundId) {
		this.backgroundId = backgroundId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public void setTitle(String title) {
		setText(title);
	}
}
