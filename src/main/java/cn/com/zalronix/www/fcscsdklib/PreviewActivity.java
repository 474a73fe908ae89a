/*
 * Runs a full-screen back-camera preview that scans an ID card frame by frame with IDCardScanSDK.
 * onCreate picks the camera, builds PreviewView and initialises the SDK in the background, and
 * onResume opens the camera and asks for one preview frame. The first frame starts DetectThread
 * and an autofocus loop driven by handler. The thread finds the card border, checks it against a
 * guide region and, once focused, runs recognition. It then either opens EditScanResultActivity
 * (request 1000), whose OK result becomes this activity's result, or asks for another frame, so
 * only one frame is in flight at a time.
 */
package cn.com.zalronix.www.fcscsdklib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.com.zalronix.www.fcscsdklib.util.ToastMsg;
import cn.com.zalronix.www.fcscsdklib.view.MaskView;

import com.intsig.idcardscan.sdk.IDCardScanSDK;
import com.intsig.idcardscan.sdk.ResultData;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

public class PreviewActivity extends Activity implements Camera.PreviewCallback {
	/**
	 * Created lazily on the first preview frame and quit in onPause and onDestroy.
	 */
	private DetectThread mDetectThread = null;
	private PreviewView mPreviewView = null;
	private String mImageFolder;
	Camera camera = null;
	private int mScreenWidth;
	private int mScreenHeight;
	private float mDensity = 2.0f;
	/**
	 * Index of the last back-facing camera found; it stays 0 if there is none.
	 */
	private int cameraId;
	private int mCameraCount;
	IDCardScanSDK idCardScanSdk = null;
	/**
	 * False until the first onResume ends; later resumes reuse an existing surface and must replay
	 * its callbacks by hand.
	 */
	boolean resumed = false;
	private String idCardType;

	/**
	 * Message 100 means run autofocus; it is removed in onPause and onDestroy to stop the loop.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 100)
				triggerAutoFocus();
		}
	};
	/**
	 * Set by the autofocus callback on the main thread and read by DetectThread to allow
	 * recognition.
	 */
	boolean focused = false;

