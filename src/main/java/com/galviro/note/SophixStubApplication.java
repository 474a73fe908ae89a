/*
 * Stub application that brings up Sophix patching before the real application starts.
 * attachBaseContext installs MultiDex, then initializes SophixManager with the installed version
 * name and StubPatchLoadListener.
 */
package com.galviro.note;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;

public class SophixStubApplication extends SophixApplication {
    private final String tag = "SophixStubApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        try {
            // A RuntimeException from MultiDex is swallowed so Sophix initialization still runs.
            MultiDex.install(base);
        } catch (RuntimeException re) {
        }

        initSophix();
    }

    private void initSophix() {
        // Fallback version, used only when the package lookup fails.
        String appVersion = "3.1.1";
        try {
            appVersion = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        SophixManager.getInstance().setContext(this).setAppVersion(appVersion).setAesKey(null)
                .setEnableDebug(false).setPatchLoadStatusStub(new StubPatchLoadListener(this)).initialize();
    }


    /**
     * SophixEntry names NoteApplication as the entry application; Keep stops shrinking from
     * removing this otherwise unreferenced holder.
     */
    @Keep
    @SophixEntry(NoteApplication.class)
    static class SophixEntryHolder {
    }
}
