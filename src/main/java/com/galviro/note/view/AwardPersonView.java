/*
 * Fills a horizontal row from a RewardInfo and turns a tap into a launch of AwardRankListActivity.
 * setImages rebuilds the avatar row on every call. setBignameId must have supplied an author and a
 * list type before a tap does anything; the content id is passed on even when it is null.
 */
package com.galviro.note.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.AwardRankListActivity;
import com.galviro.note.entity.Reward;
import com.galviro.note.entity.RewardInfo;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.ImageLoader;

/**
 * The row of people who rewarded a note, course, book or question: their avatars (at most
 * MAX_AVATARS) and the count; a tap opens the reward ranking of that content.
 */
public class AwardPersonView extends LinearLayout implements View.OnClickListener {

	private static final int MAX_AVATARS = 6;

	private final LinearLayout avatars;
	private final TextView countView;
	private String bignameId;
	private String contentId;
	private String listType;

	public AwardPersonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		avatars = new LinearLayout(context);
		addView(avatars);
		countView = new TextView(context);
		countView.setTextColor(Color.GRAY);
		addView(countView);
		setOnClickListener(this);
	}

	/**
	 * Empty or missing data clears both the avatars and the count text. Otherwise the first
	 * MAX_AVATARS users get 24 dp avatars, 4 dp apart, and the text uses the server's count before
	 * the list size. For example, 9 rewards with a null count show six avatars and 9人赞赏.
	 */
	public void setImages(RewardInfo rewardInfo) {
		avatars.removeAllViews();
		if (rewardInfo == null || rewardInfo.list == null || rewardInfo.list.isEmpty()) {
			countView.setText("");
			return;
		}
		int size = ScreenUtil.dip2px(getContext(), 24);
		int gap = ScreenUtil.dip2px(getContext(), 4);
		for (int i = 0; i < rewardInfo.list.size() && i < MAX_AVATARS; i++) {
			Reward reward = rewardInfo.list.get(i);
			ImageView avatar = new ImageView(getContext());
			LayoutParams params = new LayoutParams(size, size);
			params.rightMargin = gap;
			avatars.addView(avatar, params);
			ImageLoader.with(getContext()).loadRoundImage(getContext(), reward.userIco, avatar, R.drawable.default_person_avatar);
		}
		// The server's count string is used as it stands and is not compared with the list.
		countView.setText((rewardInfo.count != null ? rewardInfo.count : String.valueOf(rewardInfo.list.size())) + "人赞赏");
	}

	/** The author, the content and its kind ("1" note, "4" course...), for the reward ranking. */
	public void setBignameId(String bignameId, String contentId, String listType) {
		this.bignameId = bignameId;
		this.contentId = contentId;
		this.listType = listType;
	}

	@Override
	public void onClick(View v) {
		// Without an author or a list type, the tap is ignored.
		if (bignameId == null || listType == null) {
			return;
		}
		Intent intent = new Intent(getContext(), AwardRankListActivity.class);
		intent.putExtra(AwardRankListActivity.BIG_NAME_ID, bignameId);
		intent.putExtra(AwardRankListActivity.LIST_TYPE, listType);
		intent.putExtra(AwardRankListActivity.CONTENT_ID, contentId);
		getContext().startActivity(intent);
	}
}
