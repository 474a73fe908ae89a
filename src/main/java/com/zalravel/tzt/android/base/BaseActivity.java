/*
 * Base Android activity that the app's screens extend. On create it registers itself in
 * ActivityStack, removes the window title, keeps the screen on, and makes sure the shared
 * AppSession and its local HTTP server exist; on destroy it removes itself from the stack again.
 * Results reach the UI thread by storing a ResultData2 in resultData and then sending handler a
 * Message whose what equals the result type. Title-bar setup reads first and second button
 * settings from the launching Intent or a map. The other helpers cover dialogs, photo capture and
 * decoding, bitmap compression and saving, Baidu location, network type, URI-to-path lookup and
 * package signatures.
 */
package com.zalravel.tzt.android.base;

import TelneTia.Request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalravel.tzt.android.app.TztSelfPhoto;
import com.zalravel.tzt.android.widget.TztDialog;
import com.zalravel.tzt.android.widget.storage.activity.ActivityStack;
import com.zalravel.tzt.android.widget.common.util.ResourceUtil;
import com.zalravel.tzt.android.widget.title.TitleLeftClickListener;
import com.zalravel.tzt.android.widget.title.TitleRightClickListener;
import com.zalravel.tzt.android.widget.title.TitleViewParam;
import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutView;
import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutViewNew;
import com.zalravel.tzt.android.widget.localserver.WebLocalServer;
import com.zalravel.tzt.android.widget.webview.TztWebView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses customise behaviour by overriding the hook methods that do nothing here (initExtras,
 * onResultReceived, onErrorReceived, onProgressChanged) and interceptUrl, which returns false
 * here.
 */
public class BaseActivity extends Activity {

	/**
	 * A single shared slot that every post method overwrites just before it queues its message, so
	 * it only ever holds the latest result. updateTitleText reads it and needs it to be non-null.
	 */
	protected ResultData2 resultData;
	
	private static String versionTag = "[20150820]001";
	
	public static String getVersionTag() {
		return BaseActivity.versionTag;
	}
	
	/**
	 * An inner, non-static class, so each instance is tied to its activity. title and message
	 * start as "", but the constructors overwrite them with whatever is passed, including null.
	 */
	public class ResultData2 {
		
		public int type;
		public int code;
		public String title = "";
		public String message = "";
		public Map<String, String> params;
		
		public ResultData2(int type, int code, String title, String message){
			this.type = type;
			this.code = code;
			this.title = title;
			this.message = message;
		}
		
		/**
		 * With the four-argument constructor, params stays null.
		 */
		public ResultData2(int type, int code, String title, String message, Map<String, String> params){
			this(type, code, title, message);
			this.params = params;
		}
		
	}
	
	/**
	 * The message's what is the same value as resultData.type, so the receiving handler can
	 * dispatch on the message alone and read the details from resultData.
	 */
	public void sendResult(int type, int code, String title, String message){
		resultData = new ResultData2(type, code, title, message);
		handler.sendMessage(Message.obtain(handler, type));
	}
	
	/**
	 * A null or empty message is dropped silently: no message is queued and resultData keeps its
	 * earlier value.
	 */
	protected void postTextResult(String message, int code){
		if(message != null && message.length() > 0){
			resultData = new ResultData2(3, code, "", message);
			handler.sendMessage(Message.obtain(handler, 3));
		}
	}
	
	/**
	 * Unlike postTextResult, this posts a type -1 result even when message is null or empty.
	 */
	public void postErrorResult(String message, int code){
		resultData = new ResultData2(-1, code, "", message);
		handler.sendMessage(Message.obtain(handler, -1));
	}
	
	/**
	 * The params map travels to the handler only by way of resultData.params.
	 */
	protected void postResultWithParams(int type, String message, int code, Map<String, String> params){
		resultData = new ResultData2(type, code, "", message, params);
		handler.sendMessage(Message.obtain(handler, type));
	}

	/**
	 * The argument goes into the title slot and message is left "". addLegacyTitleBar and
	 * onRightClick use this to pass a page title, and updateTitleText reads resultData.title.
	 */
	public void postEmptyResult(String message){
		resultData = new ResultData2(0, 0, message, "");
		handler.sendMessage(Message.obtain(handler, 0));
	}
	
	public void loadIntentParams(Intent intent){
		if(intent != null){
			String strType = intent.getStringExtra("firsttype");
			if(strType == null || strType.length() <= 0){
				strType = intent.getStringExtra("type");
			}
			firstType = ResourceUtil.parseInt(strType);
			if(firstType < 0){
				firstType = 11;
			}
			String url = intent.getStringExtra("firsturl");
			if(url == null || url.length() <= 0){
				url = intent.getStringExtra("firstjsfuncname");
				if(url != null && url.length() > 0){
					url = "javascript:" + url;
				}else {
					// toLowerCase turns the literal into the extra key "firstsysfunction".
					url = intent.getStringExtra("FIRSTSYSFUNCTION".toLowerCase());
					if(url != null && url.length() > 0){
						if(!url.startsWith("http://action:")){
							url = "http://action:" + url;
						}
					}
				}
			}
			if(url != null && url.length() > 0){
				//相对路径补足
				if(url != null && url.length() > 0 && url.startsWith("/")){
					url = WebLocalServer.getRootPath() + url;
				}
			}
			firstUrl = url;
			firstText = intent.getStringExtra("firsttext");
			String strTitle = intent.getStringExtra("tzttitle");
			if(strTitle != null && strTitle.length() > 0) {
				titleText = strTitle;
			}
			String strType2 = intent.getStringExtra("secondtype");
			secondType = ResourceUtil.parseInt(strType2);
			if(secondType < 0){
				secondType = 0;
			}
			String url2 = intent.getStringExtra("secondurl");
			if(url2 == null || url2.length() <= 0){
				url2 = intent.getStringExtra("secondjsfuncname");
				if(url2 != null && url2.length() > 0){
					url2 = "javascript:" + url2;
				}else {
					// The key read here is "secondsysfunction".
					url2 = intent.getStringExtra("secondSYSFUNCTION".toLowerCase());
					if(url2 != null && url2.length() > 0){
						if(!url2.startsWith("http://action:")){
							url2 = "http://action:" + url2;
						}
					}
				}
			}
			if(url2 != null && url2.length() > 0){
				//相对路径补足
				if(url2 != null && url2.length() > 0 && url2.startsWith("/")){
					url2 = WebLocalServer.getRootPath() + url2;
				}
			}
			secondUrl = url2;
			secondText = intent.getStringExtra("secondtext");
		}
	}
	
