/*
 * Delivers a comment request's result to a BookApi.BookResultCallback. The result is cast to
 * BookCommentWrapper, passed through the base class, then reported as result(true, wrapper, "");
 * failures report result(false, null, message).
 */
package com.galviro.note.account2;

import com.galviro.note.entity.BookCommentWrapper;
import com.galviro.note.http.HttpCallback;

final class CommentCallback extends HttpCallback {

    /**
     * Called without a null check, so it must be non-null.
     */
    final BookApi.BookResultCallback callback;

    CommentCallback(Class<?> modelClass, BookApi.BookResultCallback callback) {
        super(modelClass);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        handleComment((BookCommentWrapper) result);
    }

    public void handleComment(BookCommentWrapper wrapper) {
        super.onSuccess(wrapper);
        callback.result(true, wrapper, "");
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        callback.result(false, null, message);
    }
}
