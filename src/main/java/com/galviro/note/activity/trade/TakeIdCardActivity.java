/*
 * Shows a full-screen camera preview behind a centred frame with the 856:540 shape of an ID card,
 * takes one picture, saves it and returns its path to the caller. onCreate measures the real
 * screen and sizes the views. surfaceCreated opens a camera. surfaceChanged picks the preview and
 * picture sizes whose aspect ratio is closest to the screen, sets the display rotation and sizes
 * the frame. A tap on the shutter image or a broadcast starts takePicture, and the JPEG bytes go
 * to savePicture (on an AsyncTask from API 11), which rotates, crops, downsamples and writes the
 * file before finish(). The flags mbTakeingPicture and mbSavingFile keep one capture or save from
 * overlapping another.
 */
package com.galviro.note.activity.trade;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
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
import android.widget.ImageView;
import android.widget.Toast;

import com.galviro.note.R;
import cn.com.zalronix.www.fcscsdklib.view.MaskView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TakeIdCardActivity extends Activity implements SurfaceHolder.Callback{
	/**
	 * Broadcast action that starts the same capture as the shutter button; myReceiver listens for
	 * it only between onResume and onPause.
	 */
	public static final String SHUTTER_ACTION = "com.android.fcsc.dycyhtmlopenaccount.takepicture";
	/**
	 * Index of the opened camera, -1 until surfaceCreated picks one; setCameraDisplayOrientation
	 * reads its CameraInfo.
	 */
	private int mCameraId = -1;
	/**
	 * 0 asks surfaceCreated for a back-facing camera, 1 for a front-facing one; the value is
	 * flipped when no camera with that facing exists.
	 */
	private int mCameraPosition = 0;
	
	/**
	 * Direction codes for setZoom: CAMERA_ZOOM_OUT raises mCurZoom by one, CAMERA_ZOOM_IN lowers
	 * it.
	 */
	public static final int CAMERA_ZOOM_OUT = 1;
	public static final int CAMERA_ZOOM_IN = 2;
	
	/**
	 * Card proportions used to shape the on-screen frame, and the target size passed to
	 * decodeSampledBitmapFromFile for the saved image.
	 */
	public static final int ID_CARD_WIDTH = 856;
	public static final int ID_CARD_HEIGHT = 540;
	public static final int MARGIN_TOP_BOTTOM = 50;
	
	protected static final String TAG = "TakeIdCardActivity";
	protected static final boolean Debug = false;
	
	/**
	 * Null before surfaceCreated, after surfaceDestroyed and after a failed preview restart in
	 * surfaceChanged.
	 */
	Camera mCamera;
    MpOnCompletionListener mMpOnCompletionListener = new MpOnCompletionListener();
    MpOnErrorListener mMpOnErrorListener = new MpOnErrorListener();
    MediaPlayer mMediaPlayer;
    
    /**
     * While true, a tap on the shutter image does nothing; only the media player listeners and
     * onPause reset it.
     */
    boolean mbMusicPlaying = false;
    /**
     * Set just before takePicture and cleared in onPictureTaken, so a second request cannot start
     * while the camera is busy.
     */
    boolean mbTakeingPicture = false;
    /**
     * True from onPictureTaken until the picture is written and the result is set.
     */
    boolean mbSavingFile = false;
    
    /**
     * True between onPause and onResume; it suppresses the wait toasts while the activity is not
     * in front.
     */
    private boolean mbExit = false;
    
	FdViewOnclickListener mViewOnclickListener = new FdViewOnclickListener();
	
	private SurfaceHolder mSurfaceHolder;
	private MaskView mIvIdCard;
	ImageView mIvTakePicture;

	/**
	 * Screen size in pixels; on API 13 and on API 17 and above it is the real display size from
	 * onCreate.
	 */
	private int miScreenWidth = 0;
	private int miScreenHeight = 0;
	/**
	 * Frame size in pixels, set in surfaceChanged and used by savePicture to crop the picture to
	 * the frame.
	 */
	private int miPreviewWidth;
	private int miPreviewHeight;
	
	/**
	 * Rotation in degrees set by setCameraDisplayOrientation and reused by savePicture to rotate
	 * the saved image; it stays 0 until that method runs.
	 */
	private int miOrientation = 0;
	private float mfDensity = 1f;
	
	/**
	 * Zoom in fifths of a camera zoom step, so five pinch move events change the camera zoom by
	 * one; it ranges from 0 to getMaxZoom()*5.
	 */
	private int mCurZoom = 0;
	/**
	 * Finger distance when the second finger went down; moves compare against it, and moves do not
	 * update it.
	 */
	private float mfOldDistance;
	/**
	 * Rough count of fingers down; zooming only happens at 2 or more.
	 */
	private int miZoomMode = 0;
	
	private int miIdCardWidth = 0;
	private int miIdCardHeight = 0;
	
	/**
	 * Filled in surfaceChanged; the mask view click handler reads its focus modes, so that click
	 * needs surfaceChanged to have run first.
	 */
	private Camera.Parameters mCameraParams;
	protected List<Size> mPreviewSizeList;
	protected List<Size> mPictureSizeList;
	protected Size mPreviewSize;
	protected Size mPictureSize;
	Camera.Parameters parameters;
	/**
	 * Fixed output path set in onCreate, so each capture overwrites the previous file; it is
	 * returned in the "IdCardPhotoPath" extra.
	 */
	private String msPictureFileNameString = null;
    
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Ignores the broadcast while a capture or save is still in progress.
			if (SHUTTER_ACTION.equals(action) && !mbTakeingPicture && !mbSavingFile){
				mbTakeingPicture = true;
				mCamera.takePicture(mShutterCallback, null, mPictureCallback);
			}
		}
	};
	
	private AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback() {
		
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
		}
	};
	
	private ShutterCallback mShutterCallback = new ShutterCallback() {
		
		@Override
		public void onShutter() {
		}
	};
	
	/**
	 * Receives the JPEG bytes from takePicture and hands them to savePicture.
	 */
	private PictureCallback mPictureCallback = new PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			mbTakeingPicture = false;
			mbSavingFile = true;
			// From API 11 the save runs on a background thread and the result is set in
			// onPostExecute; older versions save on the UI thread.
			if (Build.VERSION.SDK_INT >= 11){
				SavePictureAsyncTask savePictureAsyncTask = new SavePictureAsyncTask();
				savePictureAsyncTask.execute(data);
			}
			else{
				// The boolean from savePicture is not checked here, so this path always reports
				// RESULT_OK.
				savePicture(data);
				mbSavingFile = false;
				Intent intent = new Intent();
				intent.putExtra("IdCardPhotoPath", msPictureFileNameString);
				setResult(RESULT_OK, intent);
				TakeIdCardActivity.this.finish();
			}
		}
	};
	
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after the
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= 19){ //SDK_INT >= 4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		else{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_takeidcard);
		
		// App-private files directory; the finished ID card image ends up here.
		msPictureFileNameString = this.getFilesDir() + "/dycyopenaccount.jpg";
		
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE));
		Display display = wm.getDefaultDisplay();
		display.getMetrics(outMetrics);
		miScreenWidth = outMetrics.widthPixels;
		miScreenHeight = outMetrics.heightPixels;
		mfDensity = outMetrics.density;
		
		// getMetrics leaves out system decoration areas such as the navigation bar; API 13 reads
		// the real height by reflection and API 17 and above use getRealMetrics, so the surface
		// covers the whole panel.
		if (Build.VERSION.SDK_INT == 13)
	    {
	        try
	        {
	            Method method = display.getClass().getMethod("getRealHeight");
	            miScreenHeight = (Integer) method.invoke(display);
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	    }
	    else if (Build.VERSION.SDK_INT >= 17)
	    {
	        display.getRealMetrics(outMetrics);
	        int widthdiff = outMetrics.heightPixels - miScreenHeight ;
	        miScreenWidth = outMetrics.widthPixels;
	        miScreenHeight = outMetrics.heightPixels;
	    }
		
		SurfaceView surfaceView = (SurfaceView) this.findViewById(R.id.sv_camera);
		ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
		// The preview surface is stretched to the full screen size measured above.
		layoutParams.width = miScreenWidth;
		layoutParams.height = miScreenHeight;
		surfaceView.setLayoutParams(layoutParams);
		
		mIvIdCard = (MaskView) this.findViewById(R.id.iv_idcard);
		mIvIdCard.setOnClickListener(mViewOnclickListener);
		
		mIvTakePicture = (ImageView) this.findViewById(R.id.iv_takepicture);
		mIvTakePicture.setOnClickListener(mViewOnclickListener);
		
		mSurfaceHolder = surfaceView.getHolder();
		mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		mSurfaceHolder.setKeepScreenOn(true);
		mSurfaceHolder.addCallback(this);
		
		surfaceView.setOnClickListener(mViewOnclickListener);
		surfaceView.setFocusable(true);
		// Push buffers were needed for camera preview on old platform versions; newer versions
		// ignore this setting.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		//Load idcard picture
		Context context = this.getApplicationContext();
		Bitmap bitmapIdCard = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo);
		bitmapIdCard.getWidth();
		bitmapIdCard.getHeight();
		
		// Full sensor here, but onResume then forces landscape each time the activity resumes.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		// Registered on every resume and paired with the unregister in onPause, so broadcasts only
		// trigger captures while the activity is in front.
		IntentFilter filter = new IntentFilter();
		filter.addAction(SHUTTER_ACTION);
		this.registerReceiver(myReceiver, filter);
		mbExit = false;
		
		// Forces landscape, which can recreate the activity if the device is held in portrait.
		if(TakeIdCardActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			TakeIdCardActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		super.onResume();
	}
	
	@Override
	protected void onPause() {
		this.unregisterReceiver(myReceiver);
		// Frees any media player so its resources are not held while paused; failures are only
		// logged.
		if (mMediaPlayer != null){
			try{
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
				mbMusicPlaying = false;
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		mbExit = true;
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Turns raw JPEG bytes into the final file: decode, rotate by miOrientation, crop to the frame
	 * (below API 23), write a temporary full-quality JPEG, decode it again downsampled near
	 * 856x540, then write it with saveBitmap to msPictureFileNameString. It returns false and
	 * writes nothing for data under 2048 bytes, when decoding runs out of memory, or on any
	 * exception after decoding.
	 */
	private boolean savePicture(byte[] data){
		boolean bRet = true;
		Bitmap bitmap = null;
		if (data.length < 2 * 1024)
		{
			return false;
		}

		try
		{
			// A large camera JPEG can exhaust the heap; the OutOfMemoryError is caught so the
			// method can return false.
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		catch (OutOfMemoryError oError)
		{
			bRet = false;
			oError.printStackTrace();
			return bRet;
		}
		
		Matrix matrixfinal = new Matrix();
		matrixfinal.reset();

		// Gives the saved image the same rotation as the preview. For example, with a back camera
		// of sensor orientation 90 and display rotation 0, miOrientation is 90 and the bitmap
		// turns a quarter turn clockwise.
		matrixfinal.postRotate(miOrientation);

		Bitmap bmCpyRotation = Bitmap.createBitmap(bitmap, 0, 0, 
				bitmap.getWidth(), bitmap.getHeight(),
				matrixfinal, true);
		
		Bitmap bmCpy = null;
		try
		{
			// Scales the frame from screen pixels to picture pixels and adds 20 dp of margin.
			// Example: a rotated bitmap 3264 wide, a frame 1712 wide and a screen 2560 wide at
			// density 3 give 3264*1712/2560 = 2182, plus 60 = 2242, and x = (3264-2242)/2 = 511.
			int width = bmCpyRotation.getWidth() * miPreviewWidth / miScreenWidth + (int) (20 * mfDensity);
			int height = bmCpyRotation.getHeight() * miPreviewHeight / miScreenHeight + (int) (20 * mfDensity);
			int x = (bmCpyRotation.getWidth() - width) / 2;
			int y = (bmCpyRotation.getHeight() - height) / 2;

			matrixfinal.reset();
			// From API 23 the whole rotated image is kept without cropping.
			if (Build.VERSION.SDK_INT >= 23){
				bmCpy = bmCpyRotation;
			}
			else{
				bmCpy = Bitmap.createBitmap(bmCpyRotation, x, y, width, height, matrixfinal, true);
			}
		}
		catch (OutOfMemoryError e1)
		{
			// fall back to the unrotated, uncropped picture
			bmCpy = bitmap;
			e1.printStackTrace();
		}
		
		//save the IDCard picture
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		// Temporary file in the cache directory with a timestamp name; it is deleted on both the
		// success and the failure path.
		String lastFileName = getCacheDir().getAbsolutePath() + File.separator + "IMG_" + timeStamp + ".jpg";
		File lastFile = new File(lastFileName);
		BufferedOutputStream bos = null;
		
		try
		{
			bos = new BufferedOutputStream(new FileOutputStream(lastFile));
			// Written at full quality so the file can be re-decoded with a sample size instead of
			// scaling a large bitmap in memory.
			bmCpy.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			
			int nFixWidth = ID_CARD_WIDTH;
			int nFixHeight = ID_CARD_HEIGHT;
			Bitmap bitmapIdNew = decodeSampledBitmapFromFile(lastFileName, nFixWidth, nFixHeight);
			if (!saveBitmap(bitmapIdNew, msPictureFileNameString, this)){
				bRet = false;
			}
			// bmCpy may be the same object as bitmap or bmCpyRotation, so the isRecycled checks
			// keep each bitmap from being recycled twice.
			if (bmCpy != null && !bmCpy.isRecycled()){
				bmCpy.recycle();
				bmCpy = null;
			}
			if (bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
				bitmap = null;
			}
			
			if (bmCpyRotation != null && !bmCpyRotation.isRecycled()){
				bmCpyRotation.recycle();
				bmCpyRotation = null;
			}
			if (lastFile != null){
				lastFile.delete();
			}
		}
		
		catch (Exception e)
		{
			// On any exception the stream is closed, the bitmaps are recycled, the temporary file
			// is removed and false is returned.
			bRet = false;
			if (bos != null){
				try{
					bos.close();
				}
				catch (IOException e2){
				}
			}
			if (bmCpy != null && !bmCpy.isRecycled()){
				bmCpy.recycle();
				bmCpy = null;
			}
			if (bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
				bitmap = null;
			}
			
			if (bmCpyRotation != null && !bmCpyRotation.isRecycled()){
				bmCpyRotation.recycle();
				bmCpyRotation = null;
			}
			e.printStackTrace();
			if (lastFile != null){
				lastFile.delete();
			}
		}
		
		return bRet;
	}
	
	/**
	 * Runs savePicture off the UI thread and delivers the result to the caller on the UI thread.
	 */
	class SavePictureAsyncTask extends AsyncTask<byte[], Void, Boolean>{

		@Override
		protected Boolean doInBackground(byte[]... params) {
			return savePicture(params[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// When the activity is already finishing, no result is set and no toast is shown.
			if (!TakeIdCardActivity.this.isFinishing())
			{
				if(!result){
					Toast.makeText(TakeIdCardActivity.this, "空间不足,照片保存失败!", Toast.LENGTH_SHORT).show();
				}
				mbSavingFile = false;
				Intent intent = new Intent();
				intent.putExtra("IdCardPhotoPath", msPictureFileNameString);
				// The path extra is set even on failure, but the result code is then
				// RESULT_CANCELED.
				setResult(result ? RESULT_OK : RESULT_CANCELED, intent);
				TakeIdCardActivity.this.finish();
				super.onPostExecute(result);
			}
		}
	}
	
	/**
	 * Opens the camera that mCameraPosition asks for and starts a preview as soon as the surface
	 * exists; surfaceChanged then configures sizes and restarts the preview.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		//打开相机
		if (Build.VERSION.SDK_INT >=9 ){
			int numberOfCameras = Camera.getNumberOfCameras();
		    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

		    boolean bHaveCamera = false;
		    // Takes the first camera whose facing matches mCameraPosition.
		    for (int i = 0; i < numberOfCameras; i++) {
		        Camera.getCameraInfo(i, cameraInfo);
		        if (mCameraPosition == 1){
		        	if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
		        		bHaveCamera = true;
		        		mCameraId = i;
		        		break;
		        	}
		        }
		        else if (mCameraPosition == 0){
		        	if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
		        		bHaveCamera = true;
		        		mCameraId = i;
		        		break;
		        	}
		        }
		    }
		    
		    // With no match it opens camera id 0 (the value of CAMERA_FACING_BACK) and flips
		    // mCameraPosition, so the next search asks for the other facing.
		    if (!bHaveCamera){
		    	mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
		    	if (mCameraPosition == 0){
		    		mCameraPosition = 1;
		    	}
		    	else if (mCameraPosition == 1){
		    		mCameraPosition = 0;
		    	}
		    }
		    
		    mCamera = Camera.open(mCameraId);
		}
		else{
			mCameraId = 0;
			mCameraPosition = 0;
			mCamera = Camera.open();
		}
		try {
			// The preview display must be attached before startPreview; a failure here is only
			// logged.
			mCamera.setPreviewDisplay(mSurfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//开启预览
		mCamera.startPreview();
		
		if (Build.VERSION.SDK_INT < 8)
		{
			mCameraParams.set("orientation", "portrait");
		}
		else{
			// A fixed 90 degree rotation for the first preview; surfaceChanged replaces it with
			// the value from setCameraDisplayOrientation.
			mCamera.setDisplayOrientation(90);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Returns early when the surface or the camera is gone, so the steps below never touch a
		// null camera.
		if (holder.getSurface() == null) {
			return;
		}
		//停止预览等操作
		try {
	        // If preview is set, then stop
	        if (mCamera == null) { return; }
	        // Preview and focus are stopped so the preview size can be changed safely before
	        // setParameters.
	        mCamera.stopPreview();
	        mCamera.cancelAutoFocus();
	        mCamera.autoFocus(null);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
		
		//手机横竖屏方向变化
		boolean bOrientationChange = false;
		// True in portrait; then the target ratio is inverted to height/width, because camera
		// sizes are listed in landscape terms.
		if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			bOrientationChange = true;
		}
		
		mCameraParams = mCamera.getParameters();
		//设置文件预览尺寸preview size
		mPreviewSizeList = mCameraParams.getSupportedPreviewSizes();
		Size previewSize1 = null;
		for (int i = 0; i < mPreviewSizeList.size(); i++)
		{
			previewSize1 = mPreviewSizeList.get(i);
		}
		//设置文件保存尺寸picturesize
		mPictureSizeList = mCameraParams.getSupportedPictureSizes();
		Size pictureSize1 = null;
		for (int i = 0; i < mPictureSizeList.size(); i++)
		{
			pictureSize1 = mPictureSizeList.get(i);
		}
		
		// Reused Size holders created through the camera's inner-class constructor; only their
		// width and height are overwritten.
		if (mPreviewSize == null){
			mPreviewSize = mCamera.new Size(0, 0);
		}
		
		if (mPictureSize == null){
			mPictureSize = mCamera.new Size(0, 0);
		}
		
		// Target aspect ratio, for example 2560/1440 = 1.778 for a landscape screen.
		float fPicWidthHeightRatio = 0.0f;
		if (bOrientationChange)
		{
			fPicWidthHeightRatio = (float) miScreenHeight / miScreenWidth;
		}
		else
		{
			fPicWidthHeightRatio = (float) miScreenWidth / miScreenHeight;
		}
		float fAsp = 0.0f;
		float fAspMin = 1f;
		int nPreviewIndex = -1;
		
		// Detects whether the size list runs from small to large (heights rising) and scans from
		// the small end either way; with strict less-than, equal ratios keep the smaller size. For
		// example, with 1280x720 and 1920x1080 both at 1.778, 1280x720 wins.
		boolean b2Bigger = true;
		if (mPreviewSizeList.size() < 2)
		{
			b2Bigger = true;
		}
		else
		{
			if (mPreviewSizeList.get(0).height < mPreviewSizeList.get(mPreviewSizeList.size() - 1).height)
			{
				b2Bigger = true;
			}
			else
			{
				b2Bigger = false;
			}
		}
		boolean bGotPreSize = false;
		
		if (b2Bigger)
		{
			for (int i = 0; i < mPreviewSizeList.size(); i++)
			{
				fAsp = (float) mPreviewSizeList.get(i).width / mPreviewSizeList.get(i).height - fPicWidthHeightRatio;
				fAsp = Math.abs(fAsp);
				// fAspMin starts at 1, so only sizes whose ratio is within 1.0 of the target can
				// be chosen.
				if (fAsp < fAspMin)
				{
					fAspMin = fAsp;
					bGotPreSize = true;
					nPreviewIndex = i;
				}
			}
		}
		else
		{
			for (int i = mPreviewSizeList.size() - 1; i >= 0; i--)
			{
				fAsp = (float) mPreviewSizeList.get(i).width / mPreviewSizeList.get(i).height - fPicWidthHeightRatio;
				fAsp = Math.abs(fAsp);
				if (fAsp < fAspMin)
				{
					fAspMin = fAsp;
					bGotPreSize = true;
					nPreviewIndex = i;
				}
			}
		}
		
		// When no size is within 1.0 of the target, the smallest size in the list is used.
		if (!bGotPreSize)
		{
			if (b2Bigger)
			{
				nPreviewIndex = 0;
			}
			else
			{
				nPreviewIndex = mPreviewSizeList.size() - 1;
			}
		}
		
		mPreviewSize.width = mPreviewSizeList.get(nPreviewIndex).width;
		mPreviewSize.height = mPreviewSizeList.get(nPreviewIndex).height;
        // Stored in the parameters object only; nothing reaches the camera until setParameters
        // below.
        mCameraParams.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
		
		//选择合适的分辨率
		int nPictureIndex = -1;
		// Same selection as for the preview size, applied to the sizes of the captured picture.
		boolean b2BiggerPic = true;  
		if (mPictureSizeList.size() < 2)
		{
			b2BiggerPic = true;
		}
		else
		{
			if (mPictureSizeList.get(0).height < mPictureSizeList.get(mPictureSizeList.size() - 1).height)
			{
				b2BiggerPic = true;
			}
			else
			{
				b2BiggerPic = false;
			}
		}
		
		float fAspMinPic = 1f;
		float fAspPic = 0.0f;
		boolean bGotPicSize = false;
		if (b2BiggerPic)
		{
			for (int i = 0; i < mPictureSizeList.size(); i++)
			{
				fAspPic = (float) mPictureSizeList.get(i).width / mPictureSizeList.get(i).height - fPicWidthHeightRatio;
				fAspPic = Math.abs(fAspPic);
				if (fAspPic < fAspMinPic)
				{
					fAspMinPic = fAspPic;
					bGotPicSize = true;
					nPictureIndex = i;
				}
			}
		}
		else
		{
			for (int i = mPictureSizeList.size() - 1; i >= 0; i--)
			{
				fAspPic = (float) mPictureSizeList.get(i).width / mPictureSizeList.get(i).height - fPicWidthHeightRatio;
				fAspPic = Math.abs(fAspPic);
				if (fAspPic < fAspMinPic)
				{
					fAspMinPic = fAspPic;
					bGotPicSize = true;
					nPictureIndex = i;
				}
			}
		}
		
		if (!bGotPicSize)
		{
			if (b2BiggerPic)
			{
				nPictureIndex = 0;
			}
			else
			{
				nPictureIndex = mPictureSizeList.size() - 1;
			}
		}
		
		Size fileSize = mPictureSizeList.get(nPictureIndex);
		mPictureSize.width = fileSize.width;
		mPictureSize.height = fileSize.height;
		mCameraParams.setPictureSize(mPictureSize.width, mPictureSize.height);
		
		// From API 8 both branches compute the rotation the same way; only the older string
		// parameter differs.
		if (bOrientationChange)
		{
			if (Build.VERSION.SDK_INT < 8)
			{
				mCameraParams.set("orientation", "portrait");
			}
			else{
				setCameraDisplayOrientation(this, mCameraId, mCamera);
			}
		}
		else
		{
			if (Build.VERSION.SDK_INT < 8)
			{
				mCameraParams.set("orientation", "landscape");
			}
			else{
				setCameraDisplayOrientation(this, mCameraId, mCamera);
			}
		}
		
		Size currentPreviewSize = mCameraParams.getPreviewSize();
        Size currentPictureSize = mCameraParams.getPictureSize();

        // Uses continuous picture focus when the camera supports it and otherwise leaves the
        // default focus mode.
        List<String> focusModes = mCameraParams.getSupportedFocusModes();
        try {
			if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				mCameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
		} 
        catch (Exception e) {
			e.printStackTrace();
		}
        // Applies the preview size, picture size and focus mode together.
        mCamera.setParameters(mCameraParams);
        
        // The preview is restarted after the parameter change; on IOException the camera is
        // released and mCamera becomes null.
        try {
        	mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            mCamera.autoFocus(mAutoFocusCallback);
        } catch (IOException ioe) {
            if (null != mCamera) {
            	mCamera.stopPreview();
            	mCamera.cancelAutoFocus();
            	mCamera.autoFocus(null);
            	mCamera.release();
            	mCamera = null;
            }
			ioe.printStackTrace();
		}
        
        // The mask view covers the whole screen; the card frame inside it is set by setCenterRect.
        ViewGroup.LayoutParams layoutParams = mIvIdCard.getLayoutParams();
        layoutParams.width = miScreenWidth;
        layoutParams.height = miScreenHeight;
        mIvIdCard.setLayoutParams(layoutParams);
        
        // Portrait: frame width is the screen width minus 40 dp and the height follows 540/856,
        // e.g. 1080 px at density 3 gives 960 by 605. Landscape: frame height is the screen height
        // minus 120 dp, e.g. 1440 px gives 1080 high and 1080*856/540 = 1712 wide.
        if (bOrientationChange){
        	miPreviewWidth = miScreenWidth - (int)(40 * mfDensity);
        	miPreviewHeight = miPreviewWidth * ID_CARD_HEIGHT / ID_CARD_WIDTH;
        }
        else{
        	miPreviewHeight = miScreenHeight - (int)(120 * mfDensity);
        	miPreviewWidth = miPreviewHeight * ID_CARD_WIDTH / ID_CARD_HEIGHT;
        }

        
        Rect rtCenterScreen = createCenterScreenRect(miPreviewWidth, miPreviewHeight);
        mIvIdCard.setCenterRect(rtCenterScreen);
        mIvIdCard.SetSize(miScreenWidth, miScreenHeight);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releases the camera so other apps can open it; the null check lets a later
		// surfaceChanged return early.
		if (mCamera != null)
		{
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
	
	// 通过activity确定手机摄像头的方向
	public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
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

		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			miOrientation = (info.orientation - degrees + 180) % 360;
		} else { // back-facing
			miOrientation = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(miOrientation);
	}
	
	/**
	 * Pinch zoom: each move with two or more fingers compares the current spread with the spread
	 * when the second finger went down, and steps the zoom by one fifth in that direction. Because
	 * the reference distance is not updated, holding the fingers apart keeps zooming on every move
	 * event.
	 */
	@Override  
	public boolean onTouchEvent(MotionEvent event) {  
	    switch (event.getAction() & MotionEvent.ACTION_MASK) {  
	        case MotionEvent.ACTION_DOWN:  
	        	miZoomMode = 1;
	            break;  
	        case MotionEvent.ACTION_UP:  
	        	miZoomMode = 0;
	            break;  
	        // 当屏幕上还有触点（手指），再有一个手指压下屏幕  
	        case MotionEvent.ACTION_POINTER_DOWN:  
	        	miZoomMode += 1;
	            mfOldDistance = getDistance(event);  
	            break;  
	        case MotionEvent.ACTION_POINTER_UP:  
	        	miZoomMode -= 1;  
	            break;   
	        	case MotionEvent.ACTION_MOVE:  
	        		if (miZoomMode >= 2) 
	        		{
		        		float newDist = getDistance(event);  
			            if (newDist > mfOldDistance)   
			            {  
			            	setZoom(CAMERA_ZOOM_OUT);
			            }  
			            if (newDist < mfOldDistance)   
			            {  
			            	setZoom(CAMERA_ZOOM_IN);
			            }
	        		}
	            break;  
	        }  
	        return super.onTouchEvent(event);  
	    }  
	
	/**
	 * Reads pointers 0 and 1, so it is only called once a second finger is down.
	 */
	private float getDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);  
		float y = event.getY(0) - event.getY(1);  
		return (float) Math.sqrt(x * x + y * y);
	} 
    
    /**
     * Reads fresh parameters for each step and sets the camera zoom to mCurZoom/5. For example,
     * with getMaxZoom() of 30, mCurZoom can reach 150, and mCurZoom 7 gives camera zoom 1.
     */
    public void setZoom(int nZoom) {
        Camera.Parameters params = mCamera.getParameters();
        int nMax = params.getMaxZoom();
        if(nZoom == CAMERA_ZOOM_OUT){
        	if (mCurZoom < nMax * 5)
        	{
        		mCurZoom += 1;
        		params.setZoom(mCurZoom/5);
        	}
        }
        else
        {
        	if (mCurZoom > 0)
        	{
        		mCurZoom -= 1;
        		params.setZoom(mCurZoom/5);
        	}
        }

        // Some devices refuse parameter changes; the RuntimeException is logged and the zoom is
        // left as it was.
        try {
	        mCamera.setParameters(params);
        } catch (RuntimeException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Returns the system-wide available memory in bytes as reported by ActivityManager.
     */
    private long getAvailMemory(){
    	ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
    	ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	    am.getMemoryInfo(mi);
	    long avail = mi.availMem;
	    @SuppressWarnings("unused")
		String strInfo = Formatter.formatFileSize(getBaseContext(), mi.availMem);
	    return avail;
    }
	
	/**
	 * Two-pass decode: the first pass reads only the dimensions, then the image is decoded at a
	 * reduced sample size to limit memory use.
	 */
	public Bitmap decodeSampledBitmapFromFile(String pathName, int reqWidth, 
            int reqHeight)
	    {
	        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
	        final BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);  
	        // 调用上面定义的方法计算inSampleSize值
	        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	        // 使用获取到的inSampleSize值再次解析图片
	        options.inJustDecodeBounds = false;
	        bitmap = BitmapFactory.decodeFile(pathName, options);

	        return bitmap;
	    }
	    
	    /**
	     * Returns the larger rounded ratio of the source size to the requested size, or 1 when the
	     * source already fits. Example: 3264x2448 against 856x540 gives round(3.81) = 4 and
	     * round(4.53) = 5, so 5; the decoder may round this down to a power of two.
	     */
	    public int calculateInSampleSize(BitmapFactory.Options options,
	            int reqWidth, int reqHeight)
	    {
	        // 源图片的高度和宽度
	        final int height = options.outHeight;
	        final int width = options.outWidth;
	        int inSampleSize = 1;
	        if (width > reqWidth || height > reqHeight)
	        {
	            // 计算出实际宽高和目标宽高的比率
	            final int widthRatio = Math.round((float) width / (float) reqWidth);
	            final int heightRatio = Math.round((float) height / (float) reqHeight);
	            // 选择宽和高中最大的比率作为inSampleSize的值
	            inSampleSize = Math.max(widthRatio, heightRatio);
	        }
	        return inSampleSize;
	    }
	    
	    /**
	     * Frees the failed player and returns false, so the completion listener is also called and
	     * clears the playing flag.
	     */
	    class MpOnErrorListener implements MediaPlayer.OnErrorListener{

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (mp == mMediaPlayer){
					if (mMediaPlayer != null){
						try{
							mMediaPlayer.stop();
							mMediaPlayer.release();
							mMediaPlayer = null;
							mbMusicPlaying = false;
						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
				}
				return false;
			}
	    }
	    
	    

		/**
		 * Clears mbMusicPlaying only for the current player, so callbacks from an older player are
		 * ignored.
		 */
		class MpOnCompletionListener implements MediaPlayer.OnCompletionListener{

			@Override
			public void onCompletion(MediaPlayer mp) {
				if(mp == mMediaPlayer){
					mbMusicPlaying = false;
				}
			}

	    }
	
	/**
	 * Tapping the mask view reapplies JPEG format, flash off and continuous focus, then restarts
	 * the preview. Tapping the shutter image starts a capture, or shows a wait toast while a
	 * capture or save is running.
	 */
	class FdViewOnclickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if (v == mIvIdCard){
				if (!mbTakeingPicture && !mbSavingFile && !mbMusicPlaying)
				{
					long lMem = getAvailMemory();
					
					List<String> focusModes = mCameraParams.getSupportedFocusModes();
					try {
						if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
							mCameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
						}
						// Fresh parameters from the camera; torch is set and then replaced by
						// flash off, so the last setting is the one applied.
						parameters = mCamera.getParameters();
						parameters.setPictureFormat(ImageFormat.JPEG); // Sets the image format
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); 
						
						mCamera.setParameters(parameters);
						mCamera.startPreview();
						mCamera.cancelAutoFocus();
						mCamera.setOneShotPreviewCallback(null);
					} 
			        catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			else if (v == mIvTakePicture){
				// A capture already running shows a wait toast, but only while the activity is in
				// front.
				if (mbTakeingPicture){
					if (!mbExit){
						Toast.makeText(TakeIdCardActivity.this, "正在捕获图片,请稍候!", Toast.LENGTH_SHORT).show();
					}
				}
				else if(mbSavingFile){
					if (!mbExit){
						Toast.makeText(TakeIdCardActivity.this, "正在保存图片,请稍候!", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					// Same guard as the broadcast receiver, plus the media player check.
					if(!mbMusicPlaying){
						mbTakeingPicture = true;
						mCamera.takePicture(mShutterCallback, null, mPictureCallback);
					}
				}
			}
		}
	};

	/**
	 * Writes a bitmap to sFileName and returns false on any exception. It first creates the parent
	 * directory, one level only because mkdir is used. The format is PNG when the name contains
	 * ".png", otherwise JPEG.
	 */
	public boolean saveBitmap(Bitmap bmp, String sFileName, Context context)
	{
		boolean bRet = true;
		int nPos = 0;
		String sDirectory = "";
		BufferedOutputStream bos = null;
		// Leaves nPos just past the last slash, so "/a/b/name.jpg" gives the directory "/a/b/".
		while (sFileName.indexOf("/", nPos) >= 0)
		{
			nPos = sFileName.indexOf("/", nPos) + 1;
		}
		sDirectory = sFileName.substring(0, nPos);

		File fileDirectory = new File(sDirectory);
		if (!fileDirectory.exists())
		{
			fileDirectory.mkdir();
		}

		try
		{
			File file = new File(sFileName);
			bos = new BufferedOutputStream(new FileOutputStream(file));
			int nBytes = bmp.getByteCount();
			int nQuality = 100;
			// Bitmaps over 200,000 bytes get quality 20,000,000/bytes, with a floor of 20.
			// Example: 816x612 at 4 bytes per pixel is 1,997,568 bytes, which gives 10 and is
			// raised to 20. PNG compression ignores the quality value.
			if (nBytes > 2 * 100 * 1000)//图像超过200K,压缩处理
			{
				nQuality = 20*1000*1000/ nBytes;
				if (nQuality < 20)
				{
					nQuality = 20;
				}
			}
			if (null != sFileName && (sFileName.contains(".png") || sFileName.contains(".PNG")))
			{
				bmp.compress(Bitmap.CompressFormat.PNG, nQuality, bos);
			}
			else
			{
				bmp.compress(Bitmap.CompressFormat.JPEG, nQuality, bos);
			}
			Log.i(TAG, "saveBitmap--->compress:" + nQuality);
			bos.flush();
		}
		catch (Exception e)
		{
			bRet = false;
			e.printStackTrace();
		}
		finally
		{
			if (bos != null)
			{
				try
				{
					bos.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return bRet;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation != this.getResources().getConfiguration().ORIENTATION_PORTRAIT){  
        }  
        if (newConfig.orientation != this.getResources().getConfiguration().ORIENTATION_LANDSCAPE){  
        }
	}
	
	/**
	 * Rectangle of the given size centred on the screen. Example: a 2560x1440 screen and a
	 * 1712x1080 frame give left 424, top 180, right 2136, bottom 1260.
	 */
	private Rect createCenterScreenRect(int width, int height)
    {
		int left = miScreenWidth / 2 - width / 2;
		int top = miScreenHeight / 2 - height / 2;
		return new Rect(left, top, left + width, top + height);
    }
}