	/**
	 * Applies the same resolution chain as loadIntentParams, but reads from a map. One difference:
	 * a negative firsttype falls back to 0 here, not 11.
	 */
	public void loadMapParams(Map<String, String> params){
		if(params != null){
			String strType = params.get("firsttype");
			if(strType == null || strType.length() <= 0){
				strType = params.get("type");
			}
			firstType = ResourceUtil.parseInt(strType);
			if(firstType < 0){
				firstType = 0;
			}
			String url = params.get("firsturl");
			if(url == null || url.length() <= 0){
				url = params.get("firstjsfuncname");
				if(url != null && url.length() > 0){
					url = "javascript:" + url;
				}else {
					url = params.get("FIRSTSYSFUNCTION".toLowerCase());
					if(url != null && url.length() > 0){
						if(!url.startsWith("http://action:")){
							url = "http://action:" + url;
						}
					}
				}
			}
			if(url != null && url.length() > 0){
				//相对路径补足
				if(url != null && url.length() > 0 && url.startsWith("/")){
					url = WebLocalServer.getRootPath() + url;
				}
			}
			firstUrl = url;
			firstText = params.get("firsttext");
			String strTitle = params.get("tzttitle");
			if(strTitle != null && strTitle.length() > 0) {
				titleText = strTitle;
			}
			String strType2 = params.get("secondtype");
			secondType = ResourceUtil.parseInt(strType2);
			if(secondType < 0){
				secondType = 0;
			}
			String url2 = params.get("secondurl");
			if(url2 == null || url2.length() <= 0){
				url2 = params.get("secondjsfuncname");
				if(url2 != null && url2.length() > 0){
					url2 = "javascript:" + url2;
				}else {
					url2 = params.get("secondSYSFUNCTION".toLowerCase());
					if(url2 != null && url2.length() > 0){
						if(!url2.startsWith("http://action:")){
							url2 = "http://action:" + url2;
						}
					}
				}
			}
			if(url2 != null && url2.length() > 0){
				//相对路径补足
				if(url2 != null && url2.length() > 0 && url2.startsWith("/")){
					url2 = WebLocalServer.getRootPath() + url2;
				}
			}
			secondUrl = url2;
			secondText = params.get("secondtext");
		}
	}
	
	public TztWebView webView;
	public ProgressBar progressBar;
	/**
	 * Assigned by addNewTitleBar or addLegacyTitleBar. bindTitleListeners and updateTitleText
	 * depend on it.
	 */
	public TztTitleBarLayoutView titleBar;
	public AppSession appSession;
	public Vibrator vibrator;
	
	/**
	 * Posts to the UI thread, so it may be called from a background thread. The actual work is
	 * done by ShowProgressRunnable.
	 */
	public void showLoading(){
		runOnUiThread(new ShowProgressRunnable(this));
	}

	public void hideLoading(){
		runOnUiThread(new HideProgressRunnable(this));
	}
	
	protected String pageTag;
	protected String pageUrl;

	/**
	 * requestWindowFeature must run before any content is added, which holds because subclasses
	 * set their content after super.onCreate. The context is handed to AppSession before
	 * getInstance is consulted, and the HTTP server is started only when the session has none.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		ActivityStack.getInstance().addActivity(this);
		pageUrl = this.getIntent().getStringExtra("url");
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				 			 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//initialted app globals
		AppSession.setContext(getApplicationContext());
		// If the lookup fails, localVersion keeps its earlier value, which is "" until the first
		// success.
		try {
			localVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// schemesUrl is static and changes only when this launch carries a data URI. Otherwise it
		// keeps the value from an earlier launch.
		if (getIntent().getDataString() != null) {
			schemesUrl = getIntent().getDataString();
		}
		// Reuses the process-wide session when there is one, so every activity shares its HTTP
		// server and configuration.
		if(AppSession.getInstance() == null){ 
			appSession = new AppSession();
		}else { 
			appSession = AppSession.getInstance();
		}
		Log.i("Ajax", "(record.getHttpServer()==null)=" + (appSession.getHttpServer() == null));
		if(appSession.getHttpServer() == null){
			appSession.startHttpServer();
		}
	}
	
	/**
	 * These statics are shared by all instances. onCreate is the only code here that writes them.
	 */
	private static String localVersion = "";
	private static String schemesUrl = "";

	/** Version name of the installed app. */
	public static String getLocalVersion() {
		return localVersion;
	}

	/** The address the app was last opened with from another app, "" when none. */
	public static String getSchemesUrl() {
		return schemesUrl;
	}

	public void initExtras(){
		
	}
	
	//fill common parameters, should call it manually.
	public void fillRequestHeaders(Request request){
		// A null request is ignored. appSession is assigned in onCreate, so this must be called
		// after onCreate.
		if(request != null){
			request.SetString("CFrom", appSession.getConfigString("tztcfrom", 0));
			request.SetString("TFrom", appSession.getConfigString("tzttfrom", 0));
			request.SetString("op_station", AppSession.stationInfo.getDeviceCode());
		}
	}
	
