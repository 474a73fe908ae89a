/*
 * Handles the version info that InitManager.init returns for checkUpdate. On success with data, it
 * asks Initializer.checkVersion for a result code. It then shows a mandatory or an optional update
 * dialog with the version memo and URL.
 */
package com.galviro.note.account2;

import com.galviro.note.init.InitEntity;
import com.galviro.note.init.InitManager;
import com.galviro.note.init.Initializer;

class UpdateCallback implements InitManager.Callback {
    final AppUpdater owner;

    UpdateCallback(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onCallback (boolean success, InitEntity data) {
        // Failure, null data, or any result code other than the two update codes shows no dialog
        // and reports nothing.
        if (success && data != null) {
            int result = Initializer.checkVersion(owner.context, data);
            InitEntity.Version version = data.toVersion();
            // 2：强制更新，1：可选更新
            if (result == Initializer.RESULT_FORCE_UPDATE) {
                owner.showUpdateDialog("更新", version.version_memo, true, version.url);
            } else if (result == Initializer.RESULT_OPTIONAL_UPDATE) {
                owner.showUpdateDialog("更新", version.version_memo, false, version.url);
            }
        }
    }
}
