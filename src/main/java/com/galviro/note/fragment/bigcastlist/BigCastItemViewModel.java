/*
 * Holds one user row's display state as observable fields. bind fills them from a Bigcast, and a
 * callback rewrites the follower text whenever noticeNum changes.
 */
package com.galviro.note.fragment.bigcastlist;

import android.databinding.ObservableField;

import com.galviro.note.entity.Bigcast;
import com.galviro.note.util.NumberFormatter;

public class BigCastItemViewModel {

	/** 大V图标 */
	public ObservableField<String> userIco = new ObservableField<>();

	/** 大V的名字 */
	public ObservableField<String> userName = new ObservableField<>();
	/** 大V的称号 */
	public ObservableField<String> userTitle = new ObservableField<>();
	/** 大V介绍 */
	public ObservableField<String> userProfiles = new ObservableField<>();
	/** 大V关注人数 */
	public ObservableField<String> noticeText = new ObservableField<>();

	public ObservableField<Boolean> followed = new ObservableField<>();

	public ObservableField<String> noticeNum = new ObservableField<>();

	/** 大V用户ID */
	public String userId = null;

	/**
	 * Null or unparsable input yields 0.0, because any exception thrown by parseDouble is
	 * swallowed.
	 */
	double parseNumber(String num) {
		double count = 0.0;
		try {
			count = Double.parseDouble(num);
		} catch (Exception e) {
		}

		return count;
	}

	public BigCastItemViewModel(){
		noticeNum.addOnPropertyChangedCallback(new NoticeTextCallback(this));
	}

	public void bind(Bigcast bigcast) {
		userIco.set(bigcast.user_ico);
		userName.set(bigcast.user_name);
		userTitle.set(bigcast.user_title);
		userProfiles.set(bigcast.user_profiles);

		// Set here directly as well, because the noticeNum callback fires only when that value
		// actually changes.
		noticeText.set("关注：" + NumberFormatter.formatWanOnly(parseNumber(bigcast.user_notice_num)));

		// Only the exact string "1" counts as followed; any other value, null included, gives
		// false.
		if("1".equals(bigcast.my_noticed)){
			followed.set(true);
		}else{
			followed.set(false);
		}

		// Raw follower count; FollowCallback changes it after a toggle, which in turn refreshes
		// noticeText.
		noticeNum.set(bigcast.user_notice_num);
		userId = bigcast.userid;
	}
}
