package com.zalravel.tzt.android.widget.title;

/**
 * Listener of a title bar's right button; same calls as TitleLeftClickListener.
 */
public interface TitleRightClickListener extends TitleLeftClickListener {
}
