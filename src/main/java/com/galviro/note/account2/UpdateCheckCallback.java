/*
 * Turns the fetched version info into a yes/no answer for checkUpdateWithListener. Mandatory and
 * optional results both count as an update, so the listener cannot tell them apart from the
 * boolean alone.
 */
package com.galviro.note.account2;

import com.galviro.note.init.InitEntity;
import com.galviro.note.init.InitManager;
import com.galviro.note.init.Initializer;

class UpdateCheckCallback implements InitManager.Callback {
    final AppUpdater owner;
    final AppUpdater.UpdateListener listener;

    UpdateCheckCallback(AppUpdater owner, AppUpdater.UpdateListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onCallback (boolean success, InitEntity data) {
        // On failure or null data, the listener gets false and a null version, so it must handle
        // null. The listener itself is called without a null check.
        if (success && data != null) {
            int result = Initializer.checkVersion(owner.context, data);
            boolean ret = result == Initializer.RESULT_FORCE_UPDATE || result == Initializer.RESULT_OPTIONAL_UPDATE;
            listener.onCallback(ret, data.toVersion());
        } else {
            listener.onCallback(false, null);
        }
    }
}
