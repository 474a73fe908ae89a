/*
 * Plays a live broadcast in a 16:9 video area above a chat WebView, using room information fetched
 * from the URL passed in the intent. Startup runs CheckIsNeedCode, whose result decides when
 * getData loads the room, and may schedule a code dialog. getData parses a GVideoRoom and branches
 * on its status and errorcode. It then either joins a room through the Gensee RtSdk (initVideo,
 * RtComp, onInited, joinWithParam, then the MyRtSimpleImpl callbacks) or plays a stream URI in
 * MyVideoView. A handler loop polls the room's check URL on a worker thread every checkinterval
 * seconds and hands each result to checkErrorCode on the UI thread. That branching is shared with
 * getData through the gVideoRoom, checkTime, dialog and audio fields.
 */
package com.galviro.note.activity.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSVideoView;
import com.google.gson.Gson;
import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.SharePopupWindow;
import com.galviro.note.b.CustomWebChromeClient;
import com.galviro.note.b.LogUtil;
import com.galviro.note.b.LoginCodeApi;
import com.galviro.note.b.QuestionApi;
import com.galviro.note.d.LoginHelper;
import com.galviro.note.entity.Checklogincodeitem;
import com.galviro.note.entity.ResultItem;
import com.galviro.note.entity.response.LoginResponse;
import com.galviro.note.entity.video.DialogItem1;
import com.galviro.note.entity.video.GVideoRoom;
import com.galviro.note.entity.video.JoinParam;
import com.galviro.note.http.HttpClient2;
import com.galviro.note.util.AppInitializer;
import com.galviro.note.util.AppUtil;
import com.galviro.note.util.DialogUtil;
import com.galviro.note.util.ShareUtil;
import com.galviro.note.util.StringUtil;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.CodeDialog;
import com.galviro.note.view.MyVideoView;
import com.galviro.note.view.RoomDialog;
import com.galviro.note.view.VipDialog;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 直播视频页面
 */
