/*
 * Static helpers around the MAN analytics SDK cover setup with debug logging and the app version,
 * page-duration hits, user registration and account updates read from UserManager, and custom
 * events. Custom events are built from a name, duration, page and optional properties. Each method
 * fetches the service from MANServiceProvider.getService() itself, so no SDK object is cached and
 * the class holds no shared state. getVersionName feeds initAnalytics, while readMetaData reads
 * manifest meta-data on its own. TrackingKeys holds event ID strings for trackEvent, and
 * HomeButtonTracker maps a button URL to an event ID and sends it through trackEvent.
 */
package com.galviro.note.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.sdk.android.man.MANHitBuilders;
import com.alibaba.sdk.android.man.MANPageHitBuilder;
import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.sdk.android.man.customperf.MANCustomPerformanceHitBuilder;
import com.alibaba.sdk.android.man.network.MANNetworkErrorCodeBuilder;
import com.alibaba.sdk.android.man.network.MANNetworkPerformanceHitBuilder;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;

import com.galviro.note.account.UserManager;
import com.galviro.note.action.UrlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class AnalyticsHelper {

	/**
	 * Private, so the class is used only through its static members and nested classes.
	 */
	private AnalyticsHelper() {
	}

	/**
	 * 初始化MAN统计组件
	 * @param app
	 * @param context
	 */
	public static void initAnalytics(Application app, Context context) {
        // Debug logging is switched on before init, and the version comes from getVersionName, so
        // a failed package lookup reports "--". Any exception from these three calls is printed
        // and swallowed, and the caller never learns that setup failed.
        try {
            MANService manService = MANServiceProvider.getService();
            // 开启日志
            manService.getMANAnalytics().turnOnDebug();
            // 第一个参数是当前应用的application对象，第二个参数是上下文
            manService.getMANAnalytics().init(app, context);
            // 设置应用版本号
            manService.getMANAnalytics().setAppVersion(getVersionName(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
     * 上传页面时长
     * @param activity
     * @param duration
     */
	public static void trackPageDuration(Activity activity, long duration) {
		// The page is named by the activity's simple class name and the refer page by its fully
		// qualified name, so a.b.MainActivity gives page MainActivity with refer page
		// a.b.MainActivity. The duration is passed on unchanged, with no unit conversion or range
		// check.
		MANService manService = MANServiceProvider.getService();
		MANPageHitBuilder pageHitBuilder = new MANPageHitBuilder(activity.getClass().getSimpleName());
		pageHitBuilder.setReferPage(activity.getClass().getName()); //设置前向页面
		pageHitBuilder.setDurationOnPage(duration);
		manService.getMANAnalytics().getDefaultTracker().send(pageHitBuilder.build());
	}
	
	/**
	 * 清除用户账户
	 */
	public static void clearUserAccount() {
		MANService manService = MANServiceProvider.getService();
		// Overwrites the account with an empty nick and an empty ID; sendSampleHits clears the
		// account the same way.
		manService.getMANAnalytics().updateUserAccount("", "");
	}
	
	/**
	 * 用户注册
	 * @param context
	 */
	public static void registerUser(Context context) {
		MANService manService = MANServiceProvider.getService();
		// The nick is whatever UserManager holds under "user_name" for this context, passed to
		// userRegister without any check.
		String username = UserManager.getInstance().getValue(context, "user_name");
		// 开发者调用用户注册的接口
		manService.getMANAnalytics().userRegister(username);
	}
	
	/**
	 * 登录成功，上行用户
	 * @param context
	 */
	public static void updateUserAccountFromStore(Context context) {
		MANService manService = MANServiceProvider.getService();
		String[] params = new String[]{"user_name", 
				"userid"};
		// Both values are read in one call. A key absent from the returned map gives null, which
		// is handed to the SDK as is; the nick goes first, then the user ID.
		Map<String, String> paramMap = UserManager.getInstance().getValues(context, params);
		manService.getMANAnalytics().updateUserAccount(paramMap.get("user_name"), 
				paramMap.get("userid"));
	}
    
	/**
	 * 事件统计上传api
	 * @param eventName 事件名称
	 * @param duration 事件的持续时间，您可以自主记录一个事件的时长，也可以设置为0
	 * @param eventPage 事件的页面
	 * @param args 事件的属性和属性值
	 */
    public static void trackEvent(String eventName, long duration, 
    		String eventPage, Map<String, String> args) {
        // The name is the event ID, usually a TrackingKeys constant or a name built by
        // HomeButtonTracker. Duration and page are set even when zero or null.
        MANHitBuilders.MANCustomHitBuilder builder = new MANHitBuilders.MANCustomHitBuilder(eventName);
        builder.setDurationOnEvent(duration);
        builder.setEventPage(eventPage);// 设置是某个页面上发生的事件
        // Properties are attached only for a non-null, non-empty map, so null and an empty map
        // both send the event without properties.
        if (null != args && !args.isEmpty()) {
            builder.setProperties(args);
        }

        MANService manService = MANServiceProvider.getService();
        manService.getMANAnalytics().getDefaultTracker().send(builder.build());
    }
    
    /**
     * read meta data
     * @param context
     * @param metaKey
     * @return
     */
    public static String readMetaData(Context context, String metaKey) {
    	// Returns null for a null context, a null or empty key, a missing PackageManager, an
    	// unknown package, no meta-data bundle or an absent key. A value declared with a
    	// non-string type, such as an integer, also yields null, because Bundle.getString returns
    	// null on a type mismatch. Only NameNotFoundException is caught.
    	if (context == null || TextUtils.isEmpty(metaKey)) {
    		return null;
    	}
    	String metaVaule = null;
    	try {
    		PackageManager packageManager = context.getPackageManager();
    		if (packageManager == null) {
    			return null;
    		}
    		ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
    				context.getPackageName(), PackageManager.GET_META_DATA);
    		if (applicationInfo != null && applicationInfo.metaData != null) {
    			metaVaule = applicationInfo.metaData.getString(metaKey);
    		}
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	return metaVaule;
    }
    
    /**
     * 获取版本号
     * @param context
     * @return 当前应用的版本号,如果异常，则返回"--"
     */
    public static String getVersionName(Context context) {
        // Any failure, including a null context, is printed and turns into "--"; on success the
        // manifest's versionName is returned as is.
        try {
            PackageInfo manager = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return manager.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "--";
    }
    
    /**
     * 示例代码，发更多MAN Hit
     */
    public static void sendSampleHits(Context context) {
        // Sends a fixed sequence of example hits with placeholder values: user registration, an
        // account set and then cleared, a page hit, a network performance hit from a real HTTP
        // request, a timed custom performance hit and a custom event. Because the account is
        // cleared right after being set, it ends empty.
        MANService manService = MANServiceProvider.getService();

        // [可选]设置用户注册的用户昵称
        manService.getMANAnalytics().userRegister("usernick");
        
        // [可选]设置用户的账户信息
        manService.getMANAnalytics().updateUserAccount("usernick", "userid");
        
        // [可选]清除用户账户信息
        manService.getMANAnalytics().updateUserAccount("", "");

        // [可选]打开页面埋点
        MANPageHitBuilder pageHitBuilder = new MANPageHitBuilder("pageName");
        pageHitBuilder.setReferPage("referPageName"); //设置前向页面
        pageHitBuilder.setDurationOnPage(100);
        pageHitBuilder.setProperty("pageKey", "pageValue");
        manService.getMANAnalytics().getDefaultTracker().send(pageHitBuilder.build());

        // [可选]发网络性能统计Hit 
        MANNetworkPerformanceHitBuilder networkHitBuilder = new MANNetworkPerformanceHitBuilder("www.aliyun.com", "GET");
        // Timing marks bracket the blocking calls: hitRequestStart before openConnection,
        // hitConnectFinished after connect(), and hitRecievedFirstByte after getResponseCode().
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            URL url = new URL("http://www.aliyun.com");
            byte[] buffer = new byte[1024 * 64];
            long bytesRead = -1;
            long totalBytes = 0;
            networkHitBuilder.hitRequestStart();
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            networkHitBuilder.hitConnectFinished();
            int responseCode = connection.getResponseCode();
            networkHitBuilder.hitRecievedFirstByte();

            // Only a 200 response body is read, in 64 KB chunks that are counted and discarded.
            // Any other status still ends the hit normally, with zero bytes rather than an error.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                while ((bytesRead = in.read(buffer)) != -1) {
                    totalBytes += bytesRead;
                }
                in.close();
            }
            networkHitBuilder.withExtraInfo("name1", "value1");
            networkHitBuilder.hitRequestEndWithLoadBytes(totalBytes);

        } catch (IOException e) {
            // An IOException at any step ends the hit with an I/O error code plus two extra info
            // entries. In either path the hit is still sent after the finally block.
            e.printStackTrace();
            networkHitBuilder.hitRequestEndWithError(
            		MANNetworkErrorCodeBuilder.buildIOException()
            		.withExtraInfo("error_url", "http://www.aliyun.com")
            		.withExtraInfo("other_info", "value"));
        } finally {
            // Runs on success and on failure; in is still null when no body was read, and the
            // connection is disconnected whenever it was opened.
            IOUtils.safeClose(in);
            if (connection != null) {
                connection.disconnect();
            }
        }

        manService.getMANAnalytics().getDefaultTracker().send(networkHitBuilder.build());

        // [可选]发自定义性能Hit
        MANCustomPerformanceHitBuilder customPerformanceHitBuilder = new MANCustomPerformanceHitBuilder("fibonacci");
        // The recursive fibonacci(30) call is the timed work between hitStart and hitEnd, and its
        // result is discarded. Extra info is attached after hitEnd but before build.
        customPerformanceHitBuilder.hitStart();
        fibonacci(30);
        customPerformanceHitBuilder.hitEnd();
        customPerformanceHitBuilder
        		.withExtraInfo("EXTRA_INFO_KEY1", "EXTRA_INFO_VALUE")
        		.withExtraInfo("EXTRA_INFO_KEY2", "EXTRA_INFO_VALUE");
        manService.getMANAnalytics().sendCustomPerformance(customPerformanceHitBuilder.build());

        // [可选]发事件Hit
        com.alibaba.sdk.android.man.MANHitBuilders.MANCustomHitBuilder customHitBuilder =
        		new com.alibaba.sdk.android.man.MANHitBuilders.MANCustomHitBuilder("playmusic"); //playmusic为事件id 
        // 3 * 60 * 1000 = 180000 milliseconds.
        customHitBuilder.setDurationOnEvent(3 * 60 * 1000); //持续3分钟
        customHitBuilder.setEventPage("Listen");
        customHitBuilder.setProperty("type", "rock");
        customHitBuilder.setProperty("title", "wonderful tonight");
        manService.getMANAnalytics().getDefaultTracker().send(customHitBuilder.build());
    }
    
    /**
     * [递归实现fibonacci]
     */
    public static int fibonacci(int n){
        // Any n of 1 or less, negatives included, returns 1, so the sequence runs 1, 1, 2, 3, 5.
        // For example, fibonacci(3) = fibonacci(2) + fibonacci(1) = 2 + 1 = 3, and fibonacci(30) =
        // 1346269. Each call with n > 1 makes two more calls.
        if (n > 1) {
            return fibonacci(n - 1) + fibonacci(n - 2);
        }
        return 1;
    }
    
    /**
     * 所有的统计事件ID
     */
	public static final class TrackingKeys {
		/**
		 * 首页 - 搜索
		 */
		public final static String HOME_SEARCH_STOCK = "home_searchStock";
		/**
		 * 首页 - 盘前
		 */
		public final static String HOME_FORECAST = "home_forecast";
		/**
		 * 首页 - 训练营
		 */
		public final static String HOME_TRAINING_CAMP = "home_trainingCamp";
		/**
		 * 首页-广告图
		 */
		public final static String HOME_AD_IMG = "home_adImg";
		/**
		 * 首页-大神速递点击
		 */
		public final static String HOME_BIGCAST_ITEM_CLICK = "home_bigcast_item_click";
		/**
		 * 个股笔记-笔记列表点击
		 */
		public final static String NOTE_LIST_ITEM_CLICK = "note_list_item_click";
		/**
		 * 个股笔记-我关注的-个股按钮点击
		 */
		public final static String NOTE_MY_ATTENTION_LIST = "note_my_attention_list";
		/**
		 * 个股笔记-点赞
		 */
		public final static String NOTE_DETAILS_VALUED = "note_details_valued";
		/**
		 * 个股笔记-打赏
		 */
		public final static String NOTE_DETAILS_REWARD = "note_details_reward";
		/**
		 * 个股笔记-分享
		 */
		public final static String NOTE_DETAILS_SHARE = "note_details_share";
		/**
		 * 个股笔记-个股
		 */
		public final static String NOTE_DETAILS_STOCK_CLICK = "note_details_stock_click";
		/**
		 * 个股笔记-收藏
		 */
		public final static String NOTE_DETAILS_COLLECTION = "note_details_colletion";
		/**
		 * 个股笔记-图片预览
		 */
		public final static String NOTE_DETAILS_IMAGE_CLICK = "note_details_image_click";
		/**
		 * 个股笔记-字体调整
		 */
		public final static String NOTE_DETAILS_FONT_SIZE = "note_details_font_size";
		/**
		 * 大神速递-向我提问
		 */
		public final static String BIGCAST_DETAILS_ASK = "bigcast_details_ask";
		/**
		 * 个人中心-我的-分享
		 */
		public final static String SELF_CENTER_SHARE = "selfCenter_share";
		/**
		 * 个人中心-我的-收支记录
		 */
		public final static String SELF_CENTER_INCOME_OUTCOME_RECORD = "selfCenter_income_outCome_record";
		/**
		 * 个人中心-我的-收藏
		 */
		public final static String SELF_CENTER_MY_COLLECTION = "selfCenter_myCollection";
		/**
		 * 个人中心-我的-关注
		 */
		public final static String SELF_CENTER_MY_FOCUSED = "selfCenter_myFocused";
		/**
		 * 个人中心-我的-充值
		 */
		public final static String SELF_CENTER_RECHARGE = "selfCenter_recharge";
		/**
		 * 个人中心-我的-去赚钻
		 */
		public final static String SELF_CENTER_GET_COIN = "selfCenter_getCoin";
		/**
		 * 个人中心-我的-消息
		 */
		public final static String SELF_CENTER_MY_MESSAGES = "selfCenter_myMessages";
		/**
		 * 个人中心-我的-追踪
		 */
		public final static String SELF_CENTER_MY_TRACK = "selfCenter_myTrack";
		/**
		 * 个人中心-我的-晒战绩
		 */
		public final static String SELF_CENTER_GOTO_SHARE = "selfCenter_gotoShare";
		/**
		 * 课程详情-收藏
		 */
		public final static String COURSE_DETAILS_COLLECTION = "course_details_collection";
		/**
		 * 课程详情-点赞
		 */
		public final static String COURSE_DETAILS_VALUED = "course_details_valued";
		/**
		 * 课程详情-打赏
		 */
		public final static String COURSE_DETAILS_REWARD = "course_details_reward";
		/**
		 * 问答-去提问
		 */
		public final static String QUESTION_LIST_ASK_BUTTON = "question_list_ask_button";
		/**
		 * 问答-我关注的
		 */
		public final static String QUESTION_MY_ATTENTION_LIST = "question_my_attention_list";
		/**
		 * 问答详情-我要去偷听
		 */
		public final static String QUESTION_DETAILS_PAY_LISTEN = "question_details_pay_listen";
		/**
		 * 问答详情-点赞
		 */
		public final static String QUESTION_DETAILS_VALUED = "question_details_valued";
		/**
		 * 问答详情-打赏
		 */
		public final static String QUESTION_DETAILS_REWARD = "question_details_reward";
		/**
		 * 问答详情-收藏
		 */
		public final static String QUESTION_DETAILS_COLLECTION = "question_details_collection";
		/**
		 * 问答详情-继续提问
		 */
		public final static String QUESTION_DETAILS_ASK = "question_details_ask";
		/**
		 * 训练营-分享
		 */
		public final static String TRAINING_CAMP_SHARE = "trainingCamp_share";
		/**
		 * 训练营-字体调整
		 */
		public final static String TRAINING_CAMP_DETAILS_FONT_SIZE = "trainingCamp_details_font_size";
		/**
		 * 训练营-打赏
		 */
		public final static String TRAINING_CAMP_DETAILS_REWARD = "trainingCamp_details_reward";
		/**
		 * 自选-大盘指数点击
		 */
		public final static String SELF_STOCK_MARKET_STOCK = "selfStock_marketStock";
		/**
		 * 自选-个股点击
		 */
		public final static String SELF_STOCK_STOCK_MESSAGE = "selfStock_stockMessage";
		/**
		 * 自选-搜索个股
		 */
		public final static String SELF_STOCK_SEARCH_STOCK = "selfStock_searchStock";
		/**
		 * 个股详情-分享
		 */
		public final static String STOCK_DETAILS_SHARE = "stockDetails_share";
		/**
		 * 个股详情-讨论个股
		 */
		public final static String STOCK_DETAILS_DISCUSS_STOCK = "stockDetails_discussStock";
		/**
		 * 个股详情-搜索框
		 */
		public final static String STOCK_DETAILS_SEARCH_STOCK = "stockDetails_searchStock";
		/**
		 * 个股详情-大盘指数
		 */
		public final static String STOCK_DETAILS_INDEX = "stockDetails_index";
		/**
		 * 我的消息-回复消息
		 */
		public final static String MY_MESSAGE_COMMENT_REPLY = "mymessage_commentReply";

		/**
		 * Static, so one instance is built when TrackingKeys is first initialized and is shared by
		 * every caller.
		 */
		public final static SparseArray<String> eventNames = new StockDetailTabs();
	}

	/**
	 * 首页按钮点击的统计事件ID帮助类
	 *
	 */
	public final static class HomeButtonTracker {
		/**
		 * Prefixes joined to the URL host to form event IDs; buildEventName decides which host
		 * takes which prefix.
		 */
		private final static String PREFIX_BIG = "home_bigButton_";
		private final static String PREFIX_QUICK = "home_quickButton_";
		private final static String PREFIX_DYNAMIC = "home_dynamicSmallButton_";

		/**
		 * 根据首页按钮的地址格式追踪事件
		 * @param url
		 */
		public final static void trackButtonClick(String url) {
			// Nothing is sent when the URL has no host, or when buildEventName does not know
			// the host.
			String host = UrlUtils.getUriHost(url);
			// The query is parsed before the host check and passed to buildEventName, which reads
			// it only for the note and live hosts.
			Map<String, String> params = UrlUtils.parseQuery(url);
			if(host!=null) {
				String eventName = buildEventName(host, params);
				if(eventName != null) {
					// Sent with zero duration, page "HomeFragment" and no properties, so
					// trackEvent skips setProperties.
					trackEvent(eventName, 0L, "HomeFragment", null);
				}
			}
		}

		/**
		 * Branch order matters: note with an id query key is tested before plain note, so
		 * note?id=5 gives "home_today_topic" while plain note gives "home_quickButton_note".
		 * Further examples: bigname gives "home_bigButton_bigname" and signin gives
		 * "home_dynamicSmallButton_signin". Live with type=video gives
		 * "home_quickButton_live_video", and live without a type gives
		 * "home_quickButton_live_null", because a null joined to a string becomes "null". Hosts
		 * are matched case-sensitively, and any other host returns null.
		 */
		private final static String buildEventName(String host, Map<String, String> params) {
			String name = null;
			if(host.equals("bigname") || host.equals("ask")) {
				name = PREFIX_BIG + host;
			}
			else if(host.equals("note") && params.containsKey("id")) {
				name = "home_today_topic";
			}
			else if(host.equals("message") || host.equals("recharge") || host.equals("signin")) {
				name = PREFIX_DYNAMIC + host;
			}
			else if(host.equals("marketindex") || host.equals("realtrading")  || host.equals("course") || host.equals("demotrading")) {
				name = PREFIX_QUICK + host;
			}
			else if(host.equals("note")) {
				name = PREFIX_QUICK + host;
			}
			else if(host.equals("live")) {
				name = PREFIX_QUICK + host + "_" + params.get("type");
			}
			return name;
		}
	}
}
