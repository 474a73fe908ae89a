/*
 * Camera activity that shows a live preview, refocuses on a timer and on taps, takes pictures, and
 * has helpers that write a bitmap to the savepath extra. The surface callbacks drive the camera:
 * surfaceCreated opens it, surfaceChanged configures and starts the preview, and surfaceDestroyed
 * stops and releases it. The photo button only calls postErrorResult, which messages the inherited
 * handler, and the picture itself is taken in onResultReceived. switchCamera flips cameraType,
 * tears the camera down and reopens it.
 */
package com.zalravel.tzt.android.app;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravel.tzt.android.base.AppSession;
import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.resource.AppResourceHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class TztSelfPhoto extends BaseActivity implements SurfaceHolder.Callback {
	private static final String LOG_TAG = "SelfPhoto";
	/**
	 * Full target path. The part up to the last '/' is the directory made on save, and a jpg or
	 * jpeg ending, in any case, selects JPEG over PNG.
	 */
	String savePath;
	/**
	 * Set once startPreview starts the preview and cleared by surfaceDestroyed. The photo button
	 * is ignored while this is false.
	 */
	private boolean previewing = false;
	private SurfaceView previewSurface = null;
	private SurfaceHolder surfaceHolder = null;
	private ImageButton photoButton = null;
	/**
	 * Null until openCamera succeeds and again after surfaceDestroyed, which is why autoFocus
	 * checks it.
	 */
	private Camera camera = null;
	Bitmap previewBitmap = null;
	private Camera.AutoFocusCallback autoFocusCallback = null;
	/**
	 * Compared with CAMERA_FACING_FRONT. Any other value means the back camera.
	 */
	private int cameraType = 0;
	boolean cameraBusy = false;
	private ImageView switchVideoView;
	TimerTask focusTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResourceHelper.getLayoutId(this, "tztselfphoto"));
		savePath = getIntent().getStringExtra("savepath");
		String cameraTypeStr = getIntent().getStringExtra("cameratype");
		if (cameraTypeStr != null && cameraTypeStr.length() > 0) {
			cameraType = AppResourceHelper.parseInt(cameraTypeStr);
		}
		previewSurface = (SurfaceView) findViewById(AppResourceHelper.getViewId(this, "tztpreviewSV"));
		if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			previewSurface.setBackgroundResource(AppResourceHelper.getDrawableId(this, "facebg"));
		}
		previewSurface.setOnClickListener(new TztSelfPhotoFocusClickListener(this));
		surfaceHolder = previewSurface.getHolder();
		surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		autoFocusCallback = new TztSelfPhotoAutoFocusCallback(this);
		focusTask = new TztSelfPhotoFocusTask(this);
		// Focus runs at once and then every 5000 ms on focusTimer's thread. focusTimer already
		// exists here because field initializers run before onCreate.
		focusTimer.schedule(focusTask, 0, 5 * 1000);
		photoButton = (ImageButton) findViewById(AppResourceHelper.getViewId(this, "tztphotoImgBtn"));
		loadingLayout = (LinearLayout) findViewById(AppResourceHelper.getViewId(this, "tztonLoadingImage"));
		switchVideoView = (ImageView) findViewById(AppResourceHelper.getViewId(this, "tztswitchvideo"));
		switchVideoView.setOnClickListener(new TztSelfPhotoSwitchClickListener(this));
		photoButton.setOnClickListener(new TakePhotoClickListener());
		photoButton.setOnTouchListener(new TouchHighlightListener());
	}

	private LinearLayout loadingLayout;
	/**
	 * Daemon timer, so its thread does not keep the process alive. onDestroy and onBackPressed
	 * cancel it and set it to null.
	 */
	Timer focusTimer = new Timer(true);

	/**
	 * Runs from the timer thread and from taps on the preview, and does nothing when there is no
	 * camera. Any exception from autoFocus, such as focusing with no preview running, is logged
	 * rather than thrown.
	 */
	public void autoFocus() {
		try {
			if (camera != null) {
				camera.autoFocus(autoFocusCallback);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("1", "AutoFocus失败----------");
		}
	}

	@Override
	public void onDestroy() {
		// The timer stops before the camera is released, so no scheduled focus reaches a released
		// camera. The null check covers a timer already cleared in onBackPressed.
		if (focusTimer != null) {
			focusTimer.cancel();
		}
		focusTimer = null;
		focusTask = null;
		if (camera != null) {
			camera.release();
		}
		super.onDestroy();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(LOG_TAG, "SurfaceHolder.Callback：Surface Destroyed");
		if (camera != null) {
			try {
				camera.stopPreview();
				previewing = false;
				camera.release();
				camera.setPreviewCallback(null);
			} catch (Exception e) {
			}
			camera = null;
			previewBitmap = null;
			System.gc();
		}
	}

	public void startPreview() {
		if (previewing) {
			camera.stopPreview();
		}
		if (camera != null && cameraBusy == false) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPictureFormat(ImageFormat.JPEG);
			// 设置PictureSize
			List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
			parameters.getSupportedPreviewSizes();
			boolean validSize = false;
			// Picks the first supported size whose width is 512 to 640 inclusive, otherwise the
			// middle entry. Widths [1920, 1280, 640, 320] pick 640, while [1920, 1280, 320] pick
			// index 3 / 2 = 1, so 1280.
			for (int i = 0; i < pictureSizes.size(); i++) {
				Camera.Size size = pictureSizes.get(i);
				if (size.width >= 512 && size.width <= 640) {
					parameters.setPictureSize(size.width, size.height);
					validSize = true;
					break;
				} else {
					Log.i(LOG_TAG, "initCamera:摄像头支持的pictureSizes: width = "
							+ size.width + "height = " + size.height);
				}
			}
			if (validSize == false) {
				Camera.Size middleSize = pictureSizes.get(pictureSizes.size() / 2);
				parameters.setPictureSize(middleSize.width, middleSize.height);
			}
			// The fixed 90 is replaced straight away by setCameraOrientation, which derives the
			// angle from the display rotation and the sensor mounting.
			camera.setDisplayOrientation(90);
			setCameraOrientation(cameraType);
			camera.setParameters(parameters);
			camera.startPreview();
			camera.autoFocus(autoFocusCallback);
			previewing = true;
			cameraBusy = false;
		}
	}

	/**
	 * With at most one camera, info for camera 0 is used. Front: (360 - (orientation + degrees) %
	 * 360) % 360; back: (orientation - degrees + 360) % 360. A front sensor at 270 with ROTATION_0
	 * gives 90, and a back sensor at 90 with ROTATION_90 gives 0.
	 */
	private void setCameraOrientation(int cameraId) {
		int degrees = 0;
		int realCameraType = cameraId;
		if (Camera.getNumberOfCameras() <= 1) {
			realCameraType = 0;
		}
		switch (getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(realCameraType, cameraInfo);
		int result;
		// The branch follows the cameraType field, not the cameraId argument.
		if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (cameraInfo.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			result = (cameraInfo.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);
	}

	/**
	 * Both arguments are ignored, and it always sends what = -1 to the inherited handler.
	 */
	@Override
	public void postErrorResult(String strErrMsg, int resultCode) {
		handler.sendMessage(Message.obtain(handler, -1));
	}

	/**
	 * The three arguments fill takePicture's shutter, raw and JPEG slots in that order. camera
	 * must be open when this runs.
	 */
	@Override
	public void onResultReceived(int what, ResultData2 result) {
		camera.takePicture(new TztSelfPhotoShutterCallback(this), new ShutterCallback(this),
				new JpegCallback(this));
	}

	public void saveBitmap(Bitmap bm) {
		int lastPos = 0;
		// Finds the index just after the last '/': "/a/b/c.jpg" gives 5 and the directory "/a/b/".
		// mkdir makes only that last level, so its parents must already exist.
		while (savePath.indexOf("/", lastPos) >= 0) {
			lastPos = savePath.indexOf("/", lastPos) + 1;
		}
		String pathName = savePath.substring(0, lastPos);
		File dir = new File(pathName);
		if (!dir.exists()) {
			dir.mkdir();
		}
		try {
			FileOutputStream fos = new FileOutputStream(savePath);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			try {
			// Front camera images are turned 270 degrees first, and the returned bitmap is used
			// because rotateBitmap may recycle its input. PNG ignores the quality value.
			if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				bm = rotateBitmap(bm, 270);
			}
			if (savePath.toLowerCase().endsWith("jpg")
					|| savePath.toLowerCase().endsWith("jpeg")) {
				bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
			} else {
				bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
			}
			bos.flush();
			} finally {
				bos.close();
			}
			Log.i(LOG_TAG, "saveJpeg：存储完毕！");
		} catch (IOException e) {
			Log.i(LOG_TAG, "saveJpeg:存储失败！");
			e.printStackTrace();
		}
	}

	public void saveCompressedBitmap(Bitmap bitmap) {
		int lastPos = 0;
		while (savePath.indexOf("/", lastPos) >= 0) {
			lastPos = savePath.indexOf("/", lastPos) + 1;
		}
		String pathName = savePath.substring(0, lastPos);
		File dir = new File(pathName);
		if (!dir.exists()) {
			dir.mkdir();
		}
		try {
			Bitmap.CompressFormat format;
			if (savePath.toLowerCase().endsWith("jpg") || savePath.toLowerCase().endsWith("jpeg")) {
				format = Bitmap.CompressFormat.JPEG;
			}
			else {
				format = Bitmap.CompressFormat.PNG;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int quality = 100;
			bitmap.compress(format, quality, baos);
			int passes = 0;
			// Sizes are compared in whole kilobytes, rounded down, against AppSession.MAX_COUNT.
			// The first pass repeats the quality-100 encode, and the loop stops once quality
			// reaches 10, so the file is never written below 10. An oversized PNG runs every pass,
			// since quality does not change PNG output.
			while (baos.toByteArray().length / 1024 > AppSession.MAX_COUNT
					&& quality > 10) {
				Log.e("MyCamera", "1" + "options=" + quality + ";"
						+ "baos.toByteArray().length="
						+ baos.toByteArray().length);
				baos.reset();
				bitmap.compress(format, quality, baos);
				// quality drops after each encode, so the file is written 10 below the last size
				// measured. For example, if the size fits after encoding at 80, the file is
				// written at 70.
				quality -= 10;
				passes++;
			}
			Log.i("1", "自定义相机压缩了" + String.valueOf(passes) + "次");
			Log.e("MyCamera", "2" + "options=" + quality + ";"
					+ "baos.toByteArray().length=" + baos.toByteArray().length);
			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());
			// The file is encoded from a decoded copy of the last compressed bytes, at the final
			// quality, so JPEG data is encoded lossily twice.
			bitmap = BitmapFactory.decodeStream(isBm, null, null);

			baos.close();
			isBm.close();
			FileOutputStream fos = new FileOutputStream(savePath);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			try {
				bitmap.compress(format, quality, bos);
				bos.flush();
			} finally {
				bos.close();
			}
			Log.i(LOG_TAG, "saveJpeg：存储完毕！");
		} catch (IOException e) {
			Log.i(LOG_TAG, "saveJpeg:存储失败！");
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Uses the same timer teardown as onDestroy, so no focus call runs during the exit.
		if (focusTimer != null) {
			focusTimer.cancel();
		}
		focusTimer = null;
		focusTask = null;
		super.onBackPressed();
		finish();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.i(LOG_TAG, "SurfaceHolder.Callback:surfaceChanged!");
		startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();
	}

	public void switchCamera() {
		// 0 becomes 1 and 1 becomes 0. The old camera is released before the new one is opened,
		// and the preview is then restarted here.
		cameraType = (cameraType + 1) % 2;
		surfaceDestroyed(null);
		openCamera();
		startPreview();
	}

	public void openCamera() {
		// A front request uses the first front camera; with none, or for a back request,
		// findBackCameraId decides. If opening fails, a partly opened camera is released and
		// camera stays null, so no orientation is set.
		int index = -1;
		if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			index = findFrontCameraId();
		}
		if (index == -1) {
			index = findBackCameraId();
		}
		if (index != -1) {
			try {
				camera = Camera.open(index);
				camera.setPreviewDisplay(surfaceHolder);
				Log.i(LOG_TAG, "SurfaceHolder.Callback: surfaceCreated!");
			} catch (Exception exception) {
				if (camera != null) {
					camera.release();
					camera = null;
				}
				exception.printStackTrace();
				Log.e("CammeraIndex", index + "");
			}
			if (camera != null) {
				setCameraOrientation(index);
			}
		}
	}

	private int findFrontCameraId() {
		int cameraId = -1;
		Camera.CameraInfo info = new Camera.CameraInfo();
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				break;
			}
		}
		return cameraId;
	}

	@SuppressLint("NewApi")
	private int findBackCameraId() {
		int cameraId = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				break;
			}
		}
		if (numberOfCameras <= 0) {
			cameraId = -1;
		}
		return cameraId;
	}

	@Override
	public int calculateInSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		// Rounds the raw value up to a power of two when it is at most 8, otherwise up to a
		// multiple of 8. Raw 3 gives 4, 9 gives 16, 17 gives 24, and anything below 2 gives 1.
		int initialSize = computeSampleSizeRaw(options, minSideLength,
				maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private int computeSampleSizeRaw(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		// lowerBound keeps the pixel count at most maxNumOfPixels, and upperBound keeps both sides
		// at least minSideLength; -1 turns either limit off. For 4000x3000 with 1000000 pixels,
		// lower is ceil(sqrt(12)) = 4. With minSideLength 1000, upper is min(4, 3) = 3, so 4 wins.
		double width = options.outWidth;
		double height = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(width * height / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
				Math.floor(width / minSideLength),
				Math.floor(height / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		// When both limits apply and overlap, upperBound is returned.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Returns a rotated copy and recycles the input. On OutOfMemoryError the input comes back
	 * unrotated and not recycled. The identity check also covers createBitmap returning the same
	 * object.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		Bitmap result = null;
		try {
			result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {

		}
		if (result == null) {
			result = bitmap;
		}

		if (bitmap != result) {
			bitmap.recycle();
		}
		return result;
	}

	public class TakePhotoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Acts only while a preview runs on an open camera. It sends the handler message
			// through postErrorResult and shows the loading layout.
			if (previewing && camera != null) {
				postErrorResult("", 0);
				loadingLayout.setVisibility(View.VISIBLE);
				loadingLayout.postInvalidate();
			}
		}
	}

	public class TouchHighlightListener implements View.OnTouchListener {
		/**
		 * Colour matrices in ColorMatrix's 4x5 layout. normalMatrix is the identity, so it
		 * restores the original colours.
		 */
		public final float[] highlightMatrix = { 2, 0, 0, 0, 2, 0, 2, 0, 0, 2,
				0, 0, 2, 0, 2, 0, 0, 0, 1, 0 };
		public final float[] normalMatrix = { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0,
				0, 1, 0, 0, 0, 0, 0, 1, 0 };

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Press applies the highlight filter and release applies the identity. Returning false
			// leaves the event to the click listener, so the click still fires.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.getBackground().setColorFilter(
						new ColorMatrixColorFilter(highlightMatrix));
				v.setBackgroundDrawable(v.getBackground());
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.getBackground().setColorFilter(
						new ColorMatrixColorFilter(normalMatrix));
				v.setBackgroundDrawable(v.getBackground());
			}
			return false;
		}

	}

}
