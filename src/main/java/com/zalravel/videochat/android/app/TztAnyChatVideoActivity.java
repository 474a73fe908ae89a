/*
 * Runs the video session flow. After onCreate it polls the card-status request every five seconds;
 * result codes then move it on to verification, connecting the video SDK, logging in, entering the
 * room and opening the first checking user's remote video. One static Timer and one static task
 * drive all polling, and every phase change cancels and nulls both before startPolling installs
 * the next task type, because startPolling ignores calls while a task exists. setWaitMode switches
 * between the wait layer and the video layer, and resetVideo tears down the SDK and the polling.
 * The activity ends through finishPassed, finishFailed or returnWithInitUrl, each returning
 * CHECKSTATUS and a url to the caller.
 */
package com.zalravel.videochat.android.app;

import TelneTia.CallBackInterface;
import TelneTia.Request;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravel.anychat.TztAnyChatEventListener;
import com.zalravel.anychat.TztAnyChatSDK;
import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.base.TztVideoBaseActivity;
import com.zalravel.tzt.android.resource.AppResourceHelper;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/** 视频通道 */
public class TztAnyChatVideoActivity extends TztVideoBaseActivity implements TztAnyChatEventListener {
	/** 视频播放层 */
	private FrameLayout videoViewLayout;
	/** 等待层 */
	private RelativeLayout waitLayout;
	/** 开始视频按钮 */
	Button startButton;
	/** 等待状态下返回按钮 */
	Button returnButton;
	/** 关闭等待按钮 */
	Button closeWaitButton;
	/** 等待图标 */
	private ImageView waitIcon;
	/** 标题 */
	private TextView titleView;
	/** 等待状态 */
	private TextView waitStatusText;
	/** 本地显示SurfaceView */
	private SurfaceView localSurface;
	/** 远程显示SurfaceView */
	private SurfaceView remoteSurface;
	/** 远程显示View的container */
	private LinearLayout remoteLayout;
	/** 本地显示View的container */
	private LinearLayout localLayout;
	/** 等待进度条 */
	private ProgressBar waitProgressBar;
	/** 视频进度条 */
	private ProgressBar videoProgressBar;

	// 服务器端业务号
	String serviceNo = "";
	// 视频状态返回是否已经开始视频
	private boolean videoStarted = false;
	// 视频是不是显示状态
	boolean videoVisible = false;
	// 是否创建了SDK
	private boolean sdkCreated = false;
	// 是否已经打开对方的视频(绘制图像)
	private boolean videoOpened = false;
	// 不关联的url
	private String urlFalse = "";
	// 关联的url
	private String urlTrue = "";

	/**
	 * When this is empty, connectVideo loads both host and port from the tztVideoHost and
	 * tztVideoPort settings, so 8906 stays in use only if the host is filled some other way first.
	 */
	String videoHost = "";
	int videoPort = 8906;

	/**
	 * Sent as the yys field of requestIdentityCheck.
	 */
	String yys = "";

	/**
	 * Reset to 0 in onCreate and after connectVideo gives up.
	 */
	private int retryCount = 0;// 连接服务器失败已经重试的次数

	/**
	 * Both fields are static, so every instance of the activity shares one timer and one task. A
	 * cancelled Timer cannot schedule again, which is why each cancel below is followed by nulling
	 * both fields so startPolling builds a fresh timer.
	 */
	private static TimerTask pollTask = null;// 轮询任务
	static Timer pollTimer = new Timer(true);// 轮询任务

	/**
	 * Filled from each StateCallback answer; InfoUpdater shows them only when all three are
	 * non-empty.
	 */
	String jzrNo = "";
	String occCertNo = "";
	String showInfo = "";
	private LinearLayout jzInfoLayout;
	TextView jzInfoView;
	TextView occerInfoView;
	TextView showInfoView;

	private boolean screenOff;
	public TztAnyChatSDK sdk;
	/**
	 * Sent as homeid by requestVideoStatus. While it is null or empty, poll type 10 keeps
	 * requesting verification; resetVideo sets it back to empty.
	 */
	String homeId;
	private String cardId;
	private String fullName;
	String pendingText;

