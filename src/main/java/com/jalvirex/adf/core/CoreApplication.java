/*
 * The application class that sets up shared state when the process starts. onCreate loads the XML
 * configuration and then builds the logger file, module and activity registries, message service,
 * theme manager and a TaskScheduler whose pool mode comes from the config. In the main process, or
 * when the process name is unknown, it also queues route speed tests for the configured system
 * tags. At runtime, activities report their lifecycle here, engine and other messages are
 * dispatched, and theme switches and app exit fan out over every registered activity.
 */
package com.jalvirex.adf.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.utils.ConfigUtil;
import com.jalvirex.adf.utils.ResourceUtil;
import com.jalvirex.android.app_engine.basic.WebViewManager;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.beans.ConfigurationTagBean;
import com.jalvirex.android.app_engine.config.Configuration;
import com.jalvirex.android.app_engine.engine.AppEngine;
import com.jalvirex.android.app_engine.engine.MessageService;
import com.jalvirex.android.app_engine.impl.AppContextImpl;
import com.jalvirex.android.app_engine.interfaces.IModule;
import com.jalvirex.android.app_engine.utils.NetworkUtils;
import com.jalvirex.android.base.download.DownloadConfig;
import com.jalvirex.android.base.download.DownloadManager;
import com.jalvirex.android.base.download.IDCreator;
import com.jalvirex.android.base.theme.ITheme;
import com.jalvirex.android.base.theme.ThemeManager;
import com.jalvirex.android.base.update.UpdateManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 该类主要功能是：完成应用上下文的初始化；完成路由测速；完成核心线程池初始化；完成模块、页面的管理；实现主题切换
 * */
public class CoreApplication extends Application {

	/**
	 * Set by the first onCreate and returned by getInstance; null before that.
	 */
	private static CoreApplication instance;
	private TaskScheduler taskScheduler = null;
	private Handler mainHandler;
	private UpdateManager updateManager;
	/**
	 * 存放所有的Activity实例用于退出
	 */
	private List<Activity> activityStack;
	/**
	 * 保存了任务标识和最后调用该任务实例对象之间的映射关系
	 */
	private HashMap<Integer, Context> contextMap;
	/**
	 * 存放所有的模块实例
	 */
	private HashMap<String, IModule> moduleMap;
	/**
	 * 存放Activity子类名与模块名称的映射关系
	 */
	private HashMap<String, String> moduleNameClassMap;
	/**
	 * 配置对象
	 */
	private Configuration configuration;

	/**
	 * Context handed to each module's init when its activity registers.
	 */
	private AppContextImpl appContext;
	/**
	 * 消息处理对象
	 */
	private MessageService messageService;
	/**
	 * 主题管理对象
	 */
	private ThemeManager themeManager;

	/**
	 * The most recently registered activity that implements AppEngine; it receives engine-type
	 * messages.
	 */
	private AppEngine appEngine;

	/**
	 * 当前处于激活状态的Activity
	 */
	Context currentActivity = null;
	/**
	 * 测速使用的ping命令
	 */
	private String pingCommand = "ping -c 1 -w 3000 ";

	/**
	 * Route tags kept for speed testing, one per distinct set of values.
	 */
	ArrayList<ConfigurationTagBean> configTags = new ArrayList<ConfigurationTagBean>();
	/**
	 * Maps the name of a kept tag to the tags that have the same values, so they receive the same
	 * chosen address.
	 */
	HashMap<String, ArrayList<ConfigurationTagBean>> tagGroups = new HashMap<String, ArrayList<ConfigurationTagBean>>();

	public Handler getMainHandler() {
	    return mainHandler;
	}

	public UpdateManager getUpdateManager() {
		return updateManager;
	}

