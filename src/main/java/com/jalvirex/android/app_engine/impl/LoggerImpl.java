/*
 * Sends log messages to logcat, to a file in append mode, to both or to nowhere, as chosen by a
 * static output type. All of its state is static and shared by every instance. The static block
 * loads the output type and level from the "logger" configuration section, and the setters can
 * replace them later. Each message is written at the one configured level, and file output needs
 * initOutputFile to be called first.
 */
package com.jalvirex.android.app_engine.impl;

import android.util.Log;

import com.jalvirex.adf.config.ConfigUtils;
import com.jalvirex.adf.log.LoggerLevel;
import com.jalvirex.android.app_engine.interfaces.ILogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 日志处理类
 *
 */
public class LoggerImpl implements ILogger {

	public final static String TAG = "JALVIREX.LOGGER";

	public final static String LOG_CONSOLE = "LOG.CONSOLE";// 输出到控制台
	public final static String LOG_FILE = "LOG.FILE";// 输出到文件
	public final static String LOG_ALL = "LOG.ALL";// 输出到文件和控制台
	public final static String LOG_CLOSE = "LOG.CLOSE";// 关闭日志

	/**
	 * 定义级别
	 */
	private final static HashMap<String, Integer> levelMsp = new HashMap<String, Integer>();

	/**
	 * Compared without regard to case against the LOG_ constants; a value that matches none of
	 * them makes info write nothing.
	 */
	private static String sOutputType = "";// 输出类型
	private static LoggerLevel sLogLevel = LoggerLevel.DEBUG;// 默认为DEBUG
	private static File sLogFile = null;

	static {
		// 从配置中读取输出类型
		sOutputType = ConfigUtils.getValue("logger", "LOG_OUTPUT");
		// 从配置中读取日志级别
		
		String level = ConfigUtils.getValue("logger", "LOG_LEVEL");
		// The configured text is upper-cased before lookup, so "debug" maps to DEBUG; a name that
		// is not a LoggerLevel constant makes valueOf throw while the class is initialized.
		sLogLevel = LoggerLevel.valueOf(level.toUpperCase());
		
	}

	/**
	 * 初始化日志输出文件
	 * 
	 * @param logFile
	 *            日志输出文件
	 */
	public static void initOutputFile(File logFile) {
		sLogFile = logFile;
	}

	/**
	 * 初始化日志级别
	 * 
	 * @param logLevel
	 *            日志级别
	 */
	public static void setLogLevel(LoggerLevel logLevel) {
		sLogLevel = logLevel;
	}

	/**
	 * 输出类型
	 * 
	 * @param outputType
	 *            输出类型,分别有(LOG_CONSOLE,LOG_FILE,LOG_ALL,LOG_CLOSE)四个值
	 */
	public static void setOutputType(String outputType) {
		sOutputType = outputType;
	}

	/**
	 * 判断是否同时输出到控制台和文件
	 * 
	 * @return
	 */
	private static boolean isAll() {
		return sOutputType.equalsIgnoreCase(LOG_ALL);
	}

	/**
	 * 获得是否日志输出到控制台
	 * 
	 * @return
	 */
	private static boolean isControl() {
		return sOutputType.equalsIgnoreCase(LOG_CONSOLE);
	}

	/**
	 * 获得是否写出到文件
	 * 
	 * @return
	 */
	private static boolean isFile() {
		return sOutputType.equalsIgnoreCase(LOG_FILE);
	}

	/**
	 * 获得是否关闭日志
	 * 
	 * @return
	 */
	private static boolean isClose() {
		return sOutputType.equalsIgnoreCase(LOG_CLOSE);
	}

	/**
	 * 根据设定的级别输出日志到控制台
	 * 
	 * @param msg
	 */
	private static void writerConsole(String msg, Throwable e) {
		// The configured level, not the message, picks the logcat method, so every message goes
		// out at that one priority; a level outside these four writes nothing.
		switch (sLogLevel) {
		case INFO:
			Log.i(TAG, msg, e);
			break;
		case ERROR:
			Log.e(TAG, msg, e);
			break;
		case WARN:
			Log.w(TAG, msg, e);
			break;
		case DEBUG:
			Log.d(TAG, msg, e);
			break;
		default:
			break;
		}
	}

	/**
	 * 将日志写到文件
	 * 
	 * @param msg
	 */
	private static void writerLog(String msg, Throwable e) {
		StringBuilder logBuilder = new StringBuilder(512);
		// Each entry holds the bracketed timestamp, the message, the stack trace of e (empty when
		// e is null) and a CRLF.
		logBuilder.append("[").append(LoggerImpl.parseDateTimeToString(new Date(), true)).append("] ").append(msg)
				.append(Log.getStackTraceString(e)).append("\r\n");
		FileOutputStream fos = null;
		try {
			// Opened in append mode, so each write adds to the end of the file.
			fos = new FileOutputStream(sLogFile, true);
			fos.write(logBuilder.toString().getBytes("UTF-8"));
			fos.flush();
		} catch (FileNotFoundException err) {
			Log.e(TAG, "FileNotFoundException", err);
		} catch (IOException err) {
			Log.e(TAG, "IOException", err);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/***
	 * 信息型
	 * 
	 * @param msg
	 */
	@Override
	public void info(String msg) {
		info(null, msg, null);
	}

	@Override
	public void info(Class className, String msg) {
		info(className, msg, null);
	}

	/**
	 * 按输出类型输出日志
	 * 
	 * @param className
	 * @param msg
	 * @param e
	 */
	@Override
	public void info(Class className, String msg, Throwable e) {
		if (isClose()) {
			return; 
		}
		// Messages get the class name and "@" as a prefix, for example "com.x.Foo@started", or
		// just "@started" when no class is given.
		String clsTmp = className == null ? "" : className.getName();
		if (isControl() || isAll()) { // 控制台层日志
			writerConsole(clsTmp + "@" + msg, e);
		}
		if (isFile() || isAll()) { // 本地文件日志
			// File output is skipped, with a logcat error, until initOutputFile supplies a file.
			if (sLogFile == null) {
				Log.e(TAG, "日志写出到文件,需要文件流,但是[File]还未指定.");
			} else {
				writerLog(clsTmp + "@" + msg, e);
			}
		}
	}

	/**
	 * 将Date转换为字符串,格式yyyy-MM-dd HH:mm:ss或yyyy-MM-dd
	 * 
	 * @param date
	 * @return
	 */
	private static String parseDateTimeToString(Date date, boolean includeTime) {
		// A new SimpleDateFormat is made on each call, because that class must not be shared
		// between threads.
		SimpleDateFormat sdf = new SimpleDateFormat(includeTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
		return sdf.format(date);
	}

}
