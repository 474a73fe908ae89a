/*
 * Keeps the stock list in memory on NoteApplication, backed by dbStock.json in the app's external
 * files directory and by a version string in the local_stock_db preferences. Loading reads that
 * file when it is non-empty; otherwise it parses the bundled asset copy, caches it and writes it
 * to the file. refreshStockVersion sends the stored version to StockVersionCallback, which
 * downloads the library when the server version differs. StockParseTask then rewrites the file,
 * reloads it and commits the version. Searching and code-to-name mapping work on the cached list.
 */
package com.galviro.note.account2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galviro.note.NoteApplication;
import com.galviro.note.entity.stock.Fmstock;
import com.galviro.note.http.ApiRequest;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 股票数据提供者 从本地/服务器获取股票信息
 * 
 * 
 */
public class FmStockProvider {
	/**
	 * Also used by StockParseTask for its timing logs.
	 */
	public static final String LOG_TAG = "FMStockProvider";

	public static void loadStocks(Context context) {
		// Uses the saved file when it is non-empty, otherwise the bundled asset.
		loadStockData(context, hasStockFile(context));
	}

	public static void refreshStockVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences("local_stock_db",
				Context.MODE_PRIVATE);
		// Empty when nothing is stored yet, so any non-empty server version will differ from it.
		String cachedStockVersion = sp.getString("version", "");
		RequestManager.getInstance().get(
				context,
				null,
				"/front/stock/getStockVersion.do",
				new StockVersionCallback(String.class, cachedStockVersion,
						context));
	}

	public static void loadStocksForSearch(Context context, ApiRequest request) {
		// Loads the stock list first, then asks the socket for the search list.
		loadStockData(context, hasStockFile(context)) ;
        request.send("stock.search");
	}

    public static void requestFmStocks(ApiRequest request) {
        request.send("stock.fmstocks");
    }

	public static boolean updateStockData(Context context, String result) {
		// refresh stock data
		String prevVersion = getStockVersion(context);
		// Any parse error is swallowed and reported as false, meaning no update.
		try {
			JSONObject jasonObject = new JSONObject(result);
			// Example: {"data":"6"} with stored "5" stores "6" and returns true; with stored "6"
			// and a non-empty file it returns false.
			String curVersion = jasonObject.optString("data", "");
			// 版本为空、版本变化或本地没有缓存时需要更新
			if (CommonUtil.isBlank(curVersion)
					|| !prevVersion.equals(curVersion)
					|| !hasStockFile(context)) {
				// Saved with apply, so the disk write happens asynchronously.
				saveVersion(context, curVersion);
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static String getStockVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences("local_stock_db",
				Context.MODE_PRIVATE);
		return sp.getString("version", "");
	}

	private static void saveVersion(Context context, String vertion) {
		SharedPreferences sp = context.getSharedPreferences("local_stock_db",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("version", vertion);
		editor.apply();
	}

	private static String readStockFile(Context context) throws Exception {
		// Throws if the file is absent; loadStocksFromFile catches that.
		File file = new File(context.getExternalFilesDir(null), "dbStock.json");
		FileInputStream fis = new FileInputStream(file);
		try {
			// The buffer is sized from available() and filled by a single read call.
			byte[] arbyte = new byte[fis.available()];
			fis.read(arbyte);
			return new String(arbyte, "UTF-8");
		} finally {
			fis.close();
		}
	}

	public static void writeStockFile(Context context, String stocks)
			throws Exception {
		File file = new File(context.getExternalFilesDir(null), "dbStock.json");
		if (!file.exists()) {
			file.createNewFile();
		}
		// Encoded as UTF-8 to match readStockFile; the stream replaces any existing content.
		byte[] arbyte = stocks.getBytes("UTF-8");
		FileOutputStream fis = new FileOutputStream(file);
		fis.write(arbyte);
		fis.flush();
		fis.close();
	}

	/**
	 * 
	 * 从文件加载股票信息 到内存
	 * 
	 * @param context
	 */
	static void loadStocksFromFile(Context context) {
		try {
			// Any error, including a missing file, is printed and leaves the cached list
			// unchanged.
			String contenString = readStockFile(context);
			parseAndCacheStocks(contenString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void cacheStocks(List<Fmstock> fmstocks) {
		NoteApplication.getInstance().setStockList(fmstocks);
	}

	private static void parseAndCacheStocks(String result) {
		// The list is published only after every element parses; one element missing a key drops
		// the whole batch and keeps the old list.
		List<Fmstock> fmstocks = new ArrayList<Fmstock>();
		try {
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String name = jsonObject.getString("name");
				String code = jsonObject.getString("code");
				String codeType = jsonObject.getString("codeType");
				// The key spelling pinyingShort matches what StockParseTask writes.
				String pingyingShort = jsonObject.getString("pinyingShort");
				fmstocks.add(new Fmstock(name, code, codeType, pingyingShort));
			}

			// 保存到内存
			NoteApplication.getInstance().setStockList(fmstocks);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 加载股票信息
	 * 
	 * @param context
	 * @param fromServer
	 *            是否从服务器获取
	 */
	public static void loadStockData(Context context, boolean fromServer) {
		// true reads the saved file and false parses the bundled asset and copies it to the file;
		// the callers here pass hasStockFile.
		if (!fromServer) {
			try {
				InputStream is = context.getResources().getAssets()
						.open("stock/dbStock.json");
				String contenString = CommonUtil.readStream(is);
				// Cached before the file write, so the in-memory list is set even if writing
				// fails.
				parseAndCacheStocks(contenString);
				saveStockFile(context, contenString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			loadStocksFromFile(context);
		}
	}

	/*
	 * 保存股票信息到本地
	 */
	static void saveStockFile(final Context context, String data)
			throws IOException {
		File file = new File(context.getExternalFilesDir(null), "dbStock.json");
		if (!file.exists()) {
			file.createNewFile();
			file.setWritable(true);
		}
		// Opening the stream truncates any existing content before the new bytes are written.
		FileChannel fcout = new FileOutputStream(file).getChannel();
		ByteBuffer wbuffer = ByteBuffer.wrap(data.getBytes());
		try {
			// Repeats until write returns 0, which happens once the buffer has no bytes left, so
			// partial writes resume from the buffer's position.
			while (true) {
				int count = fcout.write(wbuffer);
				if (count == 0) {
					break;
				} else {
					Log.v(FmStockProvider.LOG_TAG, "save To File with byte count ;"
							+ count);
				}
			}
		} finally {
			fcout.close();
		}
	}

	/*
	 * 本地是否存有股票信息
	 */
	public static boolean hasStockFile(final Context context) {
		File file = new File(context.getExternalFilesDir(null), "dbStock.json");
		// A missing file has length 0, so absent and empty files both count as no data.
		return file.length() > 0;
	}

	public static List<Fmstock> searchStocks(String query) {
		List<Fmstock> fmstocks = NoteApplication.getInstance().getStockList();
		List<Fmstock> results = new ArrayList<Fmstock>();
		// Case-sensitive substring match on code, pinyin shortcut or name; example: query 600
		// matches any code containing 600, and an empty query matches every stock with a non-null
		// field.
		for (Fmstock fmstock : fmstocks) {
			if (fmstock == null) {
				continue;
			}
			if ((fmstock.getCode() != null && fmstock.getCode().contains(query))
					|| (fmstock.getNamePinyinShort() != null && fmstock
							.getNamePinyinShort().contains(query))
					|| (fmstock.getName() != null && fmstock.getName()
							.contains(query))) {
				results.add(fmstock);
			}
		}
		return results;
	}

	public static Map<String, String> toCodeNameMap(List<Fmstock> stocks) {
		Map<String, String> codeNames = new HashMap<String, String>();
		for (Fmstock fmstock : stocks) {
			// Duplicate codes keep the name of the last stock seen.
			codeNames.put(fmstock.getCode(), fmstock.getName());
		}
		return codeNames;
	}

	// ---------------------------------------------------------------------------------------------------------------------
	// ---------------------------------------------------- private class
	// -----------------------------------------------------
	// ---------------------------------------------------------------------------------------------------------------------
	private class StockResultCallback extends HttpCallback {

		@Override
		protected synchronized void onResult(Object response, String url,
				Object context) {
			super.onResult(response, url, context);
		}

	}

	static void commitStockVersion(Context context, String vertion) {
		SharedPreferences sp = context.getSharedPreferences("local_stock_db",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("version", vertion);
		// commit writes synchronously and returns its result, unlike the apply used by
		// saveVersion.
		editor.commit();
	}

	public static void main(String args[]) {
		if ("34444".contains("3")) {
			System.out.println("ttttttttt");
		}
	}
}
