/*
 * Hosts the app's main page in a web view, wired to listeners for URLs, progress, requests, audio
 * and certificate requests and to the session's local HTTP server. onCreate sets up permissions
 * and the key store, counts the stored key-store passwords into pwdIndex, then adds the title bar
 * and web view and starts the update check. Photo and gallery picks begin in onProgressChanged and
 * end in onActivityResult, which saves the image under savedFileName and reloads redirectUrl. The
 * back key steps through history or asks before returning to the start page. Key-store passwords
 * live in a private preferences file under keys that buildCacheKey ends with the shared pwdIndex.
 */
package com.zalravel.videochat.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cert.sdk.core.CertException;
import com.cert.sdk.core.KeyStoreHelper;
import com.zalravel.tzt.android.base.AppSession;
import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.base.UpdateChecker;
import com.zalravel.tzt.android.resource.AppResourceHelper;
import com.zalravel.tzt.android.widget.ImageUtils;
import com.zalravel.tzt.android.widget.PermissionHelper;
import com.zalravel.tzt.android.widget.localserver.WebLocalServer;
import com.zalravel.tzt.android.widget.title.TitleLeftClickListener;
import com.zalravel.tzt.android.widget.title.TitleRightClickListener;
import com.zalravel.tzt.android.widget.webview.TztWebView;
import com.zalravel.tzt.android.widget.webview.TztWebViewAudioListener;
import com.zalravel.tzt.android.widget.webview.TztWebViewCERRequestListener;
import com.zalravel.tzt.android.widget.webview.TztWebViewClientUrlDealListener;
import com.zalravel.tzt.android.widget.webview.TztWebViewProgressListener;
import com.zalravel.tzt.android.widget.webview.TztWebViewRequestListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity
{
	ProgressBar progressBar3;
	LinearLayout contentLayout;
	UpdateChecker pluginHelper;
	private String photoPath;
	String tempPath;
	String savedFileName;
	String redirectUrl;
	PermissionHelper permissionHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		setContentView(AppResourceHelper.getLayoutId(this, "tztmain_htsc"));
		permissionHelper = new PermissionHelper(this);
		
		try
		{
			// A CertException from either call is only printed and startup continues; if the
			// constructor throws, keyStoreHelper stays null.
			this.keyStoreHelper = new KeyStoreHelper(this.getApplicationContext(), this);
			KeyStoreHelper.init("com.koalii");
		} catch (CertException e1)
		{
			e1.printStackTrace();
		}
		// 统计已保存的密钥库密码数量
		while (true)
		{
			// Each pass probes cert types 0 and 1 at the current pwdIndex, which buildCacheKey
			// appends, and stops at the first index where both are empty; getSavedPwd gives "" for
			// missing keys. E.g. saved entries at indices 0 and 1 only leave pwdIndex at 2.
			String savedPwd = getSavedPwd(buildCacheKey(keyStorePwdKey, 0 + ""));
			if (savedPwd == null || savedPwd.length() <= 0)
				savedPwd = getSavedPwd(buildCacheKey(keyStorePwdKey, 1 + ""));
			if (savedPwd == null || savedPwd.length() <= 0)
				break;
			else
				pwdIndex++;
		}
		
		Intent intent = getIntent();
		String scheme = intent.getScheme();
		String dataString = intent.getDataString();
		
		contentLayout = (LinearLayout) findViewById(AppResourceHelper
				.getViewId(this, "tztmainview"));
		// Both views are appended without an index, so the title bar must be added first to sit
		// above the web view.
		addLegacyTitleBar(contentLayout);
		addWebView(contentLayout);
		
		// pluginHelper must exist before showConfirmDialog handles type 5.
		pluginHelper = new UpdateChecker(this);
		pluginHelper.checkUpdate();
	}

	@Override
	public void onProgressChanged(int requestCode, int whichSelect)
	{
		// Only request codes 1 and 3 start a capture; the path returned for the camera is kept in
		// photoPath for onActivityResult, and other whichSelect values do nothing.
		if (requestCode == 1
				|| requestCode == 3)
		{
			if (whichSelect == 0) // 照相机
			{
				photoPath = takePhotoInApp(requestCode, photoPath);
			} else if (whichSelect == 1) // 相册
			{
				pickFromGallery();
			}
		}
	}
	
	/**
	 * The listener fields are initialised with this activity when the object is built, so they are
	 * ready before onCreate calls addWebView.
	 */
	private TztWebViewClientUrlDealListener urlDealListener = new MainUrlDealListener(this);

	@Override
	public void showConfirmDialog(int type, int code, String title, String message)
	{
		// A null or empty message shows no dialog at all, while an empty title gets a default one.
		if ((message == null) || (message.length() == 0))
		{
			return;
		}
		if ((title == null) || (title.length() == 0))
		{
			title = "温馨提示";
		}
		// Type 5 goes to the update checker's dialog; every other type uses the base dialog.
		if (type == 5)
		{
			pluginHelper.showDialog(type, code, title, message);
			return;
		} else
		{
			super.showConfirmDialog(type, code, title, message);
			return;
		}
	}

	private TztWebViewProgressListener progressListener = new ProgressListener(this);

	TztWebViewRequestListener requestListener = new WebRequestListener(
			this);

	private TztWebViewAudioListener audioListener = new WebViewMediaListener(
			this);

	public TztWebViewCERRequestListener cerRequestListener = new CertRequestListener(
			this);

	private void addWebView(LinearLayout contentLayout)
	{
		webView = new TztWebView(contentLayout.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		webView.setLayoutParams(params);
		webView.setTztWebViewClientUrlDealListener(urlDealListener);
		webView.setTztWebViewProgressListener(progressListener);
		webView.setTztWebViewRequestListener(requestListener);
		webView.setTztWebViewAudioListener(audioListener);
		webView.setTztWebViewCERRequestListener(cerRequestListener);
		// The web view shares the session's local HTTP server, which reportNetworkType also reads
		// and writes.
		webView.setWebServer(appSession.getHttpServer());

		// The intent's url extra wins over the configured start page and is kept in redirectUrl,
		// because onActivityResult loads it again after an image is saved.
		redirectUrl = getIntent().getStringExtra("url");
		if (redirectUrl != null && redirectUrl.length() > 0)
			webView.loadUrl(redirectUrl);
		else
			webView.loadUrl(appSession.getConfigString("tztiniturlhtsc", 1));
		webView.setBackgroundColor(0xFF383838); // 设置背景色
		contentLayout.addView(webView);
	}

	@Override
	public void addLegacyTitleBar(LinearLayout contentLayout)
	{
		titleBar = new TitleBarView2(this, contentLayout.getContext());
		// 11: 返回按钮样式
		titleBar.setLeftViewType(11);
		titleBar.initView();
		titleBar.setTztTitleBarLeftViewClickListener(leftTitleListener);
		titleBar.setTztTitleBarRightViewClickListener(rightTitleListener);

		float rate = getApplicationContext().getResources().getDisplayMetrics().density;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// 50 dp in pixels, e.g. density 3.0 gives 150 px.
		params.height = (int) (50 * rate);
		titleBar.setLayoutParams(params);

		String titleName = AppResourceHelper.getString(contentLayout.getContext(),
				"tztapp_name");
		postEmptyResult(titleName);
		contentLayout.addView(titleBar);
	}

	private TitleLeftClickListener leftTitleListener = new TitleBackListener(
			this);

	private TitleRightClickListener rightTitleListener = new TitleGoBackListener(
			this);

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/***** 证书申请功能 ***/

	private final String defaultPassword = "123456";

	/**
	 * The DN is built once and cached in subjectDn, whose initial "" counts as unset, so later
	 * calls return it whatever userId they pass. E.g. userId 1001 gives
	 * CN=C@1@1001,OU=Customers01,O=CSDCCA,C=CN.
	 */
	protected String buildSubjectDn(String userId)
	{
		if (subjectDn == null || subjectDn.length() <= 0)
			subjectDn = "CN=C@1@" + userId + ",OU=Customers01,O=CSDCCA,C=CN";
		return subjectDn;
	}

	KeyStoreHelper keyStoreHelper;
	/**
	 * Suffix that buildCacheKey adds to every key-store password key; the counting loop in
	 * onCreate sets it.
	 */
	private int pwdIndex = 0;
	private String subjectDn = "";
	/**
	 * Taken once, when the activity object is created.
	 */
	String timestamp = System.currentTimeMillis() + "";
	private final String keyStorePwdKey = "KeyStorePwd";
	int lastRequestCode = -1;

	Runnable reloadTask = new ReloadUrlTask(this);
	Runnable refreshTask = new LoadUrlTask2(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean retValue = false;
		// Only the key-down of back starts the exit flow, and false is still returned for it;
		// every other event goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			showExitConfirm();
		} else
			retValue = super.onKeyDown(keyCode, event);
		return retValue;
	}

	@Override
	public void showExitConfirm()
	{
		// Nothing happens until the web view and its current page exist.
		if(webView==null||webView.getCurWebView()==null)
			return;
		try{
			// A lowercased URL outside the local server root steps back in history first; any
			// exception here, such as from a null URL, is swallowed and falls through to the
			// start-page check.
			String currUrl=webView.getCurWebView().getUrl().toLowerCase();
			appSession.getHttpServer();
			if(!currUrl.startsWith(WebLocalServer.getRootPath())
					&&webView.canGoBack()){
				postEmptyResult(webView.goBackForTitle());
				return;
			}
		}catch(Exception e){}
		String url = appSession.getConfigString("tztiniturlhtsc", 1);
		// A configured start page on the loopback port is rewritten onto the local server root,
		// e.g. that prefix followed by /index.html becomes getRootPath() + "/index.html", so it
		// can be compared with the current page's URL.
		if(url.startsWith("http://127.0.0.1:8888"))
		{
			url = WebLocalServer.getRootPath()+url.substring("http://127.0.0.1:8888".length(), url.length());
		}
		// Away from the start page the user is asked before going back to it; on the start page,
		// or when the URL is null, the base exit confirmation runs.
		if (!url.equals(webView.getCurWebView().getUrl())
				&& webView.getCurWebView().getUrl()!=null)
		{
			new AlertDialog.Builder(this)
					.setTitle("温馨提示").setMessage("确定要返回到开户首页吗?")
					.setPositiveButton("确定",
							new ReloadClickListener(this, url))
					.setNegativeButton("取消", new DismissClickListener(this))
					.show(); // 在按键响应事件中显示此对话框
		} else
		{
			super.showExitConfirm();
		}
	}

	/**
	 * Records how the device is online under SURFMETHOD in the local server's stored parameters:
	 * Wi-Fi wins over mobile, and neither gives unknown. Errors from the system service or from
	 * JSON parsing reach the caller.
	 */
	public void reportNetworkType() throws Exception
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State stateWap = mobileInfo != null ? mobileInfo.getState() : null; // 移动网络
		NetworkInfo.State statesWifi = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState(); // wifi
		String type = "unknown";
		if ((statesWifi == NetworkInfo.State.CONNECTED))
			type = "wifi";
		else if ((stateWap == NetworkInfo.State.CONNECTED))
			type = "3g";
		if (appSession.getHttpServer() != null)
		{
			String content = appSession.getHttpServer().readMapJson("SURFMETHOD");
			JSONObject object = new JSONObject(content);
			// A value already stored is kept, so only the first non-empty type detected gets
			// saved.
			if (!object.has("SURFMETHOD")
					|| object.get("SURFMETHOD").toString() == null
					|| object.get("SURFMETHOD").toString().length() <= 0)
			{
				Map<String, String> parms = new HashMap<String, String>();
				parms.put("SURFMETHOD", type);
				appSession.getHttpServer().saveParms(parms);
			}
		}
	}
	
	@Override
	@SuppressLint("SimpleDateFormat")
	public String createPhotoFilePath() 
	{
		// delete removes the folder only if it succeeds, which for a directory needs it to be
		// empty; mkdir then recreates it when missing.
		File sdkCardDirectory = Environment.getExternalStorageDirectory();
		String filePath = sdkCardDirectory + "/zztztkh";
		File dicm = new File(filePath);
		if (dicm.exists()) {
			dicm.delete();
		}
		if (!dicm.exists()) {
			dicm.mkdir();
		}	
		Date date2 = new Date(); 
		// Names have one-second resolution, so two calls within the same second return the same
		// path.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		String photoName = sdf.format(date2);
		String imageFileName = filePath  + "/"+photoName+".jpeg";
		return  imageFileName;
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
            case 4:
                 // Codes 1 to 4 send the user to app settings when the first result is not granted
                 // or the result array is empty, as it is when the request is interrupted.
                 if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                 } else {
                     permissionHelper.openAppSettings();
                 }
                 break;
             default:
                 break;
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    Bitmap bitmap = null;    
	    // Cancelled or failed results are ignored entirely.
	    if(resultCode == Activity.RESULT_OK)
        {
	    	// 100: 拍照, 101: 相册
	    	if(requestCode == 100
	    			||requestCode == 101)
	        {
		    	// A camera path from onProgressChanged takes priority; without it the image comes
		    	// from the returned thumbnail extra, used only with external storage mounted, or,
		    	// when there are no extras, from the path of the returned URI.
		    	if(photoPath != null && photoPath.length() > 0)
		    	{
		    		bitmap = decodeBitmapFromPath(photoPath,requestCode);
		    	}
		    	else {
					if (data != null)
					{
						Bundle bundle = data.getExtras();
						if (bundle != null)
						{
							Object thumbnail = bundle.get("data");
							if(thumbnail != null)
					    	{
								if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
								{
									bitmap = (Bitmap)thumbnail;
					    		}
							}
						}
						else if(data.getData() != null)
							{
								String path = data.getData().getPath(); 
								if(path!=null){							
									bitmap = decodeBitmapFromPath(path,requestCode);
								}
							}
					}
		    	}		    	
		        
			    if(bitmap != null)
			    {
					try {						
						//判断文件的大小，超过上限就压缩保存
						long size = photoPath != null ? getFileSize(photoPath) : 0; 					
						Log.i("1", "castToBitmap——path ======="+photoPath+"文件大小====="+size/1024+ "kb"); 
						if(photoPath == null || photoPath.length() <= 0 || size/1024>AppSession.MAX_COUNT)
						{
							Log.i("1", " ---------saveFile--------"); 
							saveBitmapToFile(bitmap,savedFileName); 
						}else{
							Log.i("1", " ---------savePic--------"); 
							copyFileToAppDir(photoPath,savedFileName); //照相把图片拷贝到指定的文件里
						}						
						// The bitmap is recycled only after it is saved, then the page at
						// redirectUrl is loaded again.
						bitmap.recycle();
						webView.loadUrl(redirectUrl);
					} catch (IOException e) {
						Log.e("saveFile", e.getMessage());
						Toast.makeText(this, "保存图片失败", Toast.LENGTH_LONG).show();
					} 
			    }
	        }
	        else if (requestCode == 102) {
	        	if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						// A cancel flag saves the max count, finishes and ends the whole process;
						// otherwise a non-empty url that differs from the current page becomes
						// redirectUrl and refreshTask runs on the UI thread.
						boolean onCancelActivity = bundle
								.getBoolean("onCancelActivity");
						if (onCancelActivity) {
							appSession.saveMaxCount();
							finish();
							android.os.Process.killProcess(android.os.Process
									.myPid());
						} else {
							String targeturl = bundle.getString("url");
	
							if ((targeturl != null) && (targeturl.length() > 0)) {
								if (!targeturl.equals(webView.getCurrWebTag())) {
									redirectUrl = targeturl;
									runOnUiThread(refreshTask);
								}
							}
						}
					}
				}
	        	
	        }else if (requestCode == 103) {
	        	
	        	//从相册返回的数据          
	        	//得到图片的全路径          
	        	Uri uri = data.getData();      
	        	Log.e("uri", uri.toString()); 
	        	try {
					// The picked image is stored under savedFileName before refreshTask runs; any
					// failure shows a toast instead.
					ImageUtils.saveImage( this, uri, savedFileName);
					runOnUiThread(refreshTask );
				} catch (Exception e) {
					Log.e("saveFile",e.getMessage());
					Toast.makeText(this, "保存图片失败", Toast.LENGTH_LONG).show();						
				}      
	        }
        }
	}
	
	public void copyFileToAppDir(String sFile,String tFile) throws IOException
	{
		// Directory parts of tFile are moved onto destDir one by one after dropping a leading
		// slash, e.g. /img/a.jpg gives filesDir + /img/ and tFile a.jpg. mkdir creates only the
		// last level, so deeper parents must already exist.
		String destDir =getApplicationContext().getFilesDir().getPath();
		//如果文件名中有多于一个目录, 则要创建这些目录
		if(tFile.indexOf("/")>=0)
		{
			if(!destDir.endsWith("/"))
				destDir +="/";
			if(tFile.startsWith("/"))
				tFile = tFile.substring(1,tFile.length());
			while(tFile.indexOf("/")>=0)
			{
				destDir += tFile.substring(0,tFile.indexOf("/")+1);
				tFile = tFile.substring(tFile.indexOf("/")+1,tFile.length());
			}
		}
		File dir = new File(destDir);
		if (!dir.exists())
		{
			dir.mkdir();
		}
		String targetFile = destDir + tFile;
		InputStream is = null;
		OutputStream os = null;
		try
		{
			is = new FileInputStream(sFile);
			os = new FileOutputStream(targetFile);
			// The file is copied in 100-byte chunks; a failure is printed and rethrown, and both
			// streams are closed in finally with close errors ignored.
			byte[] buff = new byte[100];
			int len;
			while ((len = is.read(buff)) != -1)
				os.write(buff, 0, len);
			os.flush();
		}
		catch (final Exception e) {
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (is != null)
					is.close();
			} catch (IOException e)
			{
			}
			try
			{
				if (os != null)
					os.close();
			} catch (IOException e)
			{
			}
		}
		
	}
	
	public void savePwd(String key, String value)
	{
		// Private preferences file named after the package plus .pwd; commit writes synchronously
		// before returning.
		SharedPreferences sharedPreferences = getSharedPreferences(
				getPackageName() + ".pwd", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getSavedPwd(String key)
	{
		SharedPreferences sharedPreferences = getSharedPreferences(
				getPackageName() + ".pwd", Context.MODE_PRIVATE);
		// Missing keys give "" rather than null.
		return sharedPreferences.getString(key, "");
	}

	public String encryptPwd(String password, String certType)
	{
		String result = null;
		// Empty input returns null, and so does any exception during encryption, so callers must
		// check for null.
		if (password == null || password.length() == 0)
			return null;
		getSavedPwd(buildCacheKey(keyStorePwdKey, certType));
        try
		{
				// The UTF-8 bytes of the password are encrypted by the key store helper.
				result = keyStoreHelper.encrypt(password.getBytes("utf-8"));
		} catch (CertException e)
		{
			e.printError();
		}catch (Exception e2)
		{
			e2.printStackTrace();
		}
		return result;
	}

	@Override
	public String buildCacheKey(String key, String certType)
	{
		// E.g. base key K with pwdIndex 2 gives K_2, so each key moves with pwdIndex.
		String value = super.buildCacheKey(key, certType);
		return value + "_" + pwdIndex;
	}
}
