/*
 * Static helpers for the init data: reading and writing the cached response file, parsing it into
 * an InitEntity, fetching it from the server, and the checks and WeChat setup that InitManager
 * uses. The cache lives in the app files directory and is replaced by each valid server response.
 * When it is absent, the bundled raw resource initdata is read instead.
 */
package com.galviro.note.init;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.galviro.note.R;
import com.galviro.note.api.WeChatApi;
import com.galviro.note.http.RequestManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class Initializer {

    /**
     * File name under getFilesDir shared by writeCache and readCache.
     */
    private static final String CACHE_FILE_NAME = "initdataname";

    /**
     * Receives the parsed entity from a fetch, or null when the request failed.
     */
    protected interface EntityCallback {
        void onEntity(InitEntity entity);
    }

    /**
     * InitRequestCallback turns the response into an entity, or null on failure, and hands it to
     * the callback. The URL is the setting "init" in the link cache, this address by default.
     */
    public static void requestInit(Context context, EntityCallback callback) {
        // MODE_MULTI_PROCESS makes this read pick up the file again if another process changed it.
        String url = context.getSharedPreferences("com.galviro.HttpUrlcache", Context.MODE_MULTI_PROCESS)
                .getString("init", "https://init.app.example/api/silent/init.do");
        // The body is requested as a String so InitRequestCallback can both parse it and cache it
        // verbatim.
        RequestManager.getInstance().get(context, null, url, new InitRequestCallback(String.class, context, callback));
    }

    /**
     * Requires all seven keys as strings in a top-level JSON object; a missing key or invalid JSON
     * makes the whole result null. Sections are only stored as text here and are parsed later.
     */
    public static InitEntity parseEntity(Context context, String responseStr) {
        InitEntity ret = null;
        try {
            JSONObject rsp = new JSONObject(responseStr);
            ret = new InitEntity();
            ret.version = rsp.getString("version");
            ret.appconf = rsp.getString("appconf");
            ret.appids = rsp.getString("appids");
            ret.linkPrefixs = rsp.getString("linkPrefixs");
            ret.aliyunInfo = rsp.getString("aliyunInfo");
            ret.openReward = rsp.getString("openReward");
            ret.contactUs = rsp.getString("contactUs");
        } catch (Exception e) {
            ret = null;
        }
        return ret;
    }

    /**
     * Results of checkVersion.
     */
    public static final int RESULT_INVALID = -1;
    public static final int RESULT_UP_TO_DATE = 0;
    public static final int RESULT_OPTIONAL_UPDATE = 1;
    public static final int RESULT_FORCE_UPDATE = 2;


    /**
     * Example with installed code 10: lowest 12 gives RESULT_FORCE_UPDATE; lowest 8 and version 11
     * gives RESULT_OPTIONAL_UPDATE; version 10 gives RESULT_UP_TO_DATE. The result is
     * RESULT_INVALID only when the version section does not parse.
     */
    public static int checkVersion(Context context, InitEntity entity) {
        InitEntity.Version version = entity.toVersion();
        int ret = RESULT_INVALID;
        if (version != null) {
            ret = RESULT_UP_TO_DATE;
            // getVersionCode returns 0 when the package info cannot be read, so any lowest_code of
            // 1 or more then forces an update.
            int versionCode = getVersionCode(context);
            // The lowest code is checked first, so a forced update wins even when version_code is
            // also newer.
            if (version.lowest_code > versionCode) {
                ret = RESULT_FORCE_UPDATE;
            } else if (version.version_code > versionCode) {
                ret = RESULT_OPTIONAL_UPDATE;
            }
        }
        return ret;
    }

    public static boolean checkLinkPrefix(Context context, InitEntity entity) {
        InitEntity.LinkPrefix linkPrefix = entity.toLinkPrefix();
        boolean ret = linkPrefix != null;
        if (ret) {
            ret = (linkPrefix.contentPrefix != null && linkPrefix.contentPrefix.toLowerCase().startsWith("https")
                    && linkPrefix.stockPrefix != null && linkPrefix.stockPrefix.toLowerCase().startsWith("https")
                    && linkPrefix.sharePrefix != null && linkPrefix.sharePrefix.toLowerCase().startsWith("https"))
                    ||
                    (linkPrefix.contentPrefix != null && linkPrefix.contentPrefix.toLowerCase().startsWith("http")
                            && linkPrefix.stockPrefix != null && linkPrefix.stockPrefix.toLowerCase().startsWith("http")
                            && linkPrefix.sharePrefix != null && linkPrefix.sharePrefix.toLowerCase().startsWith("http"));
        }
        return ret;
    }

    public static boolean checkWxAppId(Context context, InitEntity entity) {
        InitEntity.WXAppId appid = entity.toWXAppId();
        boolean ret = true;
        {
            ret = appid != null && appid.loginAppid != null && !"".equals(appid.loginAppid) && appid.loginAppidNum != -1;
        }
        return ret;
    }

    public static boolean checkAliyunInfo(Context context, InitEntity entity) {
        InitEntity.AliyunInfo info = entity.toAliyunInfo();
        boolean ret = info != null && info.aliyunKey != null && !"".equals(info.aliyunKey) && info.aliyunSecret != null && !"".equals(info.aliyunSecret);
        return ret;
    }

    public static void applyWxAppId(Context context, InitEntity entity) {
        InitEntity.WXAppId appid = entity.toWXAppId();
        // Callers reach this only after checkWxAppId passed, so loginAppid is non-null here; the
        // id is stored before registerLoginApp runs.
        if (appid != null && !appid.loginAppid.equals("")) {
            WeChatApi.setLoginAppId(appid);
            WeChatApi.registerLoginApp(context);
        }
    }

    /**
     * Replaces the file contents with the UTF-8 bytes; failures are printed and swallowed, so the
     * caller cannot tell whether the write happened.
     */
    public static void writeCache(Context context, String dataStr) {
        FileOutputStream out = null;
        try {
            File file = new File(context.getFilesDir(), CACHE_FILE_NAME);
            if (!file.exists()) {
                file.createNewFile();
            }
            byte[] inBuf = dataStr.getBytes("UTF-8");
            out = new FileOutputStream(file);

            out.write(inBuf);
            out.flush();
            out.close();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns the cached response, or the bundled initdata resource when no cache file exists, or
     * null if reading throws.
     */
    public static String readCache(Context context) {
        String ret = null;
        try {
            File file = new File(context.getFilesDir(), CACHE_FILE_NAME);
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                // The whole file is read in one call sized by available(); the log only notes a
                // full read, and the bytes are decoded either way.
                int len = in.available();
                byte[] bytes = new byte[len];
                if (in.read(bytes) == len) {
                    Log.v("readCache", "readCache Success");
                }
                in.close();
                ret = new String(bytes, "UTF-8");
            } else {
                InputStream inStream = context.getResources().openRawResource(R.raw.initdata);
                ret = readStream(inStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        int ret = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            ret = info.versionCode;
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Returns an empty string when reading fails, which parseEntity then rejects as invalid JSON.
     */
    public static String readStream(InputStream stream) {
        String ret = "";
        try {
            ret = IOUtils.readStreamAsString(stream, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }


}
