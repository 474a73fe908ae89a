/*
 * Keeps small app values in two SharedPreferences files and text data in files on external
 * storage, all through static methods with no instance state. The "cache" file holds values and
 * content hashes (putCache, getCache, updateCacheIfChanged, clearCache); the config file holds
 * typed settings (the putConfig and getConfig methods and the two cacheAppConfig loaders). Files
 * go to three places: the app's external files dir (writeFile, readFile, writeLog,
 * deleteExternalFile), galviro/config_.txt at the storage root (an id list), and per-record files
 * under galviro/book/ written and found by LocalFileCache. The static block creates both
 * directories the first time any member of the class is used.
 */
package com.galviro.note.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.galviro.note.NoteApplication;
import com.galviro.note.account.UserManager;
import com.galviro.note.api.hash.HashUtil;
import com.galviro.note.init.InitEntity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Static helpers for two SharedPreferences files ("cache" and the app config file) and for text
 * files on external storage. Loading the class creates the galviro/ and galviro/book/
 * directories.
 */
public class CacheUtils {

	/**
	 * Log tag used by updateCacheIfChanged when it skips null data.
	 */
	private static final String CACHE_TAG = "Cache";

	/**
	 * Preference file of putCache, getCache and clearCache; clearCache empties only this file, so
	 * settings in APP_CONFIG_PREFS survive it.
	 */
	private static final String CACHE_PREFS = "cache";
	/**
	 * Preference file shared by every putConfig and getConfig method and by both cacheAppConfig
	 * loaders.
	 */
	private static final String APP_CONFIG_PREFS = "sp_appconfig_galviro";

	/**
	 * Key and file names shared by callers. OPEN_RECHARGE_KEY, OPEN_REWARD_COMPLIANCE_KEY and
	 * GIVE_REWARD_CONFIG are also the JSON field names read in cacheAppConfigJson, so renaming one
	 * of their strings changes both the field read and the stored key.
	 */
	public static class CacheKeys {
		public static final String HOME_BUTTON_KEY = "home_button_key";

		public static final String HOME_BIG_BUTTON_KEY = "home_Bigbutuon_button";

		public static final String HOME_VIP_CONFIG = "home_vipconfig";

		public static final String HOME_ADS_BUTTON_KEY = "home_Ads_button";

		public static final String HOME_TOPIC_KEY = "home_topic_key";

		public static final String NOTE_LIST_KEY = "note_list_key";

		public static final String NOTE_TOPIC_KEY = "note_topic_key";

		public static final String HOME_BIGCAST_KEY = "home_bigcast_key";

		public static final String HOME_RETAIL_CAMPS_KEY = "home_retail_camps_key";

		public static final String PAY_APP_ID_KEY = "pay_app_id_key";

		public static final String PAY_PARTNER_ID_KEY = "pay_partner_id_key";

		public static final String PAY_PACKAGE_STRING_KEY = "pay_package_string_key";

		public static final String PAY_NONCESTR_KEY = "pay_noncestr_key";

		public static final String PAY_TIMESTAMP_KEY = "pay_timestamp_key";

		public static final String PAY_SIGN_KEY = "pay_sign_key";

		public static final String PAY_PREPAYID_KEY = "pay_prepayid_key";

		public static final String PAY_TRADE_NO_KEY = "pay_trade_no_key";

		public static final String HOME_RETAL_CAMPS_KEY = "home_retal_camps";

		public static final String HOME_HOT_BUTTON_KEY = "home_hot_button";

		public static final String HOME_QUICK_BUTTON_KEY = "home_quick_button";

		public static final String GIVE_REWARD_CONFIG = "give_reward_config";

		public static final String HOME_PUBLIC_LIVING = "home_public_living";

		public static final String HOME_PUBLIC_VIP = "home_public_vip";

		public static final String HOME_PUBLIC_NOTICE = "home_public_notice";

		public static final String APP_START_PAGE = "app_start_page";

		public static final String APP_START_PAGE_ACTION = "app_start_page_action";

		public static final String EXPIRED_KEY = "expired";

		public static final String NOTIFICATION_CHECK_TIME_KEY = "notification_check_time";// 上次获取重要通知时间点
																							// ，用于定时获取

		public static final String HAS_PATCH_CRASH_KEY = "has_patch_crash";// 当前补丁是否发生过谵崩溃；

		public static final String COMMENT_STATUS_KEY = "comment_status";// 评论送学币活动状态

		public static final String COMMENT_AWARD_KEY = "comment_award";// 每日评论可获得的学币数目

		public static final String LAUD_STATUS_KEY = "laud_status";// 点赞送学币活动状态

