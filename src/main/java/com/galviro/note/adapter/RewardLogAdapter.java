/*
 * Renders a leaderboard of Reward entries in list order and shows position plus one as the rank.
 * The first three rows get a medal icon, a bordered and enlarged avatar, and a rank-specific
 * background. Later rows get a plain avatar and the icon is hidden. The avatar size and margins
 * are read from dimension resources in the constructor and shared by every row. Avatars load
 * through ImageLoader, with a default image as the placeholder.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.Reward;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.CircleImgView;

import java.util.List;

/**
 * 赏金榜
 *
 */
public class RewardLogAdapter extends BaseAdapter {
	private Context context;
	private List<Reward> rewards;
	private LayoutInflater inflater;
	/**
	 * One holder field shared across calls; each getView overwrites it, so it is only meaningful
	 * within the current call.
	 */
	private RewardLogHolder holder;
	private String coinFormat=null;
	/**
	 * These pixel defaults are overwritten in the constructor by dimension resource values.
	 */
	private int headSize=48;//px
	private int verticalMargin=16;//px
	private int horizontalMargin=8;//px


	public RewardLogAdapter(Context context,List<Reward> rewards){
		this.context = context;
		this.rewards=rewards;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Format string that is later applied to each reward's coin number with String.format.
		coinFormat = this.context.getString(R.string.coin_num);

		// getDimensionPixelSize rounds the head size, and any non-zero size becomes at least 1
		// pixel.
		headSize = this.context.getResources().getDimensionPixelSize(R.dimen.reward_log_head_size);
		horizontalMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.reward_log_margin_left);
		// getDimensionPixelOffset truncates both margins toward zero. The vertical margin comes
		// from reward_log_right_margin_left.
		verticalMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.reward_log_right_margin_left);
	}

	@Override
	public int getCount() {
		return rewards.size();
	}

	@Override
	public Object getItem(int position) {
		return rewards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.reward_log,null);
			holder=new RewardLogHolder();
			holder.positionText=(TextView)convertView.findViewById(R.id.position_text);
			holder.headView=(CircleImgView)convertView.findViewById(R.id.head);
			holder.titleText=(TextView)convertView.findViewById(R.id.title);
			holder.coinText=(TextView)convertView.findViewById(R.id.coin);
			holder.awardIcon=(ImageView)convertView.findViewById(R.id.award_level_img);
			convertView.setTag(holder);
		}
		else{
			holder=(RewardLogHolder)convertView.getTag();
		}
		Reward reward= rewards.get(position);
		holder.positionText.setText(String.valueOf(position + 1));

		// Every branch sets the border width, the border colour and the rank background. This
		// matters because a recycled top-three row must lose its medal styling when it is reused
		// further down the list.
		if(0 == position){
			holder.awardIcon.setImageResource(R.drawable.award_first);//前三名
			holder.headView.setBorderWidth(ScreenUtil.dpToPx(context, 2.0F));
			holder.headView.setBorderColor(context.getResources().getColor(R.color.fist_award));
			holder.positionText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.first_reward));
		}else if (1 ==position){
			holder.awardIcon.setImageResource(R.drawable.award_second);//前三名
			holder.headView.setBorderWidth(ScreenUtil.dpToPx(context, 2.0F));
			holder.headView.setBorderColor(context.getResources().getColor(R.color.sencond_award));
			holder.positionText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sencond_reward));
		}else if (2 ==position){
			holder.awardIcon.setImageResource(R.drawable.award_third);//前三名
			holder.headView.setBorderWidth(ScreenUtil.dpToPx(context, 2.0F));
			holder.headView.setBorderColor(context.getResources().getColor(R.color.thrid_award));
			holder.positionText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.third_reward));
		}else {
			holder.headView.setBorderWidth(0);
			holder.headView.setBorderColor(0);
			holder.positionText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.normal_reward));
		}

		//前三名显示奖励图标，其他名次不显示
		if(position<3){
			RelativeLayout.LayoutParams headLps = (RelativeLayout.LayoutParams) holder.headView.getLayoutParams();
			// Example: headSize 48 gives a width of 48*5/4+2 = 62, and verticalMargin 16 gives top
			// and bottom margins of 16*4/5 = 12 (integer division).
			headLps.width=headSize*5/4+2;
			headLps.height=headLps.width;
			headLps.leftMargin=horizontalMargin;
			headLps.rightMargin=horizontalMargin;
			headLps.topMargin=verticalMargin*4/5;
			headLps.bottomMargin=headLps.topMargin;
			holder.headView.setLayoutParams(headLps);

			holder.awardIcon.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams awardLps = (RelativeLayout.LayoutParams) holder.awardIcon.getLayoutParams();
			// Puts the medal near the avatar's right edge. Example: with an avatar width of 62 and
			// an icon width of 30, the left margin is 62-20-2 = 40, and the bottom margin is set
			// to the same value.
			awardLps.leftMargin=headLps.width -(awardLps.width * 2/3)-2;
			awardLps.bottomMargin =awardLps.leftMargin;
			holder.awardIcon.setLayoutParams(awardLps);
		}else{
			// The layout params are mutated in place and reassigned on each bind, so every size
			// set for a top-three row is replaced here.
			holder.awardIcon.setVisibility(View.GONE);

			RelativeLayout.LayoutParams headLps = (RelativeLayout.LayoutParams) holder.headView.getLayoutParams();
			headLps.width=headSize;
			headLps.height=headLps.width;
			// Example: headSize 48 adds 48/8 = 6 to each side margin, and verticalMargin 16 gives
			// top and bottom margins of 16*3/5 = 9.
			headLps.leftMargin=horizontalMargin + headSize/8;
			headLps.rightMargin=horizontalMargin + headSize/8;
			headLps.topMargin=verticalMargin*3/5;
			headLps.bottomMargin=headLps.topMargin;
			holder.headView.setLayoutParams(headLps);
		}

		ImageLoader.getInstance(context).loadImage(context,reward.userIco,holder.headView, R.drawable.default_person_avatar);//头像
		holder.titleText.setText(reward.userName);//标题
		// Fills coinFormat with the reward's coin number.
		holder.coinText.setText(String.format(coinFormat,reward.coinNum));//金币数:位数没有规定

		return convertView;
	}
	public static class RewardLogHolder{
		/** 排名*/
		public TextView positionText;
		/** 头像*/
		public CircleImgView headView;
		/** 头衔*/
		public ImageView awardIcon;
		/** 昵称*/
		public TextView titleText;
		/** 金币*/
		public TextView coinText;
	}
}