	public void setUpdateManager(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public void onCreate() {
		// The config must be loaded first because setupLogging, initComponents and TaskScheduler
		// all read ConfigUtil.
		XmlResourceParser parser = getResources().getXml(
				ResourceUtil.getResourceId(getApplicationContext(), "xml", "configurationsd"));
		ConfigUtil.loadConfig(parser);
		// Only the first instance is published; a later onCreate still rebuilds its own
		// components.
		if (instance == null) {
			instance = this;
			WebViewManager.getInstance();
		}
		tagGroups.clear();
		configTags.clear();
		setupLogging();
		initComponents();
		super.onCreate();
	}

	/**
	 * 提供全局静态访问入口
	 */
	public static CoreApplication getInstance() {
		return instance;
	}

	/**
	 * Returns null when the system gives no process list or when no entry has the given pid.
	 */
	private String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am
				.getRunningAppProcesses();
		if (runningApps == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}

	private void initComponents() {
		appContext = new AppContextImpl(this);// 实例化上下文对象
		configuration = Configuration.getInstance(this);// 实例化配置对象
		activityStack = new ArrayList<Activity>();
		contextMap = new HashMap<Integer, Context>();
		moduleMap = new HashMap<String, IModule>();
		messageService = new MessageService(this);
		themeManager = ThemeManager.getInstance(this);
		// 获取模块类名和Activity子类映射关系
		moduleNameClassMap = configuration.getModuleNameClassMap();
		mainHandler = new MainHandler(this);
		// The "MODE_TACTICS" value chooses between the single-thread and fixed-pool executors.
		taskScheduler = new TaskScheduler(ConfigUtil.getValue("threadpool",
				"MODE_TACTICS"), mainHandler);

		String processName = getProcessName(this, android.os.Process.myPid());
		Log.d("CoreApplication", "processName = " + processName);
		// Route testing runs only in the process named after the package, or when the name cannot
		// be found, so other processes of the app skip it.
		if (processName != null) {
			boolean defaultProcess = processName.equals(getPackageName());
			if (defaultProcess) {
				routeSystemConfig();// 路由助手配置
			}
		} else {
			routeSystemConfig();// 路由助手配置
		}
		DownloadManager.getInstance();
		DownloadConfig.Builder builder = new DownloadConfig.Builder(this);
		// Downloads go under the external storage root when it is mounted; otherwise they go under
		// this package's folder in the data directory.
		String downloadCachePath = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState()) ? Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "download"
				: Environment.getDataDirectory().getAbsolutePath()
						+ File.separator + "data" + File.separator
						+ getPackageName() + File.separator + "download";
		builder.setDownloadSavePath(downloadCachePath);
		builder.setMaxDownloadThread(1);
		builder.setDownloadTaskIDCreator(new IDCreator());
	}

	/**
	 * 路由助手初始化
	 */
	private void routeSystemConfig() {
		// 判断当前是否有网络，如果有，就测速路由
		boolean connected = NetworkUtils.isNetworkConnected(this);
		// With no network, no tags are collected and no tests are queued.
		if (connected) {
			ArrayList<ConfigurationTagBean> configurationList = ConfigUtil
					.getTagList("system");
			// Only tags flagged as routes are collected, and duplicates are merged by
			// addConfigTag.
			for (ConfigurationTagBean bean : configurationList) {
				if (bean.isRoute()) {
					addConfigTag(bean);
				}
			}

			// Each distinct tag gets its own RouteTestTask on the shared executor, so the tests
			// run off the main thread.
			for (int i = 0; i < configTags.size(); i++) {
				final ConfigurationTagBean url = configTags.get(i);
				taskScheduler.executor.execute(new RouteTestTask(this,
						url));
			}
		}
	}

	/**
	 * 把需要测速的标签缓存下来，缓存策略：相同的标签合并以减少处理次数
	 * 
	 * @param tag
	 * @return boolean 是否被成功缓存的标识
	 */
	private boolean addConfigTag(ConfigurationTagBean tag) {
		// The first tag is always kept, and it has no group yet.
		if (configTags.size() == 0) {
			configTags.add(tag);
			return true;
		}

		boolean hasNoSame = true;
		// A tag whose values match a kept tag is not tested itself but filed under that tag's
		// name. For example, A with [x, y] is kept, then B with [y, x] goes into tagGroups under A
		// and false is returned.
		for (ConfigurationTagBean t : configTags) {
			if (sameValues(t.getValue(), tag.getValue())) {
				if (tagGroups.containsKey(t.getName())) {
					tagGroups.get(t.getName()).add(tag);
				} else {
					ArrayList<ConfigurationTagBean> sameTagList = new ArrayList<ConfigurationTagBean>();
					sameTagList.add(tag);
					tagGroups.put(t.getName(), sameTagList);
				}
				hasNoSame = false;
				break;
			}
		}
		if (hasNoSame) {
			configTags.add(tag);
		}
		return hasNoSame;
	}

	/**
	 * 测试两组集合中的元素是否完全相同
	 * 
	 * @param list1
	 * @param list2
	 * @return boolean
	 */
	private boolean sameValues(List<String> list1, List<String> list2) {
		boolean isSame = false;
		// Lists of different sizes are never the same; for equal sizes, order is ignored, so [a,
		// b] and [b, a] match.
		if (list1.size() == list2.size()) {
			for (int i = 0; i < list1.size(); i++) {
				if (!list2.contains(list1.get(i))) {
					return isSame;
				}
			}
			isSame = true;
		}
		return isSame;
	}