	/**
	 * Built during field initialisation, before onCreate; initViews binds it to the return, start
	 * and close-wait buttons.
	 */
	private View.OnClickListener clickListener = new VideoClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		urlTrue = getIntent().getStringExtra("urltrue");
		urlFalse = getIntent().getStringExtra("urlfalse");
		cardId = getIntent().getStringExtra("CardId");
		fullName = getIntent().getStringExtra("fullname");

		// A missing full name also blanks cardId, so the card query and the identity check then
		// send an empty CardId.
		if ((cardId == null) || (fullName == null))
			cardId = "";
		retryCount = 0;

		initViews();
		// Type 0 polling starts at once (delay 0) and queries card status at level 0 every five
		// seconds.
		startPolling(0);
	}

	/**
	 * Builds the SDK only when none exists, so connectVideo releases and nulls the old one first
	 * to get a fresh connection.
	 */
	private void initSdk() {
		if (this.sdk == null) {
			this.sdk = new TztAnyChatSDK(this);
			this.sdk.OnVideoInit(this);
			this.sdkCreated = true;
			this.sdk.setAdjustReSizeVideoView(false);
		}
	}

	/**
	 * Inflates the whole layout again and re-binds every view field, which is why restartVideo and
	 * the connection retry call it to discard the video views; it ends in wait mode.
	 */
	private void initViews() {
		setContentView(AppResourceHelper.getLayoutId(this, "tztvideo_wait"));
		this.videoViewLayout = ((FrameLayout) findViewById(AppResourceHelper
				.getViewId(this, "tztvideoviewshow_layout")));
		this.waitLayout = ((RelativeLayout) findViewById(AppResourceHelper
				.getViewId(this, "tztvideoviewwait_layout")));
		this.returnButton = ((Button) findViewById(AppResourceHelper.getViewId(this,
				"tztvideoview_top_returnback")));
		this.startButton = ((Button) findViewById(AppResourceHelper.getViewId(this,
				"tztvideoviewwait_startvideo_btn")));
		this.closeWaitButton = ((Button) findViewById(AppResourceHelper.getViewId(this,
				"tztvideoviewwait_closewait_btn")));
		this.waitIcon = ((ImageView) findViewById(AppResourceHelper.getViewId(this,
				"tztvideoviewwait_icon_img")));
		this.titleView = ((TextView) findViewById(AppResourceHelper.getViewId(this,
				"tztvideoview_top_titleview")));
		this.waitStatusText = ((TextView) findViewById(AppResourceHelper.getViewId(
				this, "tztvideoviewwait_waitstatus_text")));

		this.waitStatusText.setText("正在等待视频见证，请稍候......");

		localSurface = ((SurfaceView) findViewById(AppResourceHelper.getViewId(this,
				"tztvideoview_surface_local")));
		DisplayMetrics dm = getApplicationContext().getResources()
				.getDisplayMetrics();
		// The local preview takes two fifths of the screen width and a third of its height, for
		// example 1080 by 1920 pixels gives 432 by 640.
		LinearLayout.LayoutParams localParams = new LinearLayout.LayoutParams(
				dm.widthPixels * 2 / 5, dm.heightPixels / 3);
		localSurface.setLayoutParams(localParams);

		remoteSurface = ((SurfaceView) findViewById(AppResourceHelper.getViewId(this,
				"tztvideoview_surface_remote")));

		// Putting the local surface on top keeps the preview visible over the remote surface.
		localSurface.setZOrderOnTop(true);
		remoteLayout = ((LinearLayout) findViewById(AppResourceHelper.getViewId(this,
				"tztvideoview_surfacelayout_remote")));
		localLayout = (LinearLayout) findViewById(AppResourceHelper.getViewId(this,
				"tztvideoview_surfacelayout_local"));
		// 绑定事件
		this.returnButton.setOnClickListener(this.clickListener);
		this.startButton.setOnClickListener(this.clickListener);
		this.closeWaitButton.setOnClickListener(this.clickListener);
		jzInfoLayout = (LinearLayout) findViewById(AppResourceHelper.getViewId(this,
				"jzinfo_layout"));
		jzInfoView = (TextView) findViewById(AppResourceHelper.getViewId(this,
				"jzinfo"));
		occerInfoView = (TextView) findViewById(AppResourceHelper.getViewId(this,
				"occerinfo"));
		showInfoView = (TextView) findViewById(AppResourceHelper.getViewId(this,
				"showinfo"));
		// 设置为等待状态
		setWaitMode(true);

	}

	/**
	 * videoVisible is set to the opposite of isWait. Entering wait mode also tears down the SDK
	 * through resetVideo, but only when the video had started.
	 */
	void setWaitMode(boolean isWait) {
		this.videoVisible = (!isWait);
		if (isWait) {
			this.waitLayout.setVisibility(View.VISIBLE);
			this.videoViewLayout.setVisibility(View.GONE);
			this.startButton.setVisibility(View.INVISIBLE);
			// 切换为等待模式时重置视频通道
			if (this.videoStarted)
				resetVideo();
		} else {
			this.waitLayout.setVisibility(View.GONE);
			this.videoViewLayout.setVisibility(View.VISIBLE);
			this.startButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends request 43014 with state fixed at 6 and the current homeId; the given callback
	 * receives the answer.
	 */
	@Override
	protected void requestVideoStatus(CallBackInterface callback) {
		Request request = new Request(
				this.appSession.getJyLink(), 43014, callback);
		request.SetString("MobileCode", mobileCode);
		// The activity's hashCode is sent as the key, so each instance sends its own value.
		request.SetString("IphoneKey", hashCode() + "");
		request.SetString("homeid", homeId);
		request.SetString("state", "6");
		fillRequestHeaders(request);

		request.SendReq();
	}

	/**
	 * The status request goes out first, while homeId still holds its value, because resetVideo
	 * (also reached through setWaitMode once the video has started) clears homeId. Polling is
	 * stopped by resetVideo, so the level 0 query at the end runs once and the timer is not
	 * restarted.
	 */
	protected void restartVideo() {
		startStateQuery();
		setWaitMode(true);
		resetVideo();

		this.videoViewLayout.removeAllViews();
		initViews();
		queryCardStatus(0);
	}

	protected void startStateQuery() {
		requestVideoStatus(new DataLogCallback(this));
	}

	@Override
	protected void onDestroy() {
		// sdkCreated guards the SDK teardown; resetVideo clears it after releasing the SDK itself.
		if (this.sdkCreated) {
			this.sdk.OnVideoEnd(videoStatus);
			this.sdk.Release();
			this.sdk = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only a started, visible video has its views re-added and the SDK restarted.
		if (this.videoStarted && this.videoVisible) {
			restoreViews();
			this.sdk.OnRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Started but not visible means connecting the video. Visible with a paused SDK either
		// rebuilds the session, after a power key press, or simply restarts the SDK.
		if (this.videoStarted)
			if (!this.videoVisible)
				connectVideo();
			else if (this.sdk.bOnPaused())
				if (this.screenOff) {
					this.screenOff = false;
					restartVideo();
				} else {
					this.sdk.OnRestart();
				}
	}

	/**
	 * The remote layout is added before the local one, so the local preview is drawn above it; the
	 * info layout is removed and then added last so it sits on top of both.
	 */
	protected void restoreViews() {
		if ((!this.videoStarted) || (!this.videoVisible)
				|| (this.videoViewLayout == null))
			return;
		this.videoViewLayout.removeAllViews();
		this.videoViewLayout.addView(this.remoteLayout);
		this.videoViewLayout.addView(this.localLayout);
		if (this.jzInfoLayout != null) {
			this.videoViewLayout.removeView(this.jzInfoLayout);
			this.videoViewLayout.addView(this.jzInfoLayout);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A visible video pauses the SDK. While still waiting, only videoOpened is cleared, so
		// initRemoteVideo can open the remote video again later.
		if (this.videoStarted)
			if (this.videoVisible) {
				if (this.sdk != null)
					this.sdk.OnPause();
			} else
				this.videoOpened = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Same split as onPause, but a visible video stops the SDK instead of pausing it.
		if (this.videoStarted)
			if (this.videoVisible) {
				if (this.sdk != null)
					this.sdk.OnVideoStop();
			} else
				this.videoOpened = false;
	}

	/**
	 * Ignores the call while a task exists, so callers switching to another type must cancel and
	 * null the timer and task first. A null timer is recreated here as a daemon timer.
	 */
	public void startPolling(int pollType) {
		if (pollTask == null) {
			if (pollTimer == null)
				pollTimer = new Timer(true);
			pollTask = new PollTask(this, pollType);
			pollTimer.schedule(pollTask, 0, 5000L);
		}
	}

	/**
	 * Sends request 40810 for the card id; the StateCallback built with queryLevel as its mode
	 * receives the answer, so level 0 and level 1 answers are handled differently.
	 */
	public void queryCardStatus(int queryLevel) {
		Request request = new Request(
				this.appSession.getJyLink(), 40810,
				new StateCallback(this, queryLevel));
		request.SetString("MobileCode", mobileCode);
		request.SetString("IphoneKey", hashCode() + "");
		request.SetString("CardId", this.cardId);

		fillRequestHeaders(request);

		request.SendReq();
	}

	@Override
	public void onResultReceived(int what,
			BaseActivity.ResultData2 result) {
		// Codes 1 and 2 end the current polling before moving on; codes 0 and 4 only show a
		// non-empty message.
		switch (result.code) {
		case 10:
			String label = getString(AppResourceHelper.getStringId(this,
					"tztkh_video_restart"));
			// Each code 10 tick lowers countdown by one and shows it on the disabled button until
			// a tick sees 0. For example, countdown 2 shows the label with (2), then with (1),
			// then the plain label on an enabled button.
			if (this.countdown == 0) {
				this.closeWaitButton.setClickable(true);
				this.closeWaitButton.setBackgroundResource(AppResourceHelper
						.getDrawableId(this, "tztvideoviewwait_btn_on"));
			} else {
				this.closeWaitButton.setClickable(false);
				this.closeWaitButton.setBackgroundResource(AppResourceHelper
						.getDrawableId(this, "tztvideoviewwait_btn_disable"));
				label = label + "(" + this.countdown + ")";
			}
			this.countdown -= 1;
			this.closeWaitButton.setText(label);
			break;
		case 3:
			// The empty array is passed as the user id list; OnVideoOnLine reads the ids from the
			// SDK instead.
			OnVideoOnLine(new int[0], this.videoStatus);
			break;
		case 1:
			if (pollTimer != null)
				pollTimer.cancel();
			pollTimer = null;
			pollTask = null;
			// videoStarted must be set before connectVideo is reached, since it returns at once
			// otherwise. Type 10 polling starts only while the video is not visible.
			this.videoStarted = true;
			if (!this.videoVisible)
				startPolling(10);
			break;
		case 2:
			if (pollTimer != null)
				pollTimer.cancel();
			pollTimer = null;
			pollTask = null;
			connectVideo();
			break;
		case 0:
			if ((result.message != null) && (result.message.length() > 0)) {
				this.waitStatusText.setText(result.message);
				this.waitStatusText.postInvalidate();
			}
			break;
		case 4:
			if ((result.message != null) && (result.message.length() > 0)) {
				this.waitStatusText.setText(result.message);
				this.waitStatusText.postInvalidate();
			}

		}
	}

	/**
	 * Sends request 43011 with the card id, yys, full name and mobile code; the given callback
	 * receives the answer.
	 */
	@Override
	protected void requestIdentityCheck(String cardNo, String extra, CallBackInterface callback) {
		Request request = new Request(this.appSession.getJyLink(), 43011, callback);
		request.SetString("iPhoneKey", hashCode() + "");
		request.SetString("CardId", cardNo);
		request.SetString("yys", this.yys);
		request.SetString("fullname", this.fullName);
		request.SetString("MobileCode", this.mobileCode);

		fillRequestHeaders(request);

		request.SendReq();
	}

	/**
	 * Reached from poll type 10; VideoAnswerCallback receives the answer.
	 */
	public void requestVerify() {
		requestIdentityCheck(this.cardId, "", new VideoAnswerCallback(this));
	}

	/**
	 * A negative videoStatus counts as a failure. The first two failures rebuild the wait views
	 * and restart type 0 polling; the third reports the error and resets the count. For example,
	 * retryCount 0 retries and becomes 1, 1 retries and becomes 2, and 2 gives up and returns to
	 * 0.
	 */
	private void connectVideo() {
		if (!this.videoStarted)
			return;
		/* 连接失败时，第一次切换回嵌套界面，重新轮询 */
		if ((this.videoStatus < 0) && (this.retryCount < 2)) {
			initViews();
			startPolling(0);
			this.retryCount += 1;
		} else if ((this.videoStatus < 0) && (this.retryCount >= 2)) {
			this.retryCount = 0;
			String str = "连接视频服务器失败,请确保网络正常，重新视频见证！";
			postErrorResult(str, 0);
		} else {
			// Settings are read only when no host is set; the port text is turned into a number by
			// AppResourceHelper.toInt.
			if ((this.videoHost == null) || (this.videoHost.length() <= 0)) {
				this.videoHost = this.appSession.getSettings()
						.getString("tztVideoHost", 0);
				this.videoPort = AppResourceHelper
						.toInt(this.appSession.getSettings().getString("tztVideoPort", 0));
			}
			String str = "正在连接视频服务器，请稍候.....\r\n视频服务器" + this.videoHost + ":"
					+ this.videoPort;
			postErrorResult(str, 0);
			// The previous SDK is released and dropped so initSdk builds a new one for this
			// connection.
			if (this.sdk != null)
				this.sdk.Release();
			this.sdk = null;
			initSdk();
			this.sdkCreated = true;
			this.sdk.OnVideoConnect(this.videoHost, this.videoPort);
		}
	}

	@Override
	public void OnVideoConnectDis(int error) {
		if (this.videoOpened) {
			String errorMsg = "您的视频见证已经被中止，请您根据客服提示准备好相关材料后重新登录开户系统完成视频见证。";
			postErrorResult(errorMsg, 0);
		} else {
			postErrorResult("连接视频服务器失败,请确保网络正常，重新视频见证！",
					0);
		}
	}

	@Override
	public void OnVideoConnect(boolean success) {
		if (!success) {
			String errorMsg = "连接视频服务器失败,请确保网络正常，重新视频见证！";
			postErrorResult(errorMsg, 0);
		} else {
			String errorMsg = "连接视频服务器成功!";
			postErrorResult(errorMsg, 0);
			/* 登录视频服务器不需要密码，登录名使用随机数 */
			Random rand = new Random();
			// The random int can be negative, so the name may look like android-12345.
			int random = rand.nextInt();
			sdk.OnVideoLogin("android" + random, "");
		}
	}

	@Override
	public void OnVideoLogin(int userId, boolean success) {
		// A negative videoStatus is reported as a failure even when the login succeeded; otherwise
		// videoStatus is used as the room to enter.
		if (this.videoStatus < 0) {
			String str = "连接视频服务器失败,请确保网络正常，重新视频见证！";
			postErrorResult(str, 0);
		} else if (success) {
			String str = "连接视频服务器成功!";
			postErrorResult(str, 0);
			this.sdk.OnVideoBegin(this.videoStatus);
			Log.e("videochat", "roomID=" + this.videoStatus);
		} else {
			String str = "连接视频服务器失败,请确保网络正常，重新视频见证！";
			postErrorResult(str, 0);
		}
	}

	@Override
	public void OnVideoBegin(int roomID, int error) {
		// Poll type 3 starts only if no task is active, because startPolling ignores calls while
		// one exists.
		startPolling(3);
	}

	/** 判断本地是否打开，未打开时打开远程 */
	@Override
	public void OnVideoCheck(int userId) {
		if (!this.sdk.IsOpenLocalVideo())
			initRemoteVideo(userId);
	}

	@Override
	public void OnVideoOnLine(int[] userIds, int roomID) {
		if (this.videoStarted) {
			String str = "等待视频见证人开启视频，请稍候......";
			postErrorResult(str, 0);
			if (this.sdk != null) {
				// Only the first user id from the SDK is opened. The loop only builds a log line
				// of the count and every id, for example ids 7 and 9 give userID.length=2;7;9.
				int[] checkUserIds = sdk.getCheckUserID();
				if ((checkUserIds != null) && (checkUserIds.length > 0))
					initRemoteVideo(checkUserIds[0]);
				if (checkUserIds == null)
					return;
				str = "userID.length=" + checkUserIds.length;
				for (int i : checkUserIds)
					str = str + ";" + i;
				Log.e("videochat", "userID=" + str);
			}
		}
	}

	/**
	 * videoOpened lets this run once until it is cleared. It shows the video layer, binds the
	 * remote surface for userId together with the local surface, then replaces whatever polling is
	 * running with type 1, so status answers are handled in mode 1.
	 */
	public void initRemoteVideo(int userId) {
		if (this.videoOpened)
			return;
		this.videoOpened = true;
		this.setWaitMode(false);
		this.sdk.OnInitVideoControl(userId, this.remoteSurface, -1,
				this.localSurface);
		// 进行轮询
		if (pollTimer != null)
			pollTimer.cancel();
		pollTimer = null;
		pollTask = null;
		startPolling(1);
	}

	@Override
	public void OnVideoCheckLeave(int userId) {
		// The closing work runs on the UI thread through VideoEndRunnable.
		runOnUiThread(new VideoEndRunnable(this));
	}

	/** 按下返回键时提示是否要关闭 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The power key sets screenOff, so onResume rebuilds the
		// session instead of resuming it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			this.showExitConfirm();
		} else if (keyCode == KeyEvent.KEYCODE_POWER)
			this.screenOff = true;
		// Every key, including back, is still passed on to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showExitConfirm() {
		// The confirm and cancel choices are handled by ExitConfirmListener and
		// ExitCancelListener.
		new AlertDialog.Builder(TztAnyChatVideoActivity.this).setTitle("温馨提示")
				.setMessage("确定要返回到开户首页吗?")
				.setPositiveButton("确定", new ExitConfirmListener(this))
				.setNegativeButton("取消", new ExitCancelListener(this)).show();
	}

	/**
	 * Clears every session flag and homeId, sets videoStatus to 4 and stops polling before the SDK
	 * teardown. Each SDK call sits in its own try block, so a failure, including a
	 * NullPointerException when sdk is already null, does not skip the later steps.
	 */
	public void resetVideo() {
		this.videoStarted = false;
		this.videoVisible = false;
		this.sdkCreated = false;
		this.videoOpened = false;
		homeId = "";
		videoStatus = 4;
		stopPolling();
		try {
			sdk.OnVideoEnd(videoStatus);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			sdk.ReleaseVideo();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			sdk.Release();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		sdk = null;
		if (localSurface != null)
			localSurface.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void stopPolling() {
		if (pollTimer != null)
			pollTimer.cancel();
		pollTimer = null;
		pollTask = null;
		super.stopPolling();
	}

	@Override
	protected String getStatusText(int status, String text,
			int flag) {
		// Status 3 and 4 get a fixed verdict appended to text; any other status returns text
		// unchanged.
		switch (status) {
		case 4:
			text = text + "视频见证不通过！";
			break;
		case 3:
			text = text + "视频见证通过！";
			break;
		}
		return text;
	}

	@Override
	protected void onResult(int status, String message) {
		// After the base handling, the message is shown with code 0; status 3 then ends through
		// finishFailed and status 4 returns to wait mode.
		super.onResult(status, message);
		postErrorResult(message, 0);
		switch (status) {
		case 3:
			finishFailed();
			break;
		case 4:
			setWaitMode(true);
			break;
		}
	}

	@Override
	protected void finishPassed() {
		this.resetVideo();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("CHECKSTATUS", "1");
		bundle.putString("url", this.urlFalse);
		intent.putExtras(bundle);
		// The caller receives CHECKSTATUS "1" with the urlfalse address.
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	protected void finishFailed() {
		// Works like finishPassed but returns CHECKSTATUS 0 together with urlTrue.
		this.resetVideo();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("CHECKSTATUS", "0");
		bundle.putString("url", this.urlTrue);
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	protected void returnWithInitUrl() {
		this.resetVideo();
		// Also clears the shared AppSession.mobileCode, then returns CHECKSTATUS 1 with the url
		// from the tztiniturlhtsc config entry.
		com.zalravel.tzt.android.base.AppSession.mobileCode = "";
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("CHECKSTATUS", "1");
		bundle.putString("url",
				this.appSession.getConfigString("tztiniturlhtsc", 1));
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
}
