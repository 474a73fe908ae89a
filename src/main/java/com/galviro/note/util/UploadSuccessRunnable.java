package com.galviro.note.util;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Runs on another thread to pass a finished upload to owner.callback; that callback is read when
 * this runs.
 */
class UploadSuccessRunnable implements Runnable {

    final OssCompletionCallback owner;
    final PutObjectRequest request;
    final PutObjectResult result;

    UploadSuccessRunnable(OssCompletionCallback owner, PutObjectRequest request, PutObjectResult result) {
        this.owner = owner;
        this.request = request;
        this.result = result;
    }

    @Override
    public void run() {
        owner.callback.onSuccess(request, result);
    }
}
