/*
 * Shows one live room: it fetches the room record for the id passed in the intent, then either
 * plays its stream in the LivePlayer or shows a cover image with a ticket dialog, and loads the
 * room's HTML page into an embedded WebView. Control runs from onCreate through requestInfo to
 * showView, which calls playVideo, showPayTicketDialog and loadWebView. Those methods share
 * entity, liveTicketDialog and the isActivityStop flag. That flag lets the player start only
 * between onResume and onStop. Network and recharge broadcasts, custom-scheme URLs from the page
 * and the ticket payment flow all loop back into requestInfo, or into playVideo and the page's
 * JavaScript. clickZoom toggles fullscreen, and the player's gesture callbacks set volume and
 * brightness.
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
import android.util.Log;
import android.view.View;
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
import com.galviro.note.action.ActionManager;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.account2.LiveRoomApi;
import com.galviro.note.account2.UserApi;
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

public class LiveVideoActivity extends BaseActivity implements View.OnClickListener, LivePlayer.LivePlayerListener {

	private static final String TAG = "LiveVideoActivity";

	/**
	 * Intent extra key for the room id. onCreate finishes the activity at once when this extra is
	 * missing.
	 */
	private static final String ROOM_ID = "roomid";
    /**
     * Broadcast action that the receiver handles by telling the web page a recharge finished.
     */
    public static final String RECHAGE_ACTION="com.recharge.complet";

	LivePlayer mPlayerView;
	WebView webview;
    FrameLayout mPlayerLayout;
    ImageView no_live_imge;
    private FrameLayout mCommentLayout;
    private ImageView back_btn;
    private View mBtnGoback;
    private View mBtnFullscreen;
    private Button done_btn;
    private ImageView bright_gesture_img;
    private ImageView voice_gesture_img;
    View liveTip_layout;
    /**
     * True while clickZoom has the player in landscape fullscreen. onBackPressed and finish check
     * it so that they leave fullscreen first instead of closing the screen.
     */
    private boolean isVideoFull = false;
    View mLiveWatermark;
    /**
     * Login state seen at the last onCreate or onResume. onResume compares it with the current
     * state to decide whether to reload the room info.
     */
    private boolean isLogin;
    /**
     * Request codes passed to ConfirmingPayHelper. onActivityResult uses them to tell the gift
     * flow from the ticket flow.
     */
    private static final int AGREEMENT_LISTENT_CODE=101;
    private static final int AGREEMENT_TICKET_CODE=102;
    LiveEntity entity;
    TicketDialog liveTicketDialog;
    /**
     * Both values use -1 to mean not read yet. The gesture callbacks fill them on their first call
     * and use them as the base for later changes.
     */
    private int mVolume = -1;
    private float mBrightness = -1f;
    /**
     * Set once a ticket dialog has been built. The resume callback registered in onCreate uses it
     * to show the dialog again.
     */
    boolean isNeedPay=false;
    private AudioManager mAudioManager;
    /**
     * 最大声音
     */
    private int mMaxVolume;
    /**
     * 流量使用提示dialog
     */
    private ConfirmDialog mTipNetWorkDialog;
    /**
     * True after the user accepts playing over a mobile network. It stops showTipNetWorkDialog
     * from asking again.
     */
    boolean isNoWifiPlay;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

    private String mRoomId;
    /**
     * Starts true, so playVideo only prepares the UI until the first onResume. It is set true
     * again in onStop, and the network receiver ignores broadcasts while it is true.
     */
    private boolean isActivityStop = true;

    private NetWorkChangeReceiver reciver;

    /**
     * Handles the delayed message posted by onResume and plays the current entity's stream.
     * onDestroy removes any pending message.
     */
    private Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            playVideo(entity.url);
        }
    };

    /**
     * True from onPause until the next onResume.
     */
    private boolean isActivityPause = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        // The application context's WindowManager is handed to setConfigCallback before the layout
        // is inflated. onDestroy clears the same reference by passing null.
        WindowManager wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        setConfigCallback(wm);

        setContentView(R.layout.activity_live);

        mRoomId = getIntent().getStringExtra(ROOM_ID);
        // A missing room id ends the activity before the receiver, wake lock or audio manager are
        // set up. This is why onDestroy null-checks them.
        if (mRoomId == null) {
            Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        PreferenceUtil.registerResumeCallback(this, new PreferenceUtil.ResumeCallback() {
            @Override
            public void Callback() {
                // Shows the ticket dialog again on resume only if it was built and is not already
                // showing.
                if(isNeedPay&&liveTicketDialog!=null&&!liveTicketDialog.isShowing()){
                    liveTicketDialog.show();
                }
            }
        });

        reciver = new NetWorkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.network.enable");
        filter.addAction("com.network.disable");
        filter.addAction("com.network.wifi.enable");
        filter.addAction("com.network.mobile.enable");
        filter.addAction(RECHAGE_ACTION);
        // The filter includes both the network-state actions and the recharge action.
        // NetWorkChangeReceiver tells them apart by action string.
        registerReceiver(reciver, filter);

        isLogin=UserManager.getInstance().isLogin(this);

        // The first load shows a loading dialog. Later reloads from broadcasts or page URLs pass
        // false and load silently.
        requestInfo(true);



		mPowerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // The wake lock is not reference-counted, so one release undoes any number of acquire
        // calls from onPlayer.
        mWakeLock = mPowerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "live details player");
        mWakeLock.setReferenceCounted(false);

        //开启音频管理器(获取音量)
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //最大声音
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        Log.i(TAG,"onCreate====");
    }

	@Override
	public void initViews() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
        no_live_imge=(ImageView)findViewById(R.id.no_live_imge);
		mPlayerView = (LivePlayer) findViewById(R.id.player);
        mPlayerView.setOnPlayerStateChangeListener(this);
        mPlayerLayout = (FrameLayout) findViewById(R.id.player_layout);
        mLiveWatermark=findViewById(R.id.watermark);
        liveTip_layout = View.inflate(this, R.layout.live_tip_layout, null);
        mPlayerLayout.addView(liveTip_layout);

        liveTip_layout.setVisibility(View.GONE);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The player area keeps a 16:9 ratio from the screen width. For example, a width of 1080
        // gives 1080*9/16 = 607 px.
        linearParams.height=getScreenWidth()*9/16;
        mPlayerLayout.setLayoutParams(linearParams);

        mCommentLayout = (FrameLayout) findViewById(R.id.comment_layout);

        // The WebView is built in code and added to the comment area. onDestroy removes it from
        // that parent before destroying it.
        webview = new WebView(this);
		mCommentLayout.addView(webview);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		webview.setBackgroundColor(Color.parseColor("#ffFFFFFF"));
		webview.setWebViewClient(new LiveWebViewClient());
        webview.setWebChromeClient(new LiveWebChromeClient());
        webview.setLayerType(View.LAYER_TYPE_NONE, null);

        WebSettings web = webview.getSettings();
		web.setJavaScriptEnabled(true);
        web.setJavaScriptCanOpenWindowsAutomatically(true);
        android.webkit.WebSettings.LayoutAlgorithm l = android.webkit.WebSettings.LayoutAlgorithm.NORMAL;
        web.setLayoutAlgorithm(l);
        // Uses the user-agent string that Cordova's SystemWebViewEngine builds for these settings.
        web.setUserAgentString(SystemWebViewEngine.getUserAgent(this, web));
        web.setSaveFormData(false);
        web.setSavePassword(false);
        // Turns off universal and file-to-file access from file URLs on API 16 and up, where these
        // settings exist. On API 17 and up, media may also play without a user gesture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            web.setAllowUniversalAccessFromFileURLs(false);
            web.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            web.setMediaPlaybackRequiresUserGesture(false);
        }
        // Enable database
        String databasePath = webview.getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        web.setDatabaseEnabled(true);
        web.setDatabasePath(databasePath);
        web.setGeolocationDatabasePath(databasePath);

        // Enable DOM storage
        web.setDomStorageEnabled(true);

        // Enable built-in geolocation
        web.setGeolocationEnabled(true);

        // Enable AppCache
        web.setAppCacheMaxSize(5 * 1048576);
        // The AppCache uses the same private directory as the database, capped at 5 MB (5 *
        // 1048576 bytes).
        web.setAppCachePath(databasePath);
        web.setAppCacheEnabled(true);


        View playerExtra = View.inflate(this, R.layout.include_live_player_panel, null);
        mBtnGoback = playerExtra.findViewById(R.id.btn_goback);
        mBtnGoback.setOnClickListener(this);
        mBtnFullscreen = playerExtra.findViewById(R.id.btn_fullscreen);
        mBtnFullscreen.setOnClickListener(this);
        // The go-back and fullscreen buttons live inside the player's extra overlay. Clicks there
        // are sent to onClick with the activity as listener.
        FrameLayout flPlayerExtra = mPlayerView.getPlayerExtra();
        flPlayerExtra.addView(playerExtra);
        flPlayerExtra.setOnClickListener(this);
	}

    /**
     * Animates both gesture hint images up and down by 40 dp around the brightness image's
     * starting translation, one cycle per second, without end. The done button stops both
     * animations, records that the guide was shown and removes the tip overlay. It then plays on
     * Wi-Fi, or asks first on a mobile network.
     */
    private void initLiveTip() {
        final float translation=bright_gesture_img.getTranslationY();
        int dip= ScreenUtil.dipToPx(this, 40);
        final ObjectAnimator bright_animator=ObjectAnimator.ofFloat(bright_gesture_img,"translationY",
                translation-dip,translation+dip,translation-dip);
        bright_animator.setDuration(1000);
        bright_animator.setRepeatCount(ObjectAnimator.INFINITE);
        bright_animator.start();
        final ObjectAnimator voice_animator=ObjectAnimator.ofFloat(voice_gesture_img,"translationY",
                translation-dip,translation+dip,translation-dip);
        voice_animator.setDuration(1000);
        voice_animator.setRepeatCount(ObjectAnimator.INFINITE);
        voice_animator.start();

        done_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                PreferenceUtil.markGuideShown(LiveVideoActivity.this);
                bright_animator.cancel();
                voice_animator.cancel();
                liveTip_layout.setVisibility(View.GONE);
                mPlayerLayout.removeView(liveTip_layout);
                if (NetworkUtil.isWifiConnected(LiveVideoActivity.this)) {
                    playVideo(entity.url);
                } else {
                    showTipNetWorkDialog();
                }
            }
        });
    }

    /**
     * Posts the room id to LiveRoomApi. On success it stores the result in entity and calls
     * showView. On failure it shows the server message and loads the bundled not-found page.
     */
    private void requestInfo(final boolean isNeedDialog) {
        final LoadingView loadingView = new LoadingView(this);
        if(isNeedDialog)loadingView.show(getString(R.string.loading));
        Map<String, String> param = new HashMap<String, String>();
        param.put("roomid", mRoomId);
        LiveRoomApi.getRoomInfo(this, param, new HttpCallback<LiveEntity>(LiveEntity.class) {
            @Override
            public void onSuccess(LiveEntity jsonObject) {
                super.onSuccess(jsonObject);
                if(isNeedDialog) {
                    loadingView.hide();
                }
                // After onDestroy sets webview to null, a late response is dropped, so no view of
                // a destroyed activity is touched.
                if (webview == null) return;
                entity = jsonObject;
                showView();
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                Toast.makeText(LiveVideoActivity.this, message, Toast.LENGTH_SHORT).show();
                if(isNeedDialog) loadingView.hide();
                if (webview != null) webview.loadUrl("file:///android_asset/web/notfind.html");
            }
        });
    }

    /**
     * Routes on entity.status. "1" plays the stream, first showing the cover and the ticket dialog
     * when needPay is "1". Any other status pauses playback and shows the page image, with the
     * ticket dialog only if payment is needed. In both cases the room's html URL is loaded into
     * the WebView.
     */
    final void showView(){
        if("1".equals(entity.status)){
            if("1".equals(entity.needPay)){
                showPayTicketDialog(entity);
                no_live_imge.setVisibility(View.VISIBLE);
                mPlayerView.setVisibility(View.INVISIBLE);
                mLiveWatermark.setVisibility(View.INVISIBLE);
                ImageLoader.with(this).display(entity.noPermCoverImage, no_live_imge, R.drawable.no_live_bg);
            }else{
                no_live_imge.setVisibility(View.GONE);
                mPlayerView.setVisibility(View.VISIBLE);
                mLiveWatermark.setVisibility(View.VISIBLE);
                if(liveTicketDialog!=null&&liveTicketDialog.isShowing())liveTicketDialog.dismiss();
            }
            // playVideo is called even in the pay case. It leaves the cover visible while the
            // ticket dialog is showing.
            playVideo(entity.url);
        }else{
            mPlayerView.pauseIfPlaying();
            liveTip_layout.setVisibility(View.GONE);
            mPlayerView.setVisibility(View.GONE);
            mLiveWatermark.setVisibility(View.GONE);
            no_live_imge.setVisibility(View.VISIBLE);
            ImageLoader.with(this).display(entity.page, no_live_imge, R.drawable.no_live_bg);
            if("1".equals(entity.needPay)){
                showPayTicketDialog(entity);
            }else {
                if (liveTicketDialog != null && liveTicketDialog.isShowing()) liveTicketDialog.dismiss();
            }
        }
        loadWebView(entity.html);
    }

    /**
     * Pauses playback and asks before playing over a mobile network. Cancel shows the player's
     * reload view; OK sets isNoWifiPlay and plays. The dialog is built only on the first call and
     * then reused, so later builders are thrown away.
     */
    final void showTipNetWorkDialog() {
        if (!isNoWifiPlay) {
            mPlayerView.pauseIfPlaying();
            ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(LiveVideoActivity.this);
            builder.setMessage("您正在使用手机网络,播放会消耗流量");
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mPlayerView.showReloadView();
                    isNoWifiPlay = false;
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isNoWifiPlay = true;
                    playVideo(entity.url);
                }
            });
            if (mTipNetWorkDialog == null) {
                mTipNetWorkDialog = builder.create();
            }
            if (!mTipNetWorkDialog.isShowing()) {
                mTipNetWorkDialog.show();
            }
        }
    }

    /**
     * Builds a new ticket dialog from entity.ticketInfo, replacing any one already showing, and
     * does nothing when no ticket info is present. Cancelling the dialog calls finish on the
     * activity.
     */
    private void showPayTicketDialog(LiveEntity entity) {
        if(entity==null||entity.ticketInfo==null)return;
        final TicketEntity ticketInfo = entity.ticketInfo;

        final TicketDialog.Builder builder = new TicketDialog.Builder(this);
        builder.setPrice("入场券:"+ticketInfo.priceDesc);
        builder.setExpiryDate("入场券有效期:"+ticketInfo.expireDesc);
        builder.setDescription(entity.ticketdescribe);
        if (ticketInfo.other != null) {
            builder.setPayDescription(ticketInfo.other.payText);
        }
        builder.setPayUnselectedText(ticketInfo.payText);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        builder.setPayButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // toLogin opens the login screen and returns false for a user who is not logged
                // in, so payment only starts for a logged-in user.
                if (toLogin()) {
                    Intent intent = new Intent();
                    String payType = ticketInfo.payType;
                    // The alternative pay type in ticketInfo.other is used only when it exists and
                    // the user selected it in the dialog.
                    if (ticketInfo.other != null && builder.isPaySelected()) {
                        payType = ticketInfo.other.payType;
                    }
                    final String selectedPayType=payType;
                    intent.putExtra("live_ticket_paytype", payType);
                    ConfirmingPayHelper.confirmOrder(LiveVideoActivity.this, LiveVideoActivity.this.entity.userid, LiveVideoActivity.this.entity.cert_code, intent, AGREEMENT_TICKET_CODE, new ConfirmingPayHelper.ConfirmingPayCallback() {
                        @Override
                        public void onSuccess(boolean isNeedSign) {
                            // When no agreement signature is needed, payment goes ahead here with
                            // agreeNum 0. Otherwise ConfirmingPayHelper starts the agreement
                            // screen, and onActivityResult pays with agreeNum 1.
                            if(!isNeedSign){
                                payTicket(selectedPayType, 0);
                            }
                        }
                        @Override
                        public void onFailure(String errorMsg) {
                            showCusToast(errorMsg);
                        }
                    });
                }
            }
        });
        if(liveTicketDialog!=null&&liveTicketDialog.isShowing())liveTicketDialog.dismiss();
        liveTicketDialog=builder.create();
        // The new dialog is shown only when the "showLiveRoomGuide" preference is true. isNeedPay
        // is set in either case, so the resume callback can show it later.
        if(!liveTicketDialog.isShowing()&&PreferenceUtil.getPreferences(this).getBoolean("showLiveRoomGuide",false)){
            liveTicketDialog.show();
        }
        isNeedPay=true;
    }

    /**
     * Posts the pay type and room id to buy a ticket. agreeNum 1 means the buyer came through the
     * agreement screen, and only then is the protocol-save request sent after a successful
     * payment.
     */
    final void payTicket(String payType, final int agreeNum) {
        final LoadingView loading = new LoadingView(this);
        loading.show(getResources().getString(R.string.paying));
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("payType", payType);
        postData.put("roomid", mRoomId);

        LiveRoomApi.payTicket(this, postData, new HttpCallback() {
            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                loading.hide();
                // Status 2 is treated as already paid: the ticket dialog is dismissed rather than
                // an error being shown.
                if (status == 2) {
                    showCusToast("已支付过门票");
                    if(liveTicketDialog!=null&&liveTicketDialog.isShowing())liveTicketDialog.dismiss();
                }else{
                    // Each error code maps to one response: 501 opens the balance-too-low recharge
                    // tips, 503 and 100 show an informational dialog, and any other code shows the
                    // server message.
                    if(errCode == 501)RechargeDialogs.showTips(LiveVideoActivity.this, getString(R.string.balances_lack_tips));
                    else if(errCode == 503)showDialog(getString(R.string.no_coupon_tips), null);
                    else if(errCode == 100)showDialog(getString(R.string.auth_user_tips), null);
                    else showCusToast(message);
                }
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                loading.hide();
                if (getMessage() != null && !getMessage().equals(""))
                    showCusToast(getMessage());
                if(liveTicketDialog!=null&&liveTicketDialog.isShowing())liveTicketDialog.dismiss();
                // A successful payment reveals the player but does not start playback or reload
                // room info itself.
                no_live_imge.setVisibility(View.GONE);
                mPlayerView.setVisibility(View.VISIBLE);
                mLiveWatermark.setVisibility(View.VISIBLE);
                if (agreeNum == 1) {
                    RequestManager.getInstance().post(getApplicationContext(), null, "/api/protocol/save.do", null);
                }
            }
        });
    }

    /**
     * Shows a message dialog. With openUrl set, confirming opens that scheme through
     * ActionManager; with null, there is only a dismiss button.
     */
    private void showDialog(String msg, final String openUrl) {
        ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this);
        builder.setMessage(msg);
        if (openUrl != null) {
            builder.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void yes(Dialog dialog) {
                    dialog.dismiss();
                    ActionManager.getInstance().openScheme(LiveVideoActivity.this, openUrl);
                }

                @Override
                public void no(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        } else {
            builder.setYesListener(new ConfirmDialog.ConfirmDialogYesListener() {
                @Override
                public void yes(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }

        ConfirmDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Copies the app's HTTP cookie for the URL into the WebView cookie store before loading it
     * with an auth parameter added. With no cookie, the URL is loaded unchanged.
     */
    final void loadWebView(final String url) {
        CookieSyncManager.createInstance(getApplicationContext());
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        final String cookie = RequestManager.getInstance().getCookieHeader(getApplicationContext(), url);
        if (cookie != null && !"".equals(cookie)) {
            if (Build.VERSION.SDK_INT >= 21) {
                // On API 21 and up, session cookies are removed asynchronously. The cookie is
                // therefore set and the page loaded inside the callback, so the removal cannot
                // wipe the new cookie.
                cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean aBoolean) {
                        cookieManager.setCookie(url, cookie);
                        CookieSyncManager.getInstance().sync();
                        webview.loadUrl(makeAuthUrl(url));
                    }
                });
            } else {
                cookieManager.removeSessionCookie();
                cookieManager.setCookie(url, cookie);
                CookieSyncManager.getInstance().sync();
                webview.loadUrl(makeAuthUrl(url));
            }
        } else {
            webview.loadUrl(url);
        }
    }

    final String makeAuthUrl(String url) {
        Map<String, String> params = UserApi.buildAuthParams(this);
        String authUrl = RequestManager.getInstance().buildUrl(this, UserApi.getLoginByAuthPath(this), params);
        String queryPart = "";

        if (UserManager.getInstance().isLogin(this) && authUrl != null && url != null) {
            String query = null;
            try {
                // A URL that URI.create cannot parse leaves query null, so the separator becomes
                // "?".
                query = URI.create(url.trim()).getQuery();
            } catch (Exception e) {
            }
            if (query != null && !"".equals(query)) {
                queryPart += "&authc=";
            } else {
                queryPart += "?authc=";
            }

            queryPart += CommonUtil.base64Encode(authUrl.getBytes());
        }

        return (url + queryPart);
    }



    /**
     * Unless the ticket dialog is showing, it reveals the player and watermark and hides the
     * cover. It always shows the loading spinner, but the stream only starts when the activity is
     * not stopped.
     */
    final void playVideo(String url){
        if(liveTicketDialog==null||!liveTicketDialog.isShowing()){
            if (mPlayerView.getVisibility() != View.VISIBLE) {
                mPlayerView.setVisibility(View.VISIBLE);
                mLiveWatermark.setVisibility(View.VISIBLE);
            }
            if (no_live_imge.getVisibility() != View.GONE) {
                no_live_imge.setVisibility(View.GONE);
            }
        }
        mPlayerView.getMyLoadingView().setVisibility(View.VISIBLE);
        mPlayerView.getReloadLayout().setVisibility(View.GONE);
        if(!isActivityStop) mPlayerView.playVideo(url);
    }
    final boolean toLogin(){
        if(!UserManager.getInstance().isLogin(this)) {
            startActivity(new Intent(this, LoginTypeActivity.class));
            return false;
        }
        return true;
    }

	@Override
    public void onClick(View v) {
        // The overlay buttons are matched by reference; the toolbar back button is matched by id.
        if (v == mBtnGoback) {
            finish();
        } else if (v == mBtnFullscreen) {
            clickZoom();
        } else if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

	@Override
	public void onTrimMemory(int level) {
		Log.e("LiveVideoActivity","onTrimMemory===");
		// Acts only at TRIM_MEMORY_RUNNING_LOW. It calls the ProcessKiller method chosen by API
		// level and clears the WebView's history, cache and view.
		if (level == TRIM_MEMORY_RUNNING_LOW) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
		isActivityPause=false;
		Log.e("LiveVideoActivity", "onResume");
		isActivityStop = false;
		// Calls the page's afterRecharge function on every resume.
		webview.loadUrl("javascript:afterRecharge()");
		boolean isLoginNew=UserManager.getInstance().isLogin(this);
		// A change in login state since the last check reloads the room info with a dialog.
		// Otherwise a loaded stream that is not playing is restarted after 500 ms through the
		// handler.
		if(isLogin!=isLoginNew){
			requestInfo(true);
		}else if(entity!=null&&!CommonUtil.isBlank(entity.url)&&!mPlayerView.isPlaying()){
			hanlder.sendEmptyMessageDelayed(0,500);
		}
		isLogin=isLoginNew;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			if(resultCode == RESULT_OK) {
				switch (requestCode) {
					case (AGREEMENT_LISTENT_CODE): {
						// The user accepted the gift agreement, so the page's gift panel is opened
						// through a javascript: URL.
						loadWebView("javascript:showGifts()");
						break;
					}
					case (AGREEMENT_TICKET_CODE): {
						if (data != null) {
							// The agreement screen returns the pay type it was given. Payment runs
							// with agreeNum 1 so the protocol save is posted.
							payTicket(data.getStringExtra("live_ticket_paytype"), 1);
						}
						break;
					}
				}
			}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActivityPause=true;
	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.e("LiveVideoActivity", "onStop");
		isActivityStop = true;
		if(mPlayerView !=null) mPlayerView.pauseIfPlaying();
	}
	@Override
    protected void onDestroy() {
		super.onDestroy();
        // Passing null clears the WindowManager reference that onCreate stored with reflection.
        setConfigCallback(null);
		if (mWakeLock != null) {
            mWakeLock.release();
        }
		if(mPlayerView!=null) mPlayerView.destroy();
		if (webview != null) {
			webview.removeAllViews();
			mCommentLayout.removeView(webview);
			webview.clearHistory();
			webview.clearCache(true);
			webview.clearView();
			webview.destroy();
			// Setting webview to null makes pending requestInfo callbacks return early.
			webview = null;
		}
		if (liveTicketDialog != null && liveTicketDialog.isShowing()) {
            liveTicketDialog.dismiss();
        }
        if (mTipNetWorkDialog != null && mTipNetWorkDialog.isShowing()) {
            mTipNetWorkDialog.dismiss();
        }
		if (reciver != null)unregisterReceiver(reciver);
        hanlder.removeCallbacksAndMessages(null);
        mWakeLock = null;
		Log.i(TAG,"onDestroy====");
	}

    @Override
    public void onBackPressed() {
        if (isVideoFull) {
            clickZoom();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // While fullscreen, finish (also called by the pay dialog's cancel and the back buttons)
        // only leaves fullscreen. A second call closes the screen.
        if (isVideoFull) {
            clickZoom();
        } else {
            super.finish();
        }
    }

    @Override
    public void onPlayer() {
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
    }

    @Override
    public void onPlayerStart() {
        // A stream that starts after onStop is paused at once. Otherwise, playing over a mobile
        // network without earlier consent triggers the prompt.
        if (isActivityStop && mPlayerView != null) {
            //暂停
            mPlayerView.pauseIfPlaying();
        } else {
            if (!NetworkUtil.isWifiConnected(this) && !isNoWifiPlay) {
            	showTipNetWorkDialog();
            }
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

    /**
     * On the first call, the current music-stream volume becomes the baseline. Later calls add
     * percent × max to that same baseline, not to the current volume, and clamp the result to
     * 0..max. For example, max 15, baseline 6 and percent 0.2 give (int)3.0 + 6 = 9, shown as
     * 9*100/15 = 60%.
     */
    @Override
    public void onVolumeChange(float percent) {
        //当前音量
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
        }
        //改变音量
        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
        }
        //改变声音
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        //显示出来
        mPlayerView.getVoiceBrightText().setText("音量:" + (index * 100 / mMaxVolume) + "%");
    }

    /**
     * On the first call, the window's brightness becomes the baseline. A value of 0 or less (the
     * system default) is treated as 0.5. Each call sets baseline + percent, clamped to 0.01..1.0.
     * For example, a default window with percent 0.3 gives 0.8, shown as 80%.
     */
    @Override
    public void onBrightnessChange(float percent) {
        if (mBrightness < 0) {
            mBrightness = getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f) {
                mBrightness = 0.50f;
            } else if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
        }
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        getWindow().setAttributes(lpa);
        //显示
        mPlayerView.getVoiceBrightText().setText("亮度:" + ((int) (lpa.screenBrightness * 100)) + "%");
    }

    /**
     * Replays only when room info with a non-blank stream URL is loaded.
     */
    @Override
    public void onReload() {
        if (entity != null && !CommonUtil.isBlank(entity.url)) {
            playVideo(entity.url);
        }
    }

    /**
     * Inner class, so it reads the activity's fields directly. Broadcasts are ignored while the
     * activity is stopped. Network-enable reloads room info silently, network-disable pauses
     * playback with a toast, and mobile-enable asks about mobile data only for a room whose status
     * is "1".
     */
    public class NetWorkChangeReceiver extends BroadcastReceiver {
        public NetWorkChangeReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isActivityStop)
                return;
            if (RECHAGE_ACTION.equals(intent.getAction())) {
                Toast.makeText(LiveVideoActivity.this, "充值完成", Toast.LENGTH_SHORT).show();
                webview.loadUrl("javascript:afterRecharge()");
            }
            if ("com.network.enable".equals(intent.getAction())) {
                requestInfo(false);
            }
            if ("com.network.disable".equals(intent.getAction())) {
                mPlayerView.pausePlayback();
                Toast.makeText(LiveVideoActivity.this, "网络连接断开,请检查网络", Toast.LENGTH_SHORT).show();
            }
            if ("com.network.mobile.enable".equals(intent.getAction())) {
                if (entity != null && "1".equals(entity.status))
                    showTipNetWorkDialog();
            }
        }
    }

	/**
	 * Handles the room page's custom-scheme links inside the app. Every other URL goes to
	 * ActionManager, and only when openScheme returns null does the WebView's default handling
	 * decide.
	 */
	class LiveWebViewClient extends WebViewClient {
		private LiveWebViewClient(){
		}

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;

            // The live-stop, live-start and ticket links all reload the room info without a
            // dialog, so showView reacts to the new status or payment state.
            if (url.equalsIgnoreCase("jingu://liveStop")||url.equalsIgnoreCase("jingu://liveStart")) {
                requestInfo(false);
                result = true;
            } else if(url.equalsIgnoreCase("jingu://liveticket")){//重新请求接口
                requestInfo(false);
                result = true;
            }else if(url.equalsIgnoreCase("jingu://compliance")){//打赏
                // When the "open_reward_compliance" config value is "1", the gift panel opens only
                // after the order confirmation passes or the agreement screen returns OK.
                // Otherwise it opens at once.
                if("1".equals(CacheUtils.getConfigValue(view.getContext().getApplicationContext(), "open_reward_compliance"))) {
                    ConfirmingPayHelper.confirmOrderWithoutIntent(LiveVideoActivity.this, entity.userid, entity.cert_code, AGREEMENT_LISTENT_CODE, new ConfirmingPayHelper.ConfirmingPayCallback() {
                        @Override
                        public void onSuccess(boolean isNeedSign) {
                            if(!isNeedSign) loadWebView("javascript:showGifts()");
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            Toast.makeText(LiveVideoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    loadWebView("javascript:showGifts()");
                }
                result = true;
            }else if (url.equalsIgnoreCase("jingu://recharge")) {
                Intent intent=new Intent(LiveVideoActivity.this,RechargeActivity.class);
                // Passes 0 as the "action_paramer" extra to RechargeActivity.
                intent.putExtra("action_paramer", 0);
                startActivity(intent);
                result = true;
            } else {
                boolean isEmpty = (ActionManager.getInstance().openScheme(view.getContext(), url) == null);

                result = isEmpty
                        ? super.shouldOverrideUrlLoading(view, url)
                        : true;

            }
            return result;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        	super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any page load error replaces the page with the bundled not-found page.
            webview.loadUrl("file:///android_asset/web/notfind.html");
        }
    }
    public class LiveWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result){
            // Returning false lets the WebView handle alert() in its default way.
            return false;
        }
    }

    /**
     * Toggles fullscreen. Entering forces landscape and the fullscreen and no-limits flags, then
     * sizes the player to the value getScreenHeight returned before rotation by the full height,
     * and hides the comments and back button. Leaving reverses this and restores the 16:9 height
     * from the screen width.
     */
    private void clickZoom() {
        if (!isVideoFull) { // 全屏
            int width = getScreenHeight();
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(params);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    width,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT
            );
            mPlayerLayout.setLayoutParams(linearParams);
            mCommentLayout.setVisibility(View.GONE);
            back_btn.setVisibility(View.GONE);
        } else { // 恢复
            int width = getScreenWidth();
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(params);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            );
            linearParams.height = width * 9 / 16;
            mPlayerLayout.setLayoutParams(linearParams);
            mCommentLayout.setVisibility(View.VISIBLE);
            back_btn.setVisibility(View.VISIBLE);

        }
        // The flag flips only after the layout change, so each branch reads the state it is
        // leaving.
        isVideoFull = !isVideoFull;
    }

    /**
     * Walks the WebView's private fields by reflection to the static config callback and sets its
     * window manager. When a field is absent or the callback is null, the method returns quietly
     * and changes nothing.
     */
    public void setConfigCallback(WindowManager windowManager) {
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);
            if (null == configCallback) {
                return;
            }
            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Exception e) {
        }
    }

}
