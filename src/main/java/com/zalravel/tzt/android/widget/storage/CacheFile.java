/*
 * Stores app data in files under a per-type folder. Each write appends a fixed marker followed by
 * bytes passed through tztEncrypt.ajaxEncrypt, and reading splits the content on that marker
 * again. Every constructor stores the Context in a static field, resolves a folder and file name
 * from a type code or from the given names, and calls open. open leaves an input stream at the
 * file start and an output stream in append mode. Callers then read or write through those streams
 * and must call close. saveFile and loadFile skip the marker format and move raw bytes to and from
 * a path under the app's files directory.
 */
package com.zalravel.tzt.android.widget.storage;

import android.content.Context;
import android.util.Log;

import com.tztEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件缓存读写
 */
public class CacheFile { 

	
	/**
	 * Type codes chosen by callers. getDirectory and getFileName map a code to a folder and a file
	 * name; codes a switch leaves out fall back to the base folder or to tempdata.dat.
	 */
	public static final int TYPE_CONFIG = 1;								// Config目录
	public static final int TYPE_SETTING = 2;								// 用户配置目录
	public static final int TYPE_BLOCK = 3;									// 板块目录
	public static final int TYPE_LOG = 4;									// 日志目录
	public static final int TYPE_DATA = 5;									// 基本数据目录
	public static final int TYPE_USER_STOCK = 6;							// 用户自选产品
	public static final int TYPE_RECENT = 7;								// 最近查看
	public static final int TYPE_SYSTERM_CFG = 8;							// 全局配置
	public static final int TYPE_SYS_PARAM = 9;								// 系统参数
	public static final int TYPE_KEYBOARD = 10;								// 键盘精灵
	public static final int TYPE_MARKET_INFO = 11;                          // 市场信息
	public static final int TYPE_INIT_INFO = 12;                            // 初始化信息
	public static final int TYPE_NET_INIT_INFO = 13;                        // 网络版本初始化信息
	
	public static final int TYPE_SYSTERM_SETTING = 15;						// 全局配置信息
	public static final int TYPE_NINE_CELL = 16;							// 全局信息九宫格配置信息

	public static final int TYPE_MOBILE_CODE = 18;							// 移动识别码
	public static final int TYPE_USER_ACCOUNT = 19;                         // 用户账号信息
	public static final int TYPE_RESERVED_20 = 20;
	public static final int TYPE_USER_L2_INFO = 21;                         // 用户L2信息
	public static final int TYPE_L2_RIGHT = 22;                             // L2权限信息
	public static final int TYPE_L2_WELCOME = 23;                           // L2欢迎信息
	public static final int TYPE_RECENT_STOCK = 24;                         // 最近浏览的股票列表
	public static final int TYPE_USER_STOCK_2 = 25;                         // 自选股
	public static final int TYPE_INFO_CENTER_SETTING = 26;                  // 信息中心用户的选项设置
	public static final int TYPE_INFO_CENTER_NO_READ = 27;                  // 信息中心用户未读信息
	public static final int TYPE_INFO_CENTER_MY_NEWS = 28;                  // 信息中心用户定制信息
	public static final int TYPE_INFO_CENTER_HAVE_READ = 29;                // 信息中心用户已读信息
	public static final int TYPE_SHISHI_JIEPAN = 30;                        // 时时解盘信息文件
	public static final int TYPE_RESERVED_31 = 31;
	public static final int TYPE_ERROR_REPORT = 32;                         // 错误消息文件
	public static final int TYPE_ADDRESS = 33;                              // 地址信息文件
	public static final int TYPE_RESERVED_34 = 34;
	public static final int TYPE_BROKER_SETTING = 35;                       // 设置文件
	public static final int TYPE_RESERVED_36 = 36;
	public static final int TYPE_INTERNATIONAL_CRITICAL_INDEX = 37;
	public static final int TYPE_RESERVED_38 = 38;
	public static final int TYPE_TRADE_ACCOUNT_POWER = 39;
	public static final int TYPE_USER_STOCK_LOCAL = 40;
	
	public static final int TYPE_LOCAL_WEAK_RIGHT_ACCOUNT_LIST = 41;    // 本地存储弱权限账号列表
	public static final int TYPE_INTRODUCE_PAGE_VER = 42;               // 引导页版本
	
	public static final String FUND_COM_CLASS_FILE = "Fund_Com_Class.ini";
	
