/*
 * Hosts the app's embedded module screens, side menus and main screen inside one activity group,
 * and routes lifecycle, back-key and theme events to them. onCreate installs a SlideMenu as the
 * content view, and the resulting onContentChanged runs init. init starts each category-0 menu
 * module, the "left-menu" module and MainActivity through the LocalActivityManager, then keeps
 * their decor views for the slide menu and the Menu. Engine messages from any thread go to the UI
 * thread and then to EngineMsgService, which changes this engine through its getters and setters.
 * Lifecycle callbacks and slide-state changes are passed to whichever module instance is current.
 */
package com.jalvirex.android.app_engine.engine;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.utils.ConfigUtil;
import com.jalvirex.adf.utils.ResourceUtil;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.beans.MenuButtonBean;
import com.jalvirex.android.app_engine.beans.ModuleBean;
import com.jalvirex.android.app_engine.interfaces.IModule;
import com.jalvirex.android.app_engine.utils.AppUtils;
import com.jalvirex.android.app_engine.utils.CommonUtil;
import com.jalvirex.android.app_engine.utils.ScreenUtils;
import com.jalvirex.android.base.notice.NoticeManager;
import com.jalvirex.android.base.theme.ThemeManager;
import com.jalvirex.android.base.update.UpdateManager;
import com.jalvirex.android.base.views.slidemenu.SlideMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * APP框架引擎
 */
public class AppEngine extends ActivityGroup implements ThemeManager.changeThereLister{

	/**
	 * Root content view; onContentChanged adds the left-menu view (flag 1) and the main view (flag
	 * 0) into it.
	 */
	private SlideMenu mSlideMenu;
	private View mLeftMenu = null;
	private View mMainView = null;

	private long mExitTime;

	private LocalActivityManager mActivityManager;
	private CoreApplication mApplication;
	/**
	 * Message 2002 is dispatched on the first onResume only.
	 */
	private boolean isFirstResume = true;
	private NoticeManager mNoticeManager;// 通告管理器
	private UpdateManager mUpdateManager;
	private HashMap<String, ModuleBean> mModuleDefineMap; // 模块配置
	private HashMap<String, String> mMenuConfig;
	/**
	 * Maps a module name to the index of its decor view in mModuleViews; a skipped or failed
	 * module takes no index.
	 */
	private HashMap<String, Integer> mModuleViewPositionMap;
	private List<View> mModuleViews;
	/**
	 * Any value other than "none" makes onKeyDown consume the back key, even one that matches no
	 * branch; EngineMsgService only sets the three listed values.
	 */
	private String mBackKeyHandler = "engine";// 返回键处理方式：none：不处理，engine：框架默认，module:模块处理
	private String mExitAppHint = "再按一次退出程序";// 退出应用提示文本
	private List<MenuButtonBean> menuDefine; // 菜单配置

	/**
	 * Module instances come from the application, keyed by module name and by "left-menu" and
	 * "right-menu"; lookups can return null.
	 */
	HashMap<String, IModule> mModuleInstanceMap;

