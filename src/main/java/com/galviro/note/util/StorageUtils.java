/*
 * Reports storage locations and sizes: a download directory path, plus total, available and used
 * space for the data partition, external storage or any given path, each with a text form. Sizes
 * come from StatFs as block count times block size, in bytes. getAvailableSdSize and the path
 * variants catch any exception and return UNKNOWN_SIZE. getTotalSdSize returns UNKNOWN_SIZE only
 * when storage is unmounted, and the data-partition methods catch nothing. formatSize and
 * formatSizeDecimal turn byte counts into short strings.
 */
package com.galviro.note.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储空间工具类
 *
 */
public class StorageUtils {
	/**
	 * Sentinel for a size that could not be read. Used-size methods subtract it like any other
	 * number, so if both reads fail the result is -1 - -1 = 0, and if only the available read
	 * fails the result is total + 1.
	 */
	static final int UNKNOWN_SIZE = -1;
	/**
	 * 返回下载目录路径：SD卡已加载时位于外部存储根目录下，否则位于应用的外部缓存目录下（外部缓存目录不可用时位于内部缓存目录下）
	 * 
	 * @param context
	 *            Application context
	 * @return 下载目录路径
	 */
	public static String getDownloadDir(Context context) {
		// Only builds the path string; no directory is created. Mounted external storage wins;
		// otherwise the external cache directory, or the internal cache directory when that is
		// null, gets the same fixed subpath appended.
		String path = "";
		// 判断sdcard是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			path = Environment.getExternalStorageDirectory().toString()
					+ "/galviro/cache/download";
		} else {
			File cacheDir = context.getExternalCacheDir();
			if (cacheDir == null) {
				cacheDir = context.getCacheDir();
			}
			path = cacheDir + "/galviro/cache/download";
		}
		return path;
	}

	/**
	 * Null, empty or whitespace-only paths fall back to the external storage root; any other path
	 * is returned untrimmed.
	 */
	public static String orExternalRoot(String path) {
		if (path == null || path.trim().length() == 0) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return path;
	}

	/**
	 * SD卡是否已加载
	 * 
	 * @return
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取可用data目录空间
	 * 
	 * @return String 剩余控字符创表示
	 */
	public static String getAvailableDataSizeText() {
		return formatSize(getAvailableDataSize());
	}

	/**
	 * 获取可用data目录空间
	 * 
	 * @return long 剩余空间，单位byte
	 */
	public static long getAvailableDataSize() {
		// Not wrapped in try, so a StatFs failure reaches the caller. The product is taken in
		// long, so large partitions do not overflow int.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * 获取data区总空间
	 * 
	 * @return String 总容量字符创表示
	 */
	public static String getTotalDataSizeText() {
		return formatSize(getTotalDataSize());
	}

	/**
	 * 获取data区总空间
	 * 
	 * @return long 总容量
	 */
	public static long getTotalDataSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	/**
	 * 获取可用SD卡空间
	 * 
	 * @return String 剩余控字符创表示
	 */
	public static String getAvailableSdSizeText() {
		return formatSize(getAvailableSdSize());
	}

	/**
	 * 获取可用SD卡空间
	 * 
	 * @return long 剩余空间，单位byte
	 */
	public static long getAvailableSdSize() {
		long size = UNKNOWN_SIZE;
		try {
			if (isSdCardMounted()) {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				size = availableBlocks * blockSize;
			}
		} catch (Exception e) {
		}
		return size;
	}

	public static String getAvailableSizeText(String path) {
		return formatSize(getAvailableSize(path));
	}

	public static long getAvailableSize(String path) {
		long size = UNKNOWN_SIZE;
		try {
			path = orExternalRoot(path);
			StatFs stat = new StatFs(path);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			size = availableBlocks * blockSize;
		} catch (Exception e) {
		}
		return size;
	}

	/**
	 * 获取SD卡已使用空间
	 * 
	 * @return String 已使用空间字符创表示
	 */
	public static String getUsedSdSizeText() {
		return formatSize(getUsedSdSize());
	}

	/**
	 * 获取SD卡已使用空间
	 * 
	 * @return long 已使用空间，单位byte
	 */
	public static long getUsedSdSize() {
		return getTotalSdSize() - getAvailableSdSize();
	}

	/**
	 * 获取SD卡总空间
	 * 
	 * @return String 总容量字符创表示
	 */
	public static String getTotalSdSizeText() {
		return formatSize(getTotalSdSize());
	}

	/**
	 * 获取SD卡总空间
	 * 
	 * @return long 总容量，单位byte
	 */
	public static long getTotalSdSize() {
		long size = UNKNOWN_SIZE;
		if (isSdCardMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			size = blockSize * totalBlocks;
		}
		return size;
	}

	/**
	 * 得到指定路径存储空间已使用的大小
	 * 
	 * @return 已使用空间的字符大小
	 */
	public static String getUsedSizeText(String path) {
		return formatSize(getUsedSize(path));
	}

	/**
	 * 得到指定路径存储空间已使用的大小
	 * 
	 * @return 已使用空间的数字大小，单位byte.
	 */
	public static long getUsedSize(String path) {
		return getTotalSize(path) - getAvailableSize(path);
	}

	/**
	 * 得到指定路径存储空间的总大小
	 * 
	 * @return 总空间的字符大小
	 */
	public static String getTotalSizeTextAt(String path) {
		return formatSize(getTotalSize(path));
	}

	/**
	 * 得到指定路径存储空间的总大小的数字大小
	 * 
	 * @return 总空间的数字大小，单位byte.
	 */
	public static long getTotalSize(String path) {
		long size = UNKNOWN_SIZE;
		try {
			path = orExternalRoot(path);
			StatFs stat = new StatFs(path);
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			size = blockSize * totalBlocks;
		} catch (Exception e) {
		}
		return size;
	}

	/**
	 * Integer division truncates each step: 1536 bytes becomes "1KB" and 1048575 bytes becomes
	 * "1023KB". At 1024 MB and above, the MB figure is shown as GB by inserting a point three
	 * digits from the right and keeping one decimal. For example, 5 GB is 5120 MB, which becomes
	 * "5120", then "5.120", then "5.1GB". Negative values such as UNKNOWN_SIZE print as "-1B".
	 */
	public static String formatSize(long size) {
		String suffix = "B";
		boolean isGb = false;
		if (size >= 1024) {
			suffix = "KB";
			size /= 1024;
			if (size >= 1024) {
				suffix = "MB";
				size /= 1024;
				if (size >= 1024) {
					// 以MB数值插入小数点近似表示GB
					isGb = true;
					suffix = "GB";
				}
			}
		}
		StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
		String temp = "";
		if (isGb) {
			int divideIndex = resultBuffer.length() - 3;
			resultBuffer.insert(divideIndex, '.');
			temp = resultBuffer.substring(0, divideIndex + 2);
		} else {
			temp = resultBuffer.toString();
		}
		return temp + suffix;
	}
	
	/**
	 * Divides in double, rounds to one decimal through CommonUtil.roundDecimal, then drops a
	 * trailing ".0": 1536 gives "1.5KB" and 2048 gives "2KB". Any exception yields "0" with the
	 * suffix reached so far.
	 */
	public static String formatSizeDecimal(long size) {
		String suffix = "B";
		Double bupleiNum = (double) size;
		try {
			if (size >= 1024) {
				suffix = "KB";
				bupleiNum = size / 1024.0;
				if (bupleiNum >= 1024.0) {
					suffix = "MB";
					bupleiNum /= 1024.0;
					if (bupleiNum >= 1024.0) {
						suffix = "GB";
						bupleiNum /= 1024.0;
						suffix = "GB";
					}
				}
			}
			// 保留1位小数
			Double num = CommonUtil.roundDecimal(bupleiNum, 1);
			String temp;
			if (num.toString().endsWith(".0")) {
				temp = num.toString().substring(0, num.toString().indexOf(".0"));
			} else {
				temp = num.toString();
			}
			return temp + suffix;
		} catch (Exception e) {
			return "0" + suffix;
		}
	}
	private static final String LOG_TAG = "MemoryStatus";
}
