/*
 * Forwards results the same way as ConsumeListCallback: after the base class runs, a successful
 * parsed list goes to onConsumeList and a failure message goes to onConsumeError.
 */
package com.galviro.note.account2;

import com.galviro.note.entity.ConsumeEntity;
import com.galviro.note.http.HttpCallback;

import java.util.List;

final class ConsumeListRefreshCallback extends HttpCallback<ConsumeEntity> {

    ConsumeListRefreshCallback(Class cls, UserApi.ConsumeListCallback callback) {
        super(cls);
        this.callback = callback;
    }

    final UserApi.ConsumeListCallback callback;

    @Override
    public void onSuccess(List<ConsumeEntity> response) {
        super.onSuccess(response);
        // A null callback given to the constructor makes either path throw.
        callback.onConsumeList(response);
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        callback.onConsumeError(message);
    }
}
