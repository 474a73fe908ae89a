/*
 * Static front end to the CloudPushService push SDK: register initializes the SDK, and the other
 * calls fetch the service from the factory each time, with alias and tag calls wrapping the
 * caller's callback so a null one is tolerated. Unbinding an account chains through
 * UnbindAccountCallback and AliasClearCallback to remove each alias on the device. It also turns a
 * push-condition JSON into tag strings and keeps a per-account push counter in shared preferences.
 */
package com.galviro.note.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.galviro.note.NoteApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushManager {
    private static final String TAG = "PushManager";

    // 用于初始化阿里云推送服务
    public static void register(Context context) {
        // Factory init comes first because configureLogLevel and getPushService below both read
        // the service it sets up.
        PushServiceFactory.init(context);
        configureLogLevel();
        CloudPushService pushService = getPushService();
        // 注册推送服务，每次调用register方法都会回调该接口
        pushService.register(context, new CloudChannelInitCallback());
        // 注册小米推送平台
        MiPushRegister.register(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // 注册华为推送平台
        HuaWeiRegister.register(context);
    }

    private static CloudPushService getPushService() {
        return PushServiceFactory.getCloudPushService();
    }

    private static void configureLogLevel() {
        // 1 enables SDK logging in debug builds, -1 turns it off
        int logLevel;
        if (NoteApplication.getInstance().isDebuggable()) {
            logLevel = 1;
        } else {
            logLevel = -1;
        }
        getPushService().setLogLevel(logLevel);
    }

    public static String getDeviceId() {
        return getPushService().getDeviceId();
    }

    public static void bindAccount(String account) {
        getPushService().bindAccount(account, new BindAccountCallback());
    }

    public static void unbindAccount() {
        CloudPushService service = getPushService();
        // The service is handed to the callback so that, once the unbind succeeds, it can list and
        // remove this device's aliases.
        service.unbindAccount(new UnbindAccountCallback(service));
    }

    public static void addAlias(String alias, CommonCallback callback) {
        // The wrapper lets a null callback through and then drops the result.
        getPushService().addAlias(alias, new AddAliasCallback(callback));
    }

    public static void removeAlias(String alias, CommonCallback callback) {
        getPushService().removeAlias(alias, new RemoveAliasCallback(callback));
    }

    public static void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        getPushService().bindTag(target, tags, alias, new BindTagCallback(callback));
    }

    public static void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
        getPushService().unbindTag(target, tags, alias, new UnbindTagCallback(callback));
    }

    public static List<String> listTags(int target, CommonCallback callback) {
        // Tags arrive asynchronously through callback; the return value is always null, so callers
        // must read the tags there.
        getPushService().listTags(target, callback);
        return null;
    }

    public static void setDoNotDisturb(int startHour, int startMinute, int endHour, int endMinute, CommonCallback callback) {
        getPushService().setDoNotDisturb(startHour, startMinute, endHour, endMinute, callback);
    }

    /**
     * Example: {"liveroom":[{"liveid":"7"}],"analyst":[{"userid":"9"}]} gives ["JC:7", "DK:9"],
     * live-room tags before analyst tags.
     */
    public static List<String> parseTags(String push_condition) {
        List<String> tags = new ArrayList<>();
        // A missing array (optJSONArray gives null) is skipped; bad JSON throws here, it is swallowed and
        // the tags collected so far are returned, so unparsable input yields an empty list.
        try {
            JSONObject obj = new JSONObject(push_condition);
            // 登记直播间ID
            JSONArray liveroom = obj.optJSONArray("liveroom");
            for (int i = 0; liveroom != null && i < liveroom.length(); i++) {
                // A live-room entry that is not an object or lacks liveid throws, which ends
                // parsing and also skips the analyst array.
                tags.add("JC:" + liveroom.getJSONObject(i).getString("liveid"));
            }
            // 登记分析师ID
            JSONArray analyst = obj.optJSONArray("analyst");
            for (int i = 0; analyst != null && i < analyst.length(); i++) {
                tags.add("DK:" + analyst.getJSONObject(i).getString("userid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tags;
    }

    /**
     * 统计推送条数
     */
    public static void incrementPushCount(Context context, String account) {
        // Counts live in the private "push_count" preferences file under one key per account, e.g.
        // account "u1" uses push_count_u1.
        SharedPreferences storage = context.getSharedPreferences("push_count", Context.MODE_PRIVATE);
        String key = "push_count_" + account;
        // A key never written reads as 0, so the first push stores 1.
        int count = storage.getInt(key, 0);
        // 统计次数增加
        count++;
        storage.edit().putInt(key, count).apply();
    }

    /**
     * 重置推送条数
     */
    public static void resetPushCount(Context context, String account) {
        SharedPreferences storage = context.getSharedPreferences("push_count", Context.MODE_PRIVATE);
        String key = "push_count_" + account;
        // Writes 0 rather than removing the key; either way the next increment stores 1.
        storage.edit().putInt(key, 0).apply();
    }
}
