/*
 * Runs a live video room screen: it fetches a room description as JSON, joins the room through the
 * live-room SDK, plays its video beside a chat web page, and keeps polling a check URL to react to
 * status changes. getData starts the flow; a successful or allowed result goes to initVideo, whose
 * RtComp calls back onInited, which joins the room, and MyRtSimpleImpl then reports join, video,
 * publish and release events. The first result sets checkTime; handler and startThread then form a
 * loop that fetches fresh check data in the background and passes it to checkErrorCode on the UI
 * thread. The fields gVideoRoom, checkGVideoRoom, checkTime, toastCount and isAudioOpen are shared
 * by all of these paths, and the speaker choice is persisted under the "volume" preference.
 */
package com.galviro.note.activity.video;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSVideoView;
import com.google.gson.Gson;
import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.MainAct;
import com.galviro.note.log.LogUtil;
import com.galviro.note.account.LoginHelper;
import com.galviro.note.entity.response.LoginResponse;
import com.galviro.note.entity.video.GVideoRoom;
import com.galviro.note.entity.video.JoinParam;
import com.galviro.note.http.HttpClient2;
import com.galviro.note.util.DialogUtil;
import com.galviro.note.util.StringUtil;
import com.galviro.note.util.glide.ImageLoader;

public class VideoActivity extends BaseActivity implements RtComp.Callback {

    /**
     * Log tag passed to every LogUtil call in this activity.
     */
    private static final String TAG = "VideoActivity";
    public final static boolean DEBUG = false;
    /**
     * Room client that receives SDK callbacks; it is created in onCreate before anything can call
     * getRtSdk, and leaveCast, checkErrorCode and the speaker code all go through it.
     */
    RtSimpleImpl simpleImpl;

    /**
     * Service type handed to InitParam in initVideo for every join.
     */
    private ServiceType serviceType = ServiceType.ST_CASTLINE;
    GSVideoView videoView;
    View loadingView = null;
    ImageView loadingImage;
    View loadingEmpty;
    View controlLayout = null;
    View videoLayout = null;
    private View btn_fullscreen = null;
    private View btn_exit = null;
    TextView btn_close = null;
    /**
     * Alias of this activity, used inside anonymous classes where "this" would mean the inner
     * object.
     */
    VideoActivity context = this;
    boolean isKeyboardShow = false;
    WebView mWebView = null;
    private UserInfo self;
    /**
     * Whether the user wants sound; the speaker button flips it, onResume reads it, and
     * onVideoStart resets it from the saved preference.
     */
    boolean isAudioOpen = true;
    /**
     * Preference file "volume" holding one boolean, also under key "volume", that defaults to true
     * when nothing has been saved.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Limits the errorcode "2" toast in checkErrorCode to one showing until a successful join or a
     * poster tap resets it to 0.
     */
    int toastCount = 0;

    public final static int VIDEO_CLOSE_ANIM = 0;

    public final static int VIDEO_OPEN_ANIM = 1;

    public final static int VIDEO_TIMER_GETBEANS = 3;

    public final static int VIDEO_GETBEANS_DONE = 4;

    /**
     * 视频区域消失
     */
    public final static int MSG_REFRESH = 0;
    /**
     * 视频区域出现
     */
    public final static int MSG_REFRESH_REPEAT = 1;

