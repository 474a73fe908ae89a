/*
 * Runnable holding one progress report, a PutObjectRequest with its current and total sizes. When
 * run, on whichever thread runs it, it passes all three unchanged to the onProgress method of the
 * listener's callback.
 */
package com.galviro.note.util;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

class UploadProgressTask implements Runnable {
    final UploadCallback listener;
    final PutObjectRequest request;
    final long currentSize;
    final long totalSize;

    UploadProgressTask(final UploadCallback listener,
                       final PutObjectRequest request,
                       final long currentSize,
                       final long totalSize) {
        this.listener = listener;
        this.request = request;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    @Override
    public void run() {
        this.listener.callback.onProgress(this.request, this.currentSize, this.totalSize);
    }
}
