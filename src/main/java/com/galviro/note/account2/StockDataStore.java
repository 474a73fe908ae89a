/*
 * Keeps stock records as JSON text files in the app's external files directory, one record per
 * line, and looks records up by code. storeAll splits a JSON array, and storeRecord appends each
 * object to a file that fileNameFor picks from the code's leading digits and the parity of its
 * last digit. findStockCode, findCodeType and findStock apply the same mapping to a query and scan
 * that file for the first match. Writers and readers must agree on fileNameFor, so changing the
 * mapping leaves existing files unreachable.
 */
package com.galviro.note.account2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import com.galviro.note.entity.stock.Fmstock;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.JsonUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockDataStore {
	private static final String LOG_TAG = "StockProvider";
	/**
	 * fileNameFor tries a code's four-character prefix before its three-character one, and uses
	 * the "other" entry when neither is a key.
	 */
	private static final Map<String, String> FILE_NAME_MAP = new HashMap<String, String>();

	static {
		FILE_NAME_MAP.put("600", "a.st");
		FILE_NAME_MAP.put("900", "b.st");
		FILE_NAME_MAP.put("6016", "c.st");
		FILE_NAME_MAP.put("000", "d.st");
		FILE_NAME_MAP.put("001", "e.st");
		FILE_NAME_MAP.put("002", "f.st");
		FILE_NAME_MAP.put("200", "g.st");
		FILE_NAME_MAP.put("300", "h.st");
		FILE_NAME_MAP.put("suspension", "k.st");
		FILE_NAME_MAP.put("other", "i.st");
	}

	private static final String SUSPENSION_KEY = "suspension";
	private static final String OTHER_KEY = "other";

	/**
	 * One of these is prepended by the parity of the code's last digit, so each prefix group is
	 * split across two files, such as "1a.st" and "0a.st".
	 */
	public final static String ODD_PREFIX = "1";
	public final static String EVEN_PREFIX = "0";

	public static void checkAndLoad(Context context) {
		runCallback(context, new AssetLoadTask(context));
	}

	private static void runCallback(Context context, InitTask initTask) {
	}

	/**
	 * Returns true only when the directory exists and its .st files hold at least one byte in
	 * total. A null directory, which getExternalFilesDir gives when storage is unavailable, or
	 * files that are all empty both count as no data.
	 */
	static boolean hasStockFiles(Context context) {
		File root = context.getExternalFilesDir(null);
		if (root == null || !root.exists() || !root.isDirectory()) {
			return false;
		}

		File[] files = root.listFiles(new StockFileFilter());
		if (files == null || files.length == 0) {
			return false;
		}
		long totalLength = 0l;
		for (File file : files) {
			totalLength += file.length();
		}

		return totalLength != 0;
	}

	/**
	 * Reads the whole asset (CommonUtil.readStream closes it). Any failure is printed and
	 * swallowed, so nothing is stored.
	 */
	static void loadFromAssets(Context context) {
		try {
			AssetManager manager = context.getResources().getAssets();
			String jsonData = CommonUtil.readStream(manager.open("stock/dbStock.json"));
			StockDataStore.loadJsonData(context, jsonData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface InitTask {
		void execute();
	}

	/**
	 * Checks a file named dbStock.json, not the .st files. File.length is 0 for a missing file, so
	 * a missing file and an empty one both give false.
	 */
	public static boolean hasDbJson(Context context) {
		File dbJsonFile = new File(context.getExternalFilesDir(null), "dbStock.json");
		return dbJsonFile.length() > 0l;
	}

	/**
	 * The thread named "main" is Android's UI thread. There, parsing and writing run on a new
	 * thread and this returns before anything is stored. On any other thread, storeAll runs
	 * synchronously.
	 */
	public static void loadJsonData(final Context context, final String jsonData) {
		if ("main".equals(Thread.currentThread().getName())) {
			new Thread(new JsonLoadRunnable(context, jsonData)).start();
		} else {
			storeAll(context, jsonData);
		}
	}

	/**
	 * Parses the whole array in memory and passes each element to storeRecord as a string, which
	 * parses it again. An empty or malformed array writes nothing.
	 */
	static void storeAll(Context context, String jsonData) {
		try {
			JSONArray array = new JSONArray(jsonData);
			int length = array.length();
			if (length == 0) {
				return;
			}

			for (int i = 0; i < length; i++) {
				JSONObject record = array.optJSONObject(i);
				storeRecord(context, record.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			System.gc();
		}
	}

	/**
	 * Appends the record as a single line because the finders read one JSON object per readLine.
	 * Null or empty input is ignored, and a code that is not six characters after stripping
	 * letters is only logged. Since this appends, storing the same data twice leaves duplicate
	 * lines, and lookups return the earliest one.
	 */
	private static void storeRecord(Context context, String dbRecord) {
		if (dbRecord != null) {
			if (dbRecord.length() == 0) {
				return;
			}
			BufferedWriter out = null;
			FileWriter outputFileWriter = null;
			try {
				JSONObject object = new JSONObject(dbRecord);
				String code = object.optString("code");
				String zt = object.optString("suspend");

				// strip the market letters, leaving the six digit code
				String simpleCode = code.replaceAll("[a-zA-Z]", "").trim();
				if (simpleCode.length() == 6) {
					// For example, "xy600519" strips to "600519", which goes to "1a.st".
					String fileName = fileNameFor(simpleCode);
					File outputFile = new File(context.getExternalFilesDir(null), fileName);
					if (!outputFile.exists()) {
						outputFile.createNewFile();
					}

					outputFileWriter = new FileWriter(outputFile, true);
					out = new BufferedWriter(outputFileWriter);
					// Stored next to the original code so that lookups can match on the digits
					// alone.
					object.put("simple_code", simpleCode);
					out.write(object.toString());
					out.newLine();
					out.flush();
					Log.v(LOG_TAG, "write file ;" + object.toString());
				} else {
					Log.v(LOG_TAG, "bad stock code with : " + "simpleCode :" + simpleCode + ",really code :" + code);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
					if (outputFileWriter != null) {
						outputFileWriter.close();
					}
				} catch (Exception e) {
					Log.v(LOG_TAG, "close failed with exception " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Strips letters from the query, picks the file by the same rule used when storing, and
	 * returns the stored code of the first line whose code or simple_code contains the query. A
	 * partial query only reaches records that share its prefix group and last-digit parity.
	 * Returns null if the file is missing, nothing matches, or a line fails to parse.
	 */
	public static String findStockCode(Context context, String prefix) {
		BufferedReader br = null;
		FileReader fileReader = null;

		try {
			String formatCode = prefix.replaceAll("[a-zA-Z]", "").trim();
			// A stripped query shorter than four characters, or one ending in a non-digit, makes
			// fileNameFor throw. Those exceptions are not among the ones caught here, so they
			// reach the caller.
			String fileName = fileNameFor(formatCode);
			File file = new File(context.getExternalFilesDir(null), fileName);
			if (!file.exists()) {
				return null;
			}

			fileReader = new FileReader(file);
			br = new BufferedReader(fileReader);
			String data = null;
			String result = null;
			int count = 0;
			long begin = System.currentTimeMillis();
			while ((data = br.readLine()) != null) {
				count++;
				JSONObject object = new JSONObject(data);
				String simpleCode = object.optString("simple_code");
				String code = object.optString("code");
				// optString never returns null, so these checks let every line through. Matching
				// is by substring, so "600519" also matches any longer code that contains it.
				if (code != null && simpleCode != null
						&& (code.contains(formatCode) || simpleCode.contains(formatCode))) {
					result = code;
					break;
				}
			}

			Log.v(LOG_TAG, "before find result read " + count + " data," + (System.currentTimeMillis() - begin) + " time");
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (fileReader != null) {
					fileReader.close();
				}
			} catch (Exception e) {
				Log.v(LOG_TAG, "close failed with exception " + e.getMessage());
			}
		}

		return null;
	}

	/**
	 * Same lookup as findStockCode, but returns the matched record's codeType, which is empty if
	 * the field is absent.
	 */
	public static String findCodeType(Context context, String prefix) {
		BufferedReader br = null;
		FileReader fileReader = null;

		try {
			String formatCode = prefix.replaceAll("[a-zA-Z]", "").trim();
			String fileName = fileNameFor(formatCode);
			File file = new File(context.getExternalFilesDir(null), fileName);
			if (!file.exists()) {
				return null;
			}

			fileReader = new FileReader(file);
			br = new BufferedReader(fileReader);
			String data = null;
			String result = null;
			int count = 0;
			long begin = System.currentTimeMillis();
			while ((data = br.readLine()) != null) {
				count++;
				JSONObject object = new JSONObject(data);
				String simpleCode = object.optString("simple_code");
				String code = object.optString("code");

				if (code != null && simpleCode != null
						&& (code.contains(formatCode) || simpleCode.contains(formatCode))) {
					result = object.optString("codeType");
					break;
				}
			}

			Log.v(LOG_TAG, "before find result read " + count + " data," + (System.currentTimeMillis() - begin) + " time");
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (fileReader != null) {
					fileReader.close();
				}
			} catch (Exception e) {
				Log.v(LOG_TAG, "close failed with exception " + e.getMessage());
			}
		}

		return null;
	}

	/**
	 * Same lookup, but converts the matching line to Fmstock with the shared Gson instance,
	 * including the simple_code added when it was stored.
	 */
	public static Fmstock findStock(Context context, String prefix) {
		BufferedReader br = null;
		FileReader fileReader = null;

		try {
			String formatCode = prefix.replaceAll("[a-zA-Z]", "").trim();
			String fileName = fileNameFor(formatCode);
			File file = new File(context.getExternalFilesDir(null), fileName);
			if (!file.exists()) {
				return null;
			}

			fileReader = new FileReader(file);
			br = new BufferedReader(fileReader);
			String data = null;
			Fmstock stock = null;
			int count = 0;
			long begin = System.currentTimeMillis();
			while ((data = br.readLine()) != null) {
				count++;
				JSONObject object = new JSONObject(data);
				String simpleCode = object.optString("simple_code");
				String code = object.optString("code");

				if (code != null && simpleCode != null
						&& (code.contains(formatCode) || simpleCode.contains(formatCode))) {
					stock = JsonUtil.getGson().fromJson(object.toString(), Fmstock.class);
					break;
				}
			}

			Log.v(LOG_TAG, "before find result read " + count + " data," + (System.currentTimeMillis() - begin) + " time");
			return stock;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (fileReader != null) {
					fileReader.close();
				}
			} catch (Exception e) {
				Log.v(LOG_TAG, "close failed with exception " + e.getMessage());
			}
		}

		return null;
	}

	/**
	 * For "600519", "6005" is not a key, so "600" gives "a.st"; 9 is odd, so the result is
	 * "1a.st". For "601688", "6016" gives "c.st"; 8 is even, so the result is "0c.st".
	 */
	private static String fileNameFor(String code) {
		String fileName;
		String prefix_4 = code.substring(0, 4);
		if (FILE_NAME_MAP.containsKey(prefix_4)) {
			fileName = FILE_NAME_MAP.get(prefix_4);
		} else {
			String prefix_3 = code.substring(0, 3);
			if (FILE_NAME_MAP.containsKey(prefix_3)) {
				fileName = FILE_NAME_MAP.get(prefix_3);
			} else {
				fileName = FILE_NAME_MAP.get(OTHER_KEY);
			}
		}

		String bitCode = code.substring(code.length() - 1, code.length());
		int isOdd = Integer.parseInt(bitCode);
		if (isOdd % 2 != 0) {
			fileName = ODD_PREFIX + fileName;
		} else {
			fileName = EVEN_PREFIX + fileName;
		}
		return fileName;
	}

	/**
	 * commit writes the version to the local_stock_db preferences synchronously on the calling
	 * thread.
	 */
	private static void saveVersion(Context context, String version) {
		SharedPreferences sp = context.getSharedPreferences("local_stock_db", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("version", version);
		edit.commit();
	}

}