	/**
	 * Opened once by open at the start of the file and never rewound, so successive read calls
	 * continue from where the previous one stopped.
	 */
	public FileInputStream input;
	/**
	 * Opened in append mode, so every write adds to the end of the existing content; it stays null
	 * if open failed.
	 */
	FileOutputStream output;
	public File file;
	/**
	 * Static and overwritten by every constructor. The static getDirectory and getFilePath read
	 * it, so they need a CacheFile to have been constructed first.
	 */
	private static Context appContext;
	
	/**
	 * Separator written before each encoded payload. It holds only hexadecimal characters, so read
	 * can use it as a split pattern and it matches literally.
	 */
	private final String magic = "2F9FEDC8056F9FE6A657043D71009BE5";
	/**
	 * 打开指定类型的文件
	 * @param context
	 * @param type 文件偏向
	 * @param reset 是否重置重新建目录与文件
	 */
	public CacheFile(Context context, int type, boolean reset) {
		appContext = context;
		// getDirectory runs first and creates the folder, which open needs because createNewFile
		// does not create parent folders.
		open(getDirectory(type), getFileName(type), reset);
	}
	
	/**
	 * 打开指定类型的文件
	 * @param context
	 * @param filename 文件名
	 * @param type 文件偏向
	 * @param reset 是否重置重新建目录与文件
	 */
	
	public CacheFile(Context context, String filename, int type, boolean reset) {
		appContext = context;
		open(getDirectory(type), filename, reset);
	}
	
	/**
	 * 打开指定目录下的文件
	 * @param context
	 * @param dir 目录
	 * @param filename 文件名
	 * @param reset 是否重置重新建目录与文件
	 */
	
	public CacheFile(Context context, String dir, String filename, boolean reset) {
		appContext = context;
		open(dir, filename, reset);
	}
	/**
	 * 打开指定类型的文件
	 * @param context
	 * @param filename 文件名
	 * @param reset 是否重置重新建目录与文件
	 */
	public CacheFile(Context context, String filename, boolean reset) {
		appContext = context;
		// Without a type code the file goes in the Setting folder.
		open(getDirectory(TYPE_SETTING), filename, reset);
	}
	
