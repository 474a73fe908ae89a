/*
 * Relays a typed RetailCampsCourseModel list response to an optional wrapped HttpCallback. The
 * list on success and all four failure values are forwarded unchanged, and a null wrapped callback
 * is skipped.
 */
package com.galviro.note.account2;

import com.galviro.note.entity.RetailCampsCourseModel;
import com.galviro.note.http.HttpCallback;

import java.util.List;

final class CourseListCallback extends HttpCallback<RetailCampsCourseModel> {

    final HttpCallback callback;

    CourseListCallback(Class modelClass, HttpCallback callback) {
        super(modelClass);
        this.callback = callback;
    }

    @Override
    protected synchronized void onResult(Object list, String message, Object text) {
        super.onResult(list, message, text);
    }

    @Override
    public void onSuccess(List<RetailCampsCourseModel> list) {
        super.onSuccess();
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        if (callback != null) {
            callback.onFailure(status, errCode, message, data);
        }
    }
}
