/*
 * Full-screen camera screen that photographs one card and gives the stored image path back to its
 * caller. surfaceCreated opens a camera, preferring the back-facing one, and starts a focus loop
 * in which FocusHandler calls autoFocus and AutoFocusListener schedules the next attempt.
 * surfaceChanged picks the preview and picture sizes whose aspect ratio is closest to the
 * screen's, applies orientation, starts the preview and centers an 856:540 frame on MaskView. A
 * shutter tap, or the TAKE_PICTURE_ACTION broadcast, calls takePicture, and PictureTakenCallback
 * then shows confirm and retake buttons. Confirming runs SavePictureTask, which rotates the JPEG,
 * crops the frame area plus a margin and writes a reduced copy to idCardPhotoPath. The flags
 * isCapturing, isSaving and isSoundPlaying are shared with the helper classes and keep a second
 * capture from starting while one is in progress.
 */
package cn.com.zalronix.www.fcscsdklib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import cn.com.zalronix.www.fcscsdklib.view.MaskView;
import cn.com.zalronix.www.openaccount.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *  身份证拍照Activity.<br>
 *  拍照后裁剪中间区域,缩小保存到内部存储,并通过"IdCardPhotoPath"返回保存路径。<br>
 */

public class FcscTakeIdCardActivity extends Activity implements SurfaceHolder.Callback{

    //MARK: -- Constants(常量ID)

    static final String TAG = "FcscTakeIdCardActivity";
    /**
     * Broadcast action that TakePictureReceiver turns into a shutter-button click; it is received
     * only between onResume and onPause, while the receiver is registered.
     */
    static final String TAKE_PICTURE_ACTION = "com.android.fcsc.dycyhtmlopenaccount.takepicture";   //拍照action
    /**
     * Values of cameraPosition, not camera ids; surfaceCreated maps the wanted side to an id by
     * scanning CameraInfo.facing.
     */
    private static final int SHOOT_BACK_CAMERA = 0;     //后置照相机
    private static final int SHOOT_FRONT_CAMERA = 1;    //前置照相机
    static final String PATH_SHUTTER_VOICE = "file:///system/media/audio/ui/camera_click.ogg";  //快门声音文件
    /**
     * Message code of the focus loop. scheduleAutoFocus removes any pending copy before posting,
     * so at most one of its focus messages waits in the queue; onPause and showCapturedPicture
     * also remove it.
     */
    static final int FOCUS_MESSAGE_FOCUS = 100;

    //MARK: -- Public variables.(公共变量)

    protected List<Camera.Size> previewSizes;       //预览尺寸列表
    protected List<Camera.Size> pictureSizes;       //照相尺寸列表
    /**
     * Created once as camera.new Size(0,0) in surfaceChanged and then overwritten, so they hold
     * the values last passed to setPreviewSize and setPictureSize.
     */
    protected Camera.Size previewSize;
    protected Camera.Size pictureSize;
    /**
     * Open camera, or null before surfaceCreated, after surfaceDestroyed and after a failed
     * preview start; the methods of this class check it for null before use.
     */
    Camera camera;
    MaskView maskView;                              //蒙板,边框绘制
    ImageView takePictureView;                      //拍照按钮
    MediaPlayer shutterSoundPlayer;                 //快门音
    /**
     * Confirm and retake are visible only while a captured picture waits for a choice;
     * showCapturedPicture gives them fresh listeners for each capture.
     */
    View confirmView;
    View retakeView;
    private SurfaceHolder surfaceHolder;
    /**
     * Size in screen pixels of the centered frame drawn by MaskView, set in surfaceChanged;
     * savePicture uses its ratio to the screen size to scale the crop to the picture.
     */
    private int previewHeight;
    private int previewWidth;

    //MARK: -- Private variables.(私有变量)

    private String idCardType;
    /**
     * Stays -1 until surfaceCreated picks a camera; applyCameraOrientation reads the CameraInfo of
     * this id.
     */
    private int cameraId = -1;                      //当前相机id
    /**
     * The side asked for; surfaceCreated flips it when no camera faces that way, so afterwards it
     * describes the camera actually opened.
     */
    private int cameraPosition = SHOOT_BACK_CAMERA; //当前照相机是前置还是后置
    private SurfaceView surfaceView;
    private Camera.Parameters cameraParameters;     //获取照相机参数类
    MediaCompletionListener mediaCompletionListener = new MediaCompletionListener();
    MediaErrorListener mediaErrorListener = new MediaErrorListener();
    /**
     * Set by ShutterSoundCallback when the click sound starts and cleared by the completion and
     * error listeners or by onPause; shutter and mask taps are ignored while it is true.
     */
    boolean isSoundPlaying = false;
    /**
     * isCapturing runs from the shutter tap until PictureTakenCallback, isSaving from then until a
     * retake or the end of SavePictureTask; either one blocks new captures and manual focus.
     */
    boolean isCapturing = false;
    boolean isSaving = false;
    /**
     * Only used to keep the wait toasts from showing while the activity is paused.
     */
    private boolean isPaused = false;
    /**
     * Distance between the first two pointers taken when the second finger goes down; MOVE events
     * compare against it without updating it, so every move while the fingers stay farther apart
     * than at the start steps the zoom once more.
     */
    private float pinchDistance;
    TakePictureClickListener clickListener = new TakePictureClickListener();

    //MARK: -- Private programmer setting variables(程序员配置变量)

