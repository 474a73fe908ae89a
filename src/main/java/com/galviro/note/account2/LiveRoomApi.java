/*
 * Sends live-room requests as GET calls through the RequestManager singleton, each to a fixed
 * server path, passing the caller's parameters and callback on unchanged.
 */
package com.galviro.note.account2;

import android.content.Context;

import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class LiveRoomApi {

    public static void getRoomInfo(Context context, Map<String, String> parameters, HttpCallback callback) {
        RequestManager.getInstance().get(context, parameters,
                "/live/liveroomv2/info.do", callback);
    }

    public static void checkTicket(Context context, Map<String, String> parameters, HttpCallback callback) {
        RequestManager.getInstance().get(context, parameters,
                "/live/liveroom/checkticket.do", callback);
    }

    /**
     * Paying for a ticket is also sent as a GET, not a POST.
     */
    public static void payTicket(Context context, HashMap<String, String> parameters, HttpCallback callback) {
        RequestManager.getInstance().get(context, parameters,
                "/live/liveroomv2/payticket.do", callback);
    }
}
