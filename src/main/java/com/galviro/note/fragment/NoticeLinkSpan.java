/*
 * Clickable span that replaces a URLSpan in notice text. It opens a non-blank URL through
 * ActionManager instead of the default link handling.
 */
package com.galviro.note.fragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.galviro.note.action.ActionManager;
import com.galviro.note.util.CommonUtil;

class NoticeLinkSpan extends ClickableSpan {
	final NoteListFragment2 owner;
	final URLSpan span;

	NoticeLinkSpan(NoteListFragment2 owner,URLSpan urlSpan) {
		this.owner = owner;
		this.span = urlSpan;
	}

	@Override
	public void onClick(View widget) {
		// detach the notice texts' click listeners while the link is handled
		owner.noticeText1.setOnClickListener(null);
		owner.noticeText2.setOnClickListener(null);
		
		String url = span.getURL();
		if (!CommonUtil.isBlank(url)) {
			ActionManager.getInstance().openScheme(owner.getActivity(), url);
		}
		owner.noticeText1.setOnClickListener(owner);
		owner.noticeText2.setOnClickListener(owner);
	}

	/**
	 * Skips ClickableSpan's default drawing, so only the underline is set and the link keeps the
	 * TextView's own text color.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(true);
	}
}
