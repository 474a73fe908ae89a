/*
 * Bridges a server fetch back to InitManager: it validates the entity, applies it only when valid,
 * and always reports the result to the caller's Callback, possibly with a null entity.
 */
package com.galviro.note.init;

import android.content.Context;

class InitManagerCallback implements Initializer.EntityCallback {

    final Context context;
    final InitManager manager;
    final InitManager.Callback callback;

    InitManagerCallback(InitManager manager, Context context, InitManager.Callback callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onEntity(InitEntity entity) {
        boolean valid = manager.isEntityValid(context, entity);
        if (valid) {
            manager.applyEntity(context, entity);
        }
        callback.onCallback(valid, entity);
    }
}