    /**
     * Latest result fetched from the check URL, written by getCheckData on a worker thread and
     * read by the polling handler and the poster click listeners; null until the first check
     * completes.
     */
    GVideoRoom checkGVideoRoom = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client must exist before setContentView, because initViews hands it the video view
        // and checks it for null.
        simpleImpl = new MyRtSimpleImpl();
        setContentView(R.layout.act_video);
        // Preferences are opened before getData so the speaker button and onVideoStart can read
        // and write them.
        initLize();
        getData();
        // This reads mWebView and btn_fullscreen, so initViews must already have assigned them.
        changeScreenSzie();
    }

    private void initLize() {
        sp = getSharedPreferences("volume", MODE_PRIVATE);
        editor = sp.edit();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info(TAG, "onResume");
        // The speaker is reopened only when the user left sound on, so a muted choice survives
        // leaving and returning to the screen.
        if (getRtSdk() != null && isAudioOpen) {
            getRtSdk().audioOpenSpeaker(null);
        }
        // Restarts the check timer; it posts nothing while checkTime is still 0, before the first
        // room fetch returns.
        sendHandler(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.info(TAG, "onPause");
        if (getRtSdk() != null) {
            // The SDK keeps running in the background, so sound is cut explicitly while the screen
            // is not visible.
            getRtSdk().audioCloseSpeaker(null);
        }
        // Cancels the pending check message so no polling tick fires while paused.
        sendHandler(false);
    }

    public RtSdk getRtSdk() {
        // Returns null only when the client is null; otherwise the SDK object comes from the
        // client.
        return simpleImpl == null ? null : simpleImpl.getRtSdk();
    }

    public UserInfo getUserInfo() {
        return self;
    }

    /**
     * Room data from the first fetch; getCheckData needs its check URL, and onRoomJoin reads its
     * message.
     */
    GVideoRoom gVideoRoom = null;
    /**
     * Login dialog currently shown, if any; it is kept so a second one is not opened while the
     * first is still visible.
     */
    Dialog loginDialog = null;

    @SuppressWarnings("deprecation")
    void getData() {
        // The room URL from the intent extra "url" is fetched and parsed off the UI thread; any
        // network or JSON exception yields a null result.
        new AsyncTask<Void, Void, GVideoRoom>() {
            protected GVideoRoom doInBackground(Void... voids) {
                GVideoRoom result = null;
                try {
                    String res = HttpClient2.get(context, getIntent().getStringExtra("url"));
                    Gson gson = new Gson();
                    gVideoRoom = gson.fromJson(res, GVideoRoom.class);
                    result = gVideoRoom;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            ;

            protected void onPostExecute(final GVideoRoom result) {
                super.onPostExecute(result);
                // A null result means the fetch or parse failed; no polling is set up because
                // checkTime stays 0.
                if (result == null) {
                    showCusToast("房间信息获取失败！");
                } else if ("success".equals(result.getStatus())) {
                    // initVideo starts the asynchronous join, and the chat page loads at the same
                    // time.
                    initVideo(result);
                    mWebView.loadUrl(result.getChaturl());
                } else if ("1".equals(result.getErrorcode())) {

                    if (new LoginHelper(context).isLogin()) {
                        initVideo(result);
                        mWebView.loadUrl(result.getChaturl());
                    } else {
                        // 已登录过的dialog不再显示出来
                        if (loginDialog != null) {
                            if (loginDialog.isShowing()) {
                                // Returning here also skips the polling setup at the end of this
                                // method.
                                return;
                            }
                        }
                        if (!StringUtil.isEmpty(result.getMessage())) {
                            showCusToast(result.getMessage());
                        }

                        // Both loading overlays are hidden so the poster image or black background
                        // is what the user sees.
                        loadingView.setVisibility(View.GONE);
                        loadingEmpty.setVisibility(View.GONE);
                        if (!StringUtil.isEmpty(result.getImageurl())) {
                            loadingImage.setVisibility(View.VISIBLE);
                            ImageLoader.with(getApplicationContext()).load(result.getImageurl(), loadingImage);
                        } else {
                            loadingImage.setVisibility(View.VISIBLE);
                            loadingImage.setBackgroundColor(Color.BLACK);
                        }
                        loadingImage.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Tapping the poster re-runs the status check with this first
                                // result, which may open the login dialog again.
                                checkErrorCode(result);
                            }
                        });
                        loginDialog = DialogUtil.showLoginDialog(context, new DialogUtil.LoginCallback() {

                            @Override
                            public void callBack(LoginResponse data) {
                                // Only a successful login joins the room; a failed or cancelled
                                // login leaves the poster in place.
                                if (data != null && "success".equals(data.getStatus())) {
                                    initVideo(result);
                                    mWebView.loadUrl(result.getChaturl());
                                }
                            }
                        });
                        // The chat page still loads for a user who is not logged in.
                        mWebView.loadUrl(result.getChaturl());
                    }

                } else if ("2".equals(result.getErrorcode())) {
                    if (!StringUtil.isEmpty(result.getMessage())) {
                        showCusToast(result.getMessage());
                    }
                    mWebView.loadUrl(result.getChaturl());
                    leaveCast();
                    loadingView.setVisibility(View.GONE);
                    loadingEmpty.setVisibility(View.GONE);
                    if (!StringUtil.isEmpty(result.getImageurl())) {
                        loadingImage.setVisibility(View.VISIBLE);
                        ImageLoader.with(getApplicationContext()).load(result.getImageurl(), loadingImage);
                    } else {
                        loadingImage.setVisibility(View.VISIBLE);
                        loadingImage.setBackgroundColor(Color.BLACK);
                    }
                    loadingImage.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            checkErrorCode(result);
                        }
                    });
                }

                if (result != null) {
                    // The interval arrives in seconds and the handler needs milliseconds, so a
                    // checkinterval of 30 gives a checkTime of 30000.
                    checkTime = result.getCheckinterval() * 1000;
                    // Starts the polling loop after the first room fetch; each tick in handler
                    // schedules the next one.
                    sendHandler(true);
                }
            }

            ;

            ;
        }.execute();
    }

    /**
     * Does nothing when the result, its join parameters or their domain are null; otherwise the
     * join continues asynchronously through onInited or onErr.
     */
    final void initVideo(GVideoRoom result) {
        if (result != null) {
            // 初始化
            JoinParam joinparam = result.getJoinparam();
            if (joinparam != null) {
                InitParam initParam = new InitParam();
                String domain = joinparam.getDomain();
                if (domain != null) {
                    // A domain given as a URL is reduced to its host part, while a bare host name
                    // is passed on unchanged.
                    if (domain.startsWith("http")) {
                        initParam.setDomain(Uri.parse(domain).getHost());
                    } else {
                        initParam.setDomain(domain);
                    }
                    initParam.setNumber(joinparam.getRoomNumber());
                    // Account and password stay empty, so the join relies on the watch password
                    // set below.
                    initParam.setLoginAccount("");
                    initParam.setLoginPwd("");
                    String nickname = "";
                    LoginHelper loginHelper = new LoginHelper(context);
                    final com.galviro.note.entity.UserInfo userInfo = loginHelper.getUserInfo();
                    // Users who are not logged in join with an empty nickname.
                    if (userInfo != null) {
                        nickname = joinparam.getNickName();
                        // A blank nickname from the join parameters falls back to the user's
                        // mobile number.
                        if (nickname == null || nickname.trim().length() == 0) {
                            nickname = loginHelper.getUserInfo().getMobile();
                        }
                        try {
                            // A value that passes StringUtil.isMobile keeps its first three and
                            // last four of eleven characters, so "13800001111" becomes
                            // "138****1111"; the catch covers strings shorter than eleven
                            // characters.
                            if (nickname != null && StringUtil.isMobile(nickname)) {
                                StringBuffer sb = new StringBuffer();
                                sb.append(nickname.substring(0, 3));
                                sb.append("****");
                                sb.append(nickname.substring(7, 11));
                                nickname = sb.toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    initParam.setNickName(nickname);
                    initParam.setJoinPwd(joinparam.getWatchPassword());

                    initParam.setServiceType(serviceType);

                    RtComp rtComp = new RtComp(getApplicationContext(), this);
                    // Joins as an attendee only; the outcome arrives in onInited or onErr on this
                    // activity.
                    rtComp.setbAttendeeOnly(true);
                    rtComp.initWithGensee(initParam);
                }
            }

        }
    }

    void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);
        // Pages are decoded as UTF-8 unless the page itself declares another encoding.
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        WebSettings ws = mWebView.getSettings();
        // Wide viewport together with overview mode scales the chat page to fit the view width.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);

        try {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // JavaScript and DOM storage are turned on because the chat page is loaded from the room
        // data and run inside this view.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void initViews() {
        initWebView();

        loadingView = findViewById(R.id.loadingView);
        loadingEmpty = findViewById(R.id.loadingEmpty);
        loadingImage = (ImageView) findViewById(R.id.loadingImage);
        controlLayout = findViewById(R.id.controlLayout);
        videoLayout = findViewById(R.id.videoLayout);
        videoView = (GSVideoView) findViewById(R.id.gsvideoview);
        // Stretches the video to fill the view on both axes rather than keeping its aspect ratio.
        videoView.setRenderMode(GSVideoView.RenderMode.RM_FILL_XY);
        if (simpleImpl != null) {
            simpleImpl.setVideoView(videoView);
        }
        btn_fullscreen = findViewById(R.id.btn_fullscreen);
        btn_exit = findViewById(R.id.btn_exit);
        btn_close = (TextView) findViewById(R.id.control_btn_close);

        if (videoLayout != null) {
            // The video area's layout params are kept so myHandler can change its height and
            // weight later.
            videoLayoutParams = (LayoutParams) videoLayout.getLayoutParams();
        }
        btn_fullscreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens MainAct with "istoVideo" set to "1" and closes this screen, which also
                // leaves the room through finish.
                if (videoLayout != null) {
                    Intent intent = new Intent();
                    intent.setClass(VideoActivity.this, MainAct.class);
                    intent.putExtra("istoVideo", "1");
                    startActivity(intent);
                    finish();
                }
            }
        });

        btn_exit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (btn_close != null) {
            btn_close.setOnClickListener(new OnClickListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    // Each tap toggles the speaker, swaps the icon and saves the choice with
                    // commit, so onVideoStart can restore it on the next video start.
                    if (isAudioOpen) {
                        isAudioOpen = false;
                        // getRtSdk is not null-checked here, so this depends on the client holding
                        // an SDK by the time the button is tapped.
                        getRtSdk().audioCloseSpeaker(null);
                        Drawable drawable = getResources().getDrawable(R.drawable.video_speaker_normal);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btn_close.setCompoundDrawables(null, drawable, null, null);

                        editor.putBoolean("volume", false).commit();
                    } else {
                        isAudioOpen = true;
                        getRtSdk().audioOpenSpeaker(null);
                        Drawable drawable = getResources().getDrawable(R.drawable.video_speaker_open);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btn_close.setCompoundDrawables(null, drawable, null, null);
                        editor.putBoolean("volume", true).commit();
                    }

                }
            });
        }

        // An empty listener makes the control bar clickable, so taps on it are consumed there and
        // do not reach views behind it.
        controlLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlLayout != null) {
                    // Tapping the video slides the control bar in from the left when hidden and
                    // out when shown; clearAnimation stops a slide still running so the two do not
                    // overlap.
                    if (controlLayout.getVisibility() != View.VISIBLE) {
                        controlLayout.clearAnimation();
                        controlLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.in_from_left));
                        controlLayout.setVisibility(View.VISIBLE);
                    } else {
                        controlLayout.clearAnimation();
                        controlLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.out_to_left));
                        controlLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void changeScreenSzie() {

        // Any requested orientation other than portrait or unspecified counts as landscape, and
        // this branch turns the screen back to portrait with the chat visible.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            mWebView.setVisibility(View.VISIBLE);
            if (btn_fullscreen instanceof TextView) {
                ((TextView) btn_fullscreen).setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.bg_video_screen), null, null);
                ((TextView) btn_fullscreen).setText("全屏");
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Portrait or unspecified orientation switches to landscape following the sensor,
            // hides the chat, and first closes the soft keyboard so it does not stay over the
            // video.
            try {
                View view = getWindow().getCurrentFocus();
                if (view != null) {
                    //隐藏虚拟键盘
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWebView.setVisibility(View.GONE);
            if (btn_fullscreen instanceof TextView) {
                ((TextView) btn_fullscreen).setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.bg_video_small_screen), null, null);
                ((TextView) btn_fullscreen).setText("竖屏");
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public void onInited(String rtParam) {
        LogUtil.info(TAG, "rtParam");
        simpleImpl.joinWithParam("", rtParam);
    }

    @Override
    public void onErr(final int errCode) {
        // Initialization failed; the dialog cannot be dismissed without its button, and that
        // button finishes the activity.
        LogUtil.error(TAG, "onErr = " + errCode);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Skips the dialog while the activity is finishing so it is not attached to a
                // window that is going away.
                if (!isFinishing()) {
                    Dialog dialog = DialogUtil.showDialog(context, "提示信息", "初始化失败,错误码:" + errCode + ",请退出重试！", "确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Leaves the room; exceptions from the client are caught, so calling it more than once from
     * finish and onDestroy does not crash.
     */
    final void leaveCast() {
        try {
            simpleImpl.leave(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Leaving before the platform finish means every exit path, including the dialogs and
        // buttons, ends the room session.
        leaveCast();
        super.finish();
    }

    public boolean isKeyboardShow() {
        return isKeyboardShow;
    }

    public void setIsKeyboardShow(boolean isKeyboardShow) {
        this.isKeyboardShow = isKeyboardShow;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.info(TAG, "onKeyDown");
        // Back goes to MainAct with "istoVideo" set to "1", as the full-screen button does,
        // instead of just popping this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(this, MainAct.class);
            intent.putExtra("istoVideo", "1");
            startActivity(intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the room again, covering destruction that happens without a call to finish.
        leaveCast();
    }

    /**
     * Layout params of the video area, captured in initViews; null when the layout is missing, in
     * which case myHandler leaves the size alone.
     */
    LayoutParams videoLayoutParams = null;

    /**
     * Animates the height of the video area; messages of MSG_REFRESH and MSG_REFRESH_REPEAT run on
     * the UI thread because this Handler is created with the activity.
     */
    Handler myHandler = new Handler() {

        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH) {
                if (videoLayoutParams != null) {
                    // Collapsing pins the area to the title bar height with weight 0 and hides
                    // both the controls and the video.
                    videoLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.app_title_height);
                    videoLayoutParams.weight = 0;
                    videoLayout.setLayoutParams(videoLayoutParams);
                }
                controlLayout.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
            } else if (msg.what == MSG_REFRESH_REPEAT) {
                if (videoLayoutParams != null) {
                    // Each message adds 0.08 of weight and posts the next one, so from 0 it takes
                    // 13 steps (0.96 after 12, 1.04 after 13) before the weight is clamped to
                    // CLOSE_HEIGH and the controls reappear.
                    videoLayoutParams.weight += 0.08F;
                    if (videoLayoutParams.weight < CLOSE_HEIGH) {
                        myHandler.sendEmptyMessage(MSG_REFRESH_REPEAT);
                    } else {
                        videoLayoutParams.weight = CLOSE_HEIGH;
                        controlLayout.setVisibility(View.VISIBLE);
                    }
                    videoLayout.setLayoutParams(videoLayoutParams);
                }
            }
        }
    };

    /**
     * Full weight the video area grows to in myHandler.
     */
    static final float CLOSE_HEIGH = 1;

    /**
     * Any pending polling tick is removed first, so one start or stop leaves at most one tick
     * queued; nothing is posted while checkTime is 0.
     */
    void sendHandler(boolean isStart) {
        handler.removeMessages(1);
        if (isStart) {
            if (checkTime > 0) {
                handler.sendEmptyMessageDelayed(1, checkTime);
            }
        }
    }

    /**
     * Fetches check data on a new thread so the network call stays off the UI thread; a msgWhat of
     * 0 posts the result tick at once and 1 posts it after checkTime milliseconds.
     */
    protected void startThread(final int msgWhat) {
        Thread thread = new Thread() {
            public void run() {
                LogUtil.info(TAG, "startThread run");
                getCheckData();
                // No further tick is queued once the activity is finishing, or when the check data
                // gave an interval of 0 or less.
                if (!isFinishing()) {
                    if (checkTime > 0) {
                        if (msgWhat == 0) {
                            handler.sendEmptyMessage(msgWhat);
                        }
                        if (msgWhat == 1) {
                            handler.sendEmptyMessageDelayed(msgWhat, checkTime);
                        }
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Returns null before the first room fetch has stored gVideoRoom, or when the request or parse
     * throws; a parsed result also updates checkTime and checkGVideoRoom for the next tick.
     */
    public GVideoRoom getCheckData() {
        GVideoRoom result = null;
        try {
            if (gVideoRoom == null) {
                return null;
            }
            String res = HttpClient2.get(context, gVideoRoom.getCheckurl());
            LogUtil.info(TAG, "res=" + res);
            Gson gson = new Gson();
            result = gson.fromJson(res, GVideoRoom.class);
            if (result != null) {
                // A new interval from the server changes the delay of every following tick; 0
                // stops the loop at the next check.
                checkTime = result.getCheckinterval() * 1000;
                checkGVideoRoom = result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Applies a room status to the player, and is a no-op for null, which is the case on the first
     * polling tick before any check data exists.
     */
    void checkErrorCode(final GVideoRoom result) {
        if (result != null) {
            if ("success".equals(result.getStatus())) {
                // A "success" status rejoins only when nothing is playing, so a running stream is
                // not restarted on every tick.
                if (!simpleImpl.getRtSdk().isAsPlaying()) {
                    leaveCast();
                    initVideo(result);
                    mWebView.loadUrl(result.getChaturl());
                }
            } else if ("1".equals(result.getErrorcode())) {
                // A logged-in user with errorcode "1" is left as is.
                if (new LoginHelper(context).isLogin()) {
                } else {
                    // 已登录过的dialog不再显示出来
                    if (loginDialog != null) {
                        if (loginDialog.isShowing()) {
                            return;
                        }
                    }

                    if (!StringUtil.isEmpty(result.getMessage())) {
                        showCusToast(result.getMessage());
                    }
                    loadingView.setVisibility(View.GONE);
                    loadingEmpty.setVisibility(View.GONE);
                    // If the stream is still playing when a login is required, the session is left
                    // and the poster replaces the video.
                    if (simpleImpl.getRtSdk().isAsPlaying()) {
                        leaveCast();
                        if (!StringUtil.isEmpty(result.getImageurl())) {
                            loadingImage.setVisibility(View.VISIBLE);
                            ImageLoader.with(getApplicationContext()).load(result.getImageurl(), loadingImage);
                        } else {
                            loadingImage.setVisibility(View.VISIBLE);
                            loadingImage.setBackgroundColor(Color.BLACK);
                        }
                        loadingImage.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The poster re-runs the check with the latest polled result
                                // rather than the one current when the listener was set.
                                checkErrorCode(checkGVideoRoom);
                            }
                        });
                    }
                    loginDialog = DialogUtil.showLoginDialog(context, new DialogUtil.LoginCallback() {

                        @Override
                        public void callBack(LoginResponse data) {
                            if (data != null && "success".equals(data.getStatus())) {
                                initVideo(result);
                                mWebView.loadUrl(result.getChaturl());
                            }
                        }
                    });
                }

            } else if ("2".equals(result.getErrorcode())) {
                // Shows the blocking message only once until toastCount is reset, so repeated
                // polling ticks do not keep toasting it.
                if (toastCount == 0) {
                    toastCount++;
                    if (!StringUtil.isEmpty(result.getMessage())) {
                        showCusToast(result.getMessage());
                    } else {
                        showCusToast("请联系客服！");
                    }
                }
                // The session is left on every tick that sees errorcode "2", whether or not the
                // toast is shown.
                leaveCast();
                loadingView.setVisibility(View.GONE);
                loadingEmpty.setVisibility(View.GONE);
                if (!StringUtil.isEmpty(result.getImageurl())) {
                    loadingImage.setVisibility(View.VISIBLE);
                    ImageLoader.with(getApplicationContext()).load(result.getImageurl(), loadingImage);
                } else {
                    loadingImage.setVisibility(View.VISIBLE);
                    loadingImage.setBackgroundColor(Color.BLACK);
                }
                loadingImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap resets the counter so the message shows again for this check.
                        toastCount = 0;
                        checkErrorCode(checkGVideoRoom);
                    }
                });
            }
        }
    }

    /**
     * Polling loop on the UI thread: each tick of what 1 applies the last check result and then
     * starts a background fetch that schedules the next tick.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    checkErrorCode(checkGVideoRoom);
                    startThread(1);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Polling interval in milliseconds, taken from checkinterval; 0 means no polling is scheduled.
     */
    long checkTime = 0;

    /**
     * Receives room, video and release events from the SDK; each one that touches views moves to
     * the UI thread with runOnUiThread.
     */
    class MyRtSimpleImpl extends RtSimpleImpl {
        @Override
        public Context onGetContext() {
            return VideoActivity.this.getBaseContext();
        }

        @Override
        protected void onVideoStart() {
            LogUtil.debug(TAG, "onVideoStart");
            runOnUiThread(new Runnable() {
                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.setVisibility(View.GONE);
                    }
                    loadingImage.setVisibility(View.GONE);
                    loadingEmpty.setVisibility(View.GONE);
                    // A video view hidden by the collapse in myHandler means the video is not
                    // displayed and sound is closed.
                    if (videoView != null && videoView.getVisibility() == View.GONE) {
                        if (simpleImpl != null) {
                            simpleImpl.unDisplayVideo();
                        }
                        getRtSdk().audioCloseSpeaker(null);
                    }

                    // 恢复用户的上次音频状态
                    if (sp.getBoolean("volume", true)) {
                        getRtSdk().audioOpenSpeaker(null);
                        isAudioOpen = true;
                        Drawable drawable = getResources().getDrawable(R.drawable.video_speaker_open);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btn_close.setCompoundDrawables(null, drawable, null, null);
                    } else if (!sp.getBoolean("volume", true)) {
                        isAudioOpen = false;
                        getRtSdk().audioCloseSpeaker(null);
                        Drawable drawable = getResources().getDrawable(R.drawable.video_speaker_normal);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btn_close.setCompoundDrawables(null, drawable, null, null);
                    }
                }

            });
        }

        @Override
        protected void onVideoEnd() {
            LogUtil.debug(TAG, "onVideoEnd");
        }

        @Override
        public void onRoomJoin(final int result, UserInfo userInfo) {
            LogUtil.debug(TAG, "onRoomJoin " + " result=" + result);
            super.onRoomJoin(result, userInfo);
            // Keeps the joined user's info for getUserInfo, whatever the result code.
            self = userInfo;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A result of 0 is success; the greeting and hiding of overlays happen only
                    // when the room data carries no message, so a server message is not covered by
                    // it.
                    if (result == 0) {// 成功
                        toastCount = 0;
                        if (gVideoRoom == null || StringUtil.isEmpty(gVideoRoom.getMessage())) {
                            showCusToast("您已加入成功");
                            loadingView.setVisibility(View.GONE);
                            loadingImage.setVisibility(View.GONE);
                            loadingEmpty.setVisibility(View.GONE);
                        }
                        return;
                    }

                    String resultDesc = null;
                    switch (result) {
                        case 1:// 加入失败
                            resultDesc = "加入失败，请重试!";
                            break;
                        case 2:// 直播间已锁定
                            resultDesc = "直播间已被锁定";
                            break;
                        case 3:// 其它终端登录
                            resultDesc = "老师已经加入，请以其他身份加入";
                            break;
                        case 4:// 互动人数已满
                            resultDesc = "人数已满，联系管理员";
                            break;
                        case 5:// 编码错误
                            resultDesc = "编码不匹配";
                            break;
                        case 6:// 直播间已结束
                            resultDesc = "已经超过直播结束时间";
                            break;
                        // Any other nonzero code falls here, so resultDesc is always set and the
                        // error dialog always opens.
                        default:// 初始化错误
                            resultDesc = "初始化错误，错误码：" + result + "，请重试！";
                            break;
                    }

                    if (resultDesc != null) {
                        LogUtil.error(TAG, "resultDesc-----------" + resultDesc);
                        if (!isFinishing()) {
                            // The only way out is the "退出" button, which finishes the screen and
                            // so leaves the room.
                            Dialog dialog = DialogUtil.showDialog(context, "提示信息", resultDesc, "退出", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    finish();
                                    dialog.dismiss();
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                }
            });
        }

        @Override
        public void onJoin(boolean isJoin) {
            LogUtil.info(TAG, "onJoin=" + isJoin);

        }

        @Override
        public void onRoomPublish(final State msg) {
            LogUtil.info(TAG, "onRoomPublish " + msg.getValue());
            super.onRoomPublish(msg);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A published state of 1 hides the loading overlays; any other value changes
                    // nothing.
                    byte role = msg.getValue();
                    getRtSdk();
                    switch (role) {
                        case 1: {

                            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                                loadingView.setVisibility(View.GONE);
                            }
                            loadingImage.setVisibility(View.GONE);
                            loadingEmpty.setVisibility(View.GONE);
                        }
                        break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        protected void onRelease(final int reason) {
            LogUtil.info(TAG, "onRelease " + reason);
            runOnUiThread(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    String message = null;
                    // Only reasons 1, 2 and 3 produce a dialog; any other reason just logs.
                    switch (reason) {
                        case 1:
                            message = "您已被踢出";
                            break;
                        case 2:
                            message = "时间已过";
                            break;
                        case 3:
                            message = "直播间已经被关闭";
                            break;
                    }
                    if (message != null) {
                        if (!isFinishing()) {
                            Dialog dialog = DialogUtil.showDialog(context, "提示信息", message, "退出", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    dialog.dismiss();
                                }
                            });
                            // Neither outside touches nor the back key close this dialog, so the
                            // user must leave through its button.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                }
            });
        }
    }
}
