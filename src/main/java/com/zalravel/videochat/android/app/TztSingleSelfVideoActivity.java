/*
 * Runs a one-person video recording screen: it reads the caller's details and server address from
 * the launching Intent, connects and logs in through TztAnyChatSDK, and shows the local camera
 * once the session begins. A countdown runnable posted on mainHandler leads into startRecording.
 * The finished file is read, Base64-encoded and sent in a Request. The flags recordStarted,
 * videoShowing, sdkCreated and controlInited are shared by the SDK callbacks, the lifecycle
 * methods and resetState, and decide whether the SDK is paused, reconnected or released. Integer
 * result codes in onResultReceived drive the waiting screen, and each finish method returns a
 * CHECKSTATUS bundle to the caller.
 */
package com.zalravel.videochat.android.app;

import TelneTia.Request;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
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
import android.widget.Toast;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatRecordEvent;
import com.bairuitech.anychat.AnyChatVideoCallEvent;
import com.zalravel.anychat.TztAnyChatEventListener;
import com.zalravel.anychat.TztAnyChatSDK;
import com.zalravel.tzt.android.base.AppSession;
import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.base.TztVideoBaseActivity;
import com.zalravel.tzt.android.widget.common.util.ResourceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TztSingleSelfVideoActivity extends TztVideoBaseActivity implements AnyChatBaseEvent, AnyChatRecordEvent, AnyChatVideoCallEvent,TztAnyChatEventListener {
	
	/**
	 * Static, so this task and waitTimer are shared by every instance; every place that stops
	 * waiting cancels the timer and clears both fields.
	 */
	static TimerTask waitTimerTask = null;
	/**
	 * Created as a daemon timer, so its thread does not keep the process alive.
	 */
	static Timer waitTimer = new Timer(true);
	protected TextView videoTimerView;
	protected TextView readyTitleView;
	protected TextView redayTimerView;
	/**
	 * Set true whenever the pre-recording countdown is started, in OnVideoBegin and
	 * resetCountdown.
	 */
	protected boolean videoReady;
	public TztAnyChatSDK anyChatSdk;
	private SurfaceView remoteSurface;
	private SurfaceView localSurface;
	FrameLayout showLayout;
	private RelativeLayout waitLayout;
	private ImageView waitIconImage;
	private TextView waitStatusText;
	Button returnBackButton;
	Button startVideoButton;
	Button closeWaitButton;
	Handler uiHandler;
	String cardId;
	String fullName;
	String mobileNo;
	/**
	 * Set by result code 1 and cleared by resetState; it gates reconnecting in onResume, pausing
	 * in onPause and releasing video in setVideoState.
	 */
	private boolean recordStarted = false;
	/**
	 * Only setVideoState and resetState write this; it is true while the video layout is shown
	 * instead of the waiting layout.
	 */
	private boolean videoShowing = false;
	/**
	 * Lets onDestroy release the SDK only when one was built and resetState has not already
	 * released it.
	 */
	private boolean sdkCreated = false;
	/**
	 * Makes initVideoControl bind the surfaces once per connection; onPause clears it when no
	 * video is shown so the next connection binds again.
	 */
	private boolean controlInited = false;
	String urlFalse = "";
	String urlTrue = "";
	private String videoUrl = "";
	/**
	 * Default port, also used as the fallback when the Intent's port extra cannot be parsed.
	 */
	private int videoPort = 8906;
	/**
	 * Stays -1 until startCountdown sets it to 5; result code 10 reads it and counts it down.
	 */
	int countdownSeconds = -1;
	private int queueCount = 0;
	private String pendingId;
	private ProgressBar localProgressBar;
	private ProgressBar remoteProgressBar;
	private final String anyChatPath  = "/AnyChat";
	private Timer countdownTimer;
	private TimerTask countdownTask;
	
	/**
	 * Passed unchanged as the stream flags of both StreamRecordCtrlEx calls, so starting and
	 * stopping refer to the same recording type.
	 */
	private int recordStreamType  = 2051;
	private final int actionStart = 1;
	private final int actionStop = 2;
	Boolean initialized = false;
	private View.OnClickListener clickListener = new SelfVideoClickListener(this);
	protected int hours = 0;
	protected int minutes = 0;
	/**
	 * resetCountdown puts this back to 5 before each new countdown.
	 */
	protected int seconds = 5;

	private final int recordSeconds = 15;

	private final int countdownCap = 5;

	private Runnable countdownRunnable = new RecordCountdownRunnable(this);

	LinearLayout bottomBar;

	TextView messageView;

	Button retryButton;

	Button doubleVideoButton;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * runnables posted here run on that thread.
	 */
	Handler mainHandler = new Handler();
	Runnable retryRunnable = new ResetRunnable(this);
	Runnable statusRunnable = new ErrorDisplayRunnable(this);
	Runnable updateRunnable = new RecordTimerRunnable(this);
	Toast toast;
	int statusCode;
	String savedUrl;
	String savedTitle;
	
	public TztSingleSelfVideoActivity() {
	}

	/**
	 * Extras are read first because connectVideo needs videoUrl and videoPort. initViews must run
	 * before connectVideo because the SDK callbacks it triggers use the views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		urlTrue= getIntent().getStringExtra("urltrue");
		urlFalse= getIntent().getStringExtra("urlfalse");
		cardId =  getIntent().getStringExtra("CardId");
		fullName = getIntent().getStringExtra("fullname");
		mobileNo =getIntent().getStringExtra("MobileCode");
		videoUrl = getIntent().getStringExtra("tztvideourl");
		videoPort = ResourceUtil.parseIntOrDefault(getIntent().getStringExtra("tztvideoport"), 8906);
		// If either cardId or fullName is missing, cardId becomes empty while fullName keeps its
		// value, which may be null.
		if(cardId == null || fullName == null){
			cardId = "";
		}
		// Sent to the SDK by OnVideoBegin and OnVideoEnd until resetState changes it to 4.
		videoStatus = 2000001;
		
		initViews();
		initHandler();
		connectVideo();
	}
	private void initHandler() {
		uiHandler = new UiMessageHandler(this);
	}

	/**
	 * Builds the SDK only when none exists, which is why connectVideo sets anyChatSdk to null
	 * before calling this. The capture size is then stored in the "perference" preferences.
	 */
	private void initSdk() {
		if (anyChatSdk == null){
			anyChatSdk = new TztAnyChatSDK(this);
			anyChatSdk.OnVideoInit(this);
			sdkCreated = true;
			anyChatSdk.setAdjustReSizeVideoView(false);
			DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
			// Multiplying before dividing keeps precision in integer math: a 1080x1920 portrait
			// screen gives 480*1920/1080 = 853. A zero widthPixels would throw
			// ArithmeticException.
			int videoWidth = 480 * dm.heightPixels / dm .widthPixels;
			SharedPreferences preferences = getSharedPreferences("perference", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("resolution_width", videoWidth);
			editor.putInt("resolution_height", 480);
			editor.putInt("videoBitrate", 120*1024);
			editor.putInt("videoAutoRotation", 1);
			// commit writes synchronously, so the values are on disk before the method returns.
			editor.commit();
		}
	}

	/**
	 * Views are looked up by resource name through ResourceUtil. They must all be assigned before
	 * setVideoState, which touches the wait and show layouts and startVideoButton.
	 */
	private void initViews() {
		setContentView(ResourceUtil.getLayoutId(this, "tztsingleselfvideo"));
		
		showLayout = (FrameLayout)findViewById(ResourceUtil.getViewId( this,"tztvideoviewshow_layout"));
		waitLayout = (RelativeLayout)findViewById(ResourceUtil.getViewId(this,"tztvideoviewwait_layout"));
		
		returnBackButton = (Button)findViewById(ResourceUtil.getViewId(this, "tztvideoview_top_returnback"));
		startVideoButton = (Button)findViewById(ResourceUtil.getViewId(this, "tztvideoviewwait_startvideo_btn"));
		startVideoButton.setVisibility(View.INVISIBLE);
		
		closeWaitButton = (Button)findViewById(ResourceUtil.getViewId(this, "tztvideoviewwait_closewait_btn"));
		waitIconImage = (ImageView)findViewById(ResourceUtil.getViewId(this,"tztvideoviewwait_icon_img"));
		waitStatusText = (TextView)findViewById(ResourceUtil.getViewId(this,"tztvideoviewwait_waitstatus_text"));
		waitStatusText.setText("正在等待开启视频，请稍候......");
		
		localSurface = (SurfaceView)findViewById(ResourceUtil.getViewId(this,"tztvideoview_surface_local"));
		getApplicationContext().getResources().getDisplayMetrics();
		remoteSurface = (SurfaceView)findViewById(ResourceUtil.getViewId(this,"tztvideoview_surface_remote"));
		progressBar = (ProgressBar)findViewById(ResourceUtil.getViewId(this, "tztvideoview_progressBar"));
		hideLoading();
		readyTitleView = (TextView)findViewById(ResourceUtil.getViewId(this, "tztvideoview_ready_titleview"));
		readyTitleView.setTextColor(Color.WHITE);
		readyTitleView.getPaint().setFakeBoldText(false);
		readyTitleView.setTextSize(14);
		readyTitleView.setText("温馨提示：系统在倒计时结束后开始录制一段长度为15秒钟的视频，请保持脸部在指定区域内。");
		redayTimerView = (TextView)findViewById(ResourceUtil.getViewId(this, "tzt_arc_hf_redayvideo_timer"));
		videoTimerView = (TextView)findViewById(ResourceUtil.getViewId(this, "tzt_arc_hf_video_timer"));
		bottomBar = (LinearLayout) findViewById(ResourceUtil.getViewId(this, "tztvideoview_bottombar"));
		messageView = (TextView)findViewById(ResourceUtil.getViewId(this, "tztvideoview_showmsgview"));
		retryButton = (Button)findViewById(ResourceUtil.getViewId(this, "tztvideoview_retrybutton"));
		doubleVideoButton = (Button)findViewById(ResourceUtil.getViewId(this, "tztvideoview_todoublevideo"));
		videoTimerView.setVisibility(View.INVISIBLE);
		readyTitleView.setVisibility(View.GONE);
		redayTimerView.setVisibility(View.INVISIBLE);
		bottomBar.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);
		// Starts on the waiting layout; the video layout appears only once initVideoControl runs.
		setVideoState(true);
		returnBackButton.setOnClickListener(clickListener);
		startVideoButton.setOnClickListener(clickListener);
		retryButton.setOnClickListener(clickListener);
		doubleVideoButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Reuses one Timer, so each call adds another task that first runs after 10 ms and then every
	 * second.
	 */
	void startTimer() {
		if (countdownTimer == null)
			countdownTimer = new Timer();
		countdownTask = new MessageTickTask(this);
		countdownTimer.schedule(countdownTask, 10, 1000);
	}

	protected void registerNetworkCallback() {
		requestVideoStatus(new NetworkLogCallback(this));
	}
	@Override
	protected void onDestroy() {
		// Skipped after resetState, which already ended and released the SDK and cleared
		// sdkCreated.
		if (sdkCreated){
			anyChatSdk.OnVideoEnd(videoStatus);
			anyChatSdk.Release();
			anyChatSdk = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Resumes the SDK only while a recording session is active and its video is on screen.
		if (recordStarted && videoShowing)
			anyChatSdk.OnRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// An active session whose video is not showing is rebuilt from a fresh connection instead
		// of being resumed.
		if (recordStarted && !videoShowing)
			connectVideo();
	}
	@Override
	protected void onPause() {
		// A showing video is paused in the SDK. Otherwise controlInited is cleared so the
		// reconnect in onResume binds the surfaces again.
		if (recordStarted){
			if (videoShowing){
				anyChatSdk.OnPause();
			} else {
				controlInited = false;
			}
		}
		super.onPause();
	}
	/**
	 * Dispatches on result.code: 0 updates the status text, 1 and 2 stop the wait timer, with 2
	 * also reconnecting, and 3 binds the video. 6 shows the queue position and 10 drives the
	 * button countdown.
	 */
	@Override
	public void onResultReceived(int what, BaseActivity.ResultData2 result) {
		switch (result.code) {
		case 0:
			if (result.message != null && result.message.length() > 0) {	
				waitStatusText.setText(result.message);
				waitStatusText.postInvalidate();
			}
			break;
		case 1:
			if (waitTimer != null)
				waitTimer.cancel();
			waitTimer = null;
			waitTimerTask = null;
			recordStarted = true;
			break;
		case 2:
			if (waitTimer != null)
				waitTimer.cancel();
			waitTimer = null;
			waitTimerTask = null;
			connectVideo();
			break;
		case 3:
			// OnVideoOnLine ignores both arguments and reads the waiting user from the SDK, so an
			// empty array is enough here.
			OnVideoOnLine(new int[0], videoStatus);
			break;
		case 6:
			setVideoState(true);
			waitStatusText.setMovementMethod(LinkMovementMethod.getInstance());
			String countstr = new StringBuilder(String.valueOf(queueCount)).toString();
			// "您前面还有" is five characters, so with a count of 12 the red span covers indexes 5 to
			// 7, the digits only.
			SpannableStringBuilder ssb = new SpannableStringBuilder("您前面还有"+countstr+"人在排队!");
			ssb.setSpan(new ForegroundColorSpan(Color.RED), "您前面还有".length(), ("您前面还有"+countstr).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			waitStatusText.setText(ssb);
			break;
		case 10:
			String cutDown = getString(ResourceUtil.getStringId(this, "tztkh_video_restart"));
			// After startCountdown the button shows (5) to (1) while disabled, and at 0 it is
			// enabled with the plain label. A tick after that finds -1 and disables it again.
			if (countdownSeconds == 0) {
				closeWaitButton.setClickable(true);
				closeWaitButton.setBackgroundResource(ResourceUtil.getDrawableId(this,"tztvideoviewwait_btn_on"));
			}else {
				closeWaitButton.setClickable(false);
				closeWaitButton.setBackgroundResource(ResourceUtil.getDrawableId(this,"tztvideoviewwait_btn_disable"));
				cutDown += "("+countdownSeconds+")";
			}
			countdownSeconds--;
			closeWaitButton.setText(cutDown);
			break;
		default:
			break;
		}
	}
	private void postToUi() {
		// Wraps StartVideoRunnable so callers off the main thread can still start video on the UI
		// thread.
		runOnUiThread(new StartVideoRunnable(this));
	}
	/**
	 * Starts the asynchronous chain: the connect result comes back in OnVideoConnect, which logs
	 * in. OnVideoLogin then begins the video, and the OnVideoBegin callback binds the surfaces and
	 * starts the countdown.
	 */
	final void connectVideo() {
		// Without a URL from the Intent, host and port both come from the session settings.
		if (videoUrl == null || videoUrl.length() <= 0) {
			videoUrl = super.appSession.getSettings().getValue("tztVideoHost", 0);
			videoPort = ResourceUtil.parseInt(super.appSession.getSettings().getValue("tztVideoPort", 0));
		}
		postErrorResult("正在连接视频服务器，请稍候.....", 0);
		// The old SDK is released and dropped first so that initSdk builds a new one and only one
		// instance stays live.
		if (anyChatSdk != null)
			anyChatSdk.Release();
		anyChatSdk = null;
		initSdk();
		sdkCreated = true;
		anyChatSdk.OnVideoConnect(videoUrl,videoPort);
	}
	@Override
	public void OnVideoConnectDis(int error) {
		postErrorResult("连接视频服务器失败,请确保网络正常！", 0);
	}
	@Override
	public void OnVideoConnect(boolean connected) {
		if (!connected) {
			postErrorResult("连接视频服务器失败,请确保网络正常！", 0);
		} else {
			postErrorResult("连接视频服务器成功!", 0);
			// Random.nextInt may be negative, giving a login name such as "android-42".
			int tempId = new Random().nextInt();
			anyChatSdk.OnVideoLogin("android"+tempId, "");
		}
	}
	@Override
	public void OnVideoLogin(int userId, boolean login) {
		if (login) {
			postErrorResult("连接视频服务器成功!", 0);
			anyChatSdk.OnVideoBegin(videoStatus);			
		} else {
			postErrorResult("连接视频服务器失败,请确保网络正常！", 0);
		}
	}
	/**
	 * Skipped when the local camera is already open, so a repeated begin callback does not start a
	 * second countdown. The first countdown step runs one second later.
	 */
	@Override
	public void OnVideoBegin(int roomId, int userId) {
		if (!anyChatSdk.IsOpenLocalVideo()) {
			initVideoControl(-1);
			videoReady = true;
			readyTitleView.setVisibility(View.VISIBLE);
			redayTimerView.setVisibility(View.VISIBLE);			
			mainHandler.postDelayed(countdownRunnable, 1000);
		}
	}
	/**
	 * Binds video like OnVideoBegin but starts no countdown.
	 */
	@Override
	public void OnVideoCheck(int userId) {
		if (!anyChatSdk.IsOpenLocalVideo()) {
			initVideoControl(-1);
		}
	}
	@Override
	public void OnVideoOnLine(int[] userIds, int roomId) {
		// Acts only during an active session. It binds the first user id from getCheckUserID, and
		// a null array returns early.
		if (recordStarted && anyChatSdk != null) {
			int[] checkUserID = anyChatSdk.getCheckUserID();
			if (checkUserID == null)
				return;
			if (checkUserID != null && checkUserID.length > 0) {
				initVideoControl(checkUserID[0]);
			}
			// For ids [7, 9] the log reads "userID.length=2;7;9".
			String userID = "userID.length="+checkUserID.length;
			String key;
			for (int k : checkUserID){
				key = ";"+k;
				userID+=key;				
			}	
			Log.e("userID", userID);
		}
	}
	/**
	 * The guard keeps repeated SDK callbacks from rebinding the surfaces. The layout switches to
	 * video before binding, and the wait timer stops because waiting is over.
	 */
	public void initVideoControl(int userId) {
		if (!controlInited) {
			controlInited = true;
			setVideoState(false);
			anyChatSdk.OnInitVideoControl(userId, remoteSurface, -1, localSurface);
			if (waitTimer != null)
				waitTimer.cancel();
			waitTimer = null;
			waitTimerTask = null;
		}				
	}
	@Override
	public void OnVideoCheckLeave(int userId) {
		// When video was on screen the whole session is torn down and a retry prompt is posted.
		// Otherwise only the waiting layout is restored.
		if (videoShowing) {
			resetState();
			setVideoState(true);
			postErrorResult("视频中断，请点击重试", 0);
		} else {
			setVideoState(true);
		}
	}	
	/**
	 * The only place besides resetState that sets videoShowing, so the flag always matches the
	 * visible layout.
	 */
	private void setVideoState(boolean showWait) {
		videoShowing = !showWait;
		if (showWait){
			waitLayout.setVisibility(View.VISIBLE);
			showLayout.setVisibility(View.GONE);
			startVideoButton.setVisibility(View.INVISIBLE);
			// Returning to the waiting layout during a session also releases the video streams.
			if (recordStarted && anyChatSdk != null)
				anyChatSdk.ReleaseVideo();
		} else {
			waitLayout.setVisibility(View.GONE);
			showLayout.setVisibility(View.VISIBLE);
			startVideoButton.setVisibility(View.INVISIBLE);
		}		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The confirm dialog is shown, but the event is still passed on to super.
			showExitConfirm();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void showExitConfirm() {
		new AlertDialog.Builder(this).setTitle("温馨提示")
				.setMessage("确定要返回到开户首页吗?")
				.setPositiveButton("确定", new SingleExitConfirmListener(this))
				.setNegativeButton("取消", new SingleExitCancelListener(this))
				.show();
	}
	/**
	 * Also clears the static AppSession.mobileCode, which outlives this activity, and returns the
	 * configured start URL.
	 */
	protected void finishWithConfigUrl() {
		resetState();
		AppSession.mobileCode="";
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("CHECKSTATUS", "1");
		bundle.putString("url", super.appSession.getConfigString("tztiniturlhtsc", 1));
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	protected void finishWithStatus() {
		resetState();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("CHECKSTATUS", "1");
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	/**
	 * Clears every flag, sets videoStatus to 4 before OnVideoEnd so that status is reported, and
	 * stops polling. Each SDK teardown call has its own try so that one failure, such as a
	 * NullPointerException when anyChatSdk is already null, does not skip the rest.
	 */
	public void resetState() {
		try {
			clearCallbacks();
			recordStarted = false;
			videoShowing = false;
			sdkCreated = false;
			controlInited = false;
			pendingId = "";
			videoStatus = 4;
			stopPolling();
			try{
				anyChatSdk.OnVideoEnd(videoStatus);
			}catch(Exception e){
				e.printStackTrace();
			}
			try{
				anyChatSdk.ReleaseVideo();
			}catch(Exception e){
				e.printStackTrace();
			}
			try{
				anyChatSdk.Release();
			}catch(Exception e){
				e.printStackTrace();
			}
			anyChatSdk = null;
		} catch (Exception e) {
		}
	}
	/**
	 * Removes pending posts of the countdown and retry runnables so they cannot fire after a
	 * reset.
	 */
	private void clearCallbacks() {
		mainHandler.removeCallbacks(countdownRunnable);
		mainHandler.removeCallbacks(retryRunnable);
	}
	/**
	 * Cancels the shared static wait timer before the base class stops its own polling.
	 */
	@Override
	protected void stopPolling() {
		if (waitTimer != null)
			waitTimer.cancel();
		waitTimer = null;
		waitTimerTask = null;
		super.stopPolling();
	}
	/**
	 * Statuses 3 and 4 append the pass or fail text to name, and any other status returns name
	 * unchanged; queueCount is not used. A name "A" with status 3 gives "A视频见证通过！".
	 */
	@Override
	protected String getStatusText(int status, String name, int queueCount) {
		switch (status) {
		case 3:
			name = name + "视频见证通过！";
			break;
		case 4:
			name = name + "视频见证不通过！";
			break;
		}
		return name;
	}
	
	@Override
	protected void onResult(int status, String reason) {
		// The reason is always posted. Status 3 then ends the screen through finishFailed, and
		// status 4 only goes back to the waiting layout.
		super.onResult(status, reason);
		postErrorResult(reason, 0);
		switch (status) {
		case 3:
			finishFailed();
			break;
		case 4:
			setVideoState(true);
			break;
		default:				
			break;
		}		
	}
	protected void finishWithUrl(String url) {
		resetState();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("CHECKSTATUS", "1");
		bundle.putString("url", url);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	protected void finishFailed() {
		try {
			resetState();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("CHECKSTATUS", "0");
			bundle.putString("url", urlTrue);			
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		} catch (Exception e) {
		}		
	}
	
    /**
     * Each call builds a new daemon timer whose task first runs at once and then every second,
     * counting down from 5.
     */
    @Override
    public void startCountdown() {
        countdownSeconds = 5;
        Timer timer = new Timer(true);
        timer.schedule(new RetryTimerTask(this, timer), 0, 1000);
    }
	@Override
	public void OnAnyChatVideoCallEvent(int dwEventType, int dwErrorCode,
			int dwElapse, int dwFlags, int dwParam, String userStr) {
	}

	@Override
	public void OnAnyChatRecordEvent(int dwUserId, int dwErrorCode,String lpFileName, int dwElapsed, int dwFlags, int dwParam,String userStr) {
		//录像结束后返回的录像文件路径
		Log.d("AnyChatx", "录像文件文件路径："+lpFileName);
		// The upload happens only when the reported file exists on disk. A null lpFileName would
		// make the File constructor throw.
		File recordFile = new File(lpFileName);
		if (recordFile.exists()) {
			this.videoTimerView.setText("录制完成！");
			this.uploadRecordFile(false,recordFile);
		}
	}
    @Override
    public void OnAnyChatSnapShotEvent(int dwUserId, int dwErrorCode,String lpFileName, int dwFileSize, int dwFlags, int dwParam,String userStr) {
    }
    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {
    }
    @Override
    public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
    }
    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
    }
    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
    }
    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
    }
    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
    }
	
	/**
	 * Sends the caller's identity fields and the whole Base64 recording under "ycdate" as request
	 * 40897. The loading indicator is shown before sending, and isError is not used.
	 */
	protected void uploadRecordFile(boolean isError,File file) {
		Request request = new Request(appSession.getJyLink(), 40897, new SingleSelfCallback(this));
		request.SetString("cardid", cardId);
		request.SetString("mobileno", mobileNo);
		request.SetString("fullname", fullName);
		byte[] bytes = readFileBytes(file);
		String str = encodeBase64(bytes);
		request.SetString("ycdate",str);
		fillRequestHeaders(request);
		showLoading();
		request.SendReq();
	}
	/**
	 * Returns null when the file is missing or cannot be opened. Otherwise one read fills a buffer
	 * sized by available(), which for a local file is its remaining length.
	 */
	public byte[] readFileBytes(File file) {
		if (!file.exists()) {
			return null;
		}
		FileInputStream inputStream = null;
		byte[] bytes = null;
		try {
			inputStream = new FileInputStream(file.getAbsolutePath());
			bytes = new byte[inputStream.available()];
			inputStream.read(bytes);
			inputStream.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Throwable ex) {
		}
		return bytes;
	}
	protected String encodeBase64(byte[] bytes) {
		// Base64.DEFAULT wraps lines, so the breaks and spaces are stripped to give one continuous
		// string.
		String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
		return encoded.replace("\r\n", "").replace("\n", "").replace(" ", "");
	}
	public void showToastOnUi(String message) {
		runOnUiThread(new ToastRunnable(this, message));
	}

	/**
	 * Pads only one-character results: 7 gives "07", 12 stays "12", and -5 stays "-5".
	 */
	public String twoDigits(int number) {
		String text = new StringBuilder(String.valueOf(number)).toString();
		return text.length() == 1 ? "0" + text : text;
	}
	/**
	 * This activity is registered for base and record events before recording starts, so the file
	 * path reaches OnAnyChatRecordEvent. The recording and photo folders are set under external
	 * storage.
	 */
	final void startRecording() {
		anyChatSdk.getAnyChatCoreSDK().SetBaseEvent(this);
		anyChatSdk.getAnyChatCoreSDK().SetRecordSnapShotEvent(this);
		anyChatSdk.getAnyChatCoreSDK().mSensorHelper.InitSensor(this);
		AnyChatCoreSDK.mCameraHelper.SetContext(this);
		anyChatSdk.getAnyChatCoreSDK().SetSDKOptionString(12, Environment.getExternalStorageDirectory()+anyChatPath+"/Recording/");
		AnyChatCoreSDK.SetSDKOptionInt(140, 0);
		anyChatSdk.getAnyChatCoreSDK().SetSDKOptionString(13, Environment.getExternalStorageDirectory()+"/AnyChat/Photo");
		anyChatSdk.getAnyChatCoreSDK().StreamRecordCtrlEx(-1, actionStart, recordStreamType,0,"开始录制");
		showToastOnUi("开始录制");
	}
	final void stopRecording() {
		// Uses the same recordStreamType as startRecording, so it addresses that same recording.
		anyChatSdk.getAnyChatCoreSDK().StreamRecordCtrlEx(-1, 0, recordStreamType,0,"关闭录制");
	}
	@Override
	public void onErrorReceived(int where, int status, String title, String message) {
		// An empty message shows nothing, and a missing title falls back to "提示信息". The dialog
		// offers re-recording or manual service.
		if (message == null || message.length() == 0){
			return;
		}
		if (title == null || title.length() == 0)
			title = "提示信息";
		new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton("重新录制",	new RetryClickListener(this))
			.setNegativeButton("人工服务",new ApplyClickListener(this))
			.show();
		
	}
	
	/**
	 * Restores the countdown prompt and timers to the state OnVideoBegin creates, then posts the
	 * countdown again one second later.
	 */
	final void resetCountdown() {
		startVideoButton.setVisibility(View.INVISIBLE);
		videoReady = true;
		seconds = 5;
		readyTitleView.setTextSize(14);
		readyTitleView.setTextColor(Color.WHITE);
		readyTitleView.getPaint().setFakeBoldText(false);
		readyTitleView.setText("温馨提示：系统在倒计时结束后开始录制一段长度为15秒钟的视频，请保持脸部在指定区域内。");
		readyTitleView.setVisibility(View.VISIBLE);
		redayTimerView.setVisibility(View.VISIBLE);			
		mainHandler.postDelayed(countdownRunnable, 1000);
	}	
	
	@Override
	public void showMessageDialog(int where, int status, String title, String message) {
		if (message == null || message.length() == 0){
			return;
		}
		if (title == null || title.length() == 0)
			title = "提示信息";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton("确定", new OpenUrlClickListener(this));
		AlertDialog alertDialog = builder.create();
		// The dialog cannot be cancelled, so the user must press its button; SearchKeyListener
		// also receives its key events.
		alertDialog.setCancelable(false);
		alertDialog.setOnKeyListener(new SearchKeyListener(this));
		alertDialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("1", "-----onActivityResult-----");
		// When the screen launched with request code 102 returns OK, its "url" is passed on as
		// this activity's own result with CHECKSTATUS "1".
		if (resultCode == RESULT_OK && requestCode == 102) {
			if (data == null)
				return;
			String url = data.getExtras().getString("url");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("CHECKSTATUS", "1");
			bundle.putString("url", url);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