public class VideoFragmentAct extends BaseActivity implements View.OnClickListener,
        RtComp.Callback {
	
	/**
	 * Returns the user record that onRoomJoin stores from the SDK callback; it stays null until a
	 * join result has arrived.
	 */
	public UserInfo getUserInfo() {
		return self;
	}

	public static final String TAG = "OnLiveVideoFrag";
    public static final boolean DEBUG = false;

    /**
     * Handler message codes: MSG_REFRESH_REPEAT starts one background poll and reschedules itself,
     * while MSG_REFRESH applies the last polled room to the UI through checkErrorCode.
     */
    public static final int MSG_REFRESH = 0;
    public static final int MSG_REFRESH_REPEAT = 1;

    /**
     * Intent extra key under which onCreate expects the room-info URL.
     */
    public static final String URL = "url";

    /**
     * Room-info endpoint that getData downloads; onCreate finishes the activity when it is
     * missing.
     */
    String mUrl = null;

    /**
     * Passed into InitParam by initVideo for every SDK join.
     */
    private ServiceType serviceType = ServiceType.ST_CASTLINE;
    // 初始化对象
    RtSimpleImpl simpleImpl;
    /**
     * Set to this by initLize and used by the inner classes, async tasks and dialogs as their
     * Context.
     */
    VideoFragmentAct context;

    // 播放直播的控件
    View controlLayout;

    // 视频区域
    View videoLayout;

    // 视频控件
    GSVideoView videoView;

    /**
     * Player for rooms that carry a direct stream URL. Its visibility serves throughout the class
     * as the flag that this player, rather than the SDK view, is active.
     */
    MyVideoView alivideoView;

    /**
     * Overlays over the video area: loadingView is the spinner, loadingImage the cover picture.
     * checkErrorCode treats a visible cover as "not playing" and refetches the room.
     */
    View loadingView;
    View loadingEmpty;
    ImageView loadingImage;

    /**
     * Used by the WebView client to detect share links.
     */
    ShareUtil mShareUtil;

    WebView mWebView;

    // 全屏按钮
    private TextView btn_fullscreen;
    // 关闭声音
    TextView btn_close;

    private LinearLayout content_lyt;
    /**
     * The user's mute choice. onResume and onVideoStart consult it before reopening the SDK
     * speaker, so a muted session stays muted across pauses.
     */
    boolean isAudioOpen = true;

    /**
     * Last room result from the background poll, read by the MSG_REFRESH handler on the UI thread.
     */
    GVideoRoom checkGVideoRoom = null;
    /**
     * Current room state. getData and getCheckData both replace it from worker threads, while UI
     * code reads its image, message and check URL.
     */
    GVideoRoom gVideoRoom = null;

	/**
	 * Copy of the chat URL kept when getData succeeds.
	 */
	String weburl = "";
    /**
     * Reset to 0 on a successful room join.
     */
    int toastCount = 0;

    /** 提示框 **/
    RoomDialog dialog;
    /**
     * Only one code dialog is kept here; each path dismisses and nulls the old one before creating
     * another.
     */
    CodeDialog codeDialog;
    private VipDialog vipDialog;

    /**
     * Server lines (IDCs) reported by the SDK, filled when onRoomJoin reports result 0.
     */
    IDCInfo[] idcInfos = null;

    // 自己的信息
    private UserInfo self;

    /**
     * Screen-bright wake lock held from onCreate until onDestroy so the screen stays on while
     * watching.
     */
    private PowerManager.WakeLock mWakeLock = null;

    // 登录对话框
    Dialog loginDialog = null;

    // 是否全屏
    boolean isFullScreen = false;

    private ImageView gobackView;
    
    private CustomWebChromeClient myWebChromeClient;

    /**
     * simpleImpl is created before the layout is set, because initViews attaches the video view to
     * it only when it is non-null. checkCode starts the whole load chain, so the guide flag must
     * already be read before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getIntent().getStringExtra(URL);
        // Without a room URL nothing can be loaded; the toast explains the exit.
        if (mUrl == null) {
            showCusToast("参数异常");
            finish();
        }
        acquireWakeLock();
        simpleImpl = new MyRtSimpleImpl();
        setContentView(R.layout.act_video);
        initLize();
        
        // When the guide flag is set, getData hides the control overlay three seconds after
        // playback starts.
        isShowGuide = AppInitializer.shouldShowGuide(this);
        
        checkCode();
    }

    private void checkCode() {
        new CheckIsNeedCode().execute();
    }

    private void initLize() {
        context = this;
        mShareUtil = new ShareUtil(this);
    }

    /**
     * Back is always consumed. It leaves landscape first, then steps back in the chat page's
     * history, and finishes the activity only when neither applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // 捕获back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isFullScreen) {
                changeScreenSzie();
            } else {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Reopens the SDK speaker only if the user has not muted it, restarts polling, and resumes the
     * stream player if it is the active one.
     */
    @Override
    public void onResume() {
        super.onResume();

        String msg = "onResume";
        LogUtil.debug(TAG, msg);

        if (null != getRtSdk() && isAudioOpen) {
            getRtSdk().audioOpenSpeaker(null);
        }

        // This schedules a poll only once checkTime is positive, which first happens after getData
        // has received a room response.
        sendHandler(true);

        if (alivideoView.getVisibility() == View.VISIBLE) {
            alivideoView.start();
        }
    }

    /**
     * Closes the SDK speaker regardless of the mute choice and stops polling; the stream player's
     * position is recorded in mPositionWhenPaused.
     */
    @Override
    public void onPause() {
        super.onPause();

        String msg = "onPause";
        LogUtil.debug(TAG, msg);

        if (null != getRtSdk()) {
            getRtSdk().audioCloseSpeaker(null);
        }
        sendHandler(false);

        if (alivideoView.getVisibility() == View.VISIBLE) {
            alivideoView.pause();
            mPositionWhenPaused = alivideoView.getCurrentPosition();
        }
    }

    /**
     * Leaves the room and releases the wake lock. Pending handler work is dropped so no poll or
     * delayed code dialog fires after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        leaveCast();
        releaseWakeLock();

        handler.removeMessages(MSG_REFRESH_REPEAT);
        handler.removeMessages(MSG_REFRESH);
        // Passing null clears every queued message and runnable, including the delayed code
        // dialogs that CheckIsNeedCode posts on this handler.
        handler.removeCallbacksAndMessages(null);
        alivideoView.stopPlayback();

        // The mute button silences the global music stream while the stream player is active, so
        // that mute is undone here rather than leaking to other apps.
        if (alivideoView.getVisibility() == View.VISIBLE) {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            am.setStreamMute(AudioManager.STREAM_MUSIC, false);// 取消静音
        }

        hintKeyborad();
    }

    @Override
    public void initListener() {
    }

    /**
     * 显示当前线路并可切换线路
     */
    private void checkJoinRoomSuccess() {
        if (idcInfos.length > 0) {
            String[] names = new String[idcInfos.length];
            String curName = "";
            for (int i = 0; i < idcInfos.length; i++) {
                names[i] = idcInfos[i].getName();
                if (idcInfos[i].getId().equals(getRtSdk().getCurIDC())) {
                    curName = idcInfos[i].getName();
                }
            }
            new AlertDialog.Builder(context)
                    .setTitle("您的当前线路是" + curName
                            + "\n可以选择切换以下线路")
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getRtSdk().setCurIDC(idcInfos[which].getId(), null);
                        }
                    }).show();
        }
    }

    /**
     * Binds the views, sizes the video area and wires the back, full-screen, mute and tap
     * listeners. The WebView is set up first so later reloadWebview calls find it configured.
     */
    @Override
    public void initViews() {
        content_lyt = (LinearLayout) findViewById(R.id.content_lyt);

        mWebView = (WebView) findViewById(R.id.webview);
        initWebView();
        
        loadingView = findViewById(R.id.loadingView);
        loadingEmpty = findViewById(R.id.loadingEmpty);
        loadingImage = (ImageView) findViewById(R.id.loadingImage);
        loadingImage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (gVideoRoom != null) {
                    checkErrorCode(gVideoRoom);
                }
            }
        });

        controlLayout = findViewById(R.id.controlLayout);
        videoLayout = findViewById(R.id.videoLayout);

        // Portrait height is width × 9 / 16 with integer division; for a 1080-pixel-wide screen
        // that is 9720 / 16 = 607.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getScreenWidth(),
                (getScreenWidth() * 9) / 16);
        videoLayout.setLayoutParams(layoutParams);

        videoView = (GSVideoView) findViewById(R.id.gsvideoview);

        // 阿里云视频播放
        alivideoView = (MyVideoView) findViewById(R.id.alivideoview);
        // Once the stream is prepared, every loading overlay is hidden so the video shows through.
        alivideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingView.setVisibility(View.GONE);
                loadingEmpty.setVisibility(View.GONE);
                loadingImage.setVisibility(View.GONE);
            }
        });

        // 返回事件
        gobackView = (ImageView) findViewById(R.id.gobackViews);

        // Stretches SDK video to fill the area on both axes.
        videoView.setRenderMode(GSVideoView.RenderMode.RM_FILL_XY);

        if (null != simpleImpl)
            simpleImpl.setVideoView(videoView);

        btn_fullscreen = (TextView) findViewById(R.id.btn_fullscreen);

        // 返回
        gobackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Same as hardware back, except there is no step through the chat page's history.
				if (isFullScreen) {
					changeScreenSzie();
				} else {
					finish();
				}
			}
		});


        btn_close = (TextView) findViewById(R.id.control_btn_close);
        // 全屏事件
        btn_fullscreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (videoLayout != null) {
					changeScreenSzie();

				}
			}
		});

        // 静音与放音
        if (btn_close != null) {
            btn_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The SDK speaker is toggled through RtSdk. The stream player has no separate
                    // control here, so the whole music stream is muted when it is active. The icon
                    // shows the next action: openvoices while muted, closevoices while sound
                    // plays.
                    AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                    if (isAudioOpen) {
                        isAudioOpen = false;
                        getRtSdk().audioCloseSpeaker(null);
                        Drawable dradable = getResources().getDrawable(
                                R.drawable.openvoices);
                        dradable.setBounds(0, 0, dradable.getMinimumWidth(),
                                dradable.getMinimumHeight());
                        btn_close
                                .setCompoundDrawables(null, dradable, null, null);

                        if (alivideoView.getVisibility() == View.VISIBLE) {
                            am.setStreamMute(AudioManager.STREAM_MUSIC, true);// 静音
                        }
                    } else {
                        isAudioOpen = true;
                        getRtSdk().audioOpenSpeaker(null);
                        Drawable closeVoiceIcon = getResources().getDrawable(
                                R.drawable.closevoices);
                        closeVoiceIcon.setBounds(0, 0, closeVoiceIcon.getMinimumWidth(),
                                closeVoiceIcon.getMinimumHeight());
                        btn_close
                                .setCompoundDrawables(null, closeVoiceIcon, null,
                                        null);

                        if (alivideoView.getVisibility() == View.VISIBLE) {
                            am.setStreamMute(AudioManager.STREAM_MUSIC, false);
                        }
                    }
                }
            });
        }

        // Tapping the video toggles the control overlay.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != controlLayout) {
                    if (controlLayout.getVisibility() != View.VISIBLE) {
                        showControlLyt();
                    } else {
                        hideControlLyt();
                    }
                }
            }
        });
    }

    /**
     * 显示控制浮层，切带动画<br>
     */
    final void showControlLyt() {
        // Clearing first lets a new slide animation replace one still running from a quick double
        // tap.
        controlLayout.clearAnimation();
        controlLayout.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.in_from_left));
        controlLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏控制浮层，切带动画<br>
     */
    final void hideControlLyt() {
        controlLayout.clearAnimation();
        controlLayout.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.out_to_left));
        controlLayout.setVisibility(View.GONE);
    }

    /**
     * Returns null until simpleImpl exists; callers such as onResume and onPause check for that.
     */
    public RtSdk getRtSdk() {
        return simpleImpl == null ? null : simpleImpl.getRtSdk();
    }

    /**
     * Stream position captured in onPause; -1 means none recorded.
     */
    private int mPositionWhenPaused = -1;
    
    /**
     * 播放直播
     */
    final void playOnliveVideo(GVideoRoom videoRoom) {
        // TextUtils.isEmpty already treats null as empty, so both checks agree on a null URL.
        if (videoRoom.getAliurl() == null || TextUtils.isEmpty(videoRoom.getAliurl())) {
            alivideoView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            
            leaveCast();
            initVideo(videoRoom);
        } else {
            alivideoView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            
            Uri uri = Uri.parse(videoRoom.getAliurl());
            alivideoView.setVideoURI(uri);
            alivideoView.start();
            alivideoView.requestFocus();
        }
        
        reloadWebview(videoRoom.getChaturl());
    }
    
    /**
     * 重置视频
     */
    final void resetOnliveVideo() {
        if(vipDialog!=null&&vipDialog.isShowing()){
			vipDialog.dismiss();
			vipDialog=null;
		}
        alivideoView.setVisibility(View.GONE);
        
        videoView.setVisibility(View.GONE);
        leaveCast();
        
        if (gVideoRoom == null) {
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.setBackgroundColor(Color.BLACK);
            return;
        }

        if (!StringUtil.isEmpty(gVideoRoom.getImageurl())) {
            loadingImage.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(gVideoRoom.getImageurl(), loadingImage);
        } else {
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.setBackgroundColor(Color.BLACK);
        }

    }

    /**
     * Loads room info and drives the UI from it. isShow decides whether errorcode 2 opens the VIP
     * upgrade dialog (true) or only reloads chat. doInBackground writes gVideoRoom and weburl on
     * the worker thread and yields null on any exception, including a parse failure.
     */
    void getData(final boolean isShow) {

        loadingView.setVisibility(View.VISIBLE);

        new AsyncTask<Void, Void, GVideoRoom>() {

            @Override
            protected GVideoRoom doInBackground(Void... params) {
                try {
                    String res = HttpClient2.get(context, mUrl);
                    Gson gson = new Gson();
                    gVideoRoom = gson.fromJson(res, GVideoRoom.class);

                    if (gVideoRoom != null && gVideoRoom.getChaturl() != null) {
                        weburl = gVideoRoom.getChaturl();
                    }
                    // A null parse result also returns null, which onPostExecute reports as a
                    // failed load.
                    return gVideoRoom;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(final GVideoRoom videoRoom) {
                super.onPostExecute(videoRoom);
                if (context.isFinishing()) {
                    // activity is finishing, do nothing.
                    return;
                }
                if (videoRoom == null) {
                    context.showCusToast("房间信息获取失败！");
                    loadingView.setVisibility(View.GONE);
                } else {
                    // Only the exact status "success" plays. Otherwise errorcode picks the branch:
                    // 1 needs login, 2 stops playback, and 4 shows the room dialog. Other values
                    // change nothing visible.
                    if ("success".equals(videoRoom.getStatus())) {
                        showControlLyt();
                        playOnliveVideo(videoRoom);

                        // With the guide enabled, the overlay stays for 3000 ms before sliding
                        // away.
                        if (isShowGuide == true) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    hideControlLyt();
                                }
                            }, 3000);
                        }

                    } else if ("1".equals(videoRoom.getErrorcode())) {
                        // 已登录则直接播放，否则提示登录
                        if (new LoginHelper(context).isLoggedIn()) {
                            playOnliveVideo(videoRoom);
                            return;
                        } else {
                            if (loginDialog != null && loginDialog.isShowing()) {
                                return;
                            }

                            if (!StringUtil.isEmpty(videoRoom.getMessage())) {
                                showCusToast(videoRoom.getMessage());
                            }
                            loadingView.setVisibility(View.GONE);
                            loadingEmpty.setVisibility(View.GONE);
                            // 显示背景图片
                            if (!StringUtil.isEmpty(videoRoom.getImageurl())) {
                                loadingImage.setVisibility(View.VISIBLE);
                                ImageLoader.with(context).load(
                                        videoRoom.getImageurl(), loadingImage);
                            } else {
                                loadingImage.setVisibility(View.VISIBLE);
                                loadingImage
                                        .setBackgroundColor(Color.BLACK);
                            }

                            // 弹出重新登录提示
                            loginDialog = DialogUtil.showLoginDialog(context ,new DialogUtil.LoginCallback() {
                                @Override
                                public void callBack(LoginResponse response) {
                                    if (response == null
                                            || !"success".equals(response
                                                    .getStatus())) {
                                        return;
                                    }
                                    playOnliveVideo(videoRoom);
                                }
                            });
                            reloadWebview(videoRoom.getChaturl());
                        }
                    } else if ("2".equals(videoRoom.getErrorcode())) {
                        // errorcode 2: either fetch upgrade info for the VIP dialog or just reload
                        // chat. In both cases the session is left and the cover shown.
                        if (isShow) {
                            updateVip updateVip = new updateVip();
                            updateVip.execute();
                        }else{
                        	reloadWebview(videoRoom.getChaturl());
                        }
                        
                        leaveCast();
                        loadingView.setVisibility(View.GONE);
                        loadingEmpty.setVisibility(View.GONE);
                        // 显示背景图片
                        if (!StringUtil.isEmpty(videoRoom.getImageurl())) {
                            loadingImage.setVisibility(View.VISIBLE);
                            ImageLoader.with(context).load(videoRoom.getImageurl(),
                                    loadingImage);
                        } else {
                            loadingImage.setVisibility(View.VISIBLE);
                            loadingImage.setBackgroundColor(Color.BLACK);
                        }
                    } else if ("4".equals(videoRoom.getErrorcode())) {
                        // errorcode 4: replaces any open RoomDialog with a new one, reloads chat,
                        // leaves the session and shows the cover.
                        RoomDialog.Builder roomDialogBuilder = new RoomDialog.Builder(
                                context);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        dialog = roomDialogBuilder.create();
                        dialog.show();
                        reloadWebview(videoRoom.getChaturl());
                        
                        leaveCast();

                        loadingView.setVisibility(View.GONE);
                        loadingEmpty.setVisibility(View.GONE);
                        // 显示背景图片
                        if (!StringUtil.isEmpty(videoRoom.getImageurl())) {
                            loadingImage.setVisibility(View.VISIBLE);
                            ImageLoader.with(context).load(videoRoom.getImageurl(),
                                    loadingImage);
                        } else {
                            loadingImage.setVisibility(View.VISIBLE);
                            loadingImage.setBackgroundColor(Color.BLACK);
                        }
                    }
                    // checkinterval is in seconds, so 30 becomes 30000 ms. A value of 0 makes
                    // sendHandler schedule nothing, which stops polling.
                    checkTime = videoRoom.getCheckinterval() * 1000;
                    sendHandler(true);
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Builds the SDK join parameters from the room's joinparam and does nothing when either is
     * null. Initialisation is asynchronous: the result arrives in onInited or onErr.
     */
    private void initVideo(GVideoRoom gVideoRoom) {
        if (null != gVideoRoom) {
            JoinParam joinParam = gVideoRoom.getJoinparam();
            if (null != joinParam) {
                InitParam initParam = new InitParam();
                String domain = joinParam.getDomain();
                if (null != domain) {
                    // 过滤 http://
                    if (domain.startsWith("http")) {
                        initParam.setDomain(Uri.parse(domain).getHost());
                    } else {
                        initParam.setDomain(domain);
                    }
                    initParam.setNumber(joinParam.getRoomNumber());

                    // Account and password are left empty; only the watch password from joinparam
                    // is supplied further down.
                    initParam.setLoginAccount("");
                    initParam.setLoginPwd("");

                    LoginHelper loginHelper = new LoginHelper(context);
                    String nickName = "";
                    com.galviro.note.entity.UserInfo userInfo = loginHelper
                            .getUserInfo();
                    // A nickname is chosen only for a logged-in user. It is the joinparam
                    // nickname, or the stored mobile number when that is blank; a guest joins with
                    // an empty name.
                    if (userInfo != null) {
                        nickName = joinParam.getNickName();
                        if (nickName == null || nickName.trim().length() == 0) {
                            nickName = loginHelper.getUserInfo().getMobile();
                        }

                        try {
                            // 手机号中间四位打码
                            if (nickName != null
                                    && StringUtil
                                            .isMobile(nickName)) {
                                StringBuffer sb = new StringBuffer();
                                sb.append(nickName.substring(0, 3));
                                sb.append("****");
                                sb.append(nickName.substring(7, 11));
                                nickName = sb.toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    initParam.setNickName(nickName);
                    initParam.setJoinPwd(joinParam.getWatchPassword());
                    initParam.setServiceType(serviceType);
                    RtComp rtComp = new RtComp(
                            context.getApplicationContext(), this);
                    // Joins with attendee-only set; the callbacks come back to this activity
                    // through RtComp.Callback.
                    rtComp.setbAttendeeOnly(true);
                    rtComp.initWithGensee(initParam);
                }
            }
        }
    }

    /**
     * The null check keeps repeated calls from creating and acquiring a second lock.
     */
    private void acquireWakeLock() {
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                            | PowerManager.ON_AFTER_RELEASE, getClass()
                            .getCanonicalName());
            mWakeLock.acquire();
        }
    }

    /**
     * Releases only a lock that is still held, then drops the reference so acquireWakeLock could
     * create a new one.
     */
    private void releaseWakeLock() {
        if (null != mWakeLock && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * 更换屏幕大小
     */
    final void changeScreenSzie() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            // 切换到横屏
            content_lyt.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isFullScreen = true;
            Drawable dradable = getResources().getDrawable(
                    R.drawable.lessenscreen);
            dradable.setBounds(0, 0, dradable.getMinimumWidth(),
                    dradable.getMinimumHeight());
            btn_fullscreen.setCompoundDrawables(null, dradable, null, null);
            full(true);
            // For landscape, the screen width and height read at this moment are swapped into the
            // video area's width and height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getScreenHeight(),
                    getScreenWidth());
            videoLayout.setLayoutParams(layoutParams);
        } else {// 切换到竖屏
            isFullScreen = false;
            full(false);
            Drawable dradable = getResources().getDrawable(
                    R.drawable.zoomscreen);
            dradable.setBounds(0, 0, dradable.getMinimumWidth(),
                    dradable.getMinimumHeight());
            btn_fullscreen.setCompoundDrawables(null, dradable, null, null);
            content_lyt.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Back in portrait the area returns to the 16:9 size used in initViews.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getScreenWidth(),
                    (getScreenWidth() * 9) / 16);
            videoLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 初始化 - 成功
     */
    @Override
    public void onInited(final String rtParams) {
        LogUtil.debug(TAG ,"rtParam" );

        simpleImpl.joinWithParam("", rtParams);
    }

    /**
     * 初始化 - 失败
     */
    @SuppressLint("NewApi")
    @Override
    public void onErr(final int errCode) {
    	
    	LogUtil.error(TAG, "onErr = " + errCode);
        // Callbacks are run on the UI thread here, since dialogs must be created there.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context.isFinishing()) {
                    // activity is finishing, do nothing.
                    return;
                }
                Dialog dialog = DialogUtil.createDialog(context,
                        "提示信息",
                        "初始化失败,错误码:" + errCode + ",请退出重试！",
                        "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    /**
     * 离开回放<br>
     */
    final void leaveCast() {
        try {
            simpleImpl.leave(false);// 停止视频
            alivideoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects SDK events to this activity; each handler that touches views posts its work with
     * runOnUiThread.
     */
    class MyRtSimpleImpl extends RtSimpleImpl {

        @Override
        public Context onGetContext() {
            return context;
        }

        @Override
        protected void onVideoStart() {
            LogUtil.info(TAG, "onVideoStart");
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingView != null
                            && loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.setVisibility(View.GONE);
                    }
                    loadingImage.setVisibility(View.GONE);
                    loadingEmpty.setVisibility(View.GONE);
                    if (videoView != null && videoView.getVisibility() == View.GONE) {

                        if (simpleImpl != null) {
                            simpleImpl.unDisplayVideo();
                        }

                        getRtSdk().audioCloseSpeaker(null);
                    }
                    if (simpleImpl != null) {
                        simpleImpl.setVideoView(videoView);
                    }

                    // The speaker is reopened only when the user has not muted and the SDK view is
                    // visible.
                    if (isAudioOpen && videoView != null && videoView.getVisibility() != View.GONE) {
                        getRtSdk().audioOpenSpeaker(null);
                    }
                    btn_close.setBackgroundResource(R.drawable.shengyinbofang);
                }
            });
        }

        @Override
        protected void onVideoEnd() {
            LogUtil.info(TAG, "onVideoEnd");
        }

        @SuppressLint("NewApi")
        @Override
        public void onRoomJoin(final int result, UserInfo userInfo) {
            LogUtil.info(TAG, "onRoomJoin  result=" + result);
            super.onRoomJoin(result, userInfo);

            context.self = userInfo;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String resultDesc = null;
                    switch (result) {
                    case 0:
                        toastCount = 0;
                        idcInfos = getRtSdk().getIDCs();
                        if (gVideoRoom == null
                                || StringUtil.isEmpty(gVideoRoom.getMessage())) {

                            context.showCusToast("您已加入成功");
                            loadingView.setVisibility(View.GONE);
                            loadingImage.setVisibility(View.GONE);
                            loadingEmpty.setVisibility(View.GONE);
                        }

                        break;
                    case 1:
                        resultDesc = "加入失败，请重试!";
                        break;
                    case 2:
                        resultDesc = "直播间已被锁定";
                        break;
                    case 3:
                        resultDesc = "老师已经加入，请以其他身份加入";
                        break;
                    case 4:
                        resultDesc = "人数已满，联系管理员";
                        break;
                    case 5:
                        resultDesc = "编码不匹配";
                        break;
                    case 6:
                        resultDesc = "已经超过直播结束时间";
                        break;
                    default:
                        resultDesc = "初始化错误，错误码：" + result + "，请重试！";
                        break;
                    }

                    if (resultDesc != null) {
                    	LogUtil.error(TAG, "resultDesc-----------" + resultDesc);

                        // A finishing activity must not show a dialog, so failure results are only
                        // logged then.
                        if (context.isFinishing()) {
                            // activity is finishing, do nothing.
                            return;
                        }

                        Dialog dialog = DialogUtil.createDialog(context ,"提示信息",
                                resultDesc, "退出", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();


                    }
                }
            });
        }

        // 视频开始结束
        @Override
        public void onRoomPublish(final State state) {
            LogUtil.debug(TAG, "onRoomPublish " + (int) state.getValue());
            super.onRoomPublish(state);
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (state.getValue()) {
                    case 1:
                        if (loadingView != null
                                && loadingView.getVisibility() == View.VISIBLE) {
                            loadingView.setVisibility(View.GONE);
                        }
                        loadingImage.setVisibility(View.GONE);
                        loadingEmpty.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                    }

                }
            });
        }

        @Override
        public void onJoin(boolean joined) {
            LogUtil.debug(TAG, "onJoin=" + joined);
        }

        @Override
        protected void onRelease(final int reason) {
            LogUtil.debug(TAG, "onRelease " + reason);
            context.runOnUiThread(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    String errDesc = null;
                    switch (reason) {
                    case 1:
                        errDesc = "您已被踢出";
                        break;
                    case 2:
                        errDesc = "时间已过";
                        break;
                    case 3:
                        errDesc = "直播间已经被关闭";
                        break;
                    default:
                        break;
                    }
                    if (errDesc == null) {
                        return;
                    }

                    if (context.isFinishing()) {
                        // activity is finishing, do nothing.
                        return;
                    }

                    Dialog dialog = DialogUtil.createDialog(context ,"提示信息",
                            errDesc, "退出", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                int which) {
                                            finish();
                                        }
                                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }
    }

    /**
     * 是否显示引导
     */
    boolean isShowGuide = false;
    
    /**
     * 检测时间
     */
    long checkTime = 0;

    /**
     * Created with the activity on the main thread, so handleMessage runs on the UI thread. One
     * cycle goes REPEAT, then startThread, then a worker fetch, then MSG_REFRESH, then
     * checkErrorCode, while the worker queues the next REPEAT.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case MSG_REFRESH_REPEAT:
                startThread(MSG_REFRESH_REPEAT);
                break;
            case MSG_REFRESH:
                checkErrorCode(checkGVideoRoom);
                break;
            }

        }
    };

    /**
     * 发送检测时间
     */
    void sendHandler(boolean isResum) {
        handler.removeMessages(MSG_REFRESH_REPEAT);
        handler.removeMessages(MSG_REFRESH);

        if (isResum && checkTime > 0) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH_REPEAT, checkTime);
        }
    }

    /**
     * Each tick uses a fresh thread because getCheckData blocks on the network. The next REPEAT is
     * queued after the fetch with the possibly updated checkTime, unless the activity is
     * finishing.
     */
    protected void startThread(final int msgWhat) {
        new Thread() {
            @Override
            public void run() {

                LogUtil.debug(TAG, "startThread run");
                getCheckData();

                if(isFinishing()){
                    return;
                }
                if (checkTime > 0 && msgWhat == MSG_REFRESH_REPEAT) {
                    handler.sendEmptyMessageDelayed(msgWhat,
                            checkTime);
                }
            }
        }.start();

    }

    /**
     * Blocking fetch of the room's check URL, skipped when there is no room yet or the activity is
     * finishing. On success it updates the interval and both room fields, then posts MSG_REFRESH.
     * On failure it returns null and leaves the previous state; startThread still reschedules.
     */
    public GVideoRoom getCheckData() {
        try {
            if (gVideoRoom == null||isFinishing()) {
                return null;
            }
            
            String res = HttpClient2.get(context, gVideoRoom.getCheckurl());
            LogUtil.debug(TAG, "res=" + res);
            Gson gson = new Gson();
            GVideoRoom tempGVideoRoom = gson.fromJson(res, GVideoRoom.class);
            if (tempGVideoRoom == null) {
                return null;
            }
            checkTime = tempGVideoRoom.getCheckinterval() * 1000;
            checkGVideoRoom = tempGVideoRoom;
            gVideoRoom = tempGVideoRoom;
            handler.sendEmptyMessage(MSG_REFRESH);
            return tempGVideoRoom;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Result of CheckIsNeedCode, passed to the required code dialog in checkErrorCode.
     */
    Checklogincodeitem checkitem;
    
    /**
     * Applies a polled or cached room to the UI with the same errorcode branches as getData. Every
     * open room, code and VIP dialog is closed first, so each poll redraws from scratch.
     */
    void checkErrorCode(final GVideoRoom videoRoom) {
        if (context.isFinishing() || videoRoom == null) {
            // activity is finishing, do nothing.
            return;
        }
        
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        if (codeDialog != null && codeDialog.isShowing()) {
            codeDialog.dismiss();
            codeDialog = null;
        }
        
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
            vipDialog = null;
        }

        if ("success".equals(videoRoom.getStatus())) {
            // 仍显示封面图时重新获取数据
            if (loadingImage.getVisibility() == View.VISIBLE) {
                getData(false);
            }
        } else if ("1".equals(videoRoom.getErrorcode())) {
            // 已登录则直接播放，否则提示登录
            if (new LoginHelper(context).isLoggedIn()) {
                playOnliveVideo(videoRoom);
            } else {
                if (loginDialog != null && loginDialog.isShowing()) {
                    return;
                }

                if (!StringUtil.isEmpty(videoRoom.getMessage())) {
                    showCusToast(videoRoom.getMessage());
                }
                loadingView.setVisibility(View.GONE);
                loadingEmpty.setVisibility(View.GONE);
                // Playback is torn down only while the SDK reports it is playing; otherwise the
                // current view stays.
                if (simpleImpl.getRtSdk().isAsPlaying()) {
                    leaveCast();
                    // 显示背景图片
                    if (!StringUtil.isEmpty(videoRoom.getImageurl())) {
                        loadingImage.setVisibility(View.VISIBLE);
                        ImageLoader.with(context)
                                .load(videoRoom.getImageurl(), loadingImage);
                    } else {
                        loadingImage.setVisibility(View.VISIBLE);
                        loadingImage
                                .setBackgroundColor(Color.BLACK);
                    }
                }

                loginDialog = DialogUtil.showLoginDialog(context ,new DialogUtil.LoginCallback() {
                    @Override
                    public void callBack(LoginResponse response) {
                        if (response == null
                                || !"success"
                                        .equals(response.getStatus())) {
                            return;
                        }
                        playOnliveVideo(videoRoom);
                    }
                });

                reloadWebview(videoRoom.getChaturl());
            }
        } else if ("2".equals(videoRoom.getErrorcode())) {

            // Stops playback, then asks the server whether the stored token has a valid login
            // code; a guest sends an empty token. A negative answer opens a required code dialog
            // that reloads with getData(true). A positive one reloads directly, and the upgrade
            // dialog may follow from there.
            resetOnliveVideo();
            // 校验登录码
            LoginHelper helper = new LoginHelper(this);
		    com.galviro.note.entity.UserInfo userInfo = helper.getUserInfo();
		    String token = "";
		    if(userInfo != null)token = userInfo.getTo_ken();
               LoginCodeApi.IQuestion codeCallback = new LoginCodeApi.IQuestion() {
				@Override
				public void onCallback(boolean codeBoolean) {
					if(!codeBoolean){	// 弹出校验对话框
			               CodeDialog.Builder codeBuilder = new CodeDialog.Builder(VideoFragmentAct.this)
			                   				.setCheckItem(checkitem).setRequired(true);
			                if (codeDialog != null && codeDialog.isShowing()) {
			                    codeDialog.dismiss();
			                    codeDialog = null;
			                }
			                codeDialog = codeBuilder.create(new CodeDialog.Builder.CodeDialogCallback() {
							@Override
							public void callBack(ResultItem resultItem) {
								getData(true);
							}
					        });
			                codeDialog.show();
			           } else{
			        	   getData(true);
			           }
				}
               };            
		       LoginCodeApi.checkLoginCode(this, token, codeCallback);		       
            
            loadingView.setVisibility(View.GONE);
            loadingEmpty.setVisibility(View.GONE);
            // Controls are hidden because nothing is playing beneath them.
            controlLayout.setVisibility(View.GONE);
            // 显示背景图片
            if (!StringUtil.isEmpty(videoRoom.getImageurl())) {
                loadingImage.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(videoRoom.getImageurl(),
                        loadingImage);
            } else {
                loadingImage.setVisibility(View.VISIBLE);
                loadingImage.setBackgroundColor(Color.BLACK);
            }

        } else if ("4".equals(videoRoom.getErrorcode())) {
            // Same as the errorcode 4 branch in getData, except the chat page is not reloaded
            // here.
            RoomDialog.Builder roomDialogBuilder = new RoomDialog.Builder(
                    context);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            dialog = roomDialogBuilder.create();
            dialog.show();

            leaveCast();

            loadingView.setVisibility(View.GONE);
            loadingEmpty.setVisibility(View.GONE);
            // 显示背景图片
            if (!StringUtil.isEmpty(videoRoom.getImageurl())) {
                loadingImage.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(videoRoom.getImageurl(),
                        loadingImage);
            } else {
                loadingImage.setVisibility(View.VISIBLE);
                loadingImage.setBackgroundColor(Color.BLACK);
            }
        }
    }

	/**
	 * 重新加载聊天网页
	 */
	@SuppressLint("NewApi")
	final void reloadWebview(String url) {
		HttpClient2.prepareWebView(this, url, mWebView);
		mWebView.loadUrl(url);// 链接
	}

    /**
     * 初始化 WebView <br>
     */
    void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);

        // 默认编码 UTF-8
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        WebSettings webSettings = mWebView.getSettings();

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        try {
            context.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        myWebChromeClient = new CustomWebChromeClient(this);

        mWebView.getSettings().setJavaScriptEnabled(true);// 加载支持javaScript
        mWebView.setWebChromeClient(myWebChromeClient);

        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true marks the link as handled by the app. tel: links open the dialer with
            // dashes removed, so "tel:400-123-4567" dials 4001234567. The two custom-scheme links
            // open a chat or group card in a messaging app when its package is installed, and
            // otherwise show a toast.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = true;
                if (url != null && url.trim().startsWith("tel:")) {
                    String phone = url.replace("tel:", "");
                    try {
                        phone = StringUtil.replace(phone, "-", "");
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phone));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url != null
                        && url.startsWith("jingu://mqq?qq=")) {
                    try {
                        String qq = url.replace("jingu://mqq?qq=", "");
                        qq = qq.trim();
                        // An empty id still counts as handled, so the page does not try to load
                        // the custom-scheme link itself.
                        if (qq.trim().length() == 0) {
                            return result;
                        }

                        if (AppUtil.isAppInstalled(context,
                                "com.tencent.mobileqq")) {
                            String socialQQ = "mqqwpa://im/chat?chat_type=wpa&uin={qq}&version=1.1.6";
                            socialQQ = socialQQ.replace("{qq}", qq);
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(socialQQ));
                            startActivity(intent);
                        } else {
                            showCusToast("请您先安装QQ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url != null
                        && url.startsWith("jingu://mqq?group=")) {
                    try {
                        String group = url.replace("jingu://mqq?group=", "");
                        group = group.trim();
                        if (group.trim().length() == 0) {
                            return result;
                        }

                        if (AppUtil.isAppInstalled(context,
                                "com.tencent.mobileqq")) {
                            String socialQQ = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin={group}&card_type=group&source=qrcode&version=1.1.6";
                            socialQQ = socialQQ.replace("{group}", group);
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(socialQQ));
                            startActivity(intent);
                        } else {
                            showCusToast("请您先安装QQ");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mShareUtil.isShareUrl(url)) {
                    Intent intent = new Intent(VideoFragmentAct.this, SharePopupWindow.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }

                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.debug(TAG, "onPageStarted");
            }

            @SuppressLint("NewApi")
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.debug(TAG, "onPageFinished");
            }

            // Replaces a failed page with the bundled error page. History is cleared after 500 ms
            // so onKeyDown's canGoBack does not step back into the failed load.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mWebView.loadUrl("file:///android_asset/web/notfind.html");
                mWebView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mWebView.clearHistory();
                    }
                }, 500);
            }
        });

        webSettings.setDomStorageEnabled(true);
    }

    /**
     * 请求会员升级信息并弹出提示
     */
    class updateVip extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String res = HttpClient2.get(VideoFragmentAct.this,
                    "http://app.service.example/API/user/upgrade?version=1.1.6");
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            if (context.isFinishing()) {
                // activity is finishing, do nothing.
                return;
            }

            if (res != null) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if(jsonObject != null){
						// A body without a status or message key throws JSONException, which is
						// caught, so nothing is shown.
						Object status = jsonObject.get("status");
						if ("success".equals(status)) {
							Gson gson = new Gson();
							DialogItem1 resultItem = gson.fromJson(res,
									DialogItem1.class);
							VipDialog.Builder dialogBuilder = new VipDialog.Builder(
									context).setData(resultItem);
							if (vipDialog != null && vipDialog.isShowing()) {
								vipDialog.dismiss();
								vipDialog = null;
							}
							vipDialog = dialogBuilder.create();
							vipDialog.show();
						} else {
							String message = jsonObject.getString("message");
								if (message != null) {
								showCusToast(message);
							}
						}
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showCusToast("请求失败");
            }
        }
    }

    /**
     * 全屏或者取消全屏<br>
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
    
    /**
     * Decides when playback starts and when a code dialog appears. A null result only shows a
     * load-failed toast, and the room is never loaded. isLogin 0 loads at once. isLogin 1 loads at
     * once only when looklong is positive, and shows a code dialog after looklong minutes.
     */
    class CheckIsNeedCode extends AsyncTask<Void,Void, Checklogincodeitem>{
		@Override
		protected void onPostExecute(final Checklogincodeitem checklogincodeitem) {
			hideNetLoadingProgressDialog();
			if(checklogincodeitem == null){
				showCusToast(getResources().getString(R.string.load_failed));
			}else{
				checkitem = checklogincodeitem;
                if(context.isFinishing()){
                    // activity is finishing, do nothing.
                    return;
                }
				if(checklogincodeitem.getIsLogin() == 0){
					getData(false);
				}else if(checklogincodeitem.getIsLogin() == 1){
					// With looklong 0 the room is not loaded up front, and the dialog below is
					// posted with a zero delay.
					if (checklogincodeitem.getLooklong() > 0) {
						 getData(false);
					}
					if(checklogincodeitem.getStatus().equals("success")){
						 // looklong is in minutes, so 5 gives 5 × 1000 × 60 = 300000 ms. Posting
						 // on the shared handler lets onDestroy cancel the pending dialog.
						 handler.postDelayed(new Runnable(){
							 public void run() {
								 resetOnliveVideo();
								 // A "success" status gives the dialog without setRequired, unlike
								 // the else branch. It is held in a local variable, not the
								 // codeDialog field, so checkErrorCode's dismissal does not reach
								 // it.
								 CodeDialog codeDialog = new CodeDialog.Builder(VideoFragmentAct.this).setCheckItem(checklogincodeitem).create(new CodeDialog.Builder.CodeDialogCallback() {
									@Override
									public void callBack(ResultItem resultItem) {
										getData(false);
									}

								 });
								 codeDialog.show();
							 }
								 
						 }, checklogincodeitem.getLooklong() *1000 * 60);
					}else{
						handler.postDelayed(new Runnable(){
							 public void run() {
								 resetOnliveVideo();
								 CodeDialog codeDialog = new CodeDialog.Builder(VideoFragmentAct.this).setCheckItem(checklogincodeitem).setRequired(true).create(new CodeDialog.Builder.CodeDialogCallback() {
									@Override
									public void callBack(ResultItem resultItem) {
										getData(false);
									}

								 });
								 codeDialog.show();
							 }
								 
						 }, checklogincodeitem.getLooklong() *1000 * 60);
					}
				}
			}
		}
		
		@Override
		protected Checklogincodeitem doInBackground(Void... params) {
			// Runs the login-code check on the worker thread; the result goes to onPostExecute.
			return QuestionApi.getCheckLoginCode(VideoFragmentAct.this, 10);
		}
		
	}
}