	/**
	 * 测速并选出延迟最小的地址
	 */
	private void selectFastestValue(ConfigurationTagBean tag) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < tag.getValue().size(); i++) {
			String theUrl = tag.getValue().get(i);
			builder.append(extractIp(theUrl));
			builder.append(":");
		}
		String urlsStr = builder.toString();
		urlsStr = urlsStr.substring(0, urlsStr.length() - 1);
		List<String> clockList = NetworkUtils.pingServers(pingCommand,
				urlsStr);
		if (clockList == null)
			return;
		try {
			float minDelay = 0.0f;
			float delay = 0.0f;
			int selectIndex = 0;
			// Each delay is mapped back to the value at the same index. For delays ["12.5", "8.1",
			// "20"], minDelay ends at 8.1 with selectIndex 1, so the second value becomes the
			// priority; a tie keeps the earlier index.
			minDelay = Float.parseFloat(clockList.get(0));
			for (int i = 1; i < clockList.size(); i++) {
				delay = Float.parseFloat(clockList.get(i));
				if (delay < minDelay) {
					minDelay = delay;
					selectIndex = i;
				}
			}
			if (selectIndex > tag.getValue().size())
				selectIndex = 0;
			tag.setPriorityValue(tag.getValue().get(selectIndex));
			// 赋值给地址相同的标签
			if (tagGroups.containsKey(tag.getName())) {
				ArrayList<ConfigurationTagBean> sameTagList = tagGroups
						.get(tag.getName());
				for (ConfigurationTagBean t : sameTagList) {
					t.setPriorityValue(tag.getValue().get(selectIndex));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 提取IP地址
	 * 
	 * @param target
	 * @return String
	 */
	private String extractIp(String target) {
		Pattern p = Pattern
				.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
		Matcher matcher;
		matcher = p.matcher(target);
		if (matcher.find()) {
			return matcher.group();
		} else
			return "";
	}

	/**
	 * 日志需要输出到文件时，在SD卡上创建日志文件
	 */
	private void setupLogging() {
		String mode = ConfigUtil.getValue("logger", "LOG_OUTPUT");
		// A file is used only for the modes "LOG.ALL" or "LOG.FILE", in any letter case, and only
		// while external storage is mounted.
		if (mode.equalsIgnoreCase("LOG.ALL")
				|| mode.equalsIgnoreCase("LOG.FILE")) {
			// 设置SD卡中的文件
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File logForder = new File(Environment
						.getExternalStorageDirectory(), "jalvirex");
				File logFile = new File(logForder, "app.log");
				File parentFile = logFile.getParentFile();
				if (!parentFile.exists()) {
					// 判断所在文件夹是否存在，如果不存在就创建
					parentFile.mkdir();
				}
				if (!logFile.exists()) {
					// 判断SD卡上的文件是否存在，如果不存在就创建
					try {
						// If the file cannot be created, the logger is left without a file.
						logFile.createNewFile();
					} catch (IOException e) {
						return;
					}
				}
				String logDir = logFile.getAbsolutePath();
				Logger.setLogFile(logDir);
			}
		}
	}

	/**
	 * 分发APP引擎消息，规则引擎内的消息处理
	 * 
	 * @param appMsg
	 */
	public void dispatchMessage(AppMsg appMsg) {
		// Engine-type messages go to the registered AppEngine and are dropped when none is
		// registered; all others go to MessageService.
		int type = MessageService.queryMsgType(appMsg.getMsgId());
		if (MessageService.MSG_TYPE_ENGINE == type) {
			if (appEngine != null) {
				appEngine.onEngineMsg(appMsg);
			}
		} else {
			messageService.sendMessage(appMsg);
		}
	}

	public String sendCallMessage(AppMsg msg) {
		return messageService.callMessage(msg);
	}

	/**
	 * 调用功能
	 */
	public String callFunction(Context context, AppMsg msg) {
		return messageService.callFunction(context, msg);
	}

	public TaskScheduler getTaskScheduler() {
		return taskScheduler;
	}

	/**
	 * Wraps the one executor shared by activities, services and route tests.
	 */
	public class TaskScheduler {

		private ExecutorService executor;
		private final int poolSize = 5;
		public static final String MODE_SINGLE = "THREAD_SINGLE";
		public static final String MODE_MULTI = "THREAD_MULTI";
		int taskId = 0;
		Handler mainHandler = null;

		private TaskScheduler(String taskMode, Handler handler) {
			Logger.info("开始以" + taskMode + "模式构造" + TaskScheduler.class.getName());
			mainHandler = handler;
			Logger.info("mainHandler初始化为" + mainHandler);
			// "THREAD_SINGLE" in any letter case gives one worker; any other mode gives a fixed
			// pool sized by "MAX_POOL_SIZE", which falls back to 5 when the value is below 1.
			if (taskMode.equalsIgnoreCase(MODE_SINGLE)) {
				executor = Executors.newSingleThreadExecutor();
			} else {
				int listSize = ConfigUtil.getIntValue(
						"threadpool", "MAX_POOL_SIZE");
				if (listSize < 1) {
					listSize = poolSize;
				}
				executor = Executors.newFixedThreadPool(listSize);
			}
		}

		/**
		 * shutdownNow interrupts running tasks and drops queued ones.
		 */
		public void shutdown() {
			if (!executor.isShutdown())
				executor.shutdownNow();
		}

		/**
		 * 提交任务到执行线程
		 * 
		 * @param action
		 * @return Future
		 */
		public synchronized Future<Integer> submitTask(BasicTask.Action action) {
			// Synchronized so that submitting a task and recording the current activity in
			// contextMap under taskId happen together.
			Future<Integer> future = executor.submit(new TaskCallable(
					this, action));
			contextMap.put(taskId, currentActivity); // 保存任务对对应的Context
			Logger.info("任务线程:" + Thread.currentThread().getName()
					+ "开始执行...");
			return future;
		}

	}

	public void setCurrentActivity(Activity activity) {
		this.currentActivity = activity;
	}
	public void onActivityRegistered(Activity activity) {
		// Besides ignoring null, this records an AppEngine activity as the engine, replacing any
		// earlier one. An IModule activity whose class is listed in the config is stored and
		// initialized under its module name.
		if (activity == null) {
			return;
		}
		if (activity instanceof AppEngine) {
			appEngine = (AppEngine) activity;
		}

		if (activity instanceof IModule) {
			String activityName = activity.getClass().getName();
			IModule module = (IModule) activity;
			// 判断该Activity子类是否属于模块子类
			if (moduleNameClassMap.containsKey(activityName)) {
				String moduleName = moduleNameClassMap.get(activityName);
				// 保存模块为模块对象
				moduleMap.put(moduleName, module);
				// 初始化模块
				try {
					// An init failure is only logged, and the module stays in moduleMap.
					module.init(appContext);
				} catch (Exception e) {
					if (e != null) {
						Logger.info(moduleName + "模块初始化失败，异常："
								+ e.getMessage());
					}
				}
				Logger.info("保存模块实例并完成初始化，模块名称：" + moduleName);
			}
		}

		// The activity is compared by identity, so the same instance is added to the stack only
		// once.
		boolean exist = false;
		for (Activity act : activityStack) {
			if (act == activity) {
				exist = true;
			}
		}
		if (exist == false) {
			activityStack.add(activity);
		}
	}

	public void onActivityUnregistered(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 退出应用
	 */
	public void exitApp() {
		// Finishes every registered activity that is not already finishing, and prints any failure
		// so the loop goes on to the rest.
		for (Activity act : activityStack) {
			try {
				if (act != null && !act.isFinishing()) {
					act.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		System.exit(0);
		if (moduleMap != null) {
			moduleMap.clear();
		}
		if (contextMap != null) {
			contextMap.clear();
		}
		if (moduleNameClassMap != null) {
			moduleNameClassMap.clear();
		}
	}

	/**
	 * 切换主题
	 */
	public void switchTheme() {
		// Each ITheme activity reapplies its theme. Any Throwable is logged so that one failure
		// does not stop the others, and the theme manager is switched afterwards.
		for (Activity activity : activityStack) {
			if (activity != null) {
				if (activity instanceof ITheme) {
					try {
						((ITheme) activity).setTheme();
					} catch (Throwable t) {
						Logger.error(
								getClass(),
								activity.getComponentName()
										+ "执行主题切换的setTheme方法时遇到异常");
						if (t != null) {
							Logger.error(getClass(),
									t.getLocalizedMessage());
						}
					}
				}
			}
		}

		themeManager.switchThere();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Stops the shared executor, including tasks that are still running.
		taskScheduler.shutdown();
	}


	public HashMap<String, IModule> getModuleMap() {
		return moduleMap;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public AppContextImpl getAppContext() {
		return appContext;
	}

	public AppEngine getAppEngine() {
		return appEngine;
	}

}
