/*
 * Forwards the result of a consume-record list request to a UserApi.ConsumeListCallback after the
 * base class has handled it: the parsed list on success, and the error message on failure.
 */
package com.galviro.note.account2;

import com.galviro.note.entity.ConsumeEntity;
import com.galviro.note.http.HttpCallback;

import java.util.List;

final class ConsumeListCallback extends HttpCallback<ConsumeEntity> {

    ConsumeListCallback(Class cls, UserApi.ConsumeListCallback callback) {
        super(cls);
        this.callback = callback;
    }

    final UserApi.ConsumeListCallback callback;

    @Override
    public void onSuccess(List<ConsumeEntity> response) {
        super.onSuccess(response);
        // The callback is used without a null check, so it must be non-null.
        callback.onConsumeList(response);
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        callback.onConsumeError(message);
    }
}