    boolean debugEnabled = true;                        //打印日志的开关
    private BroadcastReceiver takePictureReceiver = new TakePictureReceiver(this);  //接收拍照广播
    private Camera.ShutterCallback shutterCallback = new ShutterSoundCallback(this);
    private Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);
    /**
     * Created during construction of the activity, so the no-argument Handler binds to the main
     * thread's looper and the focus messages run there.
     */
    private Handler handler = new FocusHandler(this);

    //MARK: --Camera attribute (相机属性)

    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Degrees set by applyCameraOrientation; savePicture rotates the captured JPEG by the same
     * amount so the stored image matches the screen. It stays 0 when the pre-Froyo branch is
     * taken.
     */
    private int displayOrientation = 0;
    private int iPreviewFormat = 0;
    /**
     * Counts pinch steps; setZoom divides it by 5, so five steps make one camera zoom level.
     */
    private int zoomLevel = 0;          //设置相机zoom时保存的zoom值
    /**
     * Number of fingers down as tracked by onTouchEvent; pinch zoom needs at least two.
     */
    private int pointerCount = 0;   //用于计算触点数量来确定放大缩小/
    private int unusedDimensionG = 0;
    private int unusedDimensionH = 0;
    private int takePictureWidth = 0;   //photo资源图片宽度
    private int takePictureHeight = 0;  //photo资源图片高度
    /**
     * Real minus usable screen height, only computed on API 17 and later.
     */
    private int navigationBarHeight = 0;
    /**
     * Set in surfaceChanged; every orientation other than landscape counts as portrait.
     */
    private boolean isPortrait = false;
    /**
     * Last auto-focus outcome, written by AutoFocusListener.
     */
    boolean isFocused = false;
    /**
     * Screen density scale, used to turn dp margins into pixels for the frame and the crop.
     */
    private float density = 1.0f;


    //MARK: -- Android Widget Callback(安卓原生控件Callback)

    @TargetApi(17)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(debugEnabled){
            Log.i(TAG,"onCreate savedInstanceState:" + savedInstanceState);
        }
        // Card type chosen by the caller and forwarded to MaskView; null when the extra is
        // missing.
        idCardType = getIntent().getStringExtra("type");
        // Has to run before setContentView, which follows below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // From KitKat the navigation bar is also made translucent, so the full-size preview shows
        // through it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   //窗口常亮
        setContentView(R.layout.activity_fcsctakeidcard);

        //当前只拍摄一张照片,保存到本地,将照片存在内部存储中

        idCardPhotoPath = this.getFilesDir()+"/dycyopenaccount.jpg";

        //获取物理分辨率
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        // On API 13 the real height comes from the reflective getRealHeight call; if that fails
        // the usable height is kept.
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.HONEYCOMB_MR2){
            try {
                Method mtd = display.getClass().getMethod("getRealHeight");
                screenHeight = (Integer) mtd.invoke(display);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }else if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR1){
            display.getRealMetrics(dm);
            navigationBarHeight = dm.heightPixels-screenHeight;
            if(debugEnabled){
                Log.i(TAG,"onCreate miNavigation:" + navigationBarHeight);
            }
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        Log.i(TAG,"onCreate miScreenWidth:" + screenWidth);
        Log.i(TAG,"onCreate miScreenHeight:" + screenHeight);

        //SurfaceView
        ViewGroup.LayoutParams params;
        // The surface is sized to the whole screen so the preview and the MaskView over it share
        // one coordinate space with screenWidth and screenHeight.
        surfaceView = (SurfaceView)findViewById(R.id.sv_camera);
        params = surfaceView.getLayoutParams();
        params.width = screenWidth;//宽
        params.height = screenHeight;//高
        surfaceView.setLayoutParams(params);//
        if(debugEnabled){
            Log.i(TAG,"onCreate mSurfaceView:" + surfaceView);
        }
        //Mask
        maskView = (MaskView)findViewById(R.id.iv_idcard);
        // A tap on the mask starts a manual focus; see TakePictureClickListener.
        maskView.setOnClickListener(clickListener);
        maskView.setIdCardType(idCardType);

        takePictureView = (ImageView)findViewById(R.id.iv_takepicture);
        takePictureView.setOnClickListener(clickListener);
        if(debugEnabled){
            Log.i(TAG,"onCreate mIvTakePicture:" + takePictureView);
        }
        retakeView = findViewById(R.id.re_take);
        confirmView = findViewById(R.id.ok);
        //SurfaceHolder
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);// 透明
        surfaceHolder.setKeepScreenOn(true);// 屏幕常亮
        surfaceHolder.addCallback(this);   //设置Holder回调
        surfaceView.setOnClickListener(clickListener);
        surfaceView.setFocusable(true);
        if(debugEnabled){
            Log.i(TAG,"onCreate mSurfaceHolder:" + surfaceHolder);
        }
        // Push buffers were needed for camera preview surfaces on old platform versions; newer
        // ones set this themselves.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Decoded only to read the shutter image's width and height.
        Bitmap takeBitmap = BitmapFactory.decodeResource(this.getApplicationContext().getResources(),R.drawable.photo);
        if(debugEnabled){
            Log.i(TAG,"onCreate takeBitmap:" + takeBitmap);
        }
        takePictureWidth = takeBitmap.getWidth();
        takePictureHeight = takeBitmap.getHeight();
        if(debugEnabled){
            Log.i(TAG,"onCreate miTakePictureWidth:" + takePictureWidth);
            Log.i(TAG,"onCreate miTakePictureHeight:" + takePictureHeight);
        }
        if(debugEnabled){
            Log.i(TAG,"onCreate exit");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(debugEnabled){
            Log.i(TAG,"onStart ");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(debugEnabled){
            Log.i(TAG,"onRestart ");
        }
    }

    @Override
    protected void onResume() {
        if(debugEnabled){
            Log.i(TAG,"onResume ");
        }
        // Registered here and unregistered in onPause, so the broadcast can trigger a shot only
        // while the screen is in front.
        IntentFilter filter = new IntentFilter();
        filter.addAction(TAKE_PICTURE_ACTION);
        this.registerReceiver(takePictureReceiver,filter);
        // surfaceDestroyed removes this callback, so it is added again; without it a surface
        // recreated after returning would not reopen the camera.
        surfaceHolder.addCallback(this);
        isPaused = false;

        super.onResume();
    }

    @Override
    protected void onPause() {
        if(debugEnabled){
            Log.i(TAG,"onPause ");
        }
        this.unregisterReceiver(takePictureReceiver);
        // The shutter player is released and nulled; ShutterSoundCallback creates a new one on the
        // next shot.
        if(shutterSoundPlayer!=null){
            try{
                shutterSoundPlayer.stop();
                shutterSoundPlayer.release();
                shutterSoundPlayer = null;
                isSoundPlaying = false;
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        isPaused = true;
        super.onPause();
        // Stops the focus loop; the camera itself is released in surfaceDestroyed when the surface
        // goes away.
        handler.removeMessages(FOCUS_MESSAGE_FOCUS);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(debugEnabled){
            Log.i(TAG,"onStop ");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(debugEnabled){
            Log.i(TAG,"onDestroy ");
        }
    }

    void showCapturedPicture(final byte[] data){
        // Runs after takePicture, which leaves the preview stopped on the captured frame; the
        // focus loop is halted so autoFocus is not called while the picture is shown, then the
        // mask switches to its preview mode and the buttons swap.
        handler.removeMessages(FOCUS_MESSAGE_FOCUS);
        maskView.setPreviewMode(true);
        confirmView.setVisibility(View.VISIBLE);
        retakeView.setVisibility(View.VISIBLE);
        takePictureView.setVisibility(View.INVISIBLE);
        // New listeners for each capture, so confirming saves exactly these bytes and a retake
        // drops them.
        confirmView.setOnClickListener(new SaveClickListener(this,data));
        retakeView.setOnClickListener(new RetakeClickListener(this));
    }

    /**
     * Set in onCreate and put into the result intent by SavePictureTask.
     */
    private String idCardPhotoPath = null;

    private boolean savePicture(byte[] data){
        // Runs on the SavePictureTask worker thread. Returns true only when saveBitmap writes the
        // final image; input shorter than 2048 bytes counts as no picture and returns false
        // without touching any file.
        boolean nResult = false;
        if(debugEnabled){
            Log.i(TAG,"savePicture bytes.length = " + data.length);
        }
        if(data.length >= 2*1024){

            Bitmap bm, result;
            Bitmap rotateBitmap = null;
            try {
                // If decoding runs out of memory the save fails at once; nothing has been written
                // yet.
                bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (OutOfMemoryError err) {
                err.printStackTrace();
                if(debugEnabled){
                    Log.i(TAG,"savePicture OutOfMemoryError1");
                }
                return nResult;
            }
            // Rotating by displayOrientation makes the bitmap upright like the preview: with a
            // back camera mounted at 90 degrees and the display at rotation 0, a 4000x3000 JPEG
            // becomes 3000x4000.
            Matrix mtx = new Matrix();
            mtx.reset();
            mtx.postRotate(displayOrientation);
            rotateBitmap = Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),mtx,true);

            if(debugEnabled) {
                Log.i(TAG,"savePicture bitmap.width:"+rotateBitmap.getWidth());
                Log.i(TAG,"savePicture bitmap.height:"+rotateBitmap.getHeight());
            }

            try {
                int x = 0, y = 0, w = 0, h = 0;
                // The frame's share of the screen is applied to the picture: on a 1080x1920 screen
                // at density 3 the frame is 990x624, so a 3000x4000 bitmap gives w = 3000*990/1080
                // = 2750 and h = 4000*624/1920 = 1300.
                w = rotateBitmap.getWidth() * previewWidth / screenWidth;
                h = rotateBitmap.getHeight() * previewHeight / screenHeight;
                Log.d("robin", "miPreviewWidth = " + previewWidth);
                Log.d("robin", "miScreenWidth = " + screenWidth);
                Log.d("robin", "rotateBitmap.getWidth() = " + rotateBitmap.getWidth());
                Log.d("robin", "rotateBitmap.getHeight() = " + rotateBitmap.getHeight());
                Log.d("robin", "w = " + w);
                Log.d("robin", "h = " + h);
                // Margin of 50 pixels per whole density step, added around the frame; the cast
                // drops the fraction, so density 3 gives 150 and density 2.75 gives 100.
                Integer enlargeW = 50;
                Integer enlargeH = 50;
                enlargeW *= (int)density;
                enlargeH *= (int)density;
                Log.d("robin", "enlargeW = " + enlargeW);
                Log.d("robin", "enlargeH = " + enlargeH);
                // 不能超出原图范围
                if(rotateBitmap.getWidth() - w < enlargeW)
                    enlargeW = rotateBitmap.getWidth() - w;
                if(rotateBitmap.getHeight() - h < enlargeH)
                    enlargeH = rotateBitmap.getHeight() - h;
                w += enlargeW;
                h += enlargeH;
                Log.d("robin", "after w = " + w);
                Log.d("robin", "after h = " + h);

                // x y 为截取的左上角起始点 w h 为截取的宽高
                if(w > rotateBitmap.getWidth()){
                    w = rotateBitmap.getWidth();
                }
                if(h > rotateBitmap.getHeight()){
                    h = rotateBitmap.getHeight();
                }
                // Centers the crop: x = (3000-2900)/2 = 50 and y = (4000-1450)/2 = 1275.
                x = (rotateBitmap.getWidth() - w)/2;
                y = (rotateBitmap.getHeight() - h)/2;
                if (x < 0) {
                    x = 0;
                }
                if(y < 0) {
                    y = 0;
                }
                if(w>rotateBitmap.getWidth()){
                    w = rotateBitmap.getWidth();
                }
                if(h>rotateBitmap.getHeight()){
                    h = rotateBitmap.getHeight();
                }
                if(debugEnabled){
                    Log.i(TAG,"savePicture x:" + x);
                    Log.i(TAG,"savePicture y:" + y);
                    Log.i(TAG,"savePicture w:" + w);
                    Log.i(TAG,"savePicture h:" + h);
                }

                // The same matrix is reused with no transform, so the crop is copied without
                // rotating again.
                mtx.reset();

                result = Bitmap.createBitmap(rotateBitmap,x,y,w,h,mtx,true);  //截取中间部分

            }catch(OutOfMemoryError e) {
                if(debugEnabled){
                    Log.i(TAG,"savePicture OutOfMemoryError2");
                }
                // If cropping runs out of memory, the uncropped and unrotated decode is saved
                // instead.
                result = bm;
                e.printStackTrace();
            }
            // The full-quality crop goes to a timestamp-named file in the cache directory first so
            // it can be re-decoded at a reduced sample size; the file is deleted whether or not
            // the save succeeds.
            SimpleDateFormat df = new SimpleDateFormat( "yyyyMMdd_HHmmss",  Locale.getDefault());
            String sTime = df.format(new Date( ));
            String sTempFileName = this.getCacheDir().getAbsolutePath() + File.separator + "IMG_" + sTime + ".jpg";
            if(debugEnabled){
                Log.i(TAG,"savePicture TempFileName:" + sTempFileName);
            }
            File filePicture = new File(sTempFileName);
            if(debugEnabled){
                Log.i(TAG,"savePicture filePicture:" + filePicture);
            }

            BufferedOutputStream fOS = null;
            try {
                fOS = new BufferedOutputStream(new FileOutputStream(filePicture));

                result.compress(Bitmap.CompressFormat.JPEG, 100, fOS);

                fOS.flush();
                fOS.close();

                // 缩小后存到本地
                Bitmap smallBitmap = decodeSampledBitmap(sTempFileName,  856, 540);
                boolean saved = saveBitmap(smallBitmap, idCardPhotoPath, this);
                // All three bitmaps are recycled; when result is bm after the out-of-memory path,
                // the isRecycled check stops a second recycle of the same object.
                if(result != null){
                    if(!result.isRecycled()){
                        result.recycle();
                    }
                }
                if(bm!=null){
                    if(!bm.isRecycled()){
                        bm.recycle();
                    }
                }
                if(rotateBitmap!=null){
                    if(!rotateBitmap.isRecycled()){
                        rotateBitmap.recycle();
                    }
                }
                if(filePicture!=null){
                    filePicture.delete();
                }
                nResult = saved;

            } catch (Exception e) {
                if(fOS!=null){
                    try{
                        fOS.close();
                    }catch(IOException ex){
                        ex.printStackTrace();
                    }
                }
                if(result!=null){
                    if(!result.isRecycled()){
                        result.recycle();
                    }
                }
                if(bm!=null){
                    if(!bm.isRecycled()){
                        bm.recycle();
                    }
                }
                if(rotateBitmap!=null){
                    if(!rotateBitmap.isRecycled()){
                        rotateBitmap.recycle();
                    }
                }
                e.printStackTrace();
                if(filePicture!=null){
                    filePicture.delete();
                }
            }
        }
        return nResult;
    }

    //MARK: -- SurfaceViewCallback

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens a camera as soon as the surface exists and starts the focus loop; the preview
        // itself is started later in surfaceChanged.
        if(debugEnabled){
            Log.i(TAG,"surfaceCreated holder:" + holder);
        }
        int cameraCount = 0;
        try {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD){

                boolean cameraPositionFound = false;
                cameraCount = Camera.getNumberOfCameras();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

                // Takes the first camera whose facing matches cameraPosition.
                for(int camIdx = 0; camIdx < cameraCount; camIdx++){
                    Camera.getCameraInfo(camIdx,cameraInfo);
                    if(cameraPosition==SHOOT_FRONT_CAMERA){
                        if(cameraInfo.facing==Camera.CameraInfo.CAMERA_FACING_FRONT){
                            cameraId = camIdx;
                            cameraPositionFound = true;
                            break;
                        }
                    }else if(cameraPosition==SHOOT_BACK_CAMERA){
                        if(cameraInfo.facing==Camera.CameraInfo.CAMERA_FACING_BACK){
                            cameraId = camIdx;
                            cameraPositionFound = true;
                            break;
                        }
                    }
                }
                // Without a match camera 0 is opened and the recorded side flips: on a device with
                // only a front camera, asking for the back one opens id 0 and sets cameraPosition
                // to front.
                if(cameraPositionFound==false){
                    cameraId = 0;
                    if(cameraPosition==SHOOT_BACK_CAMERA){
                        cameraPosition = SHOOT_FRONT_CAMERA;
                    }else if(cameraPosition==SHOOT_FRONT_CAMERA){
                        cameraPosition = SHOOT_BACK_CAMERA;
                    }
                }

                camera = Camera.open(cameraId);
            }else{
                // Before Gingerbread there is no camera list, and Camera.open() takes the default
                // camera.
                cameraCount = 1;
                cameraId = 0;
                cameraPosition = SHOOT_BACK_CAMERA;
                camera = Camera.open();
            }
            if(debugEnabled){
                Log.i(TAG,"surfaceCreated cameraCount:" + cameraCount);
                Log.i(TAG,"surfaceCreated mCameraId:" + cameraId);
                Log.i(TAG,"surfaceCreated mCameraPosition:" + cameraPosition);
                Log.i(TAG,"surfaceCreated mCamera:" + camera);
            }
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "无法连接到相机,请检查权限设置", Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }

        // The first focus attempt comes 2000 ms after opening; from then on AutoFocusListener
        // schedules the next one.
        int interval = 2000;
        scheduleAutoFocus(interval);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Configures and starts the preview for the new surface, choosing sizes, setting
        // orientation and starting the preview, then lays out the mask and its centered frame; it
        // runs again on every size or format change.
        if(debugEnabled){
            Log.i(TAG,"surfaceChanged holder:" + holder);
            Log.i(TAG,"surfaceChanged format:" + format);
            Log.i(TAG,"surfaceChanged width:" + width);
            Log.i(TAG,"surfaceChanged height:" + height);
        }
        iPreviewFormat = format;

        // Nothing can be set up without a surface or an open camera, for example after
        // surfaceCreated failed to open one.
        if(holder.getSurface()==null){
            // SurfaceHolder对像不存在,返回
            return;
        }else{
            try {
                if(camera==null){
                    return;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        isPortrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        if(debugEnabled){
            Log.i(TAG,"surfaceChanged bPortrait:" + isPortrait);
        }
        int iHeight = 0;
        boolean bMatch = false;
        // A size qualifies only when its width/height differs from the screen ratio by less than
        // 1; if none does, bMatch stays false and the fallback below picks an end of the list.
        float fMinDelta = 1f;
        float fDelta = 0f;
        boolean bIncresae = true;
        float fScreenRatio = 0;
        int iIndex = 0;
        int iPreviewIndex = -1;
        int iCount = 0;
        int iPictureCount = 0;

        //获取Camera.Parameters对象
        cameraParameters = camera.getParameters();

        //获取支持预览尺寸列表
        previewSizes = cameraParameters.getSupportedPreviewSizes();
        iCount = previewSizes.size();
        if(debugEnabled){
            Log.i(TAG,"surfaceChanged mPreviewSizeList.size:" + iCount);
        }
        for(int i=0;i<iCount;i++){
            Camera.Size tmpSize = previewSizes.get(i);
            if(debugEnabled){
                Log.i(TAG,"surfaceChanged mPreviewSizeList num:" + i);
                Log.i(TAG,"surfaceChanged width:" + tmpSize.width);
                Log.i(TAG,"surfaceChanged height:" + tmpSize.height);
            }
        }
        //获取支持照片尺寸列表
        pictureSizes = cameraParameters.getSupportedPictureSizes();
        iPictureCount = pictureSizes.size();
        if(debugEnabled){
            Log.i(TAG,"surfaceChanged mPictureSizeList.size:" + iPictureCount);
        }
        for(int i=0;i<iPictureCount;i++){
            Camera.Size tmpSize = pictureSizes.get(i);
            if(debugEnabled){
                Log.i(TAG,"surfaceChanged mPictureSizeList num:" + i);
                Log.i(TAG,"surfaceChanged width:" + tmpSize.width);
                Log.i(TAG,"surfaceChanged height:" + tmpSize.height);
            }
        }
        if(previewSize==null){
            previewSize = camera.new Size(0,0);
        }
        if(pictureSize==null){
            pictureSize = camera.new Size(0,0);
        }
        // Camera sizes are compared as width over height, so the screen ratio is taken long side
        // over short: 1080x1920 in portrait gives 1.778.
        if(isPortrait){
            fScreenRatio = (float)screenHeight/screenWidth;
        }else{
            fScreenRatio = (float)screenWidth/screenHeight;
        }
        if(debugEnabled){
            Log.i(TAG,"surfaceChanged fScreenRatio:" + fScreenRatio);
        }

        iIndex = -1;
        // The list counts as ascending when its first entry is lower than its last; a list of one
        // counts as ascending.
        if(iCount<2){
            bIncresae = true;
        }else{
            if(previewSizes.get(0).height<previewSizes.get(iCount-1).height){
                bIncresae = true;
            }else{
                bIncresae = false;
            }
        }
        /*
         * 匹配分辨率的方法有需要优化的地方
         */
        if(bIncresae){
            // Both scans start at the end with the smaller height, and the strict comparison keeps
            // the first of equally close sizes, so among 640x360, 1280x720 and 1920x1080 on a
            // 1.778 screen the 640x360 entry is taken.
            for(int i=0;i<iCount;i++){
                iHeight = previewSizes.get(i).height;
                fDelta = Math.abs(previewSizes.get(i).width/(float)iHeight -fScreenRatio);
                if(debugEnabled){
                }
                if(fDelta<fMinDelta){
                    fMinDelta = fDelta;
                    iPreviewIndex = i;
                    bMatch = true;
                }
            }
        }else{
            int i=iCount-1;
            while(i>=0){
                iHeight = previewSizes.get(i).height;
                fDelta = Math.abs(previewSizes.get(i).width/(float)iHeight - fScreenRatio);
                if(debugEnabled){
                }
                if(fDelta<fMinDelta){
                    fMinDelta = fDelta;
                    iPreviewIndex = i;
                    bMatch = true;
                }
                i--;
            }
        }
        // Without a close size the end of the list with the smaller height is used: the first
        // entry of an ascending list, the last of a descending one.
        if(bMatch==false){
            //没有找到高宽比相同或相近的预览尺寸,选择第一个或最后一个预览尺寸
            if(bIncresae){
                iPreviewIndex = 0;
            }else{
                iPreviewIndex = iCount-1;
            }
        }
        if(debugEnabled){
            Log.i(TAG,"surfaceChanged bIncresae:" + bIncresae);
            Log.i(TAG,"surfaceChanged bMatch:" + bMatch);
            Log.i(TAG,"surfaceChanged iPreviewIndex:" + iPreviewIndex);
        }
        previewSize.width = previewSizes.get(iPreviewIndex).width;
        previewSize.height = previewSizes.get(iPreviewIndex).height;
        if(debugEnabled){
            Log.i(TAG,"surfaceChanged mPreviewSize.width:" + previewSize.width);
            Log.i(TAG,"surfaceChanged mPreviewSize.height:" + previewSize.height);
        }
        //设置预览尺寸
        cameraParameters.setPreviewSize(previewSize.width, previewSize.height);


        // The picture size is chosen the same way after resetting the direction, best delta and
        // match flag, so it also favours the smallest size at the best ratio.
        if(iPictureCount<2){
            bIncresae = true;
        }else{
            if(pictureSizes.get(0).height<pictureSizes.get(iPictureCount-1).height){
                bIncresae = true;
            }else{
                bIncresae = false;
            }
        }
        iIndex = -1;
        fMinDelta = 1f;
        bMatch = false;
        if(bIncresae){
            for(int i=0;i<iPictureCount;i++){
                iHeight = pictureSizes.get(i).height;
                fDelta = Math.abs(pictureSizes.get(i).width/(float)iHeight -fScreenRatio);
                if(debugEnabled){
                }
                if(fDelta<fMinDelta){
                    fMinDelta = fDelta;
                    iIndex = i;
                    bMatch = true;
                }
            }
        }else{
            int i=iPictureCount-1;
            while(i>=0){
                iHeight = pictureSizes.get(i).height;
                fDelta = Math.abs(pictureSizes.get(i).width/(float)iHeight -fScreenRatio);
                if(debugEnabled){
                }
                if(fDelta<fMinDelta){
                    fMinDelta = fDelta;
                    iIndex = i;
                    bMatch = true;
                }
                i--;
            }
        }
        if(bMatch==false){
            //没有找到高宽比相同或相近的照相尺寸,选择第一个或最后一个照相尺寸
            if(bIncresae){
                iIndex = 0;
            }else{
                iIndex = iPictureCount-1;
            }
        }
        if(debugEnabled){
            Log.i(TAG,"surfaceChanged bIncresae:" + bIncresae);
            Log.i(TAG,"surfaceChanged bMatch:" + bMatch);
            Log.i(TAG,"surfaceChanged iSizeIndex:" + iIndex);
        }
        Camera.Size size = pictureSizes.get(iIndex);
        pictureSize.width = size.width;
        pictureSize.height = size.height;
        if(debugEnabled){
            Log.i(TAG,"surfaceChanged mPictureSize.width:" + pictureSize.width);
            Log.i(TAG,"surfaceChanged mPictureSize.height:" + pictureSize.height);
        }

        //设置照片尺寸
        cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);

        // Before Froyo the orientation is passed as a parameter string; later versions rotate the
        // display through applyCameraOrientation in both portrait and landscape.
        if(isPortrait){
            //portrait
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.FROYO){
                cameraParameters.set("orientation", "portrait");
            }else{
                this.applyCameraOrientation(FcscTakeIdCardActivity.this,cameraId,camera);
            }
        }else{
            //landscape
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.FROYO){
                cameraParameters.set("orientation", "landscape");
            }else{
                this.applyCameraOrientation(FcscTakeIdCardActivity.this,cameraId,camera);
            }
        }
        size = cameraParameters.getPreviewSize();
        if(debugEnabled){
            Log.i(TAG,"surfaceChanged PreviewSize.width:" + size.width);
            Log.i(TAG,"surfaceChanged PreviewSize.height:" + size.height);
        }
        size = cameraParameters.getPictureSize();
        if(debugEnabled){
            Log.i(TAG,"surfaceChanged PictureSize.width:" + size.width);
            Log.i(TAG,"surfaceChanged PictureSize.height:" + size.height);
        }
        // Sizes and orientation are applied before the preview display is attached and started.
        camera.setParameters(cameraParameters);

        try {
            camera.setPreviewDisplay(holder);
            //开始预览
            camera.startPreview();
        } catch (IOException e) {
            //释放camera
            if (camera != null){
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            e.printStackTrace();
        }

        ViewGroup.LayoutParams lp =  maskView.getLayoutParams();
        if(debugEnabled){
            Log.i(TAG,"surfaceChanged lp.width:" + lp.width);
            Log.i(TAG,"surfaceChanged lp.height:" + lp.height);
        }
        lp.width = screenWidth;//宽
        lp.height = screenHeight;//高
        maskView.setLayoutParams(lp);//
        Rect rect = null;
        // The frame keeps the 856:540 shape: portrait leaves 15 dp on each side of the width,
        // landscape 45 dp above and below. On a 1920x1080 landscape screen at density 3 the height
        // is 1080-270 = 810 and the width 810*856/540 = 1284.
        if(isPortrait){
            previewWidth = screenWidth - (int) (30.f * density);
            previewHeight = previewWidth * 540 / 856;
        }else{
            previewHeight = screenHeight - (int) (90.f * density);
            previewWidth = previewHeight * 856 / 540;
        }
        rect = createCenterScreenRect(previewWidth,previewHeight);
        maskView.setCenterRect(rect);
        maskView.SetSize(screenWidth,screenHeight);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(debugEnabled){
            Log.i(TAG,"surfaceDestroyed holder:" + holder);
        }
        // onResume adds this callback back. Releasing frees the camera, and surfaceCreated opens
        // it again for the next surface.
        holder.removeCallback(this);
        if (camera != null){
            camera.stopPreview();
            camera.release();
            camera = null;
        }

    }

    @SuppressWarnings("deprecation")
    public void applyCameraOrientation(Activity activity,int cameraId,Camera camera){

        // Works out the preview rotation from the sensor's mounting angle and the current display
        // rotation, applies it to the camera and keeps it in displayOrientation for savePicture.
        if(debugEnabled){
            Log.i(TAG,"setCameraDisplayOrientation cameraId: " + cameraId);
        }
        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        // Back camera at 90 with the display at ROTATION_90: (90 - 90 + 360) % 360 = 0. Front
        // camera at 270 with ROTATION_0: (270 - 0 + 180) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (info.orientation - degrees + 180) % 360;
        } else {  // back-facing
            displayOrientation = (info.orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(displayOrientation);

        if(debugEnabled){
            Log.i(TAG,"setCameraDisplayOrientation rotation: " + rotation);
            Log.i(TAG,"setCameraDisplayOrientation degrees: " + degrees);
            Log.i(TAG,"setCameraDisplayOrientation info.facing: " + info.facing);
            Log.i(TAG,"setCameraDisplayOrientation info.orientation: " + info.orientation);
            Log.i(TAG,"setCameraDisplayOrientation miOrientation: " + displayOrientation);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // for any finger.
        switch(event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                pointerCount = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // At POINTER_DOWN the event already holds at least two pointers, so indices 0 and
                // 1 are valid.
                pinchDistance = getPinchDistance(event);
                pointerCount += 1;
                break;
            case MotionEvent.ACTION_UP:
                pointerCount = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount -= 1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move event with two or more fingers is one zoom step: 1 zooms in, 2 zooms
                // out, and an equal distance does nothing.
                if(pointerCount >= 2){
                    float newPinchDistance = getPinchDistance(event);
                    if(newPinchDistance > pinchDistance){
                        setZoom(1);
                    }
                    if(newPinchDistance < pinchDistance){
                        setZoom(2);
                    }
                }
                break;
            default:
                break;
        }

        // Zoom handling does not consume the event; the result comes from the superclass.
        return super.onTouchEvent(event);
    }

    private float getPinchDistance(MotionEvent event){
        // Straight-line distance between pointers 0 and 1: points (100,100) and (400,500) give
        // 500.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Direction 1 zooms in; any other value zooms out. Example: with iMaxZoom 30, zoomLevel goes
     * up to 150 and camera zoom up to 30. Zooming out stops once zoomLevel is 0.
     */
    public void setZoom(int iDirect){
        if(debugEnabled){
            Log.i(TAG,"setZoom type:" + iDirect);
        }
        if(camera==null){
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        int iMaxZoom = parameters.getMaxZoom();
        if(debugEnabled){
            Log.i(TAG,"setZoom maxZoom:" + iMaxZoom);
            Log.i(TAG,"setZoom mCurZoom:" + zoomLevel);
        }
        if(iDirect==1){
            if(zoomLevel < iMaxZoom*5){
                zoomLevel += 1;
                // Integer division by 5: zoomLevel 7 sets camera zoom 1.
                parameters.setZoom(zoomLevel/5);
            }
        }else{
            if(zoomLevel>0){
                zoomLevel -= 1;
                parameters.setZoom(zoomLevel/5);
            }
        }
        try{
            // A rejected setting is only logged; zoomLevel keeps its changed value.
            camera.setParameters(parameters);
        }catch(RuntimeException ex){
            ex.printStackTrace();
        }
    }

    public Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight){
        // Two-pass decode: the sizes found by the first pass choose the sample size for the
        // second, so the full-size pixels are not loaded. Returns null when the file cannot be
        // decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// true 只解析图片边沿，获取宽高
        BitmapFactory.decodeFile(pathName,options);
        options.inSampleSize = calculateInSampleSize(options,reqWidth,reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName,options);
    }

    public int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight){
        int inSimpleSize = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        // Only an image larger than the request in some dimension is reduced, by the larger of the
        // rounded ratios: 2900x1450 against 856x540 gives round(3.39) = 3 and round(2.69) = 3, so
        // 3.
        if(width > reqWidth || height > reqHeight){
            int widthRadio = Math.round(width * 1.f/reqWidth);
            int heightRadio = Math.round(height * 1.f/reqHeight);
            inSimpleSize = Math.max(widthRadio,heightRadio);
        }
        if(debugEnabled){
            Log.i(TAG,"calculateInSampleSize--->inSampleSize:" + inSimpleSize);
        }
        return inSimpleSize;
    }

    public boolean saveBitmap(Bitmap bitmap, String fileName, Context context){
        String savePath = "";
        int index = 0;
        // Finds the index just past the last '/', so "dir/sub/x.jpg" gives the directory
        // "dir/sub/".
        while(fileName.indexOf("/",index)>=0){
            index = fileName.indexOf("/",index);
            index++;
        }
        savePath = fileName.substring(0, index);
        File path = new File(savePath);
        // mkdir creates only the last missing level; the write below fails if a parent is missing
        // too.
        if(!path.exists()){
            path.mkdir();
        }
        if(debugEnabled){
            Log.i(TAG,"saveBitmap--->fileName:" + fileName);
            Log.i(TAG,"saveBitmap--->savePath:" + savePath);
        }
        BufferedOutputStream fOs = null;
        boolean bSaved = false;
        try{
            File file = new File(fileName);
            fOs = new BufferedOutputStream(new FileOutputStream(file));
            if(debugEnabled){
                Log.i(TAG,"saveBitmap--->file:" + file);
                Log.i(TAG,"saveBitmap--->bitmap1:" + bitmap.getByteCount());
            }

            // getByteCount is the in-memory pixel size, not a file size, and sets the quality to
            // 20,000,000 divided by it, at least 50. At 4 bytes per pixel a 856x540 bitmap has
            // 1,848,960 bytes, giving 10, raised to 50; only bitmaps of at most 200,000 bytes keep
            // 100.
            int iFileLen = bitmap.getByteCount();
            int compress = 100;
            if(iFileLen > 200*1000){
                compress = 200*100*1000 / iFileLen;
                if(compress < 50) compress = 50;
            }
            Log.i(TAG, "saveBitmap--->file length:" + iFileLen + " compress = " + compress);

            // ".png" anywhere in the name selects PNG, which ignores the quality value; every
            // other name is written as JPEG.
            if(fileName != null && (fileName.contains(".png") || fileName.contains(".PNG"))){
                bSaved = bitmap.compress(Bitmap.CompressFormat.PNG, compress, fOs);
            }else{
                bSaved = bitmap.compress(Bitmap.CompressFormat.JPEG, compress, fOs);
            }
            Log.i(TAG, "saveBitmap--->compress:" + compress);
            fOs.flush();
        }catch(Exception ex){
            bSaved = false;
            if(debugEnabled){
                Log.i(TAG,"saveBitmap--->Exception1:");
            }
        }finally{
            if(debugEnabled){
            }
            // The stream is closed on every path; a close failure is only logged and does not
            // change the result.
            if(fOs!=null){
                try{
                    fOs.close();
                }catch(IOException ex){
                    if(debugEnabled){
                        Log.i(TAG,"saveBitmap--->Exception2:");
                    }
                }
            }
        }
        return bSaved;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if(debugEnabled){
            Log.i(TAG,"onConfigurationChanged newConfig.orientation:" + newConfig.orientation);
        }
        int iOrientation = newConfig.orientation;

        this.getResources().getConfiguration();

        if (iOrientation != Configuration.ORIENTATION_PORTRAIT) {
            iOrientation = newConfig.orientation;
            this.getResources().getConfiguration();
        }

    }

    private Rect createCenterScreenRect(int w, int h) {
        int x1, y1, x2, y2;

        // Centers a w by h rectangle on the screen: 990x624 on 1080x1920 gives left 45, top 648,
        // right 1035, bottom 1272.
        x1 = screenWidth/2 - w/2;
        y1 = screenHeight/2 - h/2;

        x2 = x1 + w;
        y2 = y1 + h;

        if(debugEnabled){
            Log.i(TAG,"createCenterScreenRect--->miScreenWidth:" + screenWidth);
            Log.i(TAG,"createCenterScreenRect--->miScreenHeight:" + screenHeight);
            Log.i(TAG,"createCenterScreenRect--->w:" + w);
            Log.i(TAG,"createCenterScreenRect--->h:" + h);
            Log.i(TAG,"createCenterScreenRect--->x1:" + x1);
            Log.i(TAG,"createCenterScreenRect--->y1:" + y1);
            Log.i(TAG,"createCenterScreenRect--->x2:" + x2);
            Log.i(TAG,"createCenterScreenRect--->y2:" + y2);
        }
        return new Rect(x1, y1, x2, y2);
    }

    class TakePictureClickListener implements View.OnClickListener{
        /**
         * One listener serves the mask, the surface view and the shutter button; only clicks from
         * the mask and the shutter button act.
         */
        public void onClick(View v) {
            if(debugEnabled){
                Log.i(TAG,"onClick v.id:" + v.getId());
            }
            if(v==maskView){
                // A mask tap starts a one-off focus when no capture, save or shutter sound is in
                // progress; its result still goes to AutoFocusListener, which reschedules the
                // loop.
                if(!isCapturing && !isSaving){
                    if(!isSoundPlaying){
                        if(camera!=null){
                            camera.autoFocus(autoFocusCallback);
                        }
                    }
                }
            }else if(v==takePictureView){
                // While busy the shutter button only shows a wait toast, and none while paused.
                if(isCapturing){
                    if(!isPaused){
                        Toast.makeText(FcscTakeIdCardActivity.this, "正在捕获图片,请稍候!", Toast.LENGTH_SHORT).show();
                    }
                }else if(isSaving){
                    if(!isPaused){
                        Toast.makeText(FcscTakeIdCardActivity.this, "正在保存图片,请稍候!", Toast.LENGTH_SHORT).show();
                    }
                }else if(!isSoundPlaying){
                    // Set before takePicture so a second tap arriving before PictureTakenCallback
                    // is turned away.
                    isCapturing = true;
                    if(camera!=null){
                        // The shutter callback plays the sound, no raw-data callback is given, and
                        // the JPEG callback moves on to the confirm step.
                        camera.takePicture(shutterCallback, null, pictureCallback);
                    }
                }
            }
        }
    }

    //MARK: --Timer

    Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);

    void scheduleAutoFocus(long delay) {
        // Replaces any pending focus message; callers pass 2000 ms after opening or a retake, 3000
        // after a successful focus and 10 after a failed one.
        handler.removeMessages(FOCUS_MESSAGE_FOCUS);
        handler.sendEmptyMessageDelayed(FOCUS_MESSAGE_FOCUS, delay);
    }

    final void autoFocus() {
        // If autoFocus throws, no callback arrives and the loop stops until something calls
        // scheduleAutoFocus again.
        if(camera!=null){
            try{
                camera.autoFocus(autoFocusCallback);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    //MARK: --AsyncTask

    class SavePictureTask extends AsyncTask<byte[],String,Boolean> {
        @Override
        protected Boolean doInBackground(byte[]... data) {
            // Runs savePicture on a worker thread with the bytes passed by SaveClickListener; only
            // the first argument is used.
            Log.d("robin","开始保存");
            if(debugEnabled){
                Log.i(TAG,"doInBackground ");
            }
            Boolean result = savePicture(data[0]);
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(debugEnabled){
                Log.i(TAG,"onPostExecute result：" + result);
            }
            // Shows a toast on failure. A saved picture returns RESULT_OK, a failed save
            // RESULT_CANCELED as going back does; both carry the path, and the activity finishes.
            if(result==false){
                Toast.makeText(FcscTakeIdCardActivity.this, "空间不足,照片保存失败!", Toast.LENGTH_SHORT).show();
            }
            Log.d("robin","保存完成");
            // isSaving is cleared just before the activity finishes.
            isSaving = false;
            Intent data = new Intent();
            data.putExtra("IdCardPhotoPath",idCardPhotoPath);
            FcscTakeIdCardActivity.this.setResult(result ? RESULT_OK : RESULT_CANCELED, data);
            FcscTakeIdCardActivity.this.finish();
            super.onPostExecute(result);
        }

    }


    //MARK: -- Media

    //MARK: --MediaErrorListener

    class MediaErrorListener implements MediaPlayer.OnErrorListener {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Releases the player only if it is the current shutter player; returning false makes
            // MediaPlayer also call the completion listener, which then no longer matches the
            // nulled player.
            if(debugEnabled){
                Log.i(TAG,"MpOnErrorListener onError ");
            }
            if(mp==shutterSoundPlayer){
                if(shutterSoundPlayer!=null){
                    try{
                        shutterSoundPlayer.stop();
                        shutterSoundPlayer.release();
                        shutterSoundPlayer = null;
                        isSoundPlaying = false;
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            }

            return false;
        }
    }

    //MARK: --MediaCompletionListener

    class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
        public void onCompletion(MediaPlayer mp) {
            // Clears the flag only for the current shutter player, so a stale player finishing
            // cannot change it.
            if(debugEnabled){
                Log.i(TAG,"MpOnCompletionListener onCompletion ");
            }
            if(mp==shutterSoundPlayer){
                isSoundPlaying = false;
            }
        }
    }
}
