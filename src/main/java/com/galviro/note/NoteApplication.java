/*
 * Sets up the process-wide application. attachBaseContext installs MultiDex and starts the Sophix
 * hot-patch manager. onCreate then stores the singleton and initializes trading, WeChat login,
 * crash reporting, analytics, push, debug-only StrictMode and feedback. After startup it holds
 * state shared across screens: a cached stock list, a one-shot key-value handoff map and a lazily
 * built PatchManager. The list and the map each lock on themselves.
 */
package com.galviro.note;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alipay.euler.andfix.patch.PatchManager;
import com.android.thinkive.framework.ThinkiveInitializer;
import com.galviro.note.account.FmstockDao;
import com.galviro.note.account2.FmStockProvider;
import com.galviro.note.api.WeChatApi;
import com.galviro.note.entity.stock.Fmstock;
import com.galviro.note.push.PushManager;
import com.galviro.note.service.PatchService;
import com.galviro.note.util.AnalyticsHelper;
import com.taobao.sophix.SophixManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteApplication extends Application {

    /**
     * Set in onCreate, so it is null until the framework has created the application.
     */
    public static NoteApplication instance;
    /**
     * Set while the user has left the trading screen (YCTradeActivity) for another app.
     */
    public static boolean isLeaveFromYC;
    private final List<Fmstock> stockList = new ArrayList<Fmstock>();
    /**
     * One-shot handoff store between screens; takeExtra removes what it returns.
     */
    private final Map<String, Object> extras = new HashMap<String, Object>();
    private PatchManager patchManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance() already returns this application to anything the
        // initializers below call.
        instance = this;
        ThinkiveInitializer.getInstance().initialze(this);

        WeChatApi.registerLoginApp(getApplicationContext());

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        AnalyticsHelper.initAnalytics(this, getApplicationContext());
        PushManager.register(getApplicationContext());

        // Debug模式中打开StrictMode(性能检测，可以检测线程策略和Vm策略)
        if (isDebuggable()) {
            enableStrictMode();
        }

        initFeedback();

    }

    /**
     * Built through PatchService on the first call; later calls return the same instance.
     */
    public PatchManager getPatchManager() {
        if (patchManager == null)
            patchManager = PatchService.createPatchManager(this);
        return patchManager;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Both the UI-hidden and the complete trim levels reset the WeChat register count; every
        // other level leaves it alone.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            WeChatApi.resetRegisterCount();
        } else if (level == TRIM_MEMORY_COMPLETE) {
            WeChatApi.resetRegisterCount();
        }
    }

    public static NoteApplication getInstance() {
        return instance;
    }

    /**
     * When the list is empty, FmStockProvider is asked to load stocks before returning. The
     * reference returned is the shared list itself, so a later setStockList changes what callers
     * hold.
     */
    public List<Fmstock> getStockList() {
        synchronized (stockList) {
            if (stockList.size() == 0) {
                FmStockProvider.loadStocks(getApplicationContext());
            }
            return stockList;
        }
    }

    /**
     * Replaces the contents in place, keeping the same list object that getStockList hands out.
     */
    public void setStockList(List<Fmstock> stocks) {
        synchronized (stockList) {
            stockList.clear();
            stockList.addAll(stocks);
        }
    }

    /**
     * Code to name of the suspended stocks.
     */
    public Map<String, String> getSuspendMap() {
        return new FmstockDao(this).getSuspendedCodeNameMap();
    }

    /**
     * A later put with the same key replaces the earlier value.
     */
    public void putExtra(String key, Object value) {
        synchronized (extras) {
            extras.put(key, value);
        }
    }

    /**
     * Returns null when the key is absent. A found value is removed, so a second take of the same
     * key yields null.
     */
    public Object takeExtra(String key) {
        synchronized (extras) {
            Object value = extras.get(key);
            extras.remove(key);
            return value;
        }
    }

    // 通过manifest来判断是否打开debug
    public boolean isDebuggable() {
        // Starts as true, so a failed package lookup counts as debuggable.
        boolean debuggable = true;
        String pkgName = getPackageName();
        PackageManager pm = getPackageManager();

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            debuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
            // debuggable stays true
        }

        return debuggable;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load.
        // A RuntimeException from it is swallowed and startup continues to the Sophix setup.
        super.attachBaseContext(base);
        try {
            MultiDex.install(base);
        } catch (RuntimeException re) {
        }

        initSophix();
    }

    public void enableStrictMode() {
        // The thread policy logs disk reads, disk writes and network use; the VM policy logs every
        // detectable violation. Both only log.
        if (isDebuggable()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }
    }

    private void initFeedback() {
        FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
    }

    private void initSophix() {
        // Reported to Sophix only if the package lookup fails.
        String appVersion = "3.1.1";
        try {
            appVersion = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Debug is off here, as in SophixStubApplication, and restart requests go to
        // NotePatchLoadListener.
        SophixManager.getInstance().setContext(this).setAppVersion(appVersion).setAesKey(null)
                .setEnableDebug(false).setPatchLoadStatusStub(new NotePatchLoadListener(this)).initialize();
    }
}
