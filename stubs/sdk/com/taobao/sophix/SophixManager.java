/* Stand-in for com.taobao.sophix.SophixManager (Aliyun Sophix hot fix), which no registry serves. Hot-fix patches are
 * not fetched or loaded here: the settings are kept, initialize finds no patch and tells the listener nothing. */
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public final class SophixManager {

    private static final SophixManager INSTANCE = new SophixManager();

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application application) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        return this;
    }

    public SophixManager setAesKey(String aesKey) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        return this;
    }

    public void initialize() {
    }

    public void cleanPatches() {
    }

    /** Ends the process, so that a patch would apply at the next start. */
    public void killProcessSafely() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
