/*
 * Shows one live room, chosen by the "roomid" intent extra. It fetches the room's info, then uses
 * the info's status and needPay to decide three things: show a cover image, play the stream in
 * LivePlayer, or ask the user to buy a ticket. It also loads the room's HTML page into a WebView
 * below the player. A ticket purchase goes through ConfirmingPayHelper and then payTicket, either
 * straight from the helper callback or later through onActivityResult. The latest room info in
 * entity, the started/stopped flag, the login snapshot and the fullscreen flag are shared by the
 * lifecycle methods, the broadcast receiver and the page's custom-scheme links.
 */
package com.galviro.note.activity.living;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.account2.LiveRoomApi;
import com.galviro.note.account2.UserApi;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.setting.RechargeActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.LiveEntity;
import com.galviro.note.entity.TicketEntity;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.NetworkUtil;
import com.galviro.note.util.PreferenceUtil;
import com.galviro.note.util.ProcessKiller;
import com.galviro.note.util.RechargeDialogs;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.ConfirmDialog;
import com.galviro.note.view.LivePlayer;
import com.galviro.note.view.TicketDialog;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Also acts as the click listener for the back button and the player's panel buttons, and as the
 * player's listener, where playback events acquire and release the screen wake lock.
 */
public class LiveAudioActivity extends BaseActivity implements View.OnClickListener, LivePlayer.LivePlayerListener {

    /**
     * Request code given to ConfirmingPayHelper.confirmOrderWithoutIntent in the compliance flow;
     * an OK result runs showGifts() in the page.
     */
    private static final int AGREEMENT_LISTENT_CODE = 101;
    /**
     * Request code given to ConfirmingPayHelper.confirmOrder for a ticket; an OK result pays with
     * agreementFlag 1.
     */
    private static final int AGREEMENT_TICKET_CODE = 102;
    /**
     * Used both as the intent extra key and as the request parameter name for the room.
     */
    private static final String ROOM_ID = "roomid";
    private static final String TAG = "LiveVideoActivity";


    private FrameLayout mCommentLayout;
    FrameLayout mPlayerLayout;
    LivePlayer mPlayerView; // 视频播放器
    WebView webview;

    private View mBtnGoback; // 小窗模式中的[返回]按钮
    private View mBtnFullscreen; // 小窗模式中的[全屏]按钮

    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    private AudioManager mAudioManager;


    private ImageView back_btn, no_live_imge;
    /**
     * Flipped by clickZoom; while true, back and finish() only leave fullscreen.
     */
    private boolean isVideoFull = false;
    View liveTip_layout;
    private ImageView bright_gesture_img, voice_gesture_img;
    private Button done_btn;
    private int mMaxVolume;
    private int mVolume = -1;
    private float mBrightness = -1f;


    /**
     * Starts true, becomes false in onResume and true again in onStop; playVideo and the receiver
     * do nothing real while it is true.
     */
    private boolean isActivityStop = true;

    private String mRoomId;
    LiveEntity entity;
    TicketDialog liveTicketDialog;
    private ConfirmDialog customTipNetWorkDialog;
    private NetWorkChangeReceiver reciver;
    /**
     * Login state at the last check; onResume compares it with the current state to decide whether
     * to refetch.
     */
    private boolean isLogin;

