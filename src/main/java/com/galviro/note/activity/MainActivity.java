/*
 * Hosts the app's five-tab main screen and owns app-wide startup and teardown. When created, it
 * builds the tab bar and, if enabled, shows cached ads. It also starts an update check, loads
 * stock data, registers an init receiver and may prompt the user to turn on notifications. Tab
 * indexes set up here are also used by shortcut navigation to choose a tab and pass the remaining
 * ids to that tab's fragment. On destroy it clears shared caches and finishes every stacked
 * activity. Back must be pressed twice within two seconds to exit.
 */
package com.galviro.note.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.AppUpdater;
import com.galviro.note.account2.FmStockProvider;
import com.galviro.note.action.ActivityStack;
import com.galviro.note.api.WeChatApi;
import com.galviro.note.entity.MainTabItem;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.fragment.BigcastFragment;
import com.galviro.note.fragment.NoteListFragment2;
import com.galviro.note.fragment.QuestionFragment;
import com.galviro.note.fragment.home.HomeFragment;
import com.galviro.note.fragment.market.MarketFragment;
import com.galviro.note.http.RequestManager;
import com.galviro.note.init.InitReceiver;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.DebugLog;
import com.galviro.note.util.HomeAdsUtil;
import com.galviro.note.util.NotificationUtil;
import com.galviro.note.util.PreferenceUtil;
import com.galviro.note.util.TypefaceUtil;
import com.galviro.note.view.AppTabHost;
import com.galviro.note.view.ConfirmDialog;
import com.taobao.sophix.SophixManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    public static final String TAG = "MainActivity";

    /**
     * Tags that identify each tab in the tab host; their names do not match the fragments they
     * open.
     */
    public static final String TAB_HOME = "TAB_HOME";
    public static final String TAB_STRATYGE = "TAB_STRATYGE";
    public static final String TAB_ONLIVE = "TAB_ONLIVE";
    public static final String TAB_MESSAGE = "TAB_MESSAGE";
    public static final String TAB_MARKETS = "TAB_MARKETS";
    public AppTabHost tabhost;
    /**
     * Time in milliseconds of the last back press; starting at 0 means the first press always
     * shows the exit hint.
     */
    private long mBackPress = 0;

    private InitReceiver mInitReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        // Must run after setContentView so the tab host exists; the tab order set here fixes the
        // indexes that onShortcut relies on.
        initWidgetContent();
        if (PreferenceUtil.isAdsEnabled(this)) {
            HomeAdsUtil.getInstance().showCachedAds(this);
            HomeAdsUtil.getInstance().registerReceiver(this);
        }
        new AppUpdater(this).checkUpdate();
        FmStockProvider.loadStocks(getApplicationContext());

        // Kept in a field so onDestroy can unregister it.
        mInitReceiver = new InitReceiver(this);
        mInitReceiver.registerDefaultActions();

        checkNotificationEnable();
    }

    /**
     * 验证通知提醒是否已经打开
     */
    private void checkNotificationEnable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            long lastCheckTime = CacheUtils.getConfigLong(getApplicationContext(), "notification_check_time", 0);
            long currentTime = System.currentTimeMillis();
            long duration = currentTime - lastCheckTime;
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, so the prompt appears at most once a day. The
            // timestamp is only stored when notifications are off and the dialog is shown, so
            // while they are on the check repeats on every launch.
            if (duration > 24 * 60 * 60 * 1000) {
                if (!NotificationUtil.isNotificationEnabled(getApplicationContext())) {
                    CacheUtils.putConfigLong(getApplicationContext(), "notification_check_time", currentTime);
                    ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this);
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // 前往开启通知界面
                            NotificationUtil.openNotificationSettings(MainActivity.this, getPackageName());
                        }
                    });
                    builder.setTitle(getString(R.string.open_notification))
                            .setMessage(getString(R.string.open_notification_str));
                    ConfirmDialog confirmDialog = builder.create();
                    confirmDialog.show();
                } else {
                    DebugLog.logError(TAG, "通知提醒已经打开了啊");
                }
            }
        } else {
            // Devices below KitKat skip the check entirely.
            DebugLog.logError(TAG, "版本不匹配");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears process-wide singletons and finishes every other stacked activity, because this
        // screen closing means the app is exiting.
        TypefaceUtil.clearCache();
        ActivityStack.getInstance().finishAll();
        UserManager.getInstance().clearCache();
        RequestManager.getInstance().logout(this);
        HomeAdsUtil.getInstance().unregisterReceiver(this);
        // unregisterReceiver throws if the receiver is not registered, so the error is swallowed
        // to keep the rest of teardown from being interrupted.
        try {
            if (null != mInitReceiver) {
                unregisterReceiver(mInitReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "onLowMemory");
    }

    @Override
    public void initViews() {
        tabhost = (AppTabHost) findViewById(android.R.id.tabhost);
        // Binds the tab host to the support fragment manager and the tabcontent container; this
        // must happen before initWidgetContent calls addTab.
        tabhost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        Log.d(TAG, "onSaveInstanceState");
        // Instead of saving persistable state, the activity finishes itself.
        finish();
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        Log.d(TAG, "onRestoreInstanceState");
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Skips the default state saving
    }

    private void startWindowsService() {
    }

    protected void onResume() {
        super.onResume();
        FmStockProvider.refreshStockVersion(this);
    }

    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * The first element picks a tab index and the rest are forwarded to that tab's fragment. For
     * example {2, 5, 7} selects tab 2 (the note list) and passes {5, 7} on. A null or empty array
     * does nothing.
     */
    protected void onShortcut(int[] bigcatId) {
        if (bigcatId != null && bigcatId.length > 0) {
            tabhost.setCurrentTab(bigcatId[0]);
            if (bigcatId.length > 1) {
                int[] id = new int[bigcatId.length - 1];
                System.arraycopy(bigcatId, 1, id, 0, bigcatId.length - 1);
                // The fragment can be null if the tab host has not created it yet, in which case
                // the remaining ids are dropped.
                BaseFragment baseFragment = (BaseFragment) tabhost.getFragmentAt(bigcatId[0]);
                if (baseFragment != null) {
                    baseFragment.onShortcut(id);
                }
            }
        }
    }

    public void initWidgetContent() {

        List<MainTabItem> mainTabItems = new ArrayList<MainTabItem>();
        // Title and subtitle use the same string resource for every tab.
        mainTabItems.add(new MainTabItem(TAB_HOME, getResources().getString(R.string.tab_main_home),
                getResources().getString(R.string.tab_main_home), HomeFragment.class, R.drawable.main_tabindicator_home));
        mainTabItems.add(new MainTabItem(TAB_STRATYGE, getResources().getString(R.string.tab_main_bigcast),
                getResources().getString(R.string.tab_main_bigcast), BigcastFragment.class,
                R.drawable.main_tabindicator_bigcast));
        mainTabItems.add(new MainTabItem(TAB_ONLIVE, getResources().getString(R.string.tab_main_note),
                getResources().getString(R.string.tab_main_note), NoteListFragment2.class,
                R.drawable.main_tabindicator_note));
        mainTabItems.add(new MainTabItem(TAB_MESSAGE, getResources().getString(R.string.tab_main_ask),
                getResources().getString(R.string.tab_main_ask), QuestionFragment.class,
                R.drawable.main_tabindicator_question));
        mainTabItems.add(new MainTabItem(TAB_MARKETS, getResources().getString(R.string.tab_main_self_stock),
                getResources().getString(R.string.tab_main_self_stock), MarketFragment.class,
                R.drawable.main_tabindicator_market));

        for (int i = 0; i < mainTabItems.size(); i++) {
            MainTabItem mainTabItem = mainTabItems.get(i);
            // Each tab gets its own indicator view; it is inflated without a parent because the
            // tab host attaches it.
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.tab_indicator, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvSubTitle = (TextView) view.findViewById(R.id.tv_subTitle);
            ImageView tagImageView = (ImageView) view.findViewById(R.id.iconImg);
            View lLine = view.findViewById(R.id.line_left);
            // The left divider is hidden only on the first tab, so no line appears before the
            // leftmost tab.
            if (i == 0) {
                if (lLine != null) {
                    lLine.setVisibility(View.GONE);
                }
            }

            try {
                if (tvTitle != null) {
                    tvTitle.setText(mainTabItem.getTitle());
                }
                if (tvSubTitle != null) {
                    tvSubTitle.setText(mainTabItem.getSubTitle());
                }
                if (tagImageView != null) {
                    tagImageView.setImageDrawable(getResources().getDrawable(mainTabItem.getDrawable()));
                }
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Bundle b = new Bundle();
            // The tab's position is passed to its fragment as the "index" argument.
            b.putInt("index", i);
            tabhost.addTab(tabhost.newTabSpec(mainTabItem.getTag()).setIndicator(view), mainTabItem.getClazz(), b);
        }

    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms exits. For example, a press at t=10,000 followed by one at
        // t=11,500 passes (12,000 > 11,500); a second press at t=12,500 would only show the hint
        // again.
        if (mBackPress + 2000 > System.currentTimeMillis()) {
            // When the "need_kill_self" flag is set, it is cleared first so the next launch exits
            // normally, and the process is then killed through SophixManager instead of the normal
            // back handling.
            if(CacheUtils.getConfigBoolean(getApplicationContext(), "need_kill_self", false)) {
                CacheUtils.putConfigBoolean(getApplicationContext(), "need_kill_self", false);
                SophixManager.getInstance().killProcessSafely();
            } else {
                super.onBackPressed();
            }
        } else {
            showCusToast("再按一次退出程序");
        }
        // Updated on every press, so each press that only shows the hint restarts the two-second
        // window.
        mBackPress = System.currentTimeMillis();
    }

    protected void onPause() {
        super.onPause();
        // Any WeChat loading dialog is dismissed when the screen leaves the foreground.
        WeChatApi.dismissLoadingDialog();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
