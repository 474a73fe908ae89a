package com.galviro.note.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galviro.note.init.InitEntity;

/**
 * The reward (赞赏) switches from the init data, one per module ("note", "book", "course",
 * "question") and "all" for every module: 1 is on.
 */
public class ModuleSwitch {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("open_reward", Context.MODE_PRIVATE);
	}

	public static void saveOpenReward(Context context, InitEntity.OpenRaward reward) {
		if (reward != null) {
			prefs(context).edit().putInt("all", reward.all).putInt("note", reward.note).putInt("book", reward.book)
					.putInt("course", reward.course).putInt("question", reward.question).apply();
		}
	}

	public static int getSwitch(Context context, String module) {
		return prefs(context).getInt("all", 0) == 1 ? 1 : prefs(context).getInt(module, 0);
	}
}
