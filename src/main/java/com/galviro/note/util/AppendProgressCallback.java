/*
 * Receives progress events from the OSS SDK for an append upload and writes the current and total
 * byte counts to the Android debug log under the "AppendObject" tag.
 */
package com.galviro.note.util;

import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.AppendObjectRequest;

class AppendProgressCallback implements OSSProgressCallback{
		final UploadTask task;
		AppendProgressCallback(UploadTask task) {
			this.task=task;
		}

		@Override
		public void onProgress(Object request, long currentSize, long totalSize) {
			// The SDK passes the request as Object, so it is cast to AppendObjectRequest here; a
			// request of any other type would throw ClassCastException.
			logProgress((AppendObjectRequest)request,currentSize,totalSize);
		}
		
		/**
		 * 追加上传进度的回调:logProgress
		 * 
		 * @param request
		 *            追加上传请求
		 * @param currentSize
		 *            当前上传大小
		 * @param totalSize
		 *            总大小
		 */
		public void logProgress(AppendObjectRequest request,
				long currentSize, long totalSize) {
			Log.d("AppendObject", "currentSize: " + currentSize
					+ " totalSize: " + totalSize);
		}
	}
