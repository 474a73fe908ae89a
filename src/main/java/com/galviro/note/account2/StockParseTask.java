/*
 * Turns a text stock library with one stock per line into a JSON array, then saves the array to
 * dbStock.json through FmStockProvider. It reloads the in-memory list from that file and, if the
 * owner's version is not blank, commits that version. A line that fails to parse is skipped on its
 * own; any other error stops the run before the version is committed.
 */
package com.galviro.note.account2;

import android.util.Log;

import com.galviro.note.entity.stock.Fmstock;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.PinyinUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class StockParseTask implements Runnable {

	final Object context;
	final String jsonData;
	final StockLibraryCallback owner;

	StockParseTask(StockLibraryCallback owner, String data, Object context) {
		this.owner = owner;
		this.jsonData = data;
		this.context = context;
	}

	public void run() {
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		try {
			// Encoding and the reader below both use the platform default charset, so the bytes
			// decode back consistently.
			inputStream = new ByteArrayInputStream(jsonData.getBytes());
			if (inputStream != null) {
				JSONArray stockLibrary = new JSONArray();
				inputStreamReader = new InputStreamReader(inputStream); // 逐行读取
				bufferedReader = new BufferedReader(inputStreamReader);
				String line = null;

				long start = System.currentTimeMillis();
				int count = 0;
				List<Fmstock> fmstocks = new ArrayList<Fmstock>();
				while ((line = bufferedReader.readLine()) != null) {
					count++;
					try {
						String stockData[] = line.split(" ");

						// 发现有些股票的名称可能有空格 例如 S MAC A 03322 6A
						String type = stockData[stockData.length - 1];// 股票类别
						// A line with fewer than three tokens, including an empty line, throws an
						// index exception here or just below and is skipped by the inner catch.
						String code = stockData[stockData.length - 2];
						StringBuilder nameBuilder = new StringBuilder(
								stockData[stockData.length - 3]);
						// With more than three tokens, the name joins every token before the code
						// without spaces; example: "S MAC A 03322 6A" gives name SMACA, code
						// 03322, type 6A.
						if (stockData.length > 3) {
							// 股票的名称有空格
							nameBuilder = new StringBuilder();
							for (int i = 0; i <= stockData.length - 3; i++) {
								nameBuilder.append(stockData[i]);
							}
						}
						String name = nameBuilder.toString();
						// Stored under pinyingShort, the key parseAndCacheStocks reads back.
						String shortcut = PinyinUtils.toPinyinShort(name);
						fmstocks.add(new Fmstock(name, code, type, shortcut));

						JSONObject jsObject = new JSONObject();
						jsObject.put("name", name);
						jsObject.put("code", code);
						jsObject.put("codeType", type);
						jsObject.put("pinyingShort", shortcut);
						stockLibrary.put(jsObject);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				// Parse time is taken before saving, so the two log lines split parse cost from
				// save cost.
				long parseTakeTime = System.currentTimeMillis() - start;

				Log.v(FmStockProvider.LOG_TAG, "count = " + count
						+ " parse take time = " + parseTakeTime);

				// 保存到文件
				FmStockProvider.saveStockFile(owner.ofContext(context),
						stockLibrary.toString());

				// Reloads from the file just written, so the cache matches what is on disk.
				FmStockProvider.loadStocksFromFile(owner.ofContext(context));
				Log.v(FmStockProvider.LOG_TAG, "save take time = "
						+ (System.currentTimeMillis() - start - parseTakeTime));
				// A blank version is not stored, so the next check compares against the old value.
				if (!CommonUtil.isBlank(owner.version)) {// 保存版本数据
					FmStockProvider.commitStockVersion(
							owner.ofContext(context), owner.version);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