	/**
	 * 打开文件
	 * @param dir 目录
	 * @param filename 文件名
	 * @param reset 是否重置重新建目录与文件
	 */
	void open(String dir, String filename, boolean reset) {
		try {
			file = new File(dir, filename);
			// With reset, the old content is dropped by deleting and recreating the file before
			// any stream is opened.
			if (reset && file.exists()) {
				reset();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			
			// Both streams are opened after the reset, so they refer to the recreated empty file.
			input = new FileInputStream(file);
			output = new FileOutputStream(file, true);
			
		} catch (Exception e) {
			// Errors are only printed, so input or output can stay null afterwards; write checks
			// for that before use.
			System.err.println(Log.getStackTraceString(e));
		}
	}
		
	/**
	 * Deletes and recreates the file on disk without touching the already open streams; any
	 * failure is ignored.
	 */
	public void reset() {
		try {
			file.delete();
			file.createNewFile();
		} catch (Exception e) {
			
		}
		
	}
	/**
	 * Gives direct access to the append stream, bypassing the marker and encoding that write adds.
	 */
	public FileOutputStream getOutput() {
		return output;
	}
	
	/**
	 * 写文件
	 * @param buffer 缓存数据
	 */
	public void write(byte[] buffer) throws Exception{
		if (buffer == null || null == output) {
			return;
		}	
		
		// The marker is written even when encoding returns null, leaving a marker with an empty
		// record, which read skips.
		output.write(magic.getBytes());
		
		byte[] buffer_ext = tztEncrypt.ajaxEncrypt(buffer);
		if (buffer_ext != null) {
			output.write(buffer_ext);
		}
	}
	
	/**
	 * 写文件
	 * @param data 缓存的字符串数据
	 */
	public void writeString(String data) throws Exception{
		if (data != null && output != null) {
			// Converted with the platform default charset, which readString also uses to decode.
			byte[] buffer = data.getBytes();
			 write(buffer);
		}
	}
	
	/**
	 * 读取全部内容
	 */
	public byte[] readAll() throws Exception {
		// size() is the current length on disk, so all appended records are read in one call; an
		// empty file gives null.
		if(this.size() > 0 )
			return read(0, this.size());
		else
			return null;
	}

	
	/**
	 * 读文件从指定位置开始读取一段
	 * @param start 开始位置
	 * @param count 长度
	 */
	public byte[] read(int start, int count) {

		byte[] buffer = null;
		try {
			// The buffer is exactly count bytes, and bytes the read does not fill stay zero.
			buffer = new byte[count];
			input.read(buffer, start, count);
			if (buffer != null) {
				String str = new String(buffer);				
				String strMagic = str.toString();
				// A buffer that is exactly the marker holds one record with no payload, so null is
				// returned.
				if (strMagic.equals(magic)) {
					buffer = null;
					
				} else {
					// Example: with the 32-byte marker and a 40-byte buffer, the first 32 bytes
					// are compared with the marker and the other 8 go through ajaxEncrypt, the
					// same call write() used to encode them. Each later marker starts a record of
					// another write(), which is decoded on its own. A buffer without the marker,
					// or no longer than it, is returned as read.
					if (buffer.length > magic.getBytes().length) {
						byte[] markerBytes = new byte[magic.getBytes().length];
						System.arraycopy(buffer, 0, markerBytes, 0, markerBytes.length);
						byte[] buffer_ext = new byte[buffer.length
								- magic.getBytes().length];
						System.arraycopy(buffer, markerBytes.length, buffer_ext, 0,
								buffer_ext.length);
											
						String marker = new String(markerBytes);
						if (null != marker && marker.length() > 0
								&& marker.equals(magic)) {
							
							ByteArrayOutputStream records = new ByteArrayOutputStream();
							// ISO-8859-1 maps each byte to one char and back, so splitting as text
							// keeps the payload bytes intact. Empty pieces between adjacent
							// markers are skipped, and split drops trailing empty pieces.
							for (String record : new String(buffer_ext, "ISO-8859-1").split(magic)) {
								byte[] plain = record.length() > 0
										? tztEncrypt.ajaxEncrypt(record.getBytes("ISO-8859-1")) : null;
								if (plain != null) {
									records.write(plain);
								}
							}
							// Decoded records are joined with no separator, so the caller cannot
							// see where one record ended.
							buffer = records.toByteArray();
						}
					}
				}
			}
		} catch (IOException e) {			
			System.err.println(Log.getStackTraceString(e));
			// Only IOException is caught here; any other exception reaches the caller.
			return null;
		}
		return buffer;
	}

	/**
	 * 读字符串
	 * @param start 开始位置
	 * @param count 读取长度,size
	 * @return 字符串
	 */
	public String readString(int start, int count) throws Exception{
		
			byte[] buffer = new byte[count];
			byte[] data = this.read(start, count);
			// Decoded with the platform default charset; a null read result gives null rather than
			// an empty string.
			return data == null ? null : new String(data, 0, data.length);
		
	}
	
	/**
	 * 获取文件大小
	 */
	public int size() {
		// The long length is cast to int.
		return (int) file.length();
	}
		
	/**
	 * 退出关闭文件
	 */
	public void close() throws Exception {
		// Needs both streams from a successful open; if input.close throws, output is left open.
		input.close();
		output.close();				
	}
	
	/**
	 * 文件所在磁盘路径
	 * @param type 缓存类型
	 */
	public static String getFilePath(int type) {
		// Needs appContext from an earlier constructor, and creates the folder as a side effect of
		// getDirectory.
		String dir = CacheFile.getDirectory(type);
		String filename = CacheFile.getFileName(type);
		return dir + "/" + filename;
	}
	


	/**
	 * 根据类型取得缓存文件名称
	 * @param type 文件类型
	 */
	public static String getFileName(int type) {
		// Types missing from the switch, such as TYPE_CONFIG, TYPE_SETTING and TYPE_LOG, share
		// this default name and differ only by folder.
		String filename = "tempdata.dat";
		switch (type) {
			case TYPE_USER_STOCK:
				filename = "UserStock.dat";
				break;
			case TYPE_RECENT:
				filename = "Recent.dat";
				break;	
			case TYPE_ADDRESS:
				filename = "address";
				break;	
			case TYPE_SYSTERM_CFG:
				filename = "Systerm.cfg";
				break;
			case TYPE_SYS_PARAM:
				filename = "SysParam.cfg";
				break;					
			case TYPE_MARKET_INFO:
				filename = "MarketInfo.dat";
				break;
			case TYPE_INIT_INFO:
				filename = "INITInfo.dat";
				break;
			case TYPE_NET_INIT_INFO:
				filename = "NetINITInfo.dat";
				break;
			case TYPE_SYSTERM_SETTING:
				filename = "tzt_SystermSetting.ini";
				break;				
			case TYPE_NINE_CELL:
				filename = "TZTNineCell.ini";
				break;
			case TYPE_KEYBOARD:				
				filename = "Keyboard.dat";
				break;
			case TYPE_MOBILE_CODE:
				filename = "MobileCode.dat";
				break;		
			case TYPE_USER_ACCOUNT:
				filename = "UserAccount.dat";
				break;
			case TYPE_USER_L2_INFO:
				filename = "UserL2Info.dat";
				break;
			case TYPE_L2_RIGHT:
				filename = "l2Right.dat";
				break;
			case TYPE_L2_WELCOME:
				filename = "l2Welcome.dat";
				break;
			case TYPE_RECENT_STOCK:
				filename = "sRecentStock.dat";
				break;
			// Same name as TYPE_USER_STOCK, but getDirectory leaves this type in the base folder
			// rather than Block, so the two are separate files.
			case TYPE_USER_STOCK_2:
				filename = "UserStock.dat";
				break;
			case TYPE_INFO_CENTER_SETTING:
				filename = "InfoCenterSetting.cfg";
				break;
			case TYPE_INFO_CENTER_NO_READ:
				filename = "InfoCenterNoRead.dat";
				break;
			case TYPE_INFO_CENTER_MY_NEWS:
				filename = "InfoCenterMyNews.dat";
				break;
			case TYPE_INFO_CENTER_HAVE_READ:
				filename = "InfoCenterHaveRead.dat";
				break;
			case TYPE_SHISHI_JIEPAN:
				filename = "ShiShiJiePan.dat";
				break;
			case TYPE_ERROR_REPORT:
				filename = "errorreportmsg.dat";
				break;
			case TYPE_USER_STOCK_LOCAL:
				filename = "UserStockLocal.data";
				break;
			case TYPE_BROKER_SETTING:
				filename = "GtjascSetting.cfg";
				break;
			case TYPE_INTERNATIONAL_CRITICAL_INDEX:
				filename = "InternationalCriticalIndex.dat";
				break;
			case TYPE_TRADE_ACCOUNT_POWER:
				filename = "HtscTradeAccountPower.dat";
				break;
			case TYPE_LOCAL_WEAK_RIGHT_ACCOUNT_LIST:
				filename = "LocalWeakRightAccountList.dat";
				break;
			case TYPE_INTRODUCE_PAGE_VER:
				filename = "IntroducePageVer.dat";
				break;
				
		}
		return filename;
	}

	/**
	 * 根据类型取得文件所在的存储目录
	 * @param type 文件类型
	 */
	private static String getDirectory(int type) {
		// Base folder built from the package name; it is created here, before the switch appends a
		// subfolder.
		String directory = "data/data/" + appContext.getPackageName() + "/TztData";
		File dirFile = new File(directory);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}		
		
		switch (type) {
			case TYPE_CONFIG:				
			case TYPE_SYS_PARAM:				
			case TYPE_KEYBOARD:			
			case TYPE_SYSTERM_CFG:		
			case TYPE_INFO_CENTER_SETTING:
			case TYPE_BROKER_SETTING:
			case TYPE_ADDRESS:
				directory = directory + "/Config";
				break;
			case TYPE_USER_STOCK:				
			case TYPE_BLOCK:				
			case TYPE_RECENT:
				directory = directory + "/Block";
				break;
			case TYPE_SETTING:	
			case TYPE_SYSTERM_SETTING:
			case TYPE_NINE_CELL:
				directory = directory + "/Setting";
				break;	
			case TYPE_LOG:
				directory = directory + "/Log";
				break;				
			case TYPE_MARKET_INFO:
			case TYPE_INIT_INFO:
			case TYPE_NET_INIT_INFO:
			case TYPE_DATA:
			case TYPE_MOBILE_CODE:
			case TYPE_USER_ACCOUNT:
			case TYPE_USER_L2_INFO:
			case TYPE_L2_RIGHT:
			case TYPE_L2_WELCOME:
			case TYPE_INFO_CENTER_NO_READ:
			case TYPE_INFO_CENTER_MY_NEWS:
			case TYPE_INFO_CENTER_HAVE_READ:
			case TYPE_SHISHI_JIEPAN:
			case TYPE_ERROR_REPORT:
			case TYPE_TRADE_ACCOUNT_POWER:				
			case TYPE_USER_STOCK_LOCAL:
			case TYPE_LOCAL_WEAK_RIGHT_ACCOUNT_LIST:
			case TYPE_INTRODUCE_PAGE_VER:				
			case TYPE_INTERNATIONAL_CRITICAL_INDEX:
				directory = directory + "/Data";
				break;
			default:
				// Types with no subfolder, such as TYPE_RECENT_STOCK, TYPE_USER_STOCK_2 and the
				// reserved codes, return the base folder, which already exists by now.
				return directory;
		}
		// The subfolder is created so that createNewFile in open can succeed.
		dirFile = new File(directory);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		
		return directory;
	}
	
	
	/**
	 * 全路径文件保存.
	 * 
	 * @param context
	 * @param filePathName 文件路径
	 * @param buffer 缓存数据流
	 * @return 成功否
	 */
	   public static boolean saveFile(Context context, String filePathName, byte[] buffer){
		   try {
			   if (filePathName != null && filePathName.length() > 0) {			   
				   // Example: "cfg/a" gives the folder filesDir + "/cfg" and the name "a.file";
				   // "/cfg/a.txt" gives filesDir + "/cfg" and "a.txt". A slash only at index 0
				   // fails the > 0 test, so the whole string becomes the name.
				   String path = context.getFilesDir().getPath();
				   String filename = "";
				   if (filePathName.lastIndexOf("/") > 0) {
					   String pathEx = filePathName.substring(0, filePathName.lastIndexOf("/"));
					   if (filePathName.indexOf("/") != 0) {
						   path += "/" + pathEx;  						  
					   } else {
						   path += pathEx;  	
					   }
					   filename = filePathName.substring(filePathName.lastIndexOf("/") + 1);
				   } else {
					   filename = filePathName;
				   }
				   
				   if (filename.indexOf(".") < 0) {  // 文件名无后缀时加 .file
					   filename += ".file";
				   }
				   
				   // reset is true, so an existing file is emptied. The folder is not created
				   // here; if it is missing, open leaves the streams null and the method ends in
				   // the catch, returning false.
				   CacheFile file = new CacheFile(context, path, filename, true);
				   try {
					   // Raw bytes go through getOutput with no marker or encoding, so the file is
					   // not in write's record format; loadFile reads it back unchanged.
					   file.getOutput().write(buffer);		   
				   } finally {
					   file.close();
				   }
			   } else {
				   return false;
			   }
		   } catch (Exception e) {
			   e.printStackTrace();
			   return false;
		   }
		   
		   return true;
		}
	   
