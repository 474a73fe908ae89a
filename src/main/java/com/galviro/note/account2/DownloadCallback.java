/*
 * Runs when the update package download completes. For a mandatory update (forced true) it calls
 * ActivityStack.finishAll(); otherwise it does nothing.
 */
package com.galviro.note.account2;

import com.galviro.note.action.ActivityStack;
import com.galviro.note.util.DownloadAppUtils;

class DownloadCallback implements DownloadAppUtils.OnCompleteListener {
    final AppUpdater owner;
    final boolean forced;

    DownloadCallback(AppUpdater owner, boolean forced) {
        this.owner = owner;
        this.forced = forced;
    }

    @Override
    public void onComplete () {
        if (forced) {
            ActivityStack.getInstance().finishAll();
        }
    }
}
