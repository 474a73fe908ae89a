package cn.com.zalronix.www.fcscsdklib;

/**
 * Holds process-wide settings; the non-final fields can be changed at runtime and every later
 * reader sees the new value.
 */
public class AppConfig {
	
    /**
     * SDK版本名称
     */
    public static final String SDK_VERSION_NAME = "2.2.007";


    /**
     * 是否使用扫描仪获取数据，默认为 true
     * */
	public static boolean isUseScan = true;
	
	/**
	 * Opaque ARGB colour used for the status bar and title bar backgrounds.
	 */
	public static int AppBaseColor = 0xff2288dd;
	
	/**
	 * 合合 SDK 的 app key
	 */
	public static final String HEHE_APP_KEY = "YOUR_HEHE_APP_KEY";
}