	   	/**
		 * 全路径文件读取
		    * 
		 * @param context
		 * @param filePathName 文件路径
		 * @return 文件内容
		 */
	   public static byte[] loadFile(Context context, String filePathName){
		   try {
			   if (filePathName != null && filePathName.length() > 0) {			   
				   String path = context.getFilesDir().getPath();
				   String filename = "";
				   if (filePathName.lastIndexOf("/") > 0) {
					   String pathEx = filePathName.substring(0, filePathName.lastIndexOf("/"));
					   if (filePathName.indexOf("/") != 0) {
						   path += "/" + pathEx;  						  
					   } else {
						   path += pathEx;  	
					   }
					   filename = filePathName.substring(filePathName.lastIndexOf("/") + 1);
				   } else {
					   filename = filePathName;
				   }
				   
				   if (filename.indexOf(".") < 0) {  // 文件名无后缀时加 .file
					   filename += ".file";
				   }
				   
				   // reset is false, so a missing file is created empty and the method then
				   // returns null.
				   CacheFile file = new CacheFile(context, path, filename, false);
				   int iFileLen = (int)file.file.length();
				   byte[] content = null;
				   if(iFileLen > 0){
					   // Reads through a fresh stream instead of the CacheFile's own input and
					   // returns the bytes as stored, with no marker handling or decoding.
					   FileInputStream input = new FileInputStream(file.file);	 
					   content = new byte[iFileLen];
					   input.read(content);
					   input.close();
				   }
				   file.close();
				   return content;				   
			   } 
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
		    // Reached for a null or empty path and after any exception.
		    return null;
		}
	   
}
