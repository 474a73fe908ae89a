/*
 * Receives the end of an asynchronous OSS put and posts it to the main looper through a new
 * Handler, so the listener runs there rather than on the client's calling thread. Because both
 * paths post instead of calling directly, the listener runs only after this callback has returned.
 */
package com.galviro.note.util;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * OssUploader's completion callback: hands the outcome to callback on the main thread.
 */
class OssCompletionCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

	final OssUploader.UploadListener callback;

	OssCompletionCallback(OssUploader.UploadListener callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(PutObjectRequest request, PutObjectResult result) {
		// The success path hands this object, the request and the result to UploadSuccessRunnable.
		// The failure path below captures its three arguments in an anonymous Runnable instead.
		new Handler(Looper.getMainLooper()).post(new UploadSuccessRunnable(this, request, result));
	}

	@Override
	public void onFailure(final PutObjectRequest request, final ClientException clientException,
			final ServiceException serviceException) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(request, clientException, serviceException);
			}
		});
	}
}
