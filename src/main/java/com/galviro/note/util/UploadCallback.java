/*
 * Bridges OSS upload progress to the main thread. Each report is posted to the main looper through
 * a new Handler as an UploadProgressTask holding this object, the request and both sizes.
 */
package com.galviro.note.util;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

/**
 * OssUploader's progress callback: hands each step to callback on the main thread.
 */
class UploadCallback implements OSSProgressCallback<PutObjectRequest> {

	final OssUploader.UploadListener callback;

	UploadCallback(OssUploader.UploadListener callback) {
		this.callback = callback;
	}

	@Override
	public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
		new Handler(Looper.getMainLooper()).post(new UploadProgressTask(this, request, currentSize, totalSize));
	}
}