		public static final String LAUD_AWARD_KEY = "laud_award";// 点赞评论可获得的学币数目

		public static final String SIGN_STATUS_KEY = "sign_status";// 签到送学币活动状态

		public static final String SIGN_AWARD_KEY = "sign_award";// 签到奖励学币数目

		public static final String BOOK_STATUS_KEY = "book_status";// 预约送学币活动状态

		public static final String BOOK_AWARD_KEY = "book_award";// 预约奖励学币数目

		public static final String OPEN_RECHARGE_KEY = "openRecharge";// 是否开启充值

		public static final String OPEN_REWARD_COMPLIANCE_KEY = "open_reward_compliance";// 是否开启赞赏合规

		public static final String HOME_CACHE_FILE = "home_cache.txt";// 首页缓存文件,相表于DB，局部用瞬时数据

		public static final String BIGCAST_CANCHE_KEY = "bigcast_canche";

		public static final String BIGCAST_BANNER_CANCHE_KEY = "bigcast_banner_canche";

		public static final String LIVE_LIST_FILE = "live_list.json"; // 直播列表缓存文件

		public static final String FINAFA_KEY = "finafa";

		public static final String INFORMATION_KEY = "information";

		public static final String MESSAGE_KEY = "message";

		public static final String BROKER_LIST_KEY = "broker_list";

		/**
		 * Private, yet writeLog can use it because an enclosing class may read private members of
		 * its nested class.
		 */
		private static final String LOG_FILE_NAME = "log.txt";
	}

	/**
	 * Set once by the static block below and ends in "/", so LocalFileCache appends localDir
	 * straight onto it.
	 */
	private static String bookDirPath = null;
	static {
		// Runs on the first use of any member, even a plain preference call, so touching the class
		// always tries to create the directories; mkdirs results are not checked.
		String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "galviro/";
		File baseDir = new File(basePath);
		if (!baseDir.exists()) {
			baseDir.mkdirs();
		}
		bookDirPath = basePath + "book/";
		File bookPath = new File(bookDirPath);
		if (!bookPath.exists()) {
			bookPath.mkdirs();
		}
	}

	/**
	 * Resolves against the app's own external files dir, not the galviro/ folder; a file that does
	 * not exist is simply left alone.
	 */
	public static void deleteExternalFile(Context context, String file) {
		File externalFile = new File(context.getExternalFilesDir(null), file);
		if (externalFile.exists()) {
			externalFile.delete();
		}
	}