	/**
	 * Re-reads the intent on every call, so the bar reflects the current intent. The listeners are
	 * bound only after the new bar has its parameters. Index 0 places the bar above the layout's
	 * existing children, with a height of 50dp converted to pixels.
	 */
	public void addNewTitleBar(LinearLayout layout){
		this.loadIntentParams(this.getIntent());
		titleBar = new TztTitleBarLayoutViewNew(layout.getContext());
		titleBar.init();
		((TztTitleBarLayoutViewNew)titleBar).set10061TitleParam(
				this, firstType, firstUrl, firstText, titleText, secondType, secondUrl, secondText );
		
		this.bindTitleListeners();
		
		int height = ResourceUtil.dip2px(layout.getContext(), 50);
		titleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		layout.addView(titleBar, 0);
	}
	
	/**
	 * Unlike addNewTitleBar, this appends the bar after the existing children. Its height is 50
	 * times the density, truncated: a density of 2.75 gives 137 px. The app name is queued as the
	 * title slot of a type 0 result.
	 */
	public void addLegacyTitleBar(LinearLayout layout){
		titleBar = new ActivityTitleBarView(this, layout.getContext());
		titleBar.setLeftViewType(11);
		titleBar.init();
		titleBar.setTztTitleBarLeftViewClickListener(leftClickListener);
		titleBar.setTztTitleBarRightViewClickListener(rightClickListener);
		float density = this.getApplicationContext().getResources().getDisplayMetrics().density;
		titleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(50 * density)));

		this.postEmptyResult(ResourceUtil.getString(layout.getContext(), "tztapp_name"));
		
		layout.addView(titleBar);
	}
	
	/**
	 * titleBar must already be set, or this throws a NullPointerException.
	 */
	public void bindTitleListeners(){
		titleBar.setTztTitleBarLeftViewClickListener(leftClickListener);
		titleBar.setTztTitleBarRightViewClickListener(rightClickListener);
	}
	
	public TitleLeftClickListener leftClickListener = new TitleBarTapListener(this);
	
	/**
	 * By default the left button asks the user to confirm exit. Subclasses can override this.
	 */
	public void onLeftClick(View view, int type){
		showExitConfirm();	
	}
	
	public TitleRightClickListener rightClickListener = new TitleBarClickListener(this);
	
	/**
	 * Steps back in the web history only when webView exists and has history, then posts the
	 * returned title as a type 0 result. In any other case it does nothing.
	 */
	public void onRightClick(View view, int type){
		if(webView != null && webView.canGoBack()){
			this.postEmptyResult(webView.goBackForTitle());
		}
	}
	
	/**
	 * Hook for subclasses. The base class never intercepts a url.
	 */
	public boolean interceptUrl(String url, Map<String, String> params){
		return false;
	}
	
	public void onResultReceived(int type, ResultData2 data){

	}
	
	/**
	 * The post methods queue their messages here. MessageHandler keeps a reference to this
	 * activity.
	 */
	public Handler handler = new MessageHandler(this);
	
	public void onErrorReceived(int type, int code, String message, String content) {
		
	}
	
	public void onProgressChanged(int newProgress, int location){
	}
	
	public String extraInfo = "";
	/**
	 * These defaults (11 and 9) apply only until one of the load methods runs. Those methods
	 * replace them, and a negative secondtype becomes 0, not 9.
	 */
	public int firstType = 11;
	public String firstUrl = "";
	public String firstText = "";
	public String titleText = "";
	public int secondType = 9;
	public String secondUrl = "";
	public String secondText = "";
	/**
	 * These values match the type codes that postErrorResult (-1), postEmptyResult (0) and
	 * postTextResult (3) send.
	 */
	public final int typeNone = -1;
	public final int typeZero = 0;
	public final int typeOne = 1;
	public final int typeTwo = 2;
	public final int typeThree = 3;
	public final int typeFour = 4;
	public final int typeFive = 5;
	
	/**
	 * Only menu locations 98 and 99 load anything, and isFirst chooses between firstUrl and
	 * secondUrl. All other locations return without effect.
	 */
	public void loadUrlOnMenuClick(View view, int location, boolean isFirst) {
		if(location == 98 || location == 99){
			String url = isFirst?firstUrl:secondUrl;
			if(webView != null){
				webView.loadUrl(url);
			}
			return ;
		}else {
			return ;
		}
	}
	
	/**
	 * A null or empty message shows no dialog, and an empty title is replaced with a default.
	 * AppSession.enabled chooses the custom TztDialog over a standard AlertDialog.
	 */
	public void showConfirmDialog(int type, int code, String title, String message){
		if(message == null || message.length() == 0){
			return ;
		}
		if(title != null && title.length() != 0){
			
		}else {
			title = "提示信息";
		}
		if(AppSession.enabled){
			new TztDialog(this, 0, title, message, 0, new ConfirmYesListener(this), new ConfirmNoListener(this));
		}else {
			new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton("确定", new NoOpActivityClickListener(this))
			.setNegativeButton("取消", new NoOpActivityDialogListener(this))
			.show();
		}
	}

	/**
	 * The single-button variant: TztDialog receives mode 1 and no confirm listener, and the
	 * AlertDialog has only the negative button.
	 */
	public void showMessageDialog(int type, int code, String title, String message){
		if(message == null || message.length() == 0){
			return ;
		}
		if(title != null && title.length() != 0){
			
		}else {
			title = "提示信息";
		}
		if(AppSession.enabled){
			new TztDialog(this, 0, title, message, 1, null, new NoOpActivityCancelListener(this));
		}else {
			new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(message)
			.setNegativeButton("确定", new NoOpActivityOkListener(this))
			.show();
		}
	}
	
	/**
	 * This is a prefix test, so any package name that starts with the given text also counts.
	 */
	public boolean isZxsckhPackage(){
		boolean isZxsckhPackage = getPackageName().startsWith("com.zalravel.zxsckh");
		return isZxsckhPackage;
	}
	
	public void showExitConfirm(){
		// The dialog style follows the same AppSession.enabled switch as the other dialogs.
		if(AppSession.enabled){
			new TztDialog(this, 0, "温馨提示", "确定退出手机开户吗?", 0, new ExitConfirmListener(this), new CancelDialogListener2(this));
		}else {
			new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage("确定退出手机开户吗?")
				.setPositiveButton("确定", new ExitDialogOkListener(this))
				.setNegativeButton("取消", new DialogNoOpListener(this))
				.show();
		}

		
	}
	
	@Override
	protected void onDestroy() {
		// This is the counterpart of the addActivity call in onCreate, and it keeps ActivityStack
		// from holding destroyed activities.
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * When the posted title is empty, it falls back to the web view's title and writes that back
	 * into resultData. The new-style bar is updated only with a non-empty title. The legacy bar
	 * gets whatever title there is, even null.
	 */
	public void updateTitleText(){
		if(titleBar != null){
			if(resultData.title == null || resultData.title.length() <= 0){
				resultData.title = this.webView.getTitle();
			}
			if(titleBar instanceof TztTitleBarLayoutViewNew){
				if(resultData.title != null && resultData.title.length() > 0){
					((TztTitleBarLayoutViewNew)titleBar).setCenterViewType(resultData.title);
				}
			}else {
				TitleViewParam param = titleBar.getTitleViewParam();
				if(param != null){
					param.setTitle(resultData.title);
					titleBar.setTitleViewParam(param);
				}
			}
		}
	}
	
	/**
	 * Inserted by buildCacheKey between the key and the certificate type.
	 */
	public String suffix = "";
	public long lastTime = 0L;
	
	//提取url中参数值
	public String getUrlParam(String url, String key){
		String value = "";
		if(url.indexOf(key + "=") >= 0){
			value = url.substring(url.indexOf(key + "=") + (key + "=").length(), url.length());
			int index = value.indexOf("&");
			value = value.substring(0, index < 0? value.length():index);
		}
		return value;
	}
	
	/**
	 * Returns "" when the text is not a valid JSON object or the key is missing, because
	 * JSONObject.getString throws JSONException in both cases.
	 */
	public String getJsonString(String jsontext, String key){
		try {
			 JSONObject jsonObj = new JSONObject(jsontext);
			 return jsonObj.getString(key);
		} catch (JSONException e) {
			return "";
		}
	}
	
	/**
	 * A missing certificate type defaults to "0". With key "k" and suffix "", a null certType
	 * gives "k_0"; with suffix "s" and certType "2", the result is "ks_2".
	 */
	public String buildCacheKey(String key, String certType) {
		if(certType == null || certType.length() <= 0){
			certType = "0";
		}
		return key + suffix + "_" + certType;
	}
	
	/**
	 * Covers the whole array. The unsigned 32-bit checksum is returned in a long, in the range 0
	 * to 2^32-1.
	 */
	public long computeCrc32(byte[] data){
		CRC32 checksum = new CRC32();
		checksum.update(data);
		return checksum.getValue();
	}
	
	/**
	 * Returns a path of the form <external storage>/zztztkh/yyyy-MM-dd_HH-mm-ss.jpeg. Two calls
	 * within the same second return the same path. Only the path is built here; no file is
	 * created.
	 */
	public String createPhotoFilePath(){
		String path = Environment.getExternalStorageDirectory() + "/zztztkh";
		File dir = new File(path);
		if(dir.exists()){
			dir.delete();
		}
		if(!dir.exists()){
			dir.mkdir();  				
		}
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		String timeDate = sdf.format(date);
		path += "/" + timeDate + ".jpeg";
		return path;
	}

	protected PopupWindow popupWindow;
	
	/**
	 * Builds a focusable popup, anchored at the bottom of the screen, with two columns that are
	 * each half the screen width. Each column holds a 100dp icon over a label. At density 3, that
	 * means 60 px padding and 300 px icons. The first column's icon (label 相册) uses
	 * OptionOneClickListener and the second (label 拍照) uses OptionZeroClickListener; both receive
	 * photoType.
	 */
	public void showPhotoPopup(View anchor, final int photoType){
		DisplayMetrics displayMetrics = this.getApplicationContext().getResources().getDisplayMetrics();
		int paddingDp = (int)(20 * displayMetrics.density);
		int imgSizeDp = (int)(100 * displayMetrics.density);
		LinearLayout popupLayout = new LinearLayout(this.getApplicationContext());
		ViewGroup.LayoutParams popupParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ViewGroup.LayoutParams optionParams = new ViewGroup.LayoutParams(displayMetrics.widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupLayout.setLayoutParams(popupParams);
		popupLayout.setBackgroundResource(ResourceUtil.getDrawableId(this, "tzt_selpiccamera_popbug"));
		popupLayout.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
		popupLayout.setOrientation(LinearLayout.HORIZONTAL);
		popupLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout pickOption = new LinearLayout(this.getApplicationContext());
		pickOption.setOrientation(LinearLayout.VERTICAL);
		pickOption.setLayoutParams(optionParams);
		pickOption.setGravity(Gravity.CENTER);
		ImageView pickImage = new ImageView(this);//相册
		pickImage.setLayoutParams(new ViewGroup.LayoutParams(imgSizeDp, imgSizeDp));
		pickImage.setImageResource(ResourceUtil.getDrawableId(this, "tzt_onphotograph_selpic"));
		pickImage.setOnClickListener(new OptionOneClickListener(this, photoType));
		pickOption.addView(pickImage);
		TextView pickLabel = new TextView(this);
		pickLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		pickLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		pickLabel.setText("相册");
		pickLabel.setTextColor(Color.WHITE);
		pickLabel.setTextSize(18);
		pickOption.addView(pickLabel);
		popupLayout.addView(pickOption);
		LinearLayout captureOption = new LinearLayout(this.getApplicationContext());
		captureOption.setOrientation(LinearLayout.VERTICAL);
		captureOption.setLayoutParams(optionParams);
		captureOption.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView captureImage = new ImageView(this);//拍照
		captureImage.setLayoutParams(new ViewGroup.LayoutParams(imgSizeDp, imgSizeDp));
		captureImage.setImageResource(ResourceUtil.getDrawableId(this, "tzt_onphotograph_camera"));
		captureImage.setOnClickListener(new OptionZeroClickListener(this, photoType));
		captureOption.addView(captureImage);
		TextView captureLabel = new TextView(this);
		captureLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		captureLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		captureLabel.setText("拍照");
		captureLabel.setTextColor(Color.WHITE);
		captureLabel.setTextSize(18);
		captureOption.addView(captureLabel);
		popupLayout.addView(captureOption);
		popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Giving the popup a background drawable is what lets a PopupWindow close on touches
		// outside it. The window is kept in popupWindow, replacing any earlier reference.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Output is redirected to a new file only when external storage is mounted. Otherwise the
	 * returned name is "" and the camera app keeps the photo itself. photoType 3 uses request code
	 * 101 and every other value uses 100, so onActivityResult can tell the two apart.
	 */
	public String takePhoto(final int photoType, String callback) {
		
		String fileName = "";
		Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			fileName = createPhotoFilePath();
			intent.putExtra( MediaStore.EXTRA_OUTPUT,  Uri.fromFile(new File( fileName)));
			//强制竖屏拍照
			intent.putExtra( "android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Runtime.getRuntime().gc();
			
		this.startActivityForResult(intent, photoType == 3?101:100);
		return fileName;
	}
	
	/**
	 * The in-app counterpart of takePhoto: it opens TztSelfPhoto through ActivityStack with the
	 * same 101/100 request codes. It passes savepath and cameratype, which is "1" for photoType 3
	 * and "0" otherwise. When storage is not mounted, the map is empty and the returned name is
	 * "".
	 */
	public String takePhotoInApp(final int photoType, String callback) {
		
		String fileName = "";
		
		HashMap<String, String> map = new HashMap<String, String>();
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			fileName = createPhotoFilePath();
			map.put("savepath", fileName);
			map.put("cameratype", "" + (photoType == 3? 1:0));
		}
		Runtime.getRuntime().gc();
		ActivityStack.getInstance().openActivity(TztSelfPhoto.class, map, true, photoType == 3?101:100);
		return fileName;
	}
	
	/**
	 * The result arrives with request code 103 and accepts any image MIME type.
	 */
	public void pickFromGallery(){
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		this.startActivityForResult(intent, 103);
	}
	
	/**
	 * Decodes in two passes. The first pass reads only the bounds. If the file is larger than
	 * AppSession.MAX_COUNT KB, calculateSampleSize then picks a power-of-two sample size. A fresh
	 * stream is opened for the second, full decode because the first stream has been consumed.
	 * When the path cannot be resolved, getFileSize returns -1, -1/1024 is 0, and the image is
	 * decoded at full size. Returns null for invalid bounds, a missing file or running out of
	 * memory.
	 */
	public Bitmap decodeBitmapFromUri(Uri uri, int reqSize){
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			ContentResolver cr = this.getContentResolver();
			BitmapFactory.decodeStream(cr.openInputStream(uri), null, opts);
			if(!opts.mCancel && opts.outWidth != -1 && opts.outHeight != -1){
				String path = BaseActivity.this.getFilePathFromUri(this, uri);
				long size = getFileSize(path);
				Log.i("1", "castToSelectBitmap——path =======" + path+"文件大小====="+size/1024+"kb");
				boolean tooLarge = (size/1024 > AppSession.MAX_COUNT);
				if(tooLarge){
					opts.inSampleSize = this.calculateSampleSize(opts);
				}
				opts.inJustDecodeBounds = false;
				opts.inDither = false;
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				
				bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri),null,opts);
			}else {
				return null;
			}
		} catch (OutOfMemoryError e) {
			System.out.println(Log.getStackTraceString(e));
		}catch(FileNotFoundException fnfe){System.out.println(Log.getStackTraceString(fnfe));return null;}
		return bitmap;
	}
	
	/**
	 * A single decode at full size. It returns null on running out of memory or a missing file.
	 */
	public Bitmap decodeBitmap(Uri uri){
		Bitmap bitmap = null;
		try {
			ContentResolver cr = this.getContentResolver();
			bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
		} catch (OutOfMemoryError e) {
			System.out.println(Log.getStackTraceString(e));
		}catch(FileNotFoundException fnfe){System.out.println(Log.getStackTraceString(fnfe));}
		return bitmap;
	}
	
	/**
	 * Follows the same two-pass, size-based sampling as decodeBitmapFromUri, but reads from a file
	 * path and then applies the EXIF rotation to the result. Returns null on invalid bounds or
	 * running out of memory.
	 */
	public Bitmap decodeBitmapFromPath(String file, int reqSize){
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		Log.e("MyCamera", "castToBitmap");
		BitmapFactory.decodeFile(file, opts);
		Log.e("MyCamera", "BitmapFactory.decodeFile");
		if(!opts.mCancel && opts.outWidth != -1 && opts.outHeight != -1){
			long size=getFileSize(file);
			Log.i("1", "castToBitmap——path =======" + file+"文件大小====="+size/1024+"kb");
			boolean tooLarge = (size/1024 > AppSession.MAX_COUNT);
			int degree;
			if(tooLarge){
				opts.inSampleSize = this.calculateSampleSize(opts);
			}
			opts.inJustDecodeBounds = false;
			opts.inDither = false;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			try {
				
				Log.e("MyCamera", "before decodeFile");
				bitmap = BitmapFactory.decodeFile(file, opts);
				degree = readExifRotation(file);
				bitmap = rotateBitmap(degree, bitmap);
				Log.e("MyCamera", "after decodeFile");
				
			} catch (OutOfMemoryError e) {
				System.out.println(Log.getStackTraceString(e));
				bitmap = null;
			}
		}else {
			return null;
		}
		return bitmap;
	}
	   //获取图片属性的信息
	 public static int readExifRotation(String path) {
        int degree = 0;
        // 从Exif信息读取旋转角度
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
        }
        if (exifInterface != null) {
            int tag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (tag) {
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        Log.i("degree",degree+"");
        return degree;
    }
	 
	  //根据度数修改图片旋转角度
	 public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
	        Matrix matrix = new Matrix();
	        matrix.postRotate(angle);
	        System.out.println("angle2=" + angle);
	        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
	                true);
	    }

	
	//根据图片大小重新设定图片质量
	private int calculateSampleSize(BitmapFactory.Options opts){
		int max = Math.max(opts.outWidth, opts.outHeight);
		int sampleSize = 1;
		for(; max > AppSession.BUFFER_SIZE; max = max/2){
			sampleSize = sampleSize * 2;
		}
		return sampleSize;
	}

	/**
	 * A raw size of 8 or less is rounded up to a power of two: 3 becomes 4 and 5 becomes 8. Larger
	 * values round up to a multiple of 8: 9 becomes 16 and 17 becomes 24.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels){
		int initialSize = computeSampleSizeRaw(options, minSideLength, maxNumOfPixels);
		if(initialSize <= 8){
			// 取不小于初始值的最小2的幂
			int roundedSize = 1;
			while(roundedSize < initialSize){
				roundedSize <<= 1;
			}
			return roundedSize;
		}
		return (initialSize+7)/8 *8;
	}
	
	/**
	 * The lower bound keeps w*h/size² within maxNumOfPixels, and the upper bound keeps both sides
	 * at least minSideLength; -1 disables either limit. For 4000x3000 with a 1,000,000 pixel
	 * limit, the lower bound is ceil(sqrt(12)) = 4. A minSideLength of 500 gives an upper bound of
	 * min(8,6) = 6, which is returned. A minSideLength of 1000 gives 3, which is below 4, so 4 is
	 * returned.
	 */
	private int computeSampleSizeRaw(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels){
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1)? 1 : 
			(int)Math.ceil(Math.sqrt(w*h/maxNumOfPixels));
		int upperBound = (minSideLength == -1)? 128 :
			(int)Math.min(Math.floor(w/minSideLength), Math.floor(h/minSideLength));
		if(upperBound < lowerBound)return lowerBound;
		if(maxNumOfPixels == -1 && minSideLength == -1){
			return 1;
		}else if(minSideLength == -1){
			return lowerBound;
		}else {
			return upperBound;
		}
	}
	
	/**
	 * Scales the width to newSize and the height by the same ratio, truncated. Landscape images
	 * are then turned 90 degrees, so 4000x3000 with newSize 800 becomes 800x600 and then 600x800.
	 * src is recycled, so callers must stop using it. A zero dimension returns src untouched.
	 */
	public Bitmap scaleBitmap(Bitmap src, int newSize) {
		int bw = src.getWidth();
		int bh = src.getHeight();
		if(bw == 0 || bh == 0)return src;
        Matrix matrix = new Matrix();
        matrix.postScale((float) newSize / bw, (float)((int)(((float)bh / bw * newSize))) / bh);
        if(bw > bh){
        	matrix.postRotate(90.0f);
        }
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, bw, bh, matrix, true);
        src.recycle();
        return dst;
	}
	
	/**
	 * Splits file into directories under the app's files dir plus a name: "/img/a/b.jpg.d" gives
	 * files/img/a/ and "b.jpg.d". Names ending in jpg.d or jpeg.d are saved as JPEG and all others
	 * as PNG. Null input posts a failure text and returns.
	 */
	public void saveBitmapToFile(Bitmap bitmap, String file) throws IOException{	
		int count = 0;
		if(file == null || bitmap == null){
			this.postTextResult("保存图片失败", 0);
			return ;
		}
		String filePath = this.getApplicationContext().getFilesDir().getPath();
		String filename = file;
		if(file.indexOf("/") >= 0){
			//目录级别判断
			if(!filePath.endsWith("/")){
				filePath += "/";
			}
			if(filename.startsWith("/")){
				filename = filename.substring(1, filename.length());
			}
			while(filename.indexOf("/") >= 0){
				filePath += filename.substring(0, filename.indexOf("/") + 1);
				filename = filename.substring(filename.indexOf("/") + 1, filename.length());
			}
		}
		File dir = new File(filePath);
		// Paths that escape the files dir after canonical resolution, such as "../x/p.png", are
		// refused with a failure text before any directory is created.
		if(!isWithinDir(this.getApplicationContext().getFilesDir(), dir)){
			this.postTextResult("保存图片失败", 0);
			return ;
		}
		if(!dir.exists()){
			dir.mkdir();
		}
		
		File save;
		Bitmap.CompressFormat fmt = Bitmap.CompressFormat.PNG;
		
		String name = filename;
		if(name.toLowerCase().endsWith("jpg.d") || name.toLowerCase().endsWith("jpeg.d")){
			fmt = Bitmap.CompressFormat.JPEG;
		}else {
			fmt = Bitmap.CompressFormat.PNG;
		}
		int quality = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(fmt, 100, baos);
		Log.i("1", " --------baos.toByteArray().length = "+baos.toByteArray().length);
		// Each pass re-encodes at the current quality and then lowers it by 10. The passes run at
		// 100, 90, 80 and so on while the output exceeds 400 KB and quality is above 10. PNG
		// ignores quality, so for PNG the size does not change and the loop stops only when
		// quality reaches 10.
		while(baos.toByteArray().length / 1024 > 400 && quality>10) {
			Log.e("MyCamera", "1options="+quality+";baos.toByteArray().length="+baos.toByteArray().length);
			baos.reset();
			bitmap.compress(fmt, quality, baos);
			quality -= 10;
			count++;
		}
		Log.i("1", "压缩了"+count+"次");
		Log.e("MyCamera", "2options="+quality+";baos.toByteArray().length="+baos.toByteArray().length);
		ByteArrayInputStream stream = new ByteArrayInputStream(baos.toByteArray());
		// The bitmap is re-decoded from the compressed bytes. It is then written at the
		// already-lowered quality, copied to the sdcard folder, and recycled.
		bitmap = BitmapFactory.decodeStream(stream, null, null);
		baos.close();
		stream.close();
		save = new File(filePath + filename);
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(save));
		Log.e("MyCamera", "new BufferedOutputStream");
		bitmap.compress(fmt, quality, out);
	
		saveBitmapToSdcard(bitmap, "", "");
		Log.e("MyCamera", "bitmap.recycle()");
		bitmap.recycle();
		out.flush();
		out.close();
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links. Adding the separator stops a sibling such
	 * as "/data/files2" from passing as being inside "/data/files".
	 */
	private static boolean isWithinDir(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if(targetPath.equals(basePath)){
			return true;
		}
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix);
	}
	
	/**
	 * 简单保存bitmap到sd卡
	 * @return 保存后的文件路径，失败时为空串
	 */
	public static String saveBitmapToSdcard(Bitmap bitmap, String szAccount,
			String szPsw) {
		File file = null;
		OutputStream outStream = null;
		String filename = "";

		// The name comes from the current time in milliseconds. A null bitmap writes nothing and
		// returns "", and so does an IOException.
		filename = System.currentTimeMillis() + ".jpg";

		String fileName = "";

		if (bitmap != null) {

			File foder = new File("/sdcard/AAtzt/img/");
			if (!foder.exists())
				foder.mkdirs();

			filename = "/sdcard/AAtzt/img/" + filename;
			fileName = filename;

			file = new File(filename);
			try {
				outStream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				outStream.flush();
				outStream.close();
			} catch (IOException e) {
				fileName = "";
			}
		}
		return fileName;
	}
	
	/**
	 * firstStart is static, so InitUrlRunnable starts at most once per process, across all
	 * activities. A call with startService false leaves the flag set.
	 */
	public void startOnce(boolean startService){
		if(firstStart && startService){
			firstStart = false;
			new Thread(new InitUrlRunnable(this)).start();
		}
	}
	
	protected static boolean firstStart = true;
	
	/**
	 * Reads the DATA column of the first row only. managedQuery ties the cursor to this activity's
	 * lifecycle.
	 */
	public String getDataPath(Uri uri){
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(columnIndex);
		return path;
	}
	
	//----------------------------------Map module------------------
	
	public LocationClient locationClient=null;
	public LocationReceiver locationListener = new LocationReceiver();
	public VibrateLocationListener vibrateListener = null;
	
	/**
	 * Builds a new client only when there is none or the current one is not running. Because
	 * LocationReceiver stops the client after its first fix, each call yields one position update.
	 */
	public void startLocationService(){
		if (locationClient == null || !locationClient.isStarted()) {
			locationClient = new LocationClient(this);
			locationClient.registerLocationListener(locationListener);// 注册监听函数
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setServiceName("com.baidu.location.service_v2.9");
			option.setPoiExtraInfo(true);
			option.setAddrType("all");
			option.setScanSpan(3000);
			option.setPriority(1);
			option.setPoiNumber(10);
			option.disableCache(true);
			locationClient.setLocOption(option);
			locationClient.start();
		}
	
	}
	
	/**
	 * Vibrates for one second on each notification. The vibrator field must be assigned before
	 * this fires, and vibrateListener is never registered here.
	 */
	public class VibrateLocationListener extends BDNotifyListener {

		@Override
		public void onNotify(BDLocation location, float radius) {
			
			vibrator.vibrate(1000);
		}

	}

	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation loc) {
			// A null fix is ignored and the client keeps scanning. A real fix is stored as strings
			// in AppSession, then the listener is unregistered and the client stopped.
			if(loc != null){
				// 定位回调函数
				AppSession.gpsLongitude = "" + loc.getLongitude();
				AppSession.gpsLatitude = "" + loc.getLatitude();
				Log.e("GPS", "m_nGPSX=" + AppSession.gpsLongitude + ";m_nGPSY=" + AppSession.gpsLatitude);
				// 反注册监听函数
				locationClient.unRegisterLocationListener(locationListener);
				locationClient.stop();
			}
		}
		
		@Override
		public void onReceivePoi(BDLocation location) {
		}

	}
	
	/**
	 * The check is for "javascript" without a colon. So "f()" becomes "javascript:f()", while a
	 * value already starting with "javascript" is left unchanged. Null and "" are returned as they
	 * are.
	 */
	public String addJsPrefix(String url){
		if(url != null && url.length() > 0){
			if(!url.startsWith("javascript")){
				url = "javascript:" + url;
			}
		}
		return url;
	}
	
	protected Runnable pendingTask = new ReloadWebRunnable(this);
	
	public static int maxRetry = 3;
	
	private static String account = "";
	
	public static void setAccount(String account){
		BaseActivity.account = account;
	}
	
	public static String getAccount(){
		return BaseActivity.account;
	}
	
	private static String loginToken = "";
	
	public static void setLoginToken(String token){
		BaseActivity.loginToken = token;
	}
	
	/**
	 * Returns 3 when the Wi-Fi setting is on and Wi-Fi is connected. Otherwise it returns 2 in
	 * airplane mode, 2 when no default proxy is set, and 1 when one is. Every path assigns a
	 * value, so -1 is never returned.
	 */
	public static int getNetworkType(Context context){
		boolean attached = false;
		int networkType = -1;
		if(Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.WIFI_ON, 0) == 1){
			if(isWifiConnected(context)){
				attached = true;
				networkType = 3;
			}
		}
		if(!attached){
			if(Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON,0) == 1){
				attached = true;
				networkType = 2;
			}
		}
		if(!attached){
			if(Proxy.getDefaultHost() == null || Proxy.getDefaultPort() == -1){
				networkType = 2;
			}else {
				networkType = 1;
			}
		}
		return networkType;
	}
	
	public static boolean isWifiConnected(Context context) {
        // A null state, meaning no NetworkInfo for that type, compares unequal and gives false.
        return getConnectionState(context, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED;
    }
	
	private static NetworkInfo.State getConnectionState(Context context, int type) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(type);
		return info == null? null : info.getState();
	}
	
	public static boolean isBlank(String input) {
		// Strings made only of whitespace count as blank.
		return (input == null) || (input.trim().length() == 0);
	}
	
	/**
	* 获取Uri对应的文件路径
	* @param context
	* @param uri Image in External Storage or PUBLIC_DOWNLOAD through DownloadProvider
	*               differ according to android build version.
	* @return
	*/
	@SuppressLint("NewApi")
	public static String getFilePathFromUri(Context context, Uri uri) {
	  String path = null;
	
	  // DocumentProvider
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
	     // ExternalStorageProvider
	     if (isExternalStorageUri(uri)) {
	         String docId = DocumentsContract.getDocumentId(uri);
	         String[] split = docId.split(":");
	         String type = split[0];
	
	         if ("primary".equalsIgnoreCase(type)) {
	             path = Environment.getExternalStorageDirectory() + "/" + split[1];
	         }
	
	         // TODO handle non-primary volumes, e.g. sdcard1
	
	      // DownloadsProvider
	     } else if (isDownloadsUri(uri)) {
	  	   final String id = DocumentsContract.getDocumentId(uri);
	       final Uri contentUri = ContentUris.withAppendedId(
	       Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
	
	       path = queryDataColumn(context, contentUri, null, null);
	
	       // MediaProvider
	     } else if (isMediaUri(uri)) {
	         String docId = DocumentsContract.getDocumentId(uri);
	         String[] docIds = docId.split(":");
	         String type = docIds[0];
	         Uri contentUri = null;
	
	         if ("image".equals(type)) {
	             contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	         } else if ("video".equals(type)) {
	             contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	         } else if ("audio".equals(type)) {
	             contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	         }
	
	         String selection = "_id=?";
	         String[] selectionArgs = new String[] { docIds[1] };
	         path = queryDataColumn(context, contentUri, selection, selectionArgs);
	     }
	  } // MediaStore (and general)
	  else if ("content".equalsIgnoreCase(uri.getScheme())) {
	     // Return the remote address
	     if (isGooglePhotosUri(uri)) {
	         path = uri.getLastPathSegment();
	     } else {
	         path = queryDataColumn(context, uri, null, null);
	     }
	  } // File
	     else if ("file".equalsIgnoreCase(uri.getScheme())) {
	         path = uri.getPath();
	     }
	
	  return path;
	}
	
	/**
	 * Only the first row is read, and the cursor is closed in every case. A null cursor or an
	 * empty result returns null.
	 */
	public static String queryDataColumn(Context context, Uri imageUri, String where, String[] selectionArgs) {
	  String path = null;
	
	  String[] projection = new String[] { MediaStore.Images.Media.DATA };
	  Cursor cursor = null;
	  try {
	     cursor = context.getContentResolver().query(imageUri, projection, where, selectionArgs, null);
	     if (cursor == null) {
	        return null;
	     }
	
	     if (cursor.moveToFirst()) {
		    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        path = cursor.getString(column_index);
	     }
	  } finally {
	     if (cursor != null) {
	        cursor.close();
	     }
	  }
	
	  return path;
	}
	
	/**
	 * These checks compare the URI authority only and are used by getFilePathFromUri to choose a
	 * branch.
	 */
	public static boolean isExternalStorageUri(Uri uri) {
	    return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}
	
	public static boolean isDownloadsUri(Uri uri) {
	    return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}
	
	public static boolean isMediaUri(Uri uri) {
	    return "com.android.providers.media.documents".equals(uri.getAuthority());
	}
	
	public static boolean isGooglePhotosUri(Uri uri) {
	    return "com.google.android.apps.photos.content".equals(uri.getAuthority());
	}
	
	/***
	 * 获得应用签名
	 * 
	 * @param context
	 * @return
	 */
	public String getAppSignature(Context context) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages	 = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
		PackageInfo selfPackageInfo = null;
		for(PackageInfo pkgInfo:packages){
			if(!pkgInfo.packageName.equals(this.getPackageName())){
				continue;
			}
			selfPackageInfo = pkgInfo;
			break;
		}
		String signature = null;
		if(selfPackageInfo != null){
			Signature[] signatures = selfPackageInfo.signatures;
			signature = signatures[0].toCharsString();
		}
		return signature;
	}
	/***
	 * 获得指定路径apk的签名
	 * 
	 * @param apkPath
	 * @return
	 */
	public String getApkSignature(String apkPath) {
		String result = null;
		try {
			Class<?> parserClass = Class
					.forName("android.content.pm.PackageParser");
			Object parser = parserClass.getConstructor(String.class)
					.newInstance(apkPath);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			displayMetrics.setToDefaults();
			final File sourceFile = new File(apkPath);
			final Object pkg = parserClass.getDeclaredMethod("parsePackage",
					new Class[] { File.class, String.class,
							DisplayMetrics.class, int.class }).invoke(
					parser,
					new Object[] { sourceFile, apkPath, displayMetrics, PackageManager.GET_SIGNATURES });
			parserClass.getDeclaredMethod("collectCertificates",
					new Class[] { pkg.getClass(), int.class }).invoke(
					parser, new Object[] { pkg,
							PackageManager.GET_SIGNATURES });
			final Signature[] signatures = (Signature[]) pkg.getClass()
					.getDeclaredField("mSignatures").get(pkg);
			result = signatures[0].toCharsString();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	/**
	 * Returns -1 for a blank path, a missing file or a directory. Otherwise it returns the length
	 * in bytes.
	 */
	public static long getFileSize(String path){
		if(!isBlank(path)){
			File file= new File(path);
			if(file.exists()&&file.isFile()){
				
				return file.length();
			}
		}
		return -1;
	}
	
	/**
	 * new String(byte[]) decodes with the platform's default charset.
	 */
	public String readFileAsString(Context context, String filePath) {
		byte[] buffer = ResourceUtil.readFileBytes(context, filePath);
		String result = new String(buffer);
		return result;
	}
}
