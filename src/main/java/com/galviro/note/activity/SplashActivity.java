/*
 * Runs the launch screen. It first shows a bundled logo and placeholder ad from assets, then runs
 * app initialization. What follows is a forced-update dialog, a network-error dialog with retry,
 * or, after at least WELCOME_UI_SHOWN milliseconds, a cached start-page ad with a skip countdown.
 * mAdsDelayHandle posts mAdRunnable and mNavigationRunnable on the main thread, and the Timer task
 * hands its work back to that thread through runOnUiThread. Each time the ad step runs it also
 * requests fresh start-page data into the config cache, so what is shown comes from an earlier
 * request.
 */
package com.galviro.note.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galviro.note.R;
import com.galviro.note.account2.AppUpdater;
import com.galviro.note.action.ActionManager;
import com.galviro.note.action.ActivityStack;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.init.InitEntity;
import com.galviro.note.init.InitManager;
import com.galviro.note.init.Initializer;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.DebugLog;
import com.galviro.note.util.HomeAdsUtil;
import com.galviro.note.util.ImageUtils;
import com.galviro.note.util.PreferenceUtil;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SplashActivity";

    /**
     * Key prefix; getVersion() is appended, so the guide flag is kept per app version, and a
     * missing key reads as true, which means the guide is shown.
     */
    public static final String HAS_GUIDE = "HAS_GUIDE_";

    // UI显示完成
    public static final long WELCOME_UI_SHOWN = 2000L;

    // 导航定义
    private static final int GUIDE = 0;
    private static final int HOME = 1;
    /**
     * Values passed to goActivity; UPDATE opens no screen and only finishes this activity after
     * WELCOME_UI_SHOWN milliseconds.
     */
    private static final int UPDATE = 2;

    // 广告页延迟
    Handler mAdsDelayHandle = new Handler();
    /**
     * Set in onCreate before anything can navigate, because mNavigationRunnable reads the guide
     * flag from it.
     */
    SharedPreferences mSharedPreferences;
    private ImageView mAdsImageView;
    private ImageView mPinnedImageView;

    /**
     * Both are decoded from assets in showWelcomePage and recycled in onDestroy.
     */
    private Bitmap mLogoBitmap = null;
    private Bitmap mAdBitmap = null;

    /**
     * Read from the config cache in showAdPage and handed to ActionManager when the ad image is
     * tapped.
     */
    private String mAction;

    // 计时器
    TextView mDingTextView;
    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so once navigation or onDestroy
     * cancels them the countdown cannot restart on this instance.
     */
    Timer mTimer = new Timer();
    TimerTask mTimerTask = new DingTimerTask();
    /**
     * Seconds shown on the skip label: ticks display 5 down to 1, and the tick that finds 0
     * triggers navigation.
     */
    int mTimerCount = 5;
    /**
     * Comes from skip_with_timer and is formatted with the current count as its only argument.
     */
    String mFormatString; // 字符串格式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int flags = getIntent().getFlags();
        // A relaunch into a task that already exists brings that task forward with this flag;
        // finishing here keeps the splash flow from starting over on top of the running app.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);
        mAdsImageView = (ImageView) findViewById(R.id.ad_image);
        mPinnedImageView = (ImageView) findViewById(R.id.logo_image);
        mDingTextView = (TextView) findViewById(R.id.ding);

        mFormatString = getResources().getString(R.string.skip_with_timer);
        // FIT_XY stretches the ad to fill the view whatever its aspect ratio.
        mAdsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mSharedPreferences = PreferenceUtil.getPreferences(this);
        // The asset images go up first so something is on screen while initialization in checkToDo
        // is still running.
        showWelcomePage();
        checkToDo();
    }

    @Override
    public void onClick(View v) {
        // The skip label navigates at once, without waiting for the countdown.
        if (v == mDingTextView) {
            mNavigationRunnable.run();
        } else if (v == mAdsImageView) {
            // 打开广告页
            mNavigationRunnable.run();
            // Navigation runs first, so the next screen starts and this activity finishes before
            // the ad's scheme is opened.
            ActionManager.getInstance().openScheme(this, mAction);
        }
    }

    private void showWelcomePage() {
        InputStream logoStream = null;
        InputStream adStream = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, which halves bitmap memory but drops
        // alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;

        try {
            logoStream = getAssets().open("splash_logo.png");
            mLogoBitmap = BitmapFactory.decodeStream(logoStream, null, opt);
            adStream = getAssets().open("splash_ad.png");
            mAdBitmap = BitmapFactory.decodeStream(adStream, null, opt);
            mAdsImageView.setImageBitmap(mAdBitmap);

            float screenWidth = ScreenUtil.getScreenWidth(getApplicationContext());
            float logoWidth = mLogoBitmap.getWidth();
            // The logo is scaled up to the screen width but never shrunk: a 720-wide logo on a
            // 1080 screen gives 1.5, while a 1440-wide logo gives 0.75, which is clamped to 1.
            float scaleRatio = (screenWidth / logoWidth) < 1 ? 1 : (screenWidth / logoWidth);
            float logoHeight = mLogoBitmap.getHeight();
            float scaleHeight = logoHeight * scaleRatio;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPinnedImageView.getLayoutParams();
            layoutParams.width = (int) screenWidth;
            // With ratio 1.5, a 200-high logo gets a 300-pixel view height; the width is always
            // the screen width.
            layoutParams.height = (int) scaleHeight;
            mPinnedImageView.setLayoutParams(layoutParams);
            mPinnedImageView.setImageBitmap(mLogoBitmap);

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Closes whichever streams were opened, whether or not the decoding succeeded.
            try {
                if (logoStream != null) {
                    logoStream.close();
                }
                if (adStream != null) {
                    adStream.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Posted by checkToDo once the minimum welcome time has passed.
     */
    final Runnable mAdRunnable = new Runnable() {

        @Override
        public void run() {
            showAdPage();
        }
    };

    final void showAdPage() {
        // Clears any other pending post of this runnable so the ad step cannot run twice from the
        // queue.
        mAdsDelayHandle.removeCallbacks(mAdRunnable);
        String imageUrl = CacheUtils.getConfigValue(getApplicationContext(), "app_start_page");
        long expired = CacheUtils.getConfigLong(getApplicationContext(), "expired", 0L);
        mAction = CacheUtils.getConfigValue(getApplicationContext(), "app_start_page_action");
        // The expiry is stored in epoch milliseconds and defaults to 0, so on a first launch with
        // nothing cached, 0 < now, and the screen fetches data and moves on without an ad.
        if (expired < System.currentTimeMillis()) {
            DebugLog.logDebug(TAG, "ad was expired");
            requestAppStartPage();
            mAdsDelayHandle.post(mNavigationRunnable);
        } else if (CommonUtil.isBlank(imageUrl)) {
            DebugLog.logDebug(TAG, "url is empty");
            mAdsDelayHandle.post(mNavigationRunnable);
            requestAppStartPage();
        } else {
            DebugLog.logDebug(TAG, "start show ad");
            // If the image fails to load, onException refreshes the data and navigates at once
            // instead of waiting for the countdown.
            ImageLoader.with(this).display(imageUrl, mAdsImageView, -1, new RequestListener() {

                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    DebugLog.logDebug(TAG, "load image failed");
                    requestAppStartPage();
                    mAdsDelayHandle.post(mNavigationRunnable);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache,
                        boolean isFirstResource) {
                    // Returning false in both callbacks leaves Glide to handle the result in its
                    // usual way.
                    return false;
                }
            });
            // The first tick comes after 500 ms and then one per second: 5 shows at 0.5 s, 1 at
            // 4.5 s, and the tick at 5.5 s navigates.
            mTimer.scheduleAtFixedRate(mTimerTask, 500, 1000);
            // Click listeners are attached only on this branch, so the ad image and skip label do
            // nothing unless an ad is being shown.
            mAdsImageView.setOnClickListener(this);
            mDingTextView.setOnClickListener(this);
            requestAppStartPage();
        }
    }

    /**
     * Reached from the countdown, the skip label, an ad tap, or directly when there is no ad; it
     * clears pending posts and stops the timer first so later ticks cannot repeat it.
     */
    final Runnable mNavigationRunnable = new Runnable() {

        @Override
        public void run() {
            mAdsDelayHandle.removeCallbacks(mNavigationRunnable);
            mTimerTask.cancel();
            mTimer.cancel();
            boolean hasGuide = mSharedPreferences.getBoolean(HAS_GUIDE + getVersion(), true);
            if (hasGuide) {
                goActivity(GUIDE);
            } else {
                goActivity(HOME);
            }
        }
    };

    /**
     * Runs on the Timer's own thread, so each tick moves its work to the main thread, where the
     * views and mTimerCount are touched.
     */
    public class DingTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Only the first tick, with the count still at 5, makes the label visible.
                    if (mTimerCount == 5) {
                        mDingTextView.setVisibility(View.VISIBLE);
                    }
                    if (mTimerCount != 0) {
                        mDingTextView.setText(String.format(mFormatString, mTimerCount));
                        mTimerCount--;
                    } else {
                        // Removing before posting leaves at most one pending navigation, even if
                        // further ticks arrive before it runs.
                        mAdsDelayHandle.removeCallbacks(mNavigationRunnable);
                        mAdsDelayHandle.post(mNavigationRunnable);
                    }
                }
            });
        }
    }

    final void goActivity(int flag) {
        if (flag == GUIDE) {
            Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
            startActivity(intent);
            handler.removeCallbacks(mNavigationRunnable);
            finish();
            // Passing 0, 0 right after finish suppresses the transition animation.
            overridePendingTransition(0, 0);
        } else if (flag == HOME) {
            // The main screen is not meant to be full screen, so this flag is set before switching
            // to it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            handler.removeCallbacks(mNavigationRunnable);
            finish();
            overridePendingTransition(0, 0);
        } else if (flag == UPDATE) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }, WELCOME_UI_SHOWN);
        }
    }

    /**
     * Fetches start-page data and stores the splash image, action and expiry in the config cache
     * for later showAdPage calls; the home block is passed to HomeAdsUtil.
     */
    final void requestAppStartPage() {
        RequestManager.getInstance().get(getApplicationContext(), null, "/api/silent/getAppStartPage.do",
                new HttpCallback<JSONObject>(JSONObject.class) {

                    @Override
                    public void onSuccess(JSONObject data) {
                        super.onSuccess(data);
                        // The splash and home parts sit in separate try blocks, so a missing or
                        // malformed splash object does not stop the home part from being saved.
                        try {
                            JSONObject jObject = data.getJSONObject("splash");
                            String image = jObject.optString("image");
                            String action = jObject.optString("action");
                            String expired = jObject.optString("expireTime");
                            ImageLoader.with(getApplicationContext()).preload(image, (ImageLoader.Callback) null);
                            CacheUtils.putConfigString(getApplicationContext(), "app_start_page", image);
                            CacheUtils.putConfigString(getApplicationContext(), "app_start_page_action", action);

                            long millis = 0;
                            try {
                                // expireTime is taken as a plain millisecond count first, and
                                // otherwise as text in yyyy-MM-dd HH:mm:ss form.
                                millis = Long.parseLong(expired);
                            } catch (Exception e) {
                                millis = DateUtil.parseToMillis(expired, "yyyy-MM-dd HH:mm:ss");
                            }
                            CacheUtils.putConfigLong(getApplicationContext(), "expired", millis);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // 解析公告类广告
                        try {
                            JSONObject jsonObject = data.getJSONObject("home");
                            String url = jsonObject.optString("image");
                            String action = jsonObject.optString("action");
                            String updateTime = jsonObject.optString("createTime");
                            // A home entry without expireTime is passed on with 0.
                            long expireTime = jsonObject.optLong("expireTime", 0);
                            HomeAdsUtil util = HomeAdsUtil.getInstance();
                            util.saveAndBroadcastAds(SplashActivity.this, url, action, updateTime, expireTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int status, int errCode, String message, String data) {
                        super.onFailure(status, errCode, message, data);
                    }
                });
    }

    /**
     * 检查版本更新
     */
    final void checkToDo() {

        // Captured before init starts, so the time spent initializing counts toward the minimum
        // welcome time.
        final long startTime = System.currentTimeMillis();

        InitManager.getInstance().init(getApplicationContext(), new InitManager.Callback() {

            @Override
            public void onCallback(boolean success, final InitEntity initData) {

                // The callback can arrive after the user has left; isDestroyed exists only from
                // API 17, hence the version check.
                if (isFinishing() || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && isDestroyed())) {
                    return;
                }
                AlertDialog.Builder builder = null;
                if (success) {
                    // A forced update shows the update dialog and never schedules the ad or
                    // navigation. Any other result goes on to the ad.
                    if (Initializer.checkVersion(SplashActivity.this, initData) == Initializer.RESULT_FORCE_UPDATE) {
                        InitEntity.Version version = initData.toVersion();
                        new AppUpdater(SplashActivity.this).showUpdateDialog("更新", version.version_memo, true,
                                version.url);

                        // Starts a remote fetch whose result is ignored here.
                        InitManager.getInstance().fetchRemote(getApplicationContext(), new InitManager.Callback() {

                            @Override
                            public void onCallback(boolean success, InitEntity initData) {
                            }
                        });
                    } else {
                        RequestManager.getInstance().logout(getApplicationContext());
                        long elapsedTime = (System.currentTimeMillis() - startTime);
                        // If init took 600 ms the ad step waits another 1400 ms; if it took 2500
                        // ms it runs at once.
                        long delayTime = elapsedTime > WELCOME_UI_SHOWN ? 0 : (WELCOME_UI_SHOWN - elapsedTime);
                        // 欢迎页至少显示 WELCOME_UI_SHOWN 毫秒
                        mAdsDelayHandle.postDelayed(mAdRunnable, delayTime);
                    }

                } else {
                    // API 21 and above get the Material light dialog theme.
                    if (Build.VERSION.SDK_INT >= 21) {
                        builder = new AlertDialog.Builder(SplashActivity.this, android.R.style.Theme_Material_Light_Dialog);
                    } else {
                        builder = new AlertDialog.Builder(SplashActivity.this);
                    }
                    builder.setMessage(R.string.network_error);
                    // Buttons are created with null listeners and their handlers are set after
                    // show(), because getButton only returns buttons once the dialog is shown;
                    // these handlers also stop a click from dismissing the dialog on its own.
                    builder.setPositiveButton("确定", null);
                    builder.setNegativeButton("取消", null);
                    builder.setNeutralButton("设置", null);
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    // The dialog cannot be dismissed by touch or back, so one of the three buttons
                    // must be used.
                    dialog.setCancelable(false);
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Retrying calls checkToDo again, which captures a new start time.
                            checkToDo();
                        }
                    });
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Cancel closes every activity tracked by ActivityStack rather than
                            // only this one.
                            ActivityStack.getInstance().finishAll();
                        }
                    });
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            final String ADV_SETTING_PKG = "com.android.settings";
                            final String AND_WIFI_SETTING_CLS = "com.android.settings.wifi.WifiSettings";
                            final String ADV_WIFI_SETTING_CLS = "com.android.settings.Settings$WifiSettingsActivity";
                            Intent intent = new Intent();
                            // The Wi-Fi settings class name depends on the SDK level.
                            if (Build.VERSION.SDK_INT >= 11) {
                                intent.setClassName(ADV_SETTING_PKG, ADV_WIFI_SETTING_CLS);
                            } else {
                                intent.setClassName(ADV_SETTING_PKG, AND_WIFI_SETTING_CLS);
                            }

                            PackageManager packageManager = getPackageManager();
                            ResolveInfo ri = packageManager.resolveActivity(intent, 0);
                            // A null ResolveInfo means no activity matches, and starting the
                            // intent would throw ActivityNotFoundException; in that case only a
                            // log is written and the dialog stays open.
                            if (ri == null) {
                                DebugLog.logDebug(TAG, "settingActivity does't exist");
                            } else {
                                DebugLog.logDebug(TAG, "settingActivity exist");
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending posts and stops the timer so no ad or navigation step runs after
        // destruction.
        mAdsDelayHandle.removeCallbacks(mAdRunnable);
        mAdsDelayHandle.removeCallbacks(mNavigationRunnable);
        mTimer.cancel();
        if (mLogoBitmap != null) {
            ImageUtils.recycleBitmap(mLogoBitmap);
        }
        if (mAdBitmap != null) {
            ImageUtils.recycleBitmap(mAdBitmap);
        }
        // The fields are cleared so the recycled bitmaps cannot be used again.
        mLogoBitmap = null;
        mAdBitmap = null;
    }
}
