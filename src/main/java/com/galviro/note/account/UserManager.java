/*
 * Stores the signed-in user's account fields as key/value pairs in a properties file inside the
 * app's files directory, and mirrors them in a static in-memory Properties cache. Each write path
 * loads the whole file, overlays the new values, stores the file back, then merges the written set
 * into the cache. Reads go through getCachedValues, which answers with non-blank cached values and
 * reads the file only for keys that are missing or blank in the cache. Logout clears the cache and
 * deletes the file, so the user id reads as blank and isLogin turns false. All callers share one
 * instance through getInstance.
 */
package com.galviro.note.account;

import android.content.Context;
import android.util.Log;

import com.galviro.note.util.Checks;
import com.galviro.note.util.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {

    private static final String LOG_TAG = "UserManager";

    /**
     * Name of the properties file, resolved under Context.getFilesDir() by getStorageFile.
     */
    private static final String PROPERTIES_FILE_NAME = "a.properties";

    private static final long ZERO_TIME = 0;

    /**
     * Read and written only by isRefreshDue; it starts at ZERO_TIME, so the first check sees the
     * full current time as elapsed.
     */
    private long lastWriteTime = ZERO_TIME;

    /**
     * Static, so one cache is shared by every caller; null means not loaded yet, and clearCache
     * returns it to null. Writes merge into it, while values read from the file are never added to
     * it.
     */
    private static Properties cache = null;

    private UserManager() {

    }

    private boolean isRefreshDue() {
        // Always true, so no merge is skipped. The time is recorded only when the clock has moved
        // past the stored time.
        long now = System.currentTimeMillis();
        // Milliseconds since the last recorded time; on the first call lastWriteTime is 0, so this
        // equals now.
        long refresh = now - lastWriteTime;

        boolean readyToRefresh = refresh > 0 ? true : false;

        if (readyToRefresh) {
            lastWriteTime = now;
        }

        return true;
    }

    private void mergeIntoCache(Properties p) {

        // Every merge is applied, so the cache holds the values just written to the file, which
        // getCachedValues returns without reading the file.
        if (isRefreshDue()) {
            if (cache == null) {
                cache = new Properties();
            }

            // Copies entry by entry, so keys already in the cache but absent from p are kept.
            Enumeration<?> enu = p.propertyNames();

            while (enu.hasMoreElements()) {
                String k = (String) enu.nextElement();

                cache.put(k, p.get(k));
            }
        }
    }

    /**
     * Changes only the in-memory cache; the file is not written, so the value is lost after
     * clearCache or logout and is not seen by methods that read the file directly.
     */
    public void saveValue(Context ctx, String key, String value) {
        // On first use the file's current contents are merged in first, so the put adds to the
        // stored values rather than leaving a cache with one key. If getCachedValues has already
        // created an empty cache, this load is skipped.
        if (cache == null) {
            mergeIntoCache(loadFile(ctx));
        }

        cache.put(key, value);
    }

    /**
     * Any failure, including a missing file, is printed and swallowed; the result is then empty or
     * holds whatever was read before the error.
     */
    private Properties loadFile(Context ctx) {
        FileInputStream in = null;
        Properties p = new Properties();

        try {
            in = new FileInputStream(getStorageFile(ctx).getAbsolutePath());
            p.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                in = null;
            }
        }

        return p;
    }

    /**
     * Clearing and nulling makes the next read start from an empty cache and fall back to the file
     * for every key.
     */
    public void clearCache() {
        if (cache != null) {
            cache.clear();
            cache = null;
        }
    }

    /**
     * The JVM initializes this holder on first access from getInstance, which creates exactly one
     * UserManager.
     */
    private static final class SingletonHolder {
        static final UserManager INSTANCE = new UserManager();
    }

    public static UserManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the stored user id, or 0 when none is stored.
     * 
     * @param ctx Context
     * @return the user id
     */
    public long getUserId(Context ctx) {
        String value = getInstance().getValue(ctx, UserKeys.USER_ID);
        // Blank or missing ids become "0": a stored "2031" yields 2031, and no stored id yields 0.
        // A non-numeric stored value makes Long.parseLong throw NumberFormatException.
        return Long.parseLong(CommonUtil.isBlank(value) ? "0" : value);
    }

    /**
     * 更新一条用户信息。
     */
    public void updateProperty(Context ctx, String key, String value) {
        FileInputStream in = null;
        FileOutputStream out = null;

        // Creates an empty file when none exists, so the FileInputStream below can open it.
        ensureFileExists(ctx);

        Properties p = new Properties();

        try {
            in = new FileInputStream(getStorageFile(ctx).getAbsolutePath());
            // The whole file is read and rewritten, so every other key survives the update.
            p.load(in);

            // Properties is a Hashtable: a null key or value throws NullPointerException here,
            // which the IOException handler does not catch.
            p.put(key, value);

            out = new FileOutputStream(getStorageFile(ctx).getAbsolutePath());
            p.store(out, "用户信息");

            // Must run before the finally block clears p, because the cache copies p's entries
            // rather than keeping p itself.
            mergeIntoCache(p);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }

                if (p != null) {
                    // p is local only; the cache already holds copies of its entries.
                    p.clear();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses user as a JSON object and copies the listed account and profile fields into the file;
     * keys the JSON lacks keep their stored values.
     */
    public void saveUserJson(Context context, String user) {
        FileInputStream in = null;
        FileOutputStream out = null;
        Checks.checkNotNullWithMessage(context, "context can not be null");
        Checks.checkNotNullWithMessage(user, "user can not be null to save");
        ensureFileExists(context);

        Properties p = new Properties();

        try {
            in = new FileInputStream(getStorageFile(context).getAbsolutePath());
            p.load(in);

            // 转为json对象然后保存
            JSONObject jsonObject = new JSONObject(user);
            // copyJsonField stores values through optString, so a JSON number such as 2031 for
            // userid is saved as the string "2031".
            copyJsonField(p, jsonObject, UserKeys.USER_ID);
            copyJsonField(p, jsonObject, UserKeys.USER_NAME);
            copyJsonField(p, jsonObject, UserKeys.OPEN_ID);
            copyJsonField(p, jsonObject, UserKeys.UNION_ID);
            copyJsonField(p, jsonObject, UserKeys.USER_ICON);
            copyJsonField(p, jsonObject, UserKeys.USER_FLAG);
            copyJsonField(p, jsonObject, UserKeys.TOKEN);

            copyJsonField(p, jsonObject, UserKeys.MOBILE);
            copyJsonField(p, jsonObject, UserKeys.MD5_MOBILE);
            copyJsonField(p, jsonObject, UserKeys.PASSWORD);
            copyJsonField(p, jsonObject, UserKeys.ANSWER);

            copyJsonField(p, jsonObject, UserKeys.REGISTRATION);
            copyJsonField(p, jsonObject, UserKeys.LOGIN_TYPE);
            copyJsonField(p, jsonObject, UserKeys.BIND_MOBILE);

            // userprofile
            copyJsonField(p, jsonObject, UserKeys.NOTICE_NUM);
            copyJsonField(p, jsonObject, UserKeys.USER_NOTICER_NUMS);
            copyJsonField(p, jsonObject, UserKeys.USER_NOTE_NUMS);
            copyJsonField(p, jsonObject, UserKeys.USER_QUESTION_NUMS);
            copyJsonField(p, jsonObject, UserKeys.ALLOW_ANSWER);
            copyJsonField(p, jsonObject, UserKeys.INCOME_TOTAL_COIN);
            copyJsonField(p, jsonObject, UserKeys.ANSWER_PRICE);
            copyJsonField(p, jsonObject, UserKeys.ALLOW_WRITE_NOTE);
            copyJsonField(p, jsonObject, UserKeys.USER_ANSWER_NUMS);
            copyJsonField(p, jsonObject, UserKeys.USER_PROFILES);
            copyJsonField(p, jsonObject, UserKeys.USER_TITLE);
            copyJsonField(p, jsonObject, UserKeys.VIP);
            copyJsonField(p, jsonObject, UserKeys.COIN);
            copyJsonField(p, jsonObject, UserKeys.COLLECT_NOTE_NUM);
            copyJsonField(p, jsonObject, UserKeys.COLLECT_QUESTION_NUM);
            // ANSWER_ALT and ANSWER are both "answer", so this entry is written twice with the
            // same value.
            copyJsonField(p, jsonObject, UserKeys.ANSWER_ALT);

            out = new FileOutputStream(getStorageFile(context).getAbsolutePath());
            p.store(out, "用户信息");

            // Runs before the finally block clears p, so the cache receives the full set just
            // stored.
            mergeIntoCache(p);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }

                if (p != null) {
                    p.clear();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same read, merge and write flow as saveUserJson, but for profile fields plus name, icon,
     * ability and VIP expiry; the id, token and credentials already in the file stay as stored.
     */
    public void saveUserProfile(Context context, String user) {
        FileInputStream in = null;
        FileOutputStream out = null;
        Checks.checkNotNullWithMessage(context, "context can not be null");
        Checks.checkNotNullWithMessage(user, "user can not be null to save");
        ensureFileExists(context);

        Properties p = new Properties();

        try {
            in = new FileInputStream(getStorageFile(context).getAbsolutePath());
            p.load(in);

            // 转为json对象然后保存
            JSONObject jsonObject = new JSONObject(user);

            // userprofile
            copyJsonField(p, jsonObject, UserKeys.NOTICE_NUM);
            copyJsonField(p, jsonObject, UserKeys.USER_NOTICER_NUMS);
            copyJsonField(p, jsonObject, UserKeys.USER_NOTE_NUMS);
            copyJsonField(p, jsonObject, UserKeys.USER_QUESTION_NUMS);
            copyJsonField(p, jsonObject, UserKeys.ALLOW_ANSWER);
            copyJsonField(p, jsonObject, UserKeys.INCOME_TOTAL_COIN);
            copyJsonField(p, jsonObject, UserKeys.ANSWER_PRICE);
            copyJsonField(p, jsonObject, UserKeys.ALLOW_WRITE_NOTE);
            copyJsonField(p, jsonObject, UserKeys.USER_ANSWER_NUMS);
            copyJsonField(p, jsonObject, UserKeys.USER_PROFILES);
            copyJsonField(p, jsonObject, UserKeys.USER_TITLE);
            copyJsonField(p, jsonObject, UserKeys.VIP);
            copyJsonField(p, jsonObject, UserKeys.COIN);
            copyJsonField(p, jsonObject, UserKeys.REGISTRATION);
            copyJsonField(p, jsonObject, UserKeys.COLLECT_NOTE_NUM);
            copyJsonField(p, jsonObject, UserKeys.COLLECT_QUESTION_NUM);
            copyJsonField(p, jsonObject, UserKeys.ANSWER_ALT);
            copyJsonField(p, jsonObject, UserKeys.USER_NAME);
            copyJsonField(p, jsonObject, UserKeys.USER_ICON);
            copyJsonField(p, jsonObject, UserKeys.ABILITY);
            copyJsonField(p, jsonObject, UserKeys.VIP_EXPIRE_DATE);

            out = new FileOutputStream(getStorageFile(context).getAbsolutePath());
            p.store(out, "用户信息");

            mergeIntoCache(p);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }

                if (p != null) {
                    p.clear();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "" when no token is stored, via getValue.
     */
    public String getToken(Context context) {
        Checks.checkNotNullWithMessage(context, "context can not be null");
        return getValue(context, UserKeys.TOKEN);
    }

    /**
     * Keys absent from the JSON are skipped, not removed; values of any JSON type are stored in
     * the string form optString gives.
     */
    private void copyJsonField(Properties p, JSONObject jsonObject, String key) {
        if (jsonObject.has(key)) {
            p.put(key, jsonObject.optString(key));
        }
    }

    public boolean isLogin(Context context) {
        Checks.checkNotNullWithMessage(context, "context can not be null");

        // A blank or missing user id means logged out. With an empty cache this reads the file,
        // and readFileValues recreates an empty file if logout deleted it.
        String value = getCachedValues(context, UserKeys.USER_ID).get(UserKeys.USER_ID);

        return !CommonUtil.isBlank(value);
    }

    /**
     * The result is never null; keys found in neither the cache nor the file are absent from it.
     */
    private Map<String, String> getCachedValues(Context context,
            String... key) {
        Checks.checkNotNullWithMessage(context, "context can not be null");
        Checks.checkNotNullWithMessage(key, "user can not be null to save");

        Map<String, String> maps = null;
        List<String> keysInFile = null;

        // Creating an empty cache here means a later saveValue skips its file load.
        if (cache == null) {
            cache = new Properties();
        }

        // Example: the cache holds userid="2031" and user_name=""; userid is answered from the
        // cache, while user_name, being blank, joins keysInFile along with any key the cache
        // lacks.
        for (String k : key) {
            if (cache.containsKey(k)) {
                String v = cache.getProperty(k);
                if (!CommonUtil.isBlank(v)) {
                    if (maps == null) {
                        maps = new Hashtable<String, String>();
                    }
                    maps.put(k, v);
                } else {
                    if (keysInFile == null) {
                        keysInFile = new ArrayList<String>();
                    }
                    keysInFile.add(k);
                }
            } else {
                if (keysInFile == null) {
                    keysInFile = new ArrayList<String>();
                }
                keysInFile.add(k);
            }
        }

        if (keysInFile != null && keysInFile.size() != 0) {
            Map<String, String> fromFile = readFileValues(context,
                    CommonUtil.toStringArray(keysInFile));

            if (maps == null) {
                maps = new Hashtable<String, String>();
            }

            // Each key lands in only one of the two sets, so file values never overwrite cache
            // values. Values read here are not put into the cache.
            maps.putAll(fromFile);
        }

        if (maps == null) {
            maps = new Hashtable<String, String>();
        }

        return maps;
    }

    /**
     * Reads the file once and returns the requested keys it contains, including keys whose stored
     * value is empty; missing keys are left out.
     */
    private Map<String, String> readFileValues(Context context,
            String... key) {
        Checks.checkNotNullWithMessage(context, "context can not be null");
        Checks.checkNotNullWithMessage(key, "user can not be null to save");

        Map<String, String> maps = null;
        FileInputStream in = null;

        maps = new Hashtable<String, String>();

        // Makes sure the file exists before the stream opens it; a new file is empty and yields an
        // empty map.
        ensureFileExists(context);

        Properties p = new Properties();

        try {
            in = new FileInputStream(getStorageFile(context).getAbsolutePath());
            p.load(in);

            for (String k : key) {
                if (p.containsKey(k)) {
                    String v = p.getProperty(k, "");

                    // 即使为空也保存进去。
                    maps.put(k, v);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                in = null;
            }
        }

        return maps;
    }

    /**
     * Thin wrapper over getCachedValues; the map can mix cache and file values and omits keys
     * stored nowhere.
     */
    public Map<String, String> getValues(Context context,
            String... key) {
        Checks.checkNotNullWithMessage(context, "context can not be null");
        Checks.checkNotNullWithMessage(key, "user can not be null to save");

        Map<String, String> maps = getCachedValues(context, key);

        if (maps == null) {
            maps = new Hashtable<String, String>();
        }

        return maps;
    }

    public String getValue(Context context, String key) {
        Checks.checkNotNullWithMessage(context, "context can not be null");
        Checks.checkNotNullWithMessage(key, "user can not be null to save");

        // Creates the file if it is missing before the lookup.
        ensureFileExists(context);

        Map<String, String> maps = getCachedValues(context, key);

        if (maps != null) {
            String v = maps.get(key);
            // Blank values collapse to "", so callers cannot tell an empty stored value from a
            // missing key.
            if (!CommonUtil.isBlank(v)) {
                return v;
            }
        }

        return "";
    }

    /**
     * clearCache runs first so no cached user id survives; a later isLogin then finds no file
     * entry and reports false.
     */
    public void logout(Context context) {
        Checks.checkNotNullWithMessage(context, "context can not be null");

        clearCache();

        File f = getStorageFile(context);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Returns whether the file already existed; a newly created file is empty, so loading it
     * yields an empty Properties. Creation failures are printed and swallowed.
     */
    private boolean ensureFileExists(Context context) {
        boolean bExists = true;
        File f = getStorageFile(context);
        if (!f.exists()) {
            bExists = false;
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bExists;
    }

    private File getStorageFile(Context context) {
        return new File(context.getFilesDir(), PROPERTIES_FILE_NAME);
    }

    /**
     * Each constant serves both as the JSON field name read by copyJsonField and as the property
     * key in the file.
     */
    public static class UserKeys {
        public static final String LAST_READ_KEY = "LAST_READ_KEY";

        public static final String USER_ID = "userid";
        public static final String USER_NAME = "user_name";
        public static final String OPEN_ID = "openid";
        public static final String UNION_ID = "unid";
        public static final String USER_ICON = "user_ico";
        public static final String USER_FLAG = "user_flag";
        public static final String TOKEN = "to_ken";

        public static final String MOBILE = "mobile";
        public static final String MD5_MOBILE = "md5_mobile";
        public static final String PASSWORD = "password";
        public static final String ANSWER = "answer";

        public static final String REGISTRATION = "registration";
        public static final String LOGIN_TYPE = "loginType";
        public static final String BIND_MOBILE = "bindMobile";

        // userprofile 中的key
        public static final String NOTICE_NUM = "notice_num";
        public static final String USER_NOTICER_NUMS = "user_noticer_nums";
        public static final String USER_NOTE_NUMS = "user_note_nums";
        public static final String USER_QUESTION_NUMS = "user_question_nums";
        public static final String ALLOW_ANSWER = "allow_answer";
        public static final String INCOME_TOTAL_COIN = "income_totle_coin";
        public static final String ANSWER_PRICE = "answer_price";
        public static final String ALLOW_WRITE_NOTE = "allow_write_note";
        public static final String USER_ANSWER_NUMS = "user_answer_nums";

        public static final String USER_PROFILES = "user_profiles";
        public static final String USER_TITLE = "user_title";

        public static final String VIP = "vip";
        public static final String COIN = "coin";

        public static final String COLLECT_NOTE_NUM = "collect_note_num";
        public static final String COLLECT_QUESTION_NUM = "collect_question_num";
        /**
         * Same string as ANSWER, so both constants address one stored entry.
         */
        public static final String ANSWER_ALT = "answer";

        public static final String ABILITY = "ability";
        public static final String VIP_EXPIRE_DATE = "vip_expire_date";
    }

    @Deprecated
    /**
     * Saves a 'sample' user and logs the resulting login state.
     */
    public void loginSampleUser(Context ctx) {
        // userid is a JSON number here; saveUserJson stores it as text, and isLogin then sees a
        // non-blank id.
        String userProfile = " {\n" +
                "\"unid\": \"sample-union-id\",\n" +
                "\"password\": \"YOUR_PASSWORD_HASH\",\n" +
                "\"user_ico\": \"http://avatar.example/sample/0\",\n" +
                "\"user_name\": \"示例用户\",\n" +
                "\"user_flag\": 0,\n" +
                "\"mobile\": \"YOUR_ENCRYPTED_MOBILE\",\n" +
                "\"md5_mobile\": \"YOUR_MOBILE_MD5\",\n" +
                "\"to_ken\": \"YOUR_TOKEN\",\n" +
                "\"userid\": 2031\n" +
                "}";

        // 进行保存到本地
        UserManager.getInstance().saveUserJson(ctx, userProfile);

        Log.i(LOG_TAG, "isLogin ? " + UserManager.getInstance().isLogin(ctx));
    }

    @Deprecated
    /**
     * Logs the login state, reads the stored user values, then logs out.
     * 
     * @param ctx
     */
    public void runSelfTest(Context ctx) {
        Log.i(LOG_TAG, "isLogin ? " + UserManager.getInstance().isLogin(ctx));
        Log.i(LOG_TAG,
                "userName ?" + UserManager.getInstance().getValue(ctx, UserKeys.USER_NAME));

        UserManager.getInstance().getValues(ctx, UserKeys.USER_ID, UserKeys.USER_NAME,
                UserKeys.OPEN_ID, UserKeys.UNION_ID, UserKeys.USER_ICON,
                UserKeys.USER_FLAG, UserKeys.TOKEN, UserKeys.MOBILE, UserKeys.MD5_MOBILE,
                UserKeys.PASSWORD);

        // After logout the cache is null and the file is deleted, so the next line logs false.
        UserManager.getInstance().logout(ctx);
        Log.i(LOG_TAG, "isLogin ? " + UserManager.getInstance().isLogin(ctx));
    }
}
