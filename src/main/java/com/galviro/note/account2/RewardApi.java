/*
 * Sends a reward request as a POST through the RequestManager singleton to a fixed path, passing
 * the caller's parameters and callback on unchanged.
 */
package com.galviro.note.account2;

import android.content.Context;

import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

import java.util.Map;

public class RewardApi {

    public static void giveReward(Context context, Map<String, String> parameters, HttpCallback callback) {
        RequestManager.getInstance().post(context, parameters,
                "/api/user/reward/give.do", callback);
    }
}
