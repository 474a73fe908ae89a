/*
 * Receives Sophix patch-load results for NoteApplication. On code 12 it posts KillSelfRunnable to
 * the main looper, which runs after 10000 ms, or ten seconds. Every other code, code 1 included,
 * needs no action.
 */
package com.galviro.note;

import android.os.Handler;
import android.os.Looper;

import com.taobao.sophix.listener.PatchLoadStatusListener;

class NotePatchLoadListener implements PatchLoadStatusListener {
    final NoteApplication app;

    NotePatchLoadListener(NoteApplication app) {
        this.app = app;
    }

    @Override
    public void onLoad(int mode, int code, String info,
                       int handlePatchVersion) {

        switch (code) {
            case 1: {
                // patch load success.
                break;
            }

            case 12: {
                // patch needs a restart: ask the user to kill the process
                new Handler(Looper.getMainLooper()).postDelayed(
                        new KillSelfRunnable(this),
                        10000
                );
                break;
            }
        }
    }
}