	/**
	 * Appends activityId to config_.txt as a new line unless readConfigSet already holds it. Each
	 * write starts with a line break, so the first id in an empty file gives the text "\na", which
	 * reads back as the set {"", "a"}.
	 */
	public static void addConfigEntry(String activityId) {

		try {
			String basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			String filePath = basePath + "/galviro/config_.txt";
			File configFile = new File(filePath);
			if (!configFile.exists()) {
				configFile.createNewFile();
			}

			// When reading fails this is null, and the else branch appends the id without a
			// duplicate check.
			Set<String> currentConfigSet = readConfigSet();
			if (currentConfigSet != null && currentConfigSet.contains(activityId)) { // 已经存在

			} else {
				// The true flag opens the file in append mode, so earlier ids are kept.
				FileWriter writer = new FileWriter(configFile, true);
				BufferedWriter bufferedWriter = new BufferedWriter(writer);
				bufferedWriter.newLine();
				bufferedWriter.write(activityId);
				bufferedWriter.flush();
				bufferedWriter.close();

				writer.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the whole id list; the next readConfigSet or addConfigEntry creates an empty file
	 * again.
	 */
	public static void clearConfigFile() {
		String basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String filePath = basePath + "/galviro/config_.txt";
		File configFile = new File(filePath);
		if (configFile.exists()) {
			configFile.delete();
		}
	}

	/**
	 * Returns every line of config_.txt as a set, blank lines included. A missing file is created
	 * first, so the result is an empty set rather than null; null comes back only when an IO error
	 * occurs.
	 */
	public static Set<String> readConfigSet() {

		try {
			String basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			String filePath = basePath + "/galviro/config_.txt";
			File configFile = new File(filePath);
			if (!configFile.exists()) {
				configFile.createNewFile();
			}
			FileReader reader;
			reader = new FileReader(configFile);
			BufferedReader bufferedReader = new BufferedReader(reader);

			String line = null;

			Set<String> configSet = new HashSet<String>();
			line = bufferedReader.readLine();
			while (line != null) {
				configSet.add(line);
				line = bufferedReader.readLine();
			}

			bufferedReader.close();
			reader.close();

			return configSet;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 写日志文件
	 * 
	 * @param context
	 * @param body
	 */
	public static void writeLog(Context context, String body) {
		try {
			// Does nothing unless the application reports itself debuggable.
			if (!NoteApplication.getInstance().isDebuggable()) {
				return;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM.dd HH:mm:ss:");
			// Entries are appended with no line break between them, so successive calls run
			// together as "Data:<body>    time:<stamp>Data:..." on one line.
			StringBuilder text = new StringBuilder("Data:").append(body).append("    time:").append(sdf.format(new Date()));
			File file = null;
			file = new File(context.getExternalFilesDir(null), CacheKeys.LOG_FILE_NAME);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileWriter writer = new FileWriter(file, true);
			writer.write(text.toString());
			writer.flush();
			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 同步文件
	 * 
	 * @param file
	 * @param content
	 */
	public static void writeFile(Context context, String file, String content) {
		// Replaces the file's whole content with the UTF-8 bytes of content, since the stream is
		// not opened in append mode. Any exception, including one from a null argument, is
		// swallowed, so a failed write cannot be told apart from a successful one.
		FileOutputStream fos = null;
		try {
			File externalFile = new File(context.getExternalFilesDir(null), file);
			if (!externalFile.exists()) {
				externalFile.createNewFile();
			}
			// 将string转化为byte[] 用write 同步写文件
			byte[] content1 = content.getBytes("UTF-8");
			fos = new FileOutputStream(externalFile);

			fos.write(content1);
			fos.flush();
			fos.close();
		} catch (Exception e) {
		} finally {
			// Closes the stream again when an exception cut the write short before the close in
			// the try block.
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 如果缓存后的值和本次返回值不一致，更新缓存
	 * 
	 * @param context
	 * @param key
	 * @param data
	 * @return 是否更新了数据，返回是否有新的数据可用
	 */
	public static boolean updateCacheIfChanged(Context context, String key, String data) {
		Checks.checkNotNullWithMessage(key, "key can not be null");
		if (context == null) {
			return false;
		}

		if (data == null) {
			DebugLog.logInfo(CACHE_TAG, "data is null ,so no need to update");
			return false;
		}
		// "***" is the placeholder for a key never stored; the stored value is a hash of the data,
		// not the data itself.
		String cacheData = getCache(context, key, "***");
		// getBytes uses the platform's default charset, so the same text hashes the same way on
		// one device. Example: the first call for a key stores the hash and returns true as long
		// as the hash differs from "***"; a second call with the same data returns false.
		String cacheVal = HashUtil.hash(data.getBytes());

		if (!cacheData.equals(cacheVal)) {
			putCache(context, key, cacheVal);
			return true;
		}

		return false;
	}

	/**
	 * 读取文件
	 * 
	 * @param context
	 * @param file
	 */
	public static String readFile(Context context, String file) throws Exception {
		// Throws FileNotFoundException to the caller when the file is missing, unlike the other
		// readers here that return null.
		File externalFile = new File(context.getExternalFilesDir(null), file);
		int readlength;
		FileInputStream fis;
		fis = new FileInputStream(externalFile);
		// The buffer is sized by available(), which for a local file is its remaining length, and
		// is filled by one read call; a short read is not retried and only skips the log line.
		readlength = fis.available();
		final byte[] buffer = new byte[readlength];
		if (fis.read(buffer) == readlength) {
			Log.v("readCache", "readCache Success");
		}
		fis.close();

		return new String(buffer, "UTF-8");
	}

	/**
	 * commit writes synchronously before returning; a null context silently stores nothing.
	 */
	public static void putCache(Context context, String key, String value) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
			pref.edit().putString(key, value).commit();
		}
	}

	/**
	 * A null context yields defValue, the same result as a missing key.
	 */
	public static String getCache(Context context, String key, String defValue) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
			return pref.getString(key, defValue);
		}

		return defValue;
	}

	public static void clearCache(Context context) {
		SharedPreferences pref = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
		pref.edit().clear().commit();
	}

	/**
	 * Record files live under bookDirPath/localDir/, with names built by buildRecordFileName that
	 * end in "_" plus localName.
	 */
	public static final class LocalFileCache {

		/**
		 * Keeps at most one record per localName in localDir. First every file ending in localName
		 * is deleted, including those written for other users. Then "<etag>galviro<json>" is
		 * written, e.g. etag "e1" and json "{}" give "e1shendeng{}".
		 */
		public static void saveRecord(Context context, String localDir, String localName, String etag, String json, String userId) {
			String fullDirPath = bookDirPath + localDir + File.separator;
			File localDirF = new File(fullDirPath);
			if (!localDirF.exists()) {
				localDirF.mkdirs();
			}
			// Deletes the older copies before writing so that at most one file ends in this
			// localName; the list is null when the directory cannot be read.
			File[] existingFiles = localDirF.listFiles(new SuffixFilenameFilter(localName));
			if (existingFiles != null) {
				for (File tmpfile : existingFiles) {
					tmpfile.delete();
				}
			}

			try {
				// The name depends on both userId and the user currently logged in, so a different
				// login writes and finds a different file.
				File tmpFile = new File(fullDirPath, buildRecordFileName(context, localName, userId));
				if (!tmpFile.exists()) {
					tmpFile.createNewFile();
				}
				// The false flag overwrites the file rather than appending to it.
				FileWriter fw = new FileWriter(tmpFile, false);
				fw.write(etag + "galviro" + json);
				fw.flush();
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * fileName is used as given, so callers pass the result of buildRecordFileName. Lines are
		 * joined with no separator, so line breaks in the stored json are dropped. Returns null
		 * when the directory or file is missing or reading fails.
		 */
		public static String readRecord(String localDir, String fileName) {
			String content = null;
			String fullDirPath = bookDirPath + localDir + File.separator;
			File localDirF = new File(fullDirPath);
			if (!localDirF.exists()) {
				return content;
			}
			try {
				File tmpFile = new File(fullDirPath, fileName);
				if (!tmpFile.exists()) {
					return content;
				}
				FileReader fr = new FileReader(tmpFile);
				BufferedReader br = new BufferedReader(fr);
				StringBuilder sb = new StringBuilder();
				String line = br.readLine();
				while (line != null) {
					sb.append(line);
					line = br.readLine();
				}
				br.close();
				fr.close();
				content = sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return content;
		}

		/**
		 * Index 0 is the etag and index 1 the json. If json itself contains "galviro" there are
		 * more parts. If json is empty the trailing empty part is dropped, leaving only the etag.
		 */
		public static String[] splitRecord(String fullRecord) {
			// A null record, as readRecord returns for a missing file, gives null rather than an
			// empty array.
			if (fullRecord == null) {
				return null;
			}
			return fullRecord.split("galviro");
		}

		public static String buildRecordFileName(Context context, String localName, String userId) {

			StringBuilder sb = new StringBuilder();
			// Example: localName "list", userId "7" and current user id "9" hash the text
			// "listgalviro79mm>>>", and "_list" is added to the hash, which is the suffix
			// saveRecord's filter matches.
			sb.append(localName).append("galviro").append(userId).append(UserManager.getInstance().getUserId(context)).append("mm").append(">>>");
			return HashUtil.hash(sb.toString().getBytes()) + "_" + localName;
		}

		/**
		 * Derives the same name as saveRecord, so it answers only for the current userId and
		 * logged-in user; a missing directory means false.
		 */
		public static boolean recordExists(Context context, String localDir, String localName, String userId) {
			String recordFileName = buildRecordFileName(context, localName, userId);
			String fullDirPath = bookDirPath + localDir + File.separator;
			File localDirF = new File(fullDirPath);
			if (!localDirF.exists()) {
				return false;
			}
			File tmpFile = new File(fullDirPath, recordFileName);

			return tmpFile.exists();

		}

	}

	/**
	 * Null context is ignored; commit makes the value readable by the next getConfig call at once.
	 */
	public static void putConfigString(Context context, String key, String value) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(APP_CONFIG_PREFS, Context.MODE_PRIVATE);
			pref.edit().putString(key, value).commit();
		}
	}

	public static String getConfigString(Context context, String key, String ifNull) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(APP_CONFIG_PREFS, Context.MODE_PRIVATE);
			return pref.getString(key, ifNull);
		}

		return ifNull;
	}

	/**
	 * Unlike getConfigString, a missing key or null context gives null, which
	 * AppConfigManager.getKlineNorm passes on.
	 */
	public static String getConfigValue(Context context, String key) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(APP_CONFIG_PREFS, Context.MODE_PRIVATE);
			return pref.getString(key, null);
		}

		return null;
	}

	public static void putConfigBoolean(Context context, String key, boolean value) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(APP_CONFIG_PREFS, Context.MODE_PRIVATE);
			pref.edit().putBoolean(key, value).commit();
		}
	}

	public static boolean getConfigBoolean(Context context, String key, boolean defalut) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(APP_CONFIG_PREFS, Context.MODE_PRIVATE);
			return pref.getBoolean(key, defalut);
		}

