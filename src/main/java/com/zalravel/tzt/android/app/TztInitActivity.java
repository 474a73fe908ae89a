/*
 * Runs the start screen: it waits a network-dependent delay, shows image pages when configured,
 * then opens the main activity. onCreate decides needUpdate, schedules TztInitStartRunnable, adds
 * a hidden web view loading a configured start URL and starts a background thread that copies the
 * bundled asset tree into the app's files directory. updateViewFlow either shows the image pages
 * or calls initExtras, which opens the main activity once; hasStarted guards against opening it
 * twice. A second path downloads an APK on a worker thread into external storage and hands it to
 * the system installer.
 */
package com.zalravel.tzt.android.app;

import PrineVo.Function;

import TelneTia.Link;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.widget.storage.activity.ActivityStack;
import com.zalravel.tzt.android.widget.common.util.ResourceUtil;
import com.zalravel.tzt.android.widget.viewflow.CircleFlowIndicator;
import com.zalravel.tzt.android.widget.viewflow.ImageAdapter;
import com.zalravel.tzt.android.widget.viewflow.ViewFlow;
import com.zalravel.tzt.android.widget.webview.TztWebView;
import com.zalravel.videochat.android.app.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class TztInitActivity extends BaseActivity {

	boolean hasStarted;
	private int delayMillis = 3000;

	public boolean needUpdate = false;
	ViewFlow viewFlow;
	LinearLayout rootLayout;

	// 下载应用要用到的变量
	private String lastDownloadUrl = "";
	private String downloadedFilePath = "";
	private String pendingTag = "";
	
	private String tempFilePrefix = "";
	private String tempFileSuffix = "";
	// apk保存位置
	File downloadDir = new File("" + Environment.getExternalStorageDirectory());

	protected TztWebView initWebView;
	Button startButton;
	Rect screenRect = null;
	float density;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "tzt_initmain"));

		rootLayout = (LinearLayout) this.findViewById(ResourceUtil.getViewId(this, "tztinitview"));
		// True only when maxCount is zero or less and there is at least one image key; for example
		// maxCount 0 with three keys shows the pages, while updateViewFlow raising maxCount to 1
		// makes a later computation false.
		needUpdate = appSession.maxCount <= 0 && appSession.m_viewFlowKey != null && appSession.m_viewFlowKey.length >= 1;
		int startDelay = 3000;
		// When the network type equals typeThree the start waits 3000 ms, otherwise 5000 ms.
		if (typeThree == getNetworkType(this))
			startDelay = 3000;
		else
			startDelay = 5000;

		delayMillis = startDelay;

		if (ResourceUtil.getViewId(this, "tzt_starttogo") > 0) {
			startButton = (Button) this.findViewById(ResourceUtil.getViewId(this, "tzt_starttogo"));
			if (startButton != null)
				startButton.setOnClickListener(new TztInitActivityClickListener(this));
		}

		// A Handler built here is tied to the main thread, so the start runnable runs on it after
		// startDelay.
		new Handler().postDelayed(new TztInitStartRunnable(this), startDelay);

		// 生成TztWebView
		addWebView(rootLayout);
		// 拷贝本地文件
		this.startAssetCopy();
	}

	public void updateViewFlow() {
		if (needUpdate) {
			// The cast requires rootLayout's parent to be a FrameLayout; any other parent throws
			// ClassCastException.
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
			param.leftMargin = 0;
			param.topMargin = 0;
			rootLayout.setLayoutParams(param);

			appSession.maxCount += 1;

			// Screen size and density are read once and kept, so repeated calls reuse the same
			// rectangle.
			if (screenRect == null) {
				Resources res = this.getApplicationContext().getResources();
				DisplayMetrics dm = res.getDisplayMetrics();
				density = dm.density;
				screenRect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
			}

			// The indicator is 10 density-independent pixels tall; at density 3.0 that is 30
			// pixels.
			int pageHeight = (int) (10.0F * density);

			viewFlow = (ViewFlow) findViewById(ResourceUtil.getViewId(this, "tztviewflow"));
			// The view flow's tag is passed to the adapter as text, or an empty string when no tag
			// is set.
			String tag = viewFlow.getTag() != null ? viewFlow.getTag().toString() : "";
			viewFlow.setAdapter(new ImageAdapter(TztInitActivity.this, appSession.m_viewFlowKey, screenRect, false, 0, 0, tag), 0);
			viewFlow.setVisibility(View.VISIBLE);
			// The dot indicator is only added when there are at least two pages and the session
			// enables it.
			if (appSession.m_viewFlowKey.length > 1) {
				if (appSession.viewFlowPointEnabled) {
					CircleFlowIndicator indicator = new CircleFlowIndicator(this, density);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
									pageHeight);
					// A negative top margin equal to its own height pulls the indicator up over
					// the bottom of the view above it in rootLayout.
					params.setMargins(0, -pageHeight, 0, 0);
					indicator.setLayoutParams(params);
					viewFlow.setFlowIndicator(indicator);
					rootLayout.addView(indicator);
				}
			}
		} else {
			// Without image pages the main activity opens directly, but only if initExtras has not
			// already run.
			if (!hasStarted)
				initExtras();
		}
	}

	public void onMessage(String message) {
	}

	/**
	 * 开始下载apk
	 * 
	 * @param url
	 *            传递过来的需要下载的url
	 */
	private void startDownload(String url) {
		try {

			// 校验该url是否已经在下载中
			if (url.equals(lastDownloadUrl)) {
				downloadFile(url);
			}

			String preStr = "appinstall";
			// Prefix and suffix are set before the thread starts because downloadFile reads them
			// to name the temporary file.
			tempFilePrefix = preStr;
			tempFileSuffix = ".apk";
			lastDownloadUrl = url;
			Runnable run = new TztInitMessageRunnable(this, url);
			Thread thread = new Thread(run);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void downloadFile(String urlStr) throws Exception {
		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("POST");
		InputStream in = conn.getInputStream();
		if (in == null) {
			throw new RuntimeException("stream is null");
		}
		try {
			// createTempFile adds a unique middle part, giving a name like appinstall followed by
			// digits and ".apk" in the external storage root.
			File file = File.createTempFile(tempFilePrefix, tempFileSuffix, downloadDir);
			downloadedFilePath = file.getAbsolutePath();

			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[128];
				// Reading stops when read returns zero or less, writing 128 bytes at a time.
				for (int len; (len = in.read(buf)) > 0;) {
					Log.v("TAG", "下载中---");
					out.write(buf, 0, len);
				}
			} finally {
				// The output is closed before installApk so the installer sees the complete file.
				out.close();
			}
			// If writing throws, installApk is skipped but the input stream is still closed by the
			// outer finally.
			installApk(file);
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				Log.e("TAG", "error: " + e.getMessage(), e);
			}
		}
	}

	/**
	 * 安装apk
	 */
	private void installApk(File file) {
	    Intent intent = new Intent();
	    // NEW_TASK lets the installer start from a context outside an existing task stack.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.setAction(Intent.ACTION_VIEW);
	    Uri uri = Uri.fromFile(file);
	    // The package-archive MIME type routes the file Uri to the system package installer.
	    intent.setDataAndType(uri, "application/vnd.android.package-archive");
	    startActivity(intent);
	}

	class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the press-down of back is handled; the matching key-up and all other keys go to the
		// superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			exitApp();

			return flag;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 结束程序
	 */
	public void exitApp() {
		finish();
		// Killing the process right after finish ends the app at once instead of waiting for the
		// normal activity teardown.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void initExtras() {
		// Set first so a later updateViewFlow call does not open the main activity again.
		hasStarted = true;
		HashMap<String, String> extras = new HashMap<String, String>();
		extras.put("fromintent", "TztInitActivity");
		ActivityStack.getInstance().openFrom(TztInitActivity.this,
				ActivityStack.createEntry(MainActivity.class, 10001), extras, false);
	}

	private void addWebView(LinearLayout contentLayout) {

		initWebView = new TztWebView(contentLayout.getContext());
		// A 1 by 1 pixel size keeps the page loaded but practically invisible on the start screen.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(1, 1);
		param.weight = 1;
		initWebView.setLayoutParams(param);
		// The web server is set before loadUrl so the configured start URL is loaded against it.
		initWebView.setWebServer(appSession.getHttpServer());
		String initUrlStr = appSession.getConfigString("tztiniturlhtsc", 1);
		initWebView.loadUrl(initUrlStr);
		initWebView.setTztWebViewProgressListener(new TztInitProgressListener(this));
		contentLayout.addView(initWebView);
	}

	/**
	 * Copies the "files" asset tree once; the ".done" marker is only written after a copy with no
	 * IOException, so a failed copy is retried on the next start.
	 */
	class AssetCopyThread extends Thread {
		String filesDir;
		boolean copyFailed;

		@Override
		public void run() {
			try {
				// filesDir must be set before copyAssets, which builds every destination path from
				// it.
				filesDir = getFilesDir().getAbsolutePath();
				String dirStr = appSession.getConfigString("tztajaxfiledir", 1);
				if (dirStr != null && dirStr.length() >= 0) {
					File file = new File(filesDir + "/" + dirStr);
					File doneFile = new File(filesDir + "/" + dirStr + ".done");
					boolean dirExist = file.exists() && doneFile.exists();
					if (!dirExist) {
						copyAssets(TztInitActivity.this.getApplicationContext(), "files");
						if (!copyFailed)
							doneFile.createNewFile();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Empty listings are treated as files, non-empty ones as directories; the first path
		 * segment is swapped for filesDir, so "files/www/a.js" lands at filesDir + "/www/a.js" and
		 * "files" itself maps to filesDir.
		 */
		public void copyAssets(Context context, String path) {
			try {
				String[] list = context.getAssets().list(path);
				if (list.length > 0) {// 如果是目录
					String dstPath = filesDir;
					if (path.indexOf('/') >= 0) {
						dstPath += path.substring(path.indexOf('/'));
					}

					File file = new File(dstPath);
					file.mkdirs();// 如果文件夹不存在，则递归
					for (String fileName : list) {
						copyAssets(context, path + "/" + fileName);
					}
				} else {// 如果是文件
					InputStream is = context.getAssets().open(path);
					FileOutputStream fos = null;
					byte[] buffer = new byte[1024];
					try {
						String dstPath = filesDir;
						if (path.indexOf('/') >= 0) {
							dstPath += path.substring(path.indexOf('/'));
						}

						fos = new FileOutputStream(new File(dstPath));
						int byteCount = 0;
						while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取
							// buffer字节
							fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
						}
					} finally {
						try {
							if (fos != null)
								fos.close();// 关闭输出流
						} finally {
							is.close();// 关闭输入流
						}
					}
					// 以缓冲区末尾4个字节作为校验值记录到CrcMap.dat
					try {
						String key = path.substring(path.indexOf('/'));
						int total = buffer.length;
						// Masking keeps the value unsigned, so an int of -1 is recorded as
						// 4294967295.
						long checkValue = Link.getInt(buffer, total - 4, 4) & 0xFFFFFFFFL;
						// Each copied file appends one "key=value" line with CRLF; any failure in
						// recording is ignored and does not stop the copy.
						Function.AppendFileData(getFilesDir().getAbsolutePath() + "/CrcMap.dat", (key + '=' + checkValue + "\r\n").getBytes());
					} catch (Exception E) {
					}
				}
			} catch (IOException e) {
				// Set by any recursion level, so one failed file prevents the marker for the whole
				// tree.
				copyFailed = true;
				e.printStackTrace();
			}
		}

		private String crcLog = "";

		/**
		 * Walks only the given directory's direct entries, skips names ending in ".class", copies
		 * each through copyAssets and appends each entry path with CRLF to crcLog.
		 */
		public void copyAssetsAndRecord(Context context, String path) {
			try {
				String[] list = context.getAssets().list(path);// /取到assets下面的文件目录
				if (list.length > 0) {// 如果是目录
					String dstPath = filesDir;
					if (path.indexOf('/') >= 0) {
						dstPath += path.substring(path.indexOf('/'));
					}

					File file = new File(dstPath);
					file.mkdirs();// 如果文件夹不存在，则递归
					for (String fileName : list) {
						String tempStr = path + "/" + fileName;
						if (!tempStr.endsWith(".class")) {
							copyAssets(context, tempStr);
							crcLog += tempStr + "\r\n";
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	public void startAssetCopy() {
		// Each call starts a new copy thread.
		AssetCopyThread assetCopyThread = new AssetCopyThread();
		assetCopyThread.start();
	}

}