    /**
     * Every message replays the current stream URL. onResume posts one only when entity is
     * non-null, and onDestroy drops any queued message.
     */
    private Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            playVideo(entity.url);
        }
    };

    /**
     * Broadcast action this screen listens for; on receipt it runs afterRecharge() in the page.
     */
    public static final String RECHAGE_ACTION = "com.recharge.complet";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Hands the application-context window manager to WebView internals by reflection;
        // onDestroy passes null again.
        setConfigCallback(windowManager);


        setContentView(R.layout.activity_live_audio);
        mRoomId = getIntent().getStringExtra(ROOM_ID);
        // With no room id nothing else is set up, so the receiver and wake lock stay null, which
        // onDestroy checks before using them.
        if (mRoomId == null) {
            Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show();
            finish();

        } else {

            // Listens for the network and recharge broadcasts handled in NetWorkChangeReceiver; it
            // is unregistered in onDestroy.
            reciver = new NetWorkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.network.enable");
            filter.addAction("com.network.disable");
            filter.addAction("com.network.wifi.enable");
            filter.addAction("com.network.mobile.enable");
            filter.addAction(RECHAGE_ACTION);
            registerReceiver(reciver, filter);

            // Snapshot that onResume compares against to spot a login or logout made on another
            // screen.
            isLogin = UserManager.getInstance().isLogin(this);
            // The first load shows the blocking loading dialog; later refreshes from broadcasts
            // and page links pass false.
            requestInfo(true);

            mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Not reference counted, so one release() undoes any number of acquire() calls from
            // onPlayer.
            mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "live details player");
            mWakeLock.setReferenceCounted(false);

            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);


        }


    }

    @Override
    public void initViews() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        no_live_imge = (ImageView) findViewById(R.id.no_live_imge);


        mPlayerView = (LivePlayer) findViewById(R.id.player);
        mPlayerView.setOnPlayerStateChangeListener(this);

        mPlayerLayout = (FrameLayout) findViewById(R.id.player_layout);
        // The tip overlay is added to the player area but starts hidden.
        liveTip_layout = View.inflate(this, R.layout.live_tip_layout, null);
        mPlayerLayout.addView(liveTip_layout);
        liveTip_layout.setVisibility(View.GONE);
        // The player area is 16:9 of the screen width, using integer maths: a width of 1080 gives
        // 1080 * 9 / 16 = 607.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int w = getScreenWidth();
        params.height = w * 9 / 16;
        mPlayerLayout.setLayoutParams(params);
        mCommentLayout = (FrameLayout) findViewById(R.id.comment_layout);
        // The WebView is built in code and placed in the comment area; onDestroy removes it from
        // that same parent before destroying it.
        webview = new WebView(this);
        mCommentLayout.addView(webview);

        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.setBackgroundColor(Color.parseColor("#ffFFFFFF"));
        webview.setWebViewClient(new LiveWebViewClient());
        webview.setWebChromeClient(new LiveWebChromeClient());
        webview.setLayerType(WebView.LAYER_TYPE_NONE, null);

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // Takes its user-agent string from Cordova's SystemWebViewEngine.
        settings.setUserAgentString(SystemWebViewEngine.getUserAgent(this, settings));
        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        // Each of these setters is called only on API levels where it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // One private "database" directory is used for the database path, the geolocation database
        // path and the app cache path.
        String databasePath = webview.getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(databasePath);
        settings.setGeolocationDatabasePath(databasePath);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);

        // 5 * 1024 * 1024 = 5,242,880 bytes of app cache.
        settings.setAppCacheMaxSize(5 * 1024 * 1024);
        settings.setAppCachePath(databasePath);
        settings.setAppCacheEnabled(true);


        // The panel with the go-back and fullscreen buttons is placed in the player's extra
        // container, so these buttons sit over the video.
        View panel = View.inflate(this, R.layout.include_live_player_panel, null);
        mBtnGoback = panel.findViewById(R.id.btn_goback);
        mBtnGoback.setOnClickListener(this);
        mBtnFullscreen = panel.findViewById(R.id.btn_fullscreen);
        mBtnFullscreen.setOnClickListener(this);

        FrameLayout container = mPlayerView.getPlayerExtra();
        container.addView(panel);
        container.setOnClickListener(this);


    }

    private void initLiveTip() {
        float standardValue = bright_gesture_img.getTranslationY();
        int distance = ScreenUtil.dpToPx(this, 40.0F);
        final ObjectAnimator animator1 = ObjectAnimator.ofFloat(bright_gesture_img, "translationY", standardValue -
                distance, standardValue + distance, standardValue - distance);
        animator1.setDuration(1000);
        animator1.setRepeatCount(-1);
        animator1.start();

        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(voice_gesture_img, "translationY", standardValue -
                distance, standardValue + distance, standardValue - distance);
        animator2.setDuration(1000);
        animator2.setRepeatCount(-1);
        animator2.start();
        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.markGuideShown(LiveAudioActivity.this);
                animator1.cancel();
                animator2.cancel();
                liveTip_layout.setVisibility(View.GONE);
                mPlayerLayout.removeView(liveTip_layout);

                // 播放视频
                if (NetworkUtil.isNetworkAvailable(LiveAudioActivity.this)) {
                    playVideo(entity.url);
                } else {
                    showTipNetWorkDialog();

                }
            }
        });
    }

    /**
     * Fetches room info for mRoomId and hands it to showView. The flag only controls whether a
     * loading dialog is shown and hidden.
     */
    private void requestInfo(final boolean isShowProgressDialog) {


        final LoadingView progressDialog = new LoadingView(this, null, null, LoadingView.LoadingMode.POP_DIALOG);
        if (isShowProgressDialog)
            progressDialog.show(getString(R.string.loading));
        Map<String, String> param = new HashMap<>();
        param.put(ROOM_ID, mRoomId);
        LiveRoomApi.getRoomInfo(this, param, new HttpCallback<LiveEntity>(LiveEntity.class) {

            @Override
            public void onSuccess(LiveEntity result) {
                super.onSuccess(result);
                if (isShowProgressDialog)
                    progressDialog.hide();

                // webview is null only after onDestroy, so a late response is dropped instead of
                // touching released views.
                if (webview == null) {
                    return;
                }
                // entity must be replaced before showView, which reads only this field.
                entity = result;
                showView();
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                Toast.makeText(LiveAudioActivity.this, message, Toast.LENGTH_SHORT).show();
                if (isShowProgressDialog)
                    progressDialog.hide();
                // On failure the page area shows the bundled not-found page instead of the room
                // page.
                if (webview != null)
                    webview.loadUrl("file:///android_asset/web/notfind.html");

            }
        });

    }


    /**
     * Picks the screen state from entity.status and entity.needPay, then always loads entity.html.
     * For example, status "0" with needPay "1" shows the cover image from entity.page and the
     * ticket dialog. Status "2" with needPay "0" skips both status blocks and plays in the else
     * branch. Status "1" with needPay "0" calls playVideo both in the status block and in the else
     * branch.
     */
    final void showView() {

        String mLiveStatus = entity.status;
        String needPay = entity.needPay;


        //如果直播未开始

        if ("0".equals(mLiveStatus)) {
            // Room not started: stop any playback and show the cover image in place of the player.
            mPlayerView.pauseIfPlaying();
            liveTip_layout.setVisibility(View.GONE);
            mPlayerView.setVisibility(View.GONE);
            no_live_imge.setVisibility(View.VISIBLE);
            ImageLoader.with(this).display(entity.page, no_live_imge, R.drawable.no_live_bg);

        }

        //直播进行中或者已回播

        if ("1".equals(mLiveStatus)) {

            if ("0".equals(needPay)) {
                playVideo(entity.url);
            }
            ImageLoader.with(this).display(entity.startpage, no_live_imge, R.drawable.live_audio_background);
        }


        // A ticket is required whatever the status; otherwise any stale ticket dialog is closed.
        if ("1".equals(needPay)) {

            //显示购买入场券对话框
            showPayTichetDialog(entity);

        } else {

            if (liveTicketDialog != null && liveTicketDialog.isShowing()) {
                liveTicketDialog.dismiss();
            }
            if (!"0".equals(mLiveStatus)) {
                playVideo(entity.url);
            }
        }
        loadWebView(entity.html);

    }


    /**
     * Asks before playing over mobile data. OK plays entity.url; cancel shows the player's reload
     * view.
     */
    final void showTipNetWorkDialog() {
        ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this);
        builder.setMessage("您正在使用手机网络,播放会消耗流量");
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPlayerView.showReloadView();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                playVideo(entity.url);
            }
        });

        // The dialog is built once and reused, so only the first builder's listeners take effect;
        // the isShowing check stops it from being shown twice.
        if (customTipNetWorkDialog == null) {
            customTipNetWorkDialog = builder.create();
        }

        if (!customTipNetWorkDialog.isShowing()) {
            customTipNetWorkDialog.show();
        }
    }


    /**
     * Returns silently when there is no ticket info, so nothing blocks playback from here.
     * Cancelling the dialog finishes the activity.
     */
    private void showPayTichetDialog(final LiveEntity entity) {

        if (entity == null || entity.ticketInfo == null) {
            return;
        }
        final TicketEntity ticketInfo = entity.ticketInfo;


        final TicketDialog.Builder builder = new TicketDialog.Builder(this);


        builder.setPrice("入场券:" + ticketInfo.priceDesc);
        builder.setExpiryDate("入场券有效期:" + ticketInfo.expireDesc);
        builder.setDescription(entity.ticketdescribe);
        builder.setPayUnselectedText(ticketInfo.payText);
        // The optional alternative payment adds its own description, and its payType is used when
        // the user selects it.
        if (ticketInfo.other != null) {
            builder.setPayDescription(ticketInfo.other.payText);
        }

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.setPayButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // toLogin opens the login screen when the user is logged out; onResume then
                // notices the change and refetches.
                if (toLogin()) {

                    Intent intent = new Intent();
                    String payType = ticketInfo.payType;
                    if (ticketInfo.other != null && builder.isPaySelected()) {
                        payType = ticketInfo.other.payType;
                    }
                    // The chosen pay type travels in this extra so onActivityResult can read it
                    // back under the same key.
                    intent.putExtra("live_ticket_paytype", payType);
                    final String finalPayType = payType;
                    ConfirmingPayHelper.confirmOrder(LiveAudioActivity.this, entity.userid, entity.cert_code, intent, AGREEMENT_TICKET_CODE, new ConfirmingPayHelper.ConfirmingPayCallback() {
                        @Override
                        public void onFailure(String message) {
                            Toast.makeText(LiveAudioActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(boolean needIntent) {
                            // When the helper needs no extra screen, pay at once without the
                            // agreement flag; otherwise payment continues in onActivityResult.
                            if (!needIntent) {
                                payTicket(finalPayType, liveTicketDialog, 0);
                            }
                        }
                    });
                }
            }
        });
        // The old dialog is dismissed and replaced, so liveTicketDialog always refers to the
        // newest one.
        if (liveTicketDialog != null && liveTicketDialog.isShowing()) {
            liveTicketDialog.dismiss();
        }
        liveTicketDialog = builder.create();

        if (!liveTicketDialog.isShowing()) {
            liveTicketDialog.show();
        }

    }


    /**
     * Pays for the room ticket with the given pay type and dismisses the passed dialog on success
     * or when already paid. agreementFlag 1 also posts to the protocol-save endpoint after
     * success.
     */
    final void payTicket(final String payType, final DialogInterface dialog, final int agreementFlag) {
        final LoadingView loadingView = new LoadingView(this, null, null, LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show(getResources().getString(R.string.paying));
        HashMap<String, String> params = new HashMap<>();
        params.put("payType", payType);
        params.put(ROOM_ID, mRoomId);

        LiveRoomApi.payTicket(this, params, new HttpCallback() {
            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                loadingView.hide();
                // status 2 is checked first, so it wins over any errCode. Then 501 shows recharge
                // tips, 503 and 100 show info dialogs, and anything else toasts the server
                // message.
                if (status == 2) {
                    Toast.makeText(LiveAudioActivity.this, "已支付过门票", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else if (errCode == 501) {
                    RechargeDialogs.showTips(LiveAudioActivity.this, getString(R.string.balances_lack_tips));
                } else if (errCode == 503) {

                    showDialog(getString(R.string.no_coupon_tips), null);

                } else if (errCode == 100) {
                    showDialog(getString(R.string.auth_user_tips), null);

                } else {
                    Toast.makeText(LiveAudioActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                loadingView.hide();
                Toast.makeText(LiveAudioActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                // Once paid, playback starts from the current entity without refetching.
                playVideo(entity.url);

                if (agreementFlag == 1) {
                    // Posts with no parameters and no callback, so its result is ignored.
                    RequestManager.getInstance().post(getApplicationContext(), null, "/api/protocol/save.do", null);

                }

            }
        });
    }

    /**
     * With a null action the dialog has only a dismiss button. With an action, confirming also
     * opens it as a scheme through ActionManager.
     */
    private void showDialog(String message, final String action) {
        final ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this);
        builder.setMessage(message);
        if (action != null) {
            builder.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void yes(Dialog dialog) {
                    dialog.dismiss();
                    ActionManager.getInstance().openScheme(LiveAudioActivity.this, action);
                }

                @Override
                public void no(Dialog dialog) {

                    dialog.dismiss();

                }
            });
        } else {

            builder.setListener(new ConfirmDialog.ConfirmDialogYesListener() {
                @Override
                public void yes(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }

        builder.create().show();

    }

    /**
     * Loads url into the WebView, first copying the app's HTTP cookie for that URL into the
     * WebView cookie store when there is one. javascript: URLs also pass through here and go
     * through the same cookie lookup.
     */
    final void loadWebView(final String url) {

        CookieSyncManager.createInstance(getApplicationContext());
        final CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        final String cookie = RequestManager.getInstance().getCookieHeader(getApplicationContext(), url);
        // With no cookie the URL loads unchanged and no auth parameter is added.
        if (cookie == null || "".equals(cookie)) {
            webview.loadUrl(url);

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later the session cookie removal is asynchronous, so setting the
                // cookie and loading must wait for this callback; otherwise the removal could wipe
                // the new cookie.
                instance.removeSessionCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean aBoolean) {
                        instance.setCookie(url, cookie);
                        CookieSyncManager.getInstance().sync();
                        webview.loadUrl(makeAuthUrl(url));
                    }
                });
            } else {
                instance.removeSessionCookie();
                instance.setCookie(url, cookie);
                CookieSyncManager.getInstance().sync();
                webview.loadUrl(makeAuthUrl(url));
            }

        }

    }

    /**
     * Appends an authc parameter holding the Base64 of a login-by-auth URL built from UserApi's
     * auth params. "/room?id=5" has the query "id=5", so it gets "&authc=..."; "/room" gets
     * "?authc=...". If the user is logged out or either URL is null, the input comes back
     * unchanged.
     */
    final String makeAuthUrl(String url) {
        Map<String, String> param = UserApi.buildAuthParams(this);
        String authUrl = RequestManager.getInstance().buildUrl(this, UserApi.getLoginByAuthPath(this), param);
        String appendUrl = "";
        if (UserManager.getInstance().isLogin(this) && authUrl != null && url != null) {


            String query = null;
            try {
                // A URL that URI cannot parse leaves query null, so "?" is used.
                query = URI.create(url.trim()).getQuery();

            } catch (Exception e) {

            }
            if (query != null && !"".equals(query)) {
                appendUrl += "" + "&authc=";
            } else {
                appendUrl += "" + "?authc=";

            }
            // getBytes() uses the platform default charset.
            appendUrl += CommonUtil.base64Encode(authUrl.getBytes());

        }
        return url + appendUrl;
    }


    /**
     * Always makes the player and its loading view visible. The stream is started only while the
     * activity is not stopped; otherwise only the loading view shows.
     */
    final void playVideo(String url) {

        if (mPlayerView.getVisibility() == View.GONE) {
            mPlayerView.setVisibility(View.VISIBLE);
        }
        mPlayerView.getMyLoadingView().setVisibility(View.VISIBLE);
        if (!isActivityStop) {
            mPlayerView.playVideo(url);
        }
    }

    /**
     * Returns true when logged in; otherwise it starts the login screen and returns false.
     */
    final boolean toLogin() {

        boolean login = true;
        if (!UserManager.getInstance().isLogin(this)) {
            startActivity(new Intent(this, LoginTypeActivity.class));
            login = false;

        }
        return login;
    }


    @Override
    public void onClick(View v) {
        // finish() is overridden, so while fullscreen this button only leaves fullscreen.
        if (v == mBtnGoback) {
            finish();
        }

        if (v == mBtnFullscreen) {

            // 横竖屏切换
            clickZoom();
            return;
        }
        if (v.getId() == R.id.back_btn) {
            finish();

        }
    }

    @Override
    public void onTrimMemory(int level) {
        Log.e(TAG, "onTrimMemory===");
        // Acts only at TRIM_MEMORY_RUNNING_LOW: it calls ProcessKiller (services on API 21+,
        // processes below) and clears the WebView's history and cache.
        if (level == TRIM_MEMORY_RUNNING_LOW) {
            if (Build.VERSION.SDK_INT >= 21) {
                ProcessKiller.killOtherServices(this);
            } else {
                ProcessKiller.killOtherProcesses(this);
            }
            if (webview != null) {
                webview.clearHistory();
                webview.clearCache(true);
                webview.clearView();

            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        isActivityStop = false;
        // Runs afterRecharge() in the page on every resume.
        webview.loadUrl("javascript:afterRecharge()");

        boolean login = UserManager.getInstance().isLogin(this);
        // A login change refetches the room with the dialog, because needPay and the auth cookie
        // may differ. Otherwise the stream restarts after 500 ms only when the URL is known, a
        // ticket dialog exists but is hidden, and the player is not playing.
        if (isLogin != login) {
            requestInfo(true);
        } else {
            if (entity != null && !CommonUtil.isBlank(entity.url)) {
                if (liveTicketDialog != null && !liveTicketDialog.isShowing()) {
                    if (!mPlayerView.isPlaying()) {
                        hanlder.sendEmptyMessageDelayed(0, 500);

                    }
                }
            }

        }

        // Updated after the comparison so the next resume compares against this state.
        isLogin = login;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results act; a cancelled result leaves the ticket dialog as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AGREEMENT_TICKET_CODE:
                    if (data != null) {

                        // Paying after the agreement screen uses agreementFlag 1, so the
                        // protocol-save request is sent on success.
                        payTicket(data.getStringExtra("live_ticket_paytype"), liveTicketDialog, 1);
                    }
                    break;

                case AGREEMENT_LISTENT_CODE:
                    loadWebView("javascript:showGifts()");
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
        // Marking the activity stopped before pausing makes playVideo and onPlayerStart keep the
        // player paused until the next onResume.
        isActivityStop = true;
        if (mPlayerView != null) {
            mPlayerView.pauseIfPlaying();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setConfigCallback(null);
        // Because the wake lock is not reference counted, this one release clears any acquires
        // made during playback.
        if (mWakeLock != null) {// 解放掉[点亮屏幕]锁
            mWakeLock.release();
        }

        if (mPlayerView != null) {
            mPlayerView.destroy();
        }

        // webview is set to null last so that late requestInfo callbacks see null and return
        // early.
        if (webview != null) {
            webview.removeAllViews();
            mCommentLayout.removeView(webview);
            webview.clearHistory();
            webview.clearCache(true);
            webview.clearView();
            webview.destroy();
            webview = null;
        }
        if (liveTicketDialog != null && liveTicketDialog.isShowing()) {
            liveTicketDialog.dismiss();
        }

        if (customTipNetWorkDialog != null && customTipNetWorkDialog.isShowing()) {
            customTipNetWorkDialog.dismiss();
        }

        // reciver is null when onCreate finished early for a missing room id, so it is
        // unregistered only when it was registered.
        if (reciver != null) {
            unregisterReceiver(reciver);
        }
        // Drops any pending delayed replay so the handler cannot call playVideo on a destroyed
        // player.
        hanlder.removeCallbacksAndMessages(null);
        mWakeLock = null;

        Log.i(TAG, "onDestroy====");


    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only returns to the portrait layout; a second press leaves.
        if (isVideoFull) {
            clickZoom();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Every caller of finish(), including the ticket dialog's cancel, first leaves fullscreen
        // instead of closing while isVideoFull is true.
        if (isVideoFull) {
            clickZoom();
        } else {
            super.finish();
        }
    }


    @Override
    public void onPlayer() {
        if (mWakeLock != null) {
            // Keeps the screen on while playing; onPlayerPause releases it.
            mWakeLock.acquire();
        }
    }

    @Override
    public void onPlayerStart() {
        // If playback starts after onStop has already run, it is paused at once.
        if (isActivityStop && mPlayerView != null) {
            mPlayerView.pauseIfPlaying();
        }
    }

    @Override
    public void onPlayerPause() {
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Override
    public void onPlayerCompletion() {
    }

    @Override
    public void onPlayerError() {
    }

    @Override
    public void onVolumeChange(float percent) {
    }

    @Override
    public void onBrightnessChange(float percent) {
    }

    @Override
    public void onReload() {
        // The player's reload button replays the last known URL; it does nothing before room info
        // arrives.
        if (entity != null && !CommonUtil.isBlank(entity.url)) {
            playVideo(entity.url);
        }
    }


    /**
     * Toggles fullscreen. Entering sets the fullscreen and no-limits window flags, requests
     * landscape, sizes the player to the screen width and full height, and hides the page area and
     * back button. Leaving reverses these and restores the 16:9 height from the display width, for
     * example 720 * 9 / 16 = 405.
     */
    private void clickZoom() {
        if (!isVideoFull) {
            int currentOrientation = getRequestedOrientation();
            // The window flags are set only when switching to landscape, so entering when already
            // landscape changes only the layout.
            if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 切横屏
                WindowManager.LayoutParams ppp = getWindow().getAttributes();
                ppp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(ppp);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(this), ViewGroup.LayoutParams.MATCH_PARENT);
            mPlayerLayout.setLayoutParams(params);
            mCommentLayout.setVisibility(View.GONE);
            back_btn.setVisibility(View.GONE);
        } else {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                WindowManager.LayoutParams pp = getWindow().getAttributes();
                pp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(pp);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int w = dm.widthPixels;
            params.height = w * 9 / 16;
            mPlayerLayout.setLayoutParams(params);
            mCommentLayout.setVisibility(View.VISIBLE);
            back_btn.setVisibility(View.VISIBLE);
        }
        // Flipped after either branch, so each call alternates between the two layouts.
        isVideoFull = !isVideoFull;
    }

    public class NetWorkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Every broadcast is ignored while the activity is stopped, and it is not replayed
            // later.
            if (!isActivityStop) {

                if (RECHAGE_ACTION.equals(intent.getAction())) {
                    Toast.makeText(LiveAudioActivity.this, "充值完成", Toast.LENGTH_SHORT).show();
                    webview.loadUrl("javascript:afterRecharge()");


                }


                // Network restored: refetch silently, and showView resumes whatever state applies.
                if ("com.network.enable".equals(intent.getAction())) {
                    requestInfo(false);
                }

                if ("com.network.disable".equals(intent.getAction())) {
                    mPlayerView.pausePlayback();
                    Toast.makeText(LiveAudioActivity.this, "网络连接断开,请检查网络", Toast.LENGTH_SHORT).show();
                }

                // Switched to mobile data: pause, and ask for confirmation only when the room
                // status is "1".
                if ("com.network.mobile.enable".equals(intent.getAction())) {
                    mPlayerView.pausePlayback();
                    if (entity != null && "1".equals(entity.status)) {
                        showTipNetWorkDialog();
                    }
                }

            }

        }
    }

    class LiveWebViewClient extends WebViewClient {

        private LiveWebViewClient() {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {

            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Custom scheme links from the page are handled here and reported as consumed. Stop, start
         * and ticket links refetch the room; compliance runs the reward-agreement check before
         * showGifts(); recharge opens RechargeActivity. Other URLs go to ActionManager; only a
         * null result falls back to the default WebViewClient handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            boolean consumed = true;


            if (url.equalsIgnoreCase("jingu://liveStop") || url.equalsIgnoreCase("jingu://liveStart")) {
                requestInfo(false);
            } else if (url.equalsIgnoreCase("jingu://liveticket")) {
                requestInfo(false);
            } else if (url.equalsIgnoreCase("jingu://compliance")) {

                String isOpen = CacheUtils.getConfigValue(view.getContext().getApplicationContext(), "open_reward_compliance");

                // When the "open_reward_compliance" config value is "1", gifts are shown only
                // after confirmation. If the helper needs another screen, onActivityResult shows
                // them under AGREEMENT_LISTENT_CODE.
                if ("1".equals(isOpen)) {
                    ConfirmingPayHelper.confirmOrderWithoutIntent(LiveAudioActivity.this, entity.userid, entity.cert_code, AGREEMENT_LISTENT_CODE, new ConfirmingPayHelper.ConfirmingPayCallback() {
                        @Override
                        public void onFailure(String message) {
                            Toast.makeText(LiveAudioActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(boolean needIntent) {
                            if (!needIntent) {
                                loadWebView("javascript:showGifts()");
                            }
                        }
                    });
                } else {
                    loadWebView("javascript:showGifts()");
                }
            } else if (url.equalsIgnoreCase("jingu://recharge")) {
                Intent intent = new Intent(LiveAudioActivity.this, RechargeActivity.class);
                intent.putExtra("action_paramer", 0);
                startActivity(intent);
            } else {
                Boolean scheme = ActionManager.getInstance().openScheme(view.getContext(), url);
                if (scheme == null) {
                    consumed = super.shouldOverrideUrlLoading(view, url);
                }
            }
            return consumed;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error replaces the page with the bundled not-found page.
            webview.loadUrl("file:///android_asset/web/notfind.html");

        }
    }

    public class LiveWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning false leaves the alert to the WebView's default handling.
            return false;
        }
    }

    /**
     * Walks WebView's internal fields mWebViewCore, mBrowserFrame and sConfigCallback by
     * reflection. If the static callback object is non-null, it sets that object's mWindowManager
     * to the given value. Any exception, such as a field that does not exist on the running
     * platform, is swallowed, so the call then does nothing.
     */
    public void setConfigCallback(WindowManager windowManager) {
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);

            if (null != configCallback) {
                field = field.getType().getDeclaredField("mWindowManager");
                field.setAccessible(true);
                field.set(configCallback, windowManager);
            }

        } catch (Exception e) {
        }
    }

}