		return defalut;
	}

	public static void putConfigLong(Context context, String key, long value) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(APP_CONFIG_PREFS, Context.MODE_PRIVATE);
			pref.edit().putLong(key, value).commit();
		}
	}

	/**
	 * Keys read here must be written with putConfigLong, since SharedPreferences.getLong throws
	 * ClassCastException when the stored value has another type.
	 */
	public static long getConfigLong(Context context, String key, long ifNull) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(APP_CONFIG_PREFS, Context.MODE_PRIVATE);
			return pref.getLong(key, ifNull);
		}

		return ifNull;
	}

	/**
	 * 解析学币评论等配置字段config参数
	 * 
	 * @param context
	 * @param config
	 */
	public static void cacheAppConfigJson(Context context, JSONObject config) {
		// A null context falls back to the application context from NoteApplication.
		if (context == null) {
			context = NoteApplication.getInstance().getApplicationContext();
		}
		if (context != null) {
			/* 评论奖学币、点赞奖学币、签到奖学币、预约奖学币Pending */
			String comment_status = config.optString("comment_status");
			String comment_award = config.optString("comment_award");
			String laud_status = config.optString("laud_status");
			String laud_award = config.optString("laud_award");
			String sign_status = config.optString("sign_status");
			String sign_award = config.optString("sign_award");
			String book_status = config.optString("book_status");
			String book_award = config.optString("book_award");

			// The same constant is both the JSON field read here and the preference key written
			// below.
			String openRecharge = config.optString(CacheUtils.CacheKeys.OPEN_RECHARGE_KEY);// 是否开启充值
			String rechargeMsg = config.optString("rechargeMsg");// 当前不能充值弹框提示
			String open_reward_compliance = config.optString(CacheUtils.CacheKeys.OPEN_REWARD_COMPLIANCE_KEY);
			String give_reward_config = config.optString(CacheUtils.CacheKeys.GIVE_REWARD_CONFIG);
			// 将建议缓存
			// 评论奖学币、点赞奖学币、签到奖学币、预约奖学币绑定Pending
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.COMMENT_STATUS_KEY, comment_status);
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.COMMENT_AWARD_KEY, comment_award);
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.LAUD_STATUS_KEY, laud_status);
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.LAUD_AWARD_KEY, laud_award);
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.SIGN_STATUS_KEY, sign_status);
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.SIGN_AWARD_KEY, sign_award);
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.BOOK_STATUS_KEY, book_status);
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.BOOK_AWARD_KEY, book_award);

			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.OPEN_RECHARGE_KEY, openRecharge);// 是否开启充值
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.OPEN_REWARD_COMPLIANCE_KEY, open_reward_compliance);// 开启赞赏合规
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.GIVE_REWARD_CONFIG, give_reward_config);
		}

	}

	/**
	 * Stores the same keys as cacheAppConfigJson, but from a parsed InitEntity.AppConfig; a null
	 * appConfig stores nothing.
	 */
	public static void cacheAppConfig(Context context, InitEntity.AppConfig appConfig) {
		if (context == null) {
			context = NoteApplication.getInstance().getApplicationContext();
		}
		if (context != null && appConfig != null) {
			/* 评论奖学币、点赞奖学币、签到奖学币、预约奖学币 */
			String comment_status = appConfig.comment_status;
			String comment_award = appConfig.comment_award;
			String laud_status = appConfig.laud_status;
			String laud_award = appConfig.laud_award;
			String sign_status = appConfig.sign_status;
			String sign_award = appConfig.sign_award;
			String book_status = appConfig.book_status;
			String book_award = appConfig.book_award;

			String openRecharge = appConfig.openRecharge;// 是否开启充值
			String open_reward_compliance = appConfig.open_reward_compliance;
			String give_reward_config = appConfig.give_reward_config;
			// 将建议缓存
			// 评论奖学币、点赞奖学币、签到奖学币、预约奖学币绑定Pending
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.COMMENT_STATUS_KEY, comment_status);
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.COMMENT_AWARD_KEY, comment_award);
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.LAUD_STATUS_KEY, laud_status);
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.LAUD_AWARD_KEY, laud_award);
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.SIGN_STATUS_KEY, sign_status);
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.SIGN_AWARD_KEY, sign_award);
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.BOOK_STATUS_KEY, book_status);
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.BOOK_AWARD_KEY, book_award);

			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.OPEN_RECHARGE_KEY, openRecharge);// 是否开启充值
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.OPEN_REWARD_COMPLIANCE_KEY, open_reward_compliance);// 开启赞赏合规
			CacheUtils.putConfigString(context, CacheUtils.CacheKeys.GIVE_REWARD_CONFIG, give_reward_config);
		}

	}

}