	Menu mMenu;
	EngineMsgService mEngineMsgService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlideMenu = new SlideMenu(this);
		mSlideMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		// Setting the content view triggers onContentChanged, which is where init runs; the
		// engine's fields stay unset until then.
		this.setContentView(mSlideMenu);
	}

	/**
	 * AppEngine初始化
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// init reads configuration and module instances from mApplication, so it must be assigned
		// first.
		mApplication = (CoreApplication) getApplication();
		mApplication.onActivityRegistered(this);
		init(); // 框架，模块初始化
		// 最后一个参数：1 为左菜单，0 为主界面
		if (mLeftMenu != null) {
			// The left menu is 80% of the screen width, e.g. 864 px on a 1080 px wide screen; it
			// is skipped when init failed to start it.
			mSlideMenu.addView(mLeftMenu, new SlideMenu.LayoutParams(
					(int) (ScreenUtils.getScreenWidth(this) * 0.8),
					LinearLayout.LayoutParams.MATCH_PARENT,
					1));
		}
		if (mMainView != null) {
			mSlideMenu.addView(mMainView, new SlideMenu.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,
					0));
		}

		mSlideMenu
				.setOnSlideStateChangeListener(new SlideMenu.OnSlideStateChangeListener() {
					@Override
					public void onSlideStateChange(int status) {
						// Status 1 means closed, 2 left open and 4 right open; any other value is
						// ignored. The module being shown becomes the application's current
						// activity and is resumed, and the module being hidden is stopped.
						switch (status) {
						case 1: // 菜单关闭
							IModule currentModule = mModuleInstanceMap.get(mMenu.getCurrentModule());
							setAppContext(currentModule);
							ActivityLifeCycle.resume(currentModule);
							// 菜单页消息通知
							ActivityLifeCycle.stop(mModuleInstanceMap.get("left-menu"));
							ActivityLifeCycle.stop(mModuleInstanceMap.get("right-menu"));
							break;
						case 2: // 左菜单打开
							IModule leftModule = mModuleInstanceMap.get("left-menu");
							setAppContext(leftModule);
							// 当前页消息通知
							ActivityLifeCycle.stop(mModuleInstanceMap.get(mMenu.getCurrentModule()));
							ActivityLifeCycle.resume(leftModule);
							break;
						case 4: // 右菜单打开
							IModule rightModule = mModuleInstanceMap.get("right-menu");
							setAppContext(rightModule);
							// 当前页消息通知
							ActivityLifeCycle.stop(mModuleInstanceMap.get(mMenu.getCurrentModule()));
							ActivityLifeCycle.resume(rightModule);
							break;
						}
					}

					@Override
					public void onSlideOffsetChange(float percent) {
					}
				});
	}

	/**
	 * Null and non-Activity modules leave the application's current activity unchanged.
	 */
	final void setAppContext(IModule currentModule) {
		if (currentModule != null && currentModule instanceof Activity) {
			((CoreApplication) this.getApplication()).setCurrentActivity((Activity) currentModule);
		}
	}
	

	private void checkVersionUpdate() {
		// 获取升级时若未获取到升级信息，是否提示客户
		boolean isToastWhenQueryUpdateFailed = "true".equals(ConfigUtil.getConfigValue("system","TOAST_WHEN_QUERY_UPDATE_FAILED")) ? true:false;
		if (isToastWhenQueryUpdateFailed) {
			// 获取升级时若未获取到升级信息：是否提示客户
			mUpdateManager.setToastWhenQueryFailed(true);
		} else {
			// 获取升级时若未获取到升级信息：是否提示客户
			mUpdateManager.setToastWhenQueryFailed(false);
		}

		// Starts the version query; the completion listener that init sets afterwards runs the
		// notice check.
		mUpdateManager.startQueryUpdateTask();
	}

	final void checkNoticeInfo() {
		mNoticeManager.checkNoticeInfo();
	}

	/**
	 * 初始化引擎
	 */
	private void init() {
		// Builds the view lists, message service, Menu and the update and notice managers before
		// starting any module activity.
		mActivityManager = getLocalActivityManager();
		mModuleViewPositionMap = new HashMap<String, Integer>();

		mModuleViews = new ArrayList<View>();
		mModuleDefineMap = mApplication.getConfiguration().getModuleConfig();
		mMenuConfig = mApplication.getConfiguration().getEngineStyleConfig();
		mEngineMsgService = new EngineMsgService(this);
		mModuleInstanceMap = mApplication.getModuleMap();
		mMenu = new Menu(this);
		mNoticeManager = new NoticeManager((CoreApplication) getApplication(),
				this);
		mUpdateManager = new UpdateManager((CoreApplication) getApplication(),
				this, AppUtils.getAppName(this));
		mApplication.setUpdateManager(mUpdateManager);
		checkVersionUpdate();
		mUpdateManager.setQueryVersionCompleteListener(new UpdateManager.QueryVersionCompleteListener() {
			@Override
			public void onComplete() {
				checkNoticeInfo();
			}
		});
		menuDefine = mApplication.getConfiguration().getMenuDefineConfig();
		// Each button with a module name whose definition has category 0 is started with the
		// module name as activity id. Example: buttons for "home" (category 0), "web" (category 2)
		// and "mine" (category 0) give positions home→0 and mine→1.
		if (menuDefine != null && menuDefine.size() >= 1) {
			Intent tabIntent = null;
			Class<?> cls = null;
			for (int i = 0; i < menuDefine.size(); i++) {
				MenuButtonBean mbb = menuDefine.get(i);
				if (!ResourceUtil.isEmpty(mbb.getModule())) {
					tabIntent = null;
					cls = null;
					try {
						ModuleBean moduleBean = mModuleDefineMap.get(mbb.getModule());
						// A button whose module has no definition throws a NullPointerException
						// here; the generic catch logs it and the button is skipped.
						if(moduleBean.getCategory() != 0){
							continue;
						}
						cls = Class.forName(moduleBean.getCls());
						tabIntent = new Intent(this, cls);
						// Each module activity receives the engine's own launch extras.
						tabIntent.putExtras(getIntent().getExtras());
					} catch (ClassNotFoundException e) {
						Logger.e("未找到模块：" + mbb.getModule() + "对应的Activity");
					} catch (Exception e){
						Logger.e("初始化模块：" + mbb.getModule() + "异常：" + e.getMessage());
					}
					// Both are non-null only when the class loaded and the intent was built
					// without an exception.
					if (tabIntent != null && cls != null) {
						Window w = mActivityManager.startActivity(mbb.getModule(),tabIntent);
						mModuleViews.add(w.getDecorView());
						mModuleViewPositionMap.put(mbb.getModule(),mModuleViews.size() - 1);
						Logger.e("初始化模块成功：" + mbb.getModule());
					}
				}
			}
		} else {
			Logger.e("菜单不存在或菜单按钮初始化失败");
		}

		try {
			// A missing "left-menu" definition or class is logged and leaves mLeftMenu null, so no
			// left menu is added to the slide menu.
			Class<?> cls = Class.forName(mModuleDefineMap.get("left-menu").getCls());
			Intent tabIntent = new Intent(this, cls);
			Window w = mActivityManager.startActivity("left-menu", tabIntent);
			mLeftMenu = w.getDecorView();
		} catch (ClassNotFoundException e) {
			Logger.e("未找到对应的左菜单Activity");
		}catch (Exception e){
			Logger.e("初始化左菜单模块异常：" + e.getMessage());
		}

		try {
			// MainActivity is started by class name under the id "main-activity", and its decor
			// view becomes the slide menu's main view.
			String mainClsName = MainActivity.class.getName();
			Class<?> cls = Class.forName(mainClsName.trim());
			Intent tabIntent = new Intent(this, cls);
			Window w = mActivityManager.startActivity("main-activity",tabIntent);
			mMainView = w.getDecorView();
		} catch (ClassNotFoundException e) {
			Logger.e("未找到对应的MainActivity");
		}catch(Exception e){
			Logger.e("初始化主界面Activity异常：" + e.getMessage());
			e.printStackTrace();
		}
		// Registers for theme changes, which arrive in onChange.
		ThemeManager.getInstance(this).SetOnChangeThereLister(this);
	}

	/**
	 * Can be called from any thread; handling is posted to the UI thread because the handlers
	 * change views and the window.
	 */
	public void onEngineMsg(final AppMsg msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mEngineMsgService.onMessage(msg);
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		IModule currentModule = mModuleInstanceMap.get(mMenu.getCurrentModule());
		ActivityLifeCycle.resume(currentModule);
		if (isFirstResume) {
			isFirstResume = false;
			// Broadcast through the application with an empty module name and message id 2002.
			AppMsg msg = new AppMsg("", "", String.valueOf(2002), null);
			mApplication.dispatchMessage(msg);
		}
		mUpdateManager.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		IModule currentModule = mModuleInstanceMap.get(mMenu.getCurrentModule());
		ActivityLifeCycle.pause(currentModule);
		mUpdateManager.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		IModule currentModule = mModuleInstanceMap.get(mMenu.getCurrentModule());
		ActivityLifeCycle.stop(currentModule);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApplication.onActivityUnregistered(this);
		mUpdateManager.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		IModule currentModule = mModuleInstanceMap.get(mMenu.getCurrentModule());
		ActivityLifeCycle.onNewIntent(currentModule, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled only when the mode is not "none"; the method then always returns
		// true, so the key never reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& !"none".equals(mBackKeyHandler)) {
			if ("engine".equals(mBackKeyHandler)) {
				// Double-press exit: mExitTime starts at 0, so the first press shows the hint and
				// records the time. A second press 1500 ms later exits the app; one 2500 ms later
				// shows the hint again.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(AppEngine.this, mExitAppHint,Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					((CoreApplication) this.getApplication()).exitApp();
				}
			}
			if ("module".equals(mBackKeyHandler)) {
				IModule currentModule = mModuleInstanceMap.get(mMenu.getCurrentModule());
				// An Activity module gets the key event directly; any other module is sent message
				// 10003 addressed to the current module name.
				if(currentModule instanceof Activity){
					Activity activity = (Activity)currentModule;
					activity.onKeyDown(keyCode, event);
				}else {
					AppMsg msg = new AppMsg(mMenu.getCurrentModule(), "", String.valueOf(10003), null);
					this.mApplication.dispatchMessage(msg);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public SlideMenu getSlideMenu() {
		return mSlideMenu;
	}

	public Menu getMenu() {
		return mMenu;
	}

	public View getMainView() {
		return mMainView;
	}

	public void setBackKeyHandler(String backKeyHandler) {
		mBackKeyHandler = backKeyHandler;
	}

	public void setExitAppHint(String exitAppHint) {
		mExitAppHint = exitAppHint;
	}

	public List<View> getModuleViews() {
		return mModuleViews;
	}

	public HashMap<String, Integer> getModuleViewPositionMap() {
		return mModuleViewPositionMap;
	}

	public HashMap<String, ModuleBean> getModuleDefineMap() {
		return mModuleDefineMap;
	}

	/**
	 * Recolors the Menu's radio buttons for the current theme: "0" uses the normal icon selector
	 * and "button-text-color", and "1" uses the red selector and "button-text-color_r".
	 */
	@Override
	public void onChange() {
		Log.i("lxp","----in AppEngine-onChange-> ");
		String theme = ThemeManager.getInstance(this).getCurrentTheme();
		Log.i("lxp","----in AppEngine-onChange-Theme--> " + theme);
		// 第二次是否从配置项中过去数据
		if (menuDefine == null) {
			// menuDefine is null here only when init did not finish, so it is read from
			// configuration again.
			menuDefine = mApplication.getConfiguration().getMenuDefineConfig();
		}
			List<View> buttonViews = mMenu.getButtonViews();
			Resources resource;
			int bitmapId = 0, selectorTextId = 0;
			resource = mApplication.getResources();
			// Buttons are matched to menu definitions by index, so button i takes its icon from
			// menuDefine entry i.
			for(int i = 0; i < buttonViews.size() ;i++){
				MenuButtonBean buttonBean = menuDefine.get(i);
				View buttonView = buttonViews.get(i);
				Log.i("lxp","----in AppEngine-onChange-view--> " + buttonView);
				if (buttonView instanceof RadioButton) {
					RadioButton rbView = (RadioButton) buttonView;
					Log.i("lxp", "----in createButtons--Theme--> " + theme);
					// For a theme other than "0" or "1", neither id is reassigned, so earlier
					// values are used: 0 on the first button.
					if (theme.equals("0")) {
						if (buttonBean.getIconSelectorResName() != null) {
							bitmapId = ResourceUtil.getResourceId(mApplication, "drawable", buttonBean.getIconSelectorResName());
						} else {
							bitmapId = 0;
						}
						// White is the fallback; the configured lookup replaces it, and any
						// exception from that lookup is ignored and keeps white.
						selectorTextId = android.R.color.white;
						// 获取文字颜色资源ID
						try {
							selectorTextId = ResourceUtil.getResourceId(mApplication, "drawable", mMenuConfig.get("button-text-color"));
						} catch (Exception ex) {
						}
					} else if (theme.equals("1")) {
						if (buttonBean.getIconSelectorResNameRed() != null) {
							bitmapId = ResourceUtil.getResourceId(mApplication, "drawable", buttonBean.getIconSelectorResNameRed());
						} else {
							bitmapId = 0;
						}
						selectorTextId = android.R.color.white;
						// 获取文字颜色资源ID
						try {
							selectorTextId = ResourceUtil.getResourceId(mApplication, "drawable", mMenuConfig.get("button-text-color_r"));
						} catch (Exception ex) {
						}
					}

					try {
						// An id of 0 makes getDrawable throw NotFoundException, which is logged,
						// and the button keeps its old icon.
						Drawable selectorDrawable = resource.getDrawable(bitmapId);
						selectorDrawable.setBounds(0,CommonUtil.dip2px(mApplication, 15),selectorDrawable.getIntrinsicWidth(),selectorDrawable.getIntrinsicHeight() - 5);
						// Puts the selector above the button text.
						rbView.setCompoundDrawables(null, selectorDrawable, null,null);
						rbView.setCompoundDrawablesWithIntrinsicBounds(null,selectorDrawable, null, null);
					} catch (Resources.NotFoundException e) {
						Logger.d(MenuButton.class, "配置的菜单按钮的图标资源未找到："+ e.getMessage());
					} catch (Exception e) {
						Logger.d(MenuButton.class, "配置的菜单按钮的图标资源错误："+ e.getMessage());
					}
					// 解析文字颜色选择器
					try {
						// A failed color lookup leaves the button's current text color unchanged.
						rbView.setTextColor(resource.getColorStateList(selectorTextId));
					} catch (Resources.NotFoundException e) {
						Logger.d(MenuButton.class, "配置的菜单按钮的字体颜色资源未找到："	+ e.getMessage());
					} catch (Exception e) {
						Logger.d(MenuButton.class, "配置的菜单按钮的字体颜色资源错误："	+ e.getMessage());
					}
				}
				// Every button is invalidated, including ones that are not RadioButtons and were
				// left unchanged.
				buttonView.invalidate();
			}
	}

	@Override
	protected void onRestart() {
		Log.i("lxp","----in AppEngine-onRestart-> ");
		super.onRestart();
	}
}