	/**
	 * Keeps focus going in a loop: success marks focused and refocuses after 1500 ms, failure
	 * clears focused and refocuses at once. The camera parameter here hides the field of the same
	 * name.
	 */
	Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			Log.d("lz", "success==" + success);
			if (success) {
				if (camera != null) {
					focused = true;
					handler.sendEmptyMessageDelayed(100, 1500);
				}
			} else {
				if (camera != null) {
					focused = false;
					handler.sendEmptyMessage(100);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		idCardType = intent.getStringExtra("type");
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		// Density comes from the resource metrics before the same object is refilled with the
		// display's metrics for the screen size.
		mDensity = metrics.density;
		display.getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature has to run before setContentView below, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mImageFolder = this.getFilesDir().getPath();
		Log.e("mImageFolder", mImageFolder);
		File file = new File(mImageFolder);
		if (!file.exists()) {
			file.mkdirs();
		}
		mPreviewView = new PreviewView(this);
		setContentView(mPreviewView);
		mCameraCount = Camera.getNumberOfCameras();
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (int i = 0; i < mCameraCount; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
			}
		}
		// A tap starts one autofocus with no callback; returning false lets the touch pass on.
		mPreviewView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (camera != null) {
					camera.autoFocus(null);
				}
				return false;
			}
		});
		idCardScanSdk = new IDCardScanSDK();
		final String appkey = getIntent().getStringExtra("EXTRA_KEY_APP_KEY");
		// SDK initialisation runs off the main thread; only a nonzero code reaches the dialog
		// branch in showInitError.
		new AsyncTask() {

			@Override
			protected Object doInBackground(Object[] params) {
				return initScan((Void[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				showInitError((Integer) result);
			}

			protected Integer initScan(Void... params) {
				return idCardScanSdk.initIDCardScan(PreviewActivity.this, appkey);
			}

			protected void showInitError(Integer resultCode) {
				if (resultCode != 0) {
					String message = "";
					// Codes 101–104, 201 and 205 share one message, 202 gets another, 203 and 204
					// a third; any other nonzero code shows an empty message.
					switch (resultCode) {
						case 101:
						case 102:
						case 103:
						case 104:
						case 201:
						case 205:
							message = "扫描身份证授权失效，请返回选择拍照方式！";
							break;
						case 202:
							message = "未知错误，请返回选择拍照方式！";
							break;
						case 203:
						case 204:
							message = "请您检查网络设置！";
							break;
						default:
							message = "";
							break;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(PreviewActivity.this);
					// The dialog is not cancelable, so its OK button is the only way out, and that
					// finishes the activity.
					builder.setMessage(message).setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setCancelable(false).create().show();
				}
			}
		}.execute(new Void[0]);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// open the default id or the first camera if there is no facing back camera.
		try {
			camera = Camera.open(cameraId);
		} catch (Exception e) {
			e.printStackTrace();
			// Opening fails if the camera is denied or busy; the activity then closes.
			Toast.makeText(getBaseContext(), "无法连接到相机,请检查权限设置", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		mPreviewView.setCamera(camera);
		applyDisplayOrientation();
		try {
			// A one-shot callback delivers only the next frame; later frames come from
			// requestNextFrame.
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On later resumes the surface already exists, so its callbacks will not fire again.
		// Calling them attaches the new camera to the surface and starts its preview.
		if (resumed) {
			mPreviewView.surfaceCreated(mPreviewView.surfaceHolder);
			mPreviewView.surfaceChanged(mPreviewView.surfaceHolder, 0, mPreviewView.surfaceView.getWidth(), mPreviewView.surfaceView.getHeight());
		}
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeMessages(100);
		if (camera != null) {
			// The field is cleared first so that requestNextFrame and triggerAutoFocus see null,
			// and the callback is removed before release.
			Camera oldCamera = camera;
			camera = null;
			oldCamera.setOneShotPreviewCallback(null);
			mPreviewView.setCamera(null);
			oldCamera.release();
			mPreviewView.getMaskView().stopScanAnim();
			// The thread is dropped so the first frame after the next resume starts a new one.
			if (mDetectThread != null) {
				mDetectThread.quit();
				mDetectThread = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (idCardScanSdk != null) {
			idCardScanSdk.release();
		}
		// This is normally already null after onPause.
		if (mDetectThread != null) {
			mDetectThread.quit();
		}
		handler.removeMessages(100);
		if (mPreviewView != null && mPreviewView.getMaskView() != null){
			mPreviewView.getMaskView().stopScanAnim();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Log.d("jason", "-----------------onPreviewFrame---------------------mDetectThread =" + mDetectThread);
		Camera.Parameters params = camera.getParameters();
		Camera.Size size = params.getPreviewSize();
		if (mDetectThread == null) {
			mDetectThread = new DetectThread();
			mDetectThread.start();
			handler.sendEmptyMessageDelayed(100, 100);
		}
		mDetectThread.offerFrame(data, size.width, size.height);
	}

	/**
	 * Called after each processed frame and when the result screen returns without OK.
	 */
	private void requestNextFrame() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	private void applyDisplayOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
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
		// Turns the screen rotation into the display rotation for the camera; for example, sensor
		// orientation 90 with ROTATION_0 gives 90.
		int result = (info.orientation - degrees + 360) % 360;
		camera.setDisplayOrientation(result);
	}

	/**
	 * Exceptions from autoFocus are caught so the handler loop does not crash the activity.
	 */
	final void triggerAutoFocus() {
		if (camera != null) {
			try {
				camera.autoFocus(autoFocusCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	boolean useAlternateRatio = false;

	/**
	 * Returns a centred guide box in the coordinates passed in. With useAlternateRatio false and
	 * 480x640, left=60, right=420, span 360/0.618≈582.5, top≈28.75, bottom≈611.25. With true,
	 * left=30, right=450, span 420*0.618≈259.6, top≈190.2, bottom≈449.8.
	 */
	public Map<String, Float> computeScanRegion(int width, int height) {
		Map<String, Float> map = new HashMap<String, Float>();

		float left, right, top, bottom;
		if (useAlternateRatio) {
			left = 0.0625f * width;
			right = width - left;
			top = (height - (right - left) * 0.618f) / 2;
			bottom = height - top;
		} else {
			left = 0.125f * width;
			right = width - left;
			top = (height - (right - left) / 0.618f) / 2;
			bottom = height - top;
		}
		map.put("left", left);
		map.put("right", right);
		map.put("top", top);
		map.put("bottom", bottom);
		return map;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result passes the edited data back as this activity's result; anything else
		// resumes scanning.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			Log.d("jason", "-preview activity ------confirm scan result------");
			String jsonResult = data.getStringExtra("jsonResult");
			String imagePath = data.getStringExtra("imagePath");
			Log.d("jason", "jsonResult string:" + jsonResult);
			setResult(RESULT_OK, data);
			finish();
		} else {
			requestNextFrame();
		}
	}

	class DetectThread extends Thread {
		/**
		 * Holds at most one frame; offerFrame replaces any frame not yet taken.
		 */
		private ArrayBlockingQueue<byte[]> frameQueue = new ArrayBlockingQueue<byte[]>(1);
		private int frameWidth, frameHeight;

		// a one-byte frame tells the loop to end
		public void quit() {
			// offerFrame clears any pending frame first, so the sentinel is the next item taken.
			offerFrame(new byte[]{0}, -1, -1);
		}

		public void run() {
			try {
				while (true) {
					byte[] taken = frameQueue.take();
					if (taken.length == 1) {
						break;
					}
					try {
					// Width and height are swapped so the region is computed on the rotated
					// (portrait) frame; a 640x480 frame gives w=480, h=640.
					int w = frameHeight;
					int h = frameWidth;

					Map<String, Float> map = computeScanRegion(w, h);
					float left = map.get("left");
					float right = map.get("right");
					float top = map.get("top");
					float bottom = map.get("bottom");
					// The region is rotated back into the frame's own axes as top,
					// frameHeight-right, bottom, frameHeight-left; in the 640x480 example that is
					// 28, 60, 611, 420.
					int[] corners = idCardScanSdk.detectBorder(taken, frameWidth, frameHeight, (int) top, (int) (frameHeight - right), (int) bottom, (int) (frameHeight - left));
					if (corners != null) {
						Log.d("DetectCard", "DetectCard >>>>>>>>>>>>> " + Arrays.toString(corners));
						// Each of the four (x, y) corners becomes (frameHeight - y, x), the same
						// rotated axes as the region; with frameHeight 480, (100, 50) becomes
						// (430, 100).
						for (int i = 0; i < 4; i++) {
							int x = corners[i * 2 + 0];
							corners[i * 2 + 0] = frameHeight - corners[i * 2 + 1];
							corners[i * 2 + 1] = x;
						}
						if (isCardStable((int) left, (int) top, (int) right, (int) bottom, corners)) {
							if (focused) {
								ResultData result = idCardScanSdk.recognize(taken, frameWidth, frameHeight, mImageFolder);
								if (result != null) {
									String tipMessage = "";
									// Type "0" accepts only a front side and "1" only a back side;
									// any other type accepts either.
									if (TextUtils.equals(idCardType, "0") && !result.isFront()) {
										tipMessage = "请使用身份证正面扫描";
									} else if (TextUtils.equals(idCardType, "1") && result.isFront()) {
										tipMessage = "请使用身份证反面扫描";
									} else {
										startResultActivity(result);
										// Returning ends run(), so this thread asks for no more
										// frames after a result is shown.
										return;
									}
									showErrorAndRestartScan(tipMessage);
								}
							}
						}
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A new frame is asked for after every frame that does not end the loop, even
					// after an exception in the inner try.
					requestNextFrame();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * With the threshold at 1, a single frame with more than two matching corners is enough.
		 */
		int matchCount = 0;

		/**
		 * Compares corners 0–3 to top-right, bottom-right, bottom-left and top-left of the guide
		 * box. A corner matches when both axes are within 120 pixels, and at least three must
		 * match; a miss resets matchCount.
		 */
		public boolean isCardStable(int left, int top, int right, int bottom, int[] corners) {
			int nInside = 0;
			if (Math.abs(left - corners[6]) < 120 && Math.abs(top - corners[7]) < 120) {
				nInside++;
			}
			if (Math.abs(right - corners[0]) < 120 && Math.abs(top - corners[1]) < 120) {
				nInside++;
			}
			if (Math.abs(right - corners[2]) < 120 && Math.abs(bottom - corners[3]) < 120) {
				nInside++;
			}
			if (Math.abs(left - corners[4]) < 120 && Math.abs(bottom - corners[5]) < 120) {
				nInside++;
			}
			System.out.println("inside " + Arrays.toString(corners) + " <>" + left + ", " + top + ", " + right + ", " + bottom + "           " + nInside);
			if (nInside > 2) {
				matchCount++;
				if (matchCount >= 1) {
					return true;
				}
			} else {
				matchCount = 0;
			}
			return false;
		}

		public void offerFrame(byte[] data, int w, int h) {
			if (frameQueue.size() == 1) {
				frameQueue.clear();
			}
			// The size fields describe the frame being queued; quit sets them to -1.
			frameWidth = w;
			frameHeight = h;
			frameQueue.add(data);
		}

		private void startResultActivity(ResultData result) {
			Intent intent = new Intent();
			intent.putExtra("EXTRA_KEY_RESULT", result);
			intent.putExtra("EXTRA_KEY_RESULT_IS_COMPLETE", result.isComplete());
			// The original image path takes precedence over the trimmed one.
			if (result.getOriImagePath() != null) {
				intent.putExtra("EXTRA_KEY_RESULT_IMAGE", result.getOriImagePath());
			} else if (result.getTrimImagePath() != null) {
				intent.putExtra("EXTRA_KEY_RESULT_IMAGE", result.getTrimImagePath());
			}
			if (result.getAvatarPath() != null) {
				intent.putExtra("EXTRA_KEY_RESULT_AVATAR", result.getAvatarPath());
			}
			if (result.getIdShotsPath() != null) {
				intent.putExtra("EXTRA_KEY_RESULT_NUMBER_IMAGE", result.getIdShotsPath());
			}
			intent.setClass(PreviewActivity.this, EditScanResultActivity.class);
			// Request code 1000 is the one onActivityResult checks.
			startActivityForResult(intent, 1000);
		}

		private void showErrorAndRestartScan(final String message) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastMsg.showToastMsg(getBaseContext(), message);
				}
			});
			// Stopping and then starting the mask animation restarts the scan animation for the
			// next attempt.
			mPreviewView.getMaskView().stopScanAnim();
			mPreviewView.getMaskView().startScanAnim();
		}
	}

	/**
	 * Child 0 is the camera SurfaceView and child 1 the MaskView overlay.
	 */
	private class PreviewView extends ViewGroup implements SurfaceHolder.Callback {
		private final String TAG = "Preview";
		private SurfaceView surfaceView = null;
		private SurfaceHolder surfaceHolder = null;
		private Camera.Size previewSize = null;
		private List<Camera.Size> supportedSizes = null;
		private Camera camera = null;
		private MaskView maskView = null;

		public PreviewView(Context context) {
			super(context);
			surfaceView = new SurfaceView(context);
			addView(surfaceView);
			maskView = new MaskView(context);
			addView(maskView, new LayoutParams(mScreenWidth, mScreenHeight));
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(this);
		}

		public MaskView getMaskView() {
			return maskView;
		}

		/**
		 * The supported sizes are cached and a layout is requested so onMeasure can choose
		 * previewSize; passing null keeps the old sizes.
		 */
		public void setCamera(Camera camera) {
			this.camera = camera;
			if (this.camera != null) {
				supportedSizes = this.camera.getParameters().getSupportedPreviewSizes();
				requestLayout();
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
			final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
			setMeasuredDimension(width, height);
			if (supportedSizes != null) {
				// Height is passed before width, so the target ratio is view height over view
				// width.
				previewSize = chooseOptimalSize(supportedSizes, height, width);
			}
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// previewWidth and previewHeight equal the view's own size, so the two products are
			// equal and the else branch lays the surface over the whole view.
			if (changed && getChildCount() > 0) {
				final View child = getChildAt(0);
				final int width = r - l;
				final int height = b - t;
				int previewWidth = width;
				int previewHeight = height;
				Log.d("jason", "previewWidth --" + previewWidth);
				Log.d("jason", "previewHeight --" + previewHeight);
				Log.d("jason", "getWidth --" + getWidth());
				Log.d("jason", "getHeight --" + getHeight());
				Log.d("jason", "mScreenWidth --" + mScreenWidth);
				Log.d("jason", "mScreenHeight --" + mScreenHeight);
				if (width * previewHeight > height * previewWidth) {
					Log.d("jason", "width * previewHeight > height * previewWidth --");
					final int scaledChildWidth = previewWidth * height / previewHeight;
					child.layout((width - scaledChildWidth) / 2, 0, (width + scaledChildWidth) / 2, height);
					maskView.layout(0, 0, mScreenWidth, mScreenHeight);
				} else {
					final int scaledChildHeight = previewHeight * width / previewWidth;
					child.layout(0, (height - scaledChildHeight) / 2, width, (height + scaledChildHeight) / 2);
					maskView.layout(0, 0, mScreenWidth, mScreenHeight);
				}
				// The mask is then laid out over the view's full bounds, replacing the
				// screen-sized layout above.
				View maskView = getChildAt(1);
				maskView.layout(l, t, r, b);
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				if (camera != null) {
					// Without a preview display the camera delivers no frames.
					camera.setPreviewDisplay(holder);
				}
			} catch (IOException exception) {
				Log.e(TAG, "IOException caused by setPreviewDisplay()", exception);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (camera != null) {
				camera.stopPreview();
			}
		}

		/**
		 * Among sizes whose width/height is within 0.1 of targetRatio, takes the one whose height
		 * is nearest the view width. For a 1080x1920 view the target is about 1.78, so 1920x1080
		 * wins. If none fit, aspect is ignored. Null sizes give null.
		 */
		private Camera.Size chooseOptimalSize(List<Camera.Size> sizes, int height, int width) {
			final double ASPECT_TOLERANCE = 0.1;
			double targetRatio = (double) height / width;
			if (sizes == null)
				return null;
			Camera.Size optimalSize = null;
			double minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				double ratio = (double) size.width / size.height;
				if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
					continue;
				if (Math.abs(size.height - width) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - width);
				}
			}
			if (optimalSize == null) {
				minDiff = Double.MAX_VALUE;
				for (Camera.Size size : sizes) {
					if (Math.abs(size.height - width) < minDiff) {
						optimalSize = size;
						minDiff = Math.abs(size.height - width);
					}
				}
			}
			return optimalSize;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			if (camera != null) {
				Camera.Parameters params = camera.getParameters();
				// This relies on previewSize having been set by onMeasure.
				params.setPreviewSize(previewSize.width, previewSize.height);
				// Frames are requested as NV21, which is the byte layout handed to the SDK.
				params.setPreviewFormat(ImageFormat.NV21);
				requestLayout();
				maskView.SetSize(mScreenWidth, mScreenHeight);
				maskView.setIdCardType(idCardType);
				// The guide box is the screen height less 90 dp, at a 856:540 width to height. For
				// 1920x1080 at density 3: height 810, width 1284, box (318, 135)–(1602, 945).
				int maskHeight = (mScreenHeight - (int) (90 * mDensity));
				int maskWidth = maskHeight * 856 / 540;
				int x1 = mScreenWidth / 2 - maskWidth / 2;
				int y1 = mScreenHeight / 2 - maskHeight / 2;
				int x2 = x1 + maskWidth;
				int y2 = y1 + maskHeight;
				Log.d("jason", "x1 " + x1 + " y1 " + y1 + " x2 " + x2 + " y2 " + y2);
				maskView.setCenterRect(new Rect(x1, y1, x2, y2));
				maskView.startScanAnim();
				// Parameters are applied before the preview starts so the chosen size and format
				// take effect.
				camera.setParameters(params);
				camera.startPreview();
			}
		}
	}
}
