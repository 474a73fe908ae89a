/*
 * Public-field holder for a user's profile and stats. Most counts are kept as Strings, while
 * mynoticed and vip are ints; rewardInfo and vip_liveroom_info stay null unless assigned.
 */
package com.galviro.note.entity;

public class BigcastDetails {
	public String user_ico;
	public String user_name;
	public String cert_code;
	public RewardInfo rewardInfo;
	public String user_title;
	public int	mynoticed;
	public String user_profiles;
	public int	vip;
	public String user_type;
	public String user_answer_nums;
	public String user_noticer_nums;
	public String user_question_nums;
	public String user_note_nums;
	public String good_at;
	public String userid;
	public String answer_price;
	public String income_totle_coin;
	public String bigname_detail;
	public Liveroom vip_liveroom_info;

	public static class Liveroom{
		public String type;
		public String image;
		public String action;
		public String title;
		public String desc;
		public String status;
	}

}
