/*
 * Handles the init HTTP response: it parses the body, caches the raw text only when all four
 * checks pass, and hands the entity to the EntityCallback either way. On failure the callback
 * receives null.
 */
package com.galviro.note.init;

import android.content.Context;

import com.galviro.note.http.HttpCallback;

final class InitRequestCallback extends HttpCallback<String> {

    final Context context;
    final Initializer.EntityCallback callback;

    InitRequestCallback(Class clazz, Context context, Initializer.EntityCallback callback) {
        super(clazz);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        InitEntity entity = Initializer.parseEntity(context, response);
        // The same four checks as InitManager.isEntityValid, but short-circuited; an invalid
        // response is still passed on but is never written to the cache.
        boolean valid = entity != null
                && Initializer.checkVersion(context, entity) != Initializer.RESULT_INVALID
                && Initializer.checkWxAppId(context, entity)
                && Initializer.checkLinkPrefix(context, entity)
                && Initializer.checkAliyunInfo(context, entity);
        if (valid) {
            Initializer.writeCache(context, response);
        }
        if (callback != null) {
            callback.onEntity(entity);
        }

    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        if (callback != null) {
            callback.onEntity(null);
        }
    }
}
