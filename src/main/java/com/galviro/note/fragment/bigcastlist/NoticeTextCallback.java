/*
 * Rebuilds a row's follower text from its noticeNum each time that field changes; a count that
 * cannot be parsed is shown as zero.
 */
package com.galviro.note.fragment.bigcastlist;

import android.databinding.Observable;

import com.galviro.note.util.NumberFormatter;

final class NoticeTextCallback extends Observable.OnPropertyChangedCallback {
	final BigCastItemViewModel item;

	NoticeTextCallback(BigCastItemViewModel item) {
		this.item = item;
	}

	@Override
	public void onPropertyChanged(Observable sender, int propertyId) {
		String text = "关注：" + NumberFormatter.formatWanOnly(item.parseNumber(item.noticeNum.get()));
		item.noticeText.set(text);
	}
}
