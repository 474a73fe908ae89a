package com.galviro.note.util;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.galviro.note.util.glide.ImageLoader;

/**
 * Uploads pictures and recorded answers to Aliyun OSS with the keys that the init data hands
 * out (or an STS token, when one was cached). The endpoint and bucket are the config values
 * "oss_endpoint" and "oss_bucket".
 */
public class OssUploader {

	public static final String ENDPOINT_KEY = "oss_endpoint";
	public static final String BUCKET_KEY = "oss_bucket";

	public enum MediaType {
		image, audio
	}

	public interface UploadListener {
		void onProgress(PutObjectRequest request, long currentSize, long totalSize);

		void onSuccess(PutObjectRequest request, PutObjectResult result);

		void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
	}

	/** The access keys from the init data, in the config values "oss_key" and "oss_secret". */
	public static class AliyunKeyStore {
		public void saveKeys(Context context, String key, String secret) {
			CacheUtils.putConfigString(context, "oss_key", key);
			CacheUtils.putConfigString(context, "oss_secret", secret);
		}
	}

	private final Context context;
	private OSS client;
	private String accessKeyId;
	private String accessKeySecret;
	private String stsToken;
	private String fileName;
	private String objectKey;

	public OssUploader(Context context) {
		this.context = context.getApplicationContext();
	}

	void cacheToken(String accessKeyId, String accessKeySecret, String stsToken) {
		this.accessKeyId = accessKeyId;
		this.accessKeySecret = accessKeySecret;
		this.stsToken = stsToken;
	}

	public OssUploader initClient() {
		OSSCredentialProvider provider;
		if (stsToken != null) {
			provider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, stsToken);
		} else {
			provider = new OSSPlainTextAKSKCredentialProvider(CacheUtils.getConfigString(context, "oss_key", ""),
					CacheUtils.getConfigString(context, "oss_secret", ""));
		}
		client = new OSSClient(context, CacheUtils.getConfigString(context, ENDPOINT_KEY, ""), provider);
		return this;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** Puts the file at path under "type/fileName"; listener hears on the main thread. */
	public void uploadWithToken(String path, MediaType type, UploadListener listener) {
		String bucket = CacheUtils.getConfigString(context, BUCKET_KEY, "");
		objectKey = type + "/" + (fileName != null ? fileName : String.valueOf(System.currentTimeMillis()));
		PutObjectRequest request = new PutObjectRequest(bucket, objectKey, path);
		request.setProgressCallback(new UploadCallback(listener));
		client.asyncPutObject(request, new OssCompletionCallback(listener));
	}

	/** The public url of the last uploaded file. */
	public String getFileUrl() {
		return client.presignPublicObjectURL(CacheUtils.getConfigString(context, BUCKET_KEY, ""), objectKey);
	}

	/** ImageLoader's picture upload: callback hears the progress, then the url or the error. */
	public static void uploadImage(Context context, String path, final ImageLoader.UploadCallback callback) {
		final OssUploader uploader = new OssUploader(context).initClient();
		uploader.uploadWithToken(path, MediaType.image, new UploadListener() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				callback.progress(currentSize, totalSize);
			}

			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				callback.success(uploader.getFileUrl());
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
				callback.error("上传失败");
			}
		});
	}
}
