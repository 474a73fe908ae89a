/*
 * Wraps a Glide RequestManager taken from a Context or a Fragment, so requests follow that owner,
 * and funnels the many display names into one request builder. Preload and saveImage go to the
 * manager without a placeholder. Picture uploads leave Glide and go through OssUploader.
 */
package com.galviro.note.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.galviro.note.util.OssUploader;
import com.galviro.note.util.glide.progress.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's image loading over Glide: a url into an ImageView with an optional placeholder
 * (also shown when the load fails), round images, saving and uploading pictures.
 */
public class ImageLoader {

	private final Context context;
	/**
	 * Every request of this instance goes through this manager, so pauseRequests and
	 * resumeRequests act on all of them.
	 */
	private final RequestManager requests;

	private ImageLoader(Context context, RequestManager requests) {
		this.context = context;
		this.requests = requests;
	}

	/**
	 * Each call builds a new ImageLoader and nothing is cached here, so calling with() for every
	 * load is fine.
	 */
	public static ImageLoader with(Context context) {
		return new ImageLoader(context, Glide.with(context));
	}

	public static ImageLoader with(Fragment fragment) {
		return new ImageLoader(fragment.getActivity(), Glide.with(fragment));
	}

	public static ImageLoader getInstance(Context context) {
		return with(context);
	}

	public static ImageLoader get(Context context) {
		return with(context);
	}

	public static ImageLoader forFragment(Fragment fragment) {
		return with(fragment);
	}

	/**
	 * A placeholder of 0 or less means none. A positive resource id is shown while loading and
	 * again if the load fails; load(url, view) passes 0 and sets neither.
	 */
	private DrawableRequestBuilder<String> request(String url, int placeholder) {
		DrawableRequestBuilder<String> builder = requests.load(url);
		if (placeholder > 0) {
			builder = builder.placeholder(placeholder).error(placeholder);
		}
		return builder;
	}

	public void load(String url, ImageView view, int placeholder, RequestListener listener) {
		// The listener is passed raw, and its return value decides whether Glide still sets the
		// image or the error drawable itself.
		request(url, placeholder).listener(listener).into(view);
	}

	public void load(String url, ImageView view, int placeholder) {
		request(url, placeholder).into(view);
	}

	public void load(String url, ImageView view) {
		load(url, view, 0);
	}

	public void load(Context context, String url, ImageView view, int placeholder) {
		load(url, view, placeholder);
	}

	/** Reports the finished download to listener once the image is shown. */
	public void load(String url, ImageView view, final ProgressListener listener) {
		request(url, 0).listener(new RequestListener<String, GlideDrawable>() {
			@Override
			public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
				// Returning false lets Glide handle the failure as usual, and the listener hears
				// nothing about it.
				return false;
			}

			@Override
			public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
					boolean isFromMemoryCache, boolean isFirstResource) {
				// The listener is called only here, once, as one of one and done, when the
				// resource is ready.
				listener.progress(1, 1, true);
				return false;
			}
		}).into(view);
	}

	/**
	 * The names from here through loadImageWithContext all forward to load. The Context some of
	 * them take is not used; the loader's own RequestManager is.
	 */
	public void loadImage(String url, ImageView view) {
		load(url, view);
	}

	public void loadImage(String url, ImageView view, int placeholder) {
		load(url, view, placeholder);
	}

	public void loadImage(Context context, String url, ImageView view, int placeholder) {
		load(url, view, placeholder);
	}

	public void display(String url, ImageView view) {
		load(url, view);
	}

	public void display(String url, ImageView view, int placeholder) {
		load(url, view, placeholder);
	}

	public void display(String url, ImageView view, int placeholder, RequestListener listener) {
		load(url, view, placeholder, listener);
	}

	public void displayImage(String url, ImageView view, int placeholder) {
		load(url, view, placeholder);
	}

	public void displayImage(Context context, String url, ImageView view, int placeholder) {
		load(url, view, placeholder);
	}

	public void loadPlaceholder(String url, ImageView view, int placeholder) {
		load(url, view, placeholder);
	}

	public void loadIcon(String url, ImageView view, int placeholder) {
		load(url, view, placeholder);
	}

	public void loadBanner(String url, ImageView view, int placeholder) {
		load(url, view, placeholder);
	}

	public void loadCover(String url, ImageView view, int placeholder) {
		load(url, view, placeholder);
	}

	public void loadAvatar(Context context, String url, ImageView view, int placeholder) {
		load(url, view, placeholder);
	}

	public void loadUserIcon(Context context, String url, ImageView view, int placeholder) {
		load(url, view, placeholder);
	}

	public void loadWithPlaceholder(Context context, String url, ImageView view, int placeholder) {
		load(url, view, placeholder);
	}

	public void loadWithContext(Context context, String url, ImageView view, int placeholder) {
		load(url, view, placeholder);
	}

	public void loadImageWithContext(Context context, String url, ImageView view, int placeholder) {
		load(url, view, placeholder);
	}

	/** The image cut to a circle. */
	public void loadRoundImage(Context context, String url, ImageView view, int placeholder) {
		// request still supplies the placeholder and the error image. CircleCrop is built with the
		// context passed in, not the loader's stored one.
		request(url, placeholder).bitmapTransform(new CircleCrop(context)).into(view);
	}

	/** Fetches url into Glide's caches; callback (may be null) hears when it is there. */
	public void preload(String url, final Callback callback) {
		requests.load(url).listener(new RequestListener<String, GlideDrawable>() {
			@Override
			public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
				return false;
			}

			@Override
			public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
					boolean isFromMemoryCache, boolean isFirstResource) {
				if (callback != null) {
					callback.onLoaded(model);
				}
				return false;
			}
		}).preload();
	}

	/** Saves the picture at url as a PNG named fileName in the public pictures folder. */
	public void saveImage(final String fileName, String url, final ImageSaveListener listener) {
		// asBitmap decodes to a Bitmap rather than a drawable. Glide delivers it to the callbacks
		// below on the main thread, so the file write happens there.
		requests.load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
				File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				File file = new File(dir, fileName);
				try {
					// The result of mkdirs is not checked. If the folder cannot be made, opening
					// the stream throws and the listener hears saveImageFail.
					dir.mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					// PNG is lossless, so the quality value 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					// Success is reported only after the stream closes, with the new file's
					// absolute path. A file of the same name is overwritten.
					listener.saveImageSuccess(file.getAbsolutePath());
				} catch (Exception e) {
					listener.saveImageFail();
				}
			}

			@Override
			public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
				// A failed download reaches the same fail call as a failed write, so the listener
				// cannot tell them apart.
				listener.saveImageFail();
			}
		});
	}

	public void pauseRequests() {
		requests.pauseRequests();
	}

	public void resumeRequests() {
		requests.resumeRequests();
	}

	/** Uploads the picture at path; callback hears the progress and the picture's url. */
	public static void upload(Context context, String path, UploadCallback callback) {
		// OssUploader builds its own client from the cached keys. On success the url comes from
		// its getFileUrl, and any failure becomes one fixed message.
		OssUploader.uploadImage(context, path, callback);
	}

	public static void uploadFile(Context context, String path, UploadCallback callback) {
		upload(context, path, callback);
	}

	public interface Callback {
		void onLoaded(String url);
	}

	public interface ImageSaveListener {
		void saveImageSuccess(String path);

		void saveImageFail();
	}

	public interface UploadCallback {
		void progress(long current, long total);

		void success(String url);

		void error(String message);
	}
}
