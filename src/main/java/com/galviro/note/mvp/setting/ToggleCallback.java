/*
 * Listens for a user-detail result and asks the settings presenter to clear its cache only when
 * the push status changed.
 */
package com.galviro.note.mvp.setting;

import com.galviro.note.account2.UserApi;

/**
 * 开关变化
 */
class ToggleCallback implements UserApi.UserDetailCallback {
    final SettingPresenter presenter;

    ToggleCallback(SettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDetailResult(boolean pushStatusChange) {
        if (pushStatusChange) {
            presenter.clearCache();
        }
    }
}
