/*
 * Handles Sophix patch-load results for the stub application. Code 1 is logged as success. Code 12
 * posts StubKillSelfRunnable to the main looper to run after ten seconds. Code 13 clears the
 * stored patches. Any other code is logged with its info text.
 */
package com.galviro.note;

import android.os.Handler;
import android.os.Looper;

import com.galviro.note.util.DebugLog;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

class StubPatchLoadListener implements PatchLoadStatusListener {
    final SophixStubApplication app;

    StubPatchLoadListener(SophixStubApplication app) {
        this.app = app;
    }

    @Override
    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
        if (code == 1) {
            DebugLog.logDebug("Sophix", "patch loaded success ");
        } else if (code == 12) {
            // patch needs a restart: ask the user to kill the process
            new Handler(Looper.getMainLooper()).postDelayed(
                    new StubKillSelfRunnable(this),
                    10000
            );

        } else if (code == 13) {
            // Removes every stored patch through SophixManager.
            SophixManager.getInstance().cleanPatches();
        } else {
            DebugLog.logDebug("Sophix", code + "[" + info + "]");
        }

    }
}
