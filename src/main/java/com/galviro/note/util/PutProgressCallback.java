/*
 * Receives OSS SDK progress for a put upload, logs the byte counts under the "PutObject" tag, and
 * sets the UploadTask's progress bar to the percentage done.
 */
package com.galviro.note.util;

import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

class PutProgressCallback implements OSSProgressCallback{
		final UploadTask task;
		PutProgressCallback(UploadTask task) {
			this.task=task;
		}

		@Override
		public void onProgress(Object request, long currentSize, long totalSize) {
			updateProgress((PutObjectRequest) request, currentSize, totalSize);

		}
		
		/**
		 * 上传进度的回调:updateProgress
		 * 
		 * @param request
		 *            上传请求
		 * @param currentSize
		 *            当前上传大小
		 * @param totalSize
		 *            总大小
		 */
		public void updateProgress(PutObjectRequest request,
				long currentSize, long totalSize) {
			Log.d("PutObject", "currentSize: " + currentSize
					+ " totalSize: " + totalSize);
			// Multiplies before dividing to get a whole percentage, so 512 of 2048 bytes gives 25
			// and not 0. A totalSize of 0 throws ArithmeticException.
			task.progressBar.setProgress((int) (currentSize * 100 / totalSize));
		}
	}
