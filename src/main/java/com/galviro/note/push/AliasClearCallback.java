/*
 * Receives the aliases bound to this device after an account unbind and asks the push service to
 * remove each one; a failed listing is ignored.
 */
package com.galviro.note.push;

import com.alibaba.sdk.android.push.CommonCallback;

class AliasClearCallback implements CommonCallback {

    final UnbindAccountCallback owner;

    AliasClearCallback(UnbindAccountCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        // The response is a comma-separated list, so "a,b" leads to two removeAlias calls, each
        // with no callback.
        if (response != null && !response.isEmpty()) {
            String[] aliases = response.split(",");
            if (aliases != null && aliases.length != 0) {
                for (String alias : aliases) {
                    PushManager.removeAlias(alias, null);
                }
            }
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
    }
}
