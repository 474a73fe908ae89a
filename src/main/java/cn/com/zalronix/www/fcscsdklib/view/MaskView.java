/*
 * Draws a camera overlay: a translucent gray mask around a centre rectangle, blue corner brackets,
 * a hint text, a card-side icon and, optionally, a scan-line bitmap sweeping left to right inside
 * the rectangle. Nothing is drawn until setCenterRect supplies the rectangle, the bands use the
 * size given to SetSize, and startScanAnim reads the rectangle, so it must be set first. The
 * animation is driven by ScanHandler: each MSG_UPDATE_SCAN_LINE message invalidates the view and
 * calls loopScan, which queues the next message. After 30 seconds loopScan stops the loop and
 * shows a dialog whose buttons restart scanning or finish a PreviewActivity host.
 */
package cn.com.zalronix.www.fcscsdklib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import cn.com.zalronix.www.openaccount.R;

/**
 *  自定义画布，绘制识别框及确认界面
 *
 */
public class MaskView extends View {

    protected static final String TAG = "MaskView";
    protected static final boolean Debug = true;

    /**
     * Extent of the gray mask in pixels; both stay 0 until SetSize is called, so the top and
     * bottom bands would then have no width.
     */
    private int miWidth, miHeight;
    private Paint mLinePaint;
    private Paint mAreaPaint;
    private Paint mTextPaint;

    /**
     * Compared in loopScan against the milliseconds elapsed since startScanAnim: 30 * 1000 = 30000
     * ms.
     */
    private static final long MAX_SCAN_DURATION = 30 * 1000;// 30 seconds
    /**
     * Set only by startScanAnim, so the timeout restarts whenever the animation is restarted,
     * including from the dialog's continue button.
     */
    private long mStartScanTime;

    private Bitmap mFace;
    private Bitmap mBack;
    private Bitmap mScanLine;

    Context mContext;
    private Rect mCenterRect = null;
    /**
     * X coordinate of the scan line bitmap's right edge; reset to the rectangle's left edge and
     * advanced 10 px per animated frame.
     */
    private int mScanLineX;
    Matrix mMatrix = new Matrix();
    /**
     * Uniform scale that stretches the scan line bitmap so its height matches the centre
     * rectangle; 1.0 until setCenterRect computes it.
     */
    float mScanImgScale = 1.0F;

    /**
     * "0" draws the face icon and its hint, "1" draws the emblem icon and its hint; null or any
     * other value draws neither.
     */
    private String mIdCardType;
    private boolean isPreviewMode, isNeedScanAnim=false;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        initPaint();
        initBitmap();
    }

    private void initBitmap() {
        Resources res = getResources();
        // Each of the three drawables must be a bitmap resource, because every one is cast to
        // BitmapDrawable.
        mFace = ((BitmapDrawable) res.getDrawable(R.drawable.front_icon)).getBitmap();
        mBack = ((BitmapDrawable) res.getDrawable(R.drawable.back_icon)).getBitmap();
        mScanLine = ((BitmapDrawable) res.getDrawable(R.drawable.scan_net_h)).getBitmap();
    }

    private void initPaint() {

        // Display metrics are read only for their density, which scales the stroke width from 2 dp
        // to pixels.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(0xaeff);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * dm.density);
        mLinePaint.setAlpha(0x1e);

        mAreaPaint = new Paint();
        mAreaPaint.setAntiAlias(true);
        mAreaPaint.setColor(Color.GRAY);// 设定颜色
        mAreaPaint.setStyle(Paint.Style.FILL);
        mAreaPaint.setAlpha(180);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(0xffaa2200);
        float fontScale = getResources().getDisplayMetrics().density;
        // Converts 16 dp to pixels, with 0.5 added for rounding; at density 2.0 this gives 32.5
        // px.
        mTextPaint.setTextSize(16 * fontScale + 0.5f);
    }

    public void setCenterRect(Rect r) {
        Log.i(TAG, "setCenterRect r:" + r);
        mCenterRect = r;
        // A new rectangle restarts the scan line at its left edge.
        mScanLineX = mCenterRect.left;

        if (mScanLine!=null) {
            // Example: a scan line bitmap 100 px tall and a rectangle 400 px tall give a scale of
            // 4.0, applied to both axes in onDraw.
            float linHeight = mScanLine.getHeight(),
                CenterRectHeigth = mCenterRect.height();
            mScanImgScale = CenterRectHeigth / linHeight;
        }

        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void SetSize(int w, int h) {
        miWidth = w;
        miHeight = h;
    }

    /**
     * The argument is ignored; with the rectangle null, onDraw draws nothing at all.
     */
    public void clearCenterRect(Rect r) {
        mCenterRect = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mCenterRect != null) {

            // The icons below are also drawn with this paint, so they get the same 180 alpha as
            // the gray bands.
            mAreaPaint.setAlpha(180); //设置透明度

            //top
            canvas.drawRect(0, 0, miWidth, mCenterRect.top, mAreaPaint);
            //bottom
            canvas.drawRect(0, mCenterRect.bottom, miWidth, miHeight, mAreaPaint);
            //left
            canvas.drawRect(0, mCenterRect.top, mCenterRect.left, mCenterRect.bottom, mAreaPaint);
            //right
            canvas.drawRect(mCenterRect.right, mCenterRect.top, miWidth, mCenterRect.bottom, mAreaPaint);

            if (isPreviewMode) {
                // The hint's baseline sits halfway between the view's top and the rectangle's top.
                canvas.drawText("请确保拍摄的身份证照片上信息清晰",
                        mCenterRect.left, mCenterRect.top / 2, mTextPaint);
            } else {
                if (mIdCardType != null && mIdCardType.equalsIgnoreCase("0")) {//正面需要拍头像
                    // Places the face icon's right edge width*50/390 inside the rectangle's right
                    // edge; e.g. left 100, width 780 gives 100 + 780 - 100 - iconWidth = 780 -
                    // iconWidth.
                    int left = mCenterRect.width() + mCenterRect.left - mCenterRect.width() * 50 / 390 - mFace.getWidth();
                    // Offset down by height*50/246; a rectangle 492 px tall puts the icon 100 px
                    // below its top.
                    int top = mCenterRect.top + mCenterRect.height() * 50 / 246;
                    canvas.drawBitmap(mFace, left, top, mAreaPaint);
                    canvas.drawText("请将头像放入框内，并调整好光线，不要有阴影或反光",
                            mCenterRect.left, mCenterRect.top / 2, mTextPaint);
                } else if (mIdCardType != null && mIdCardType.equalsIgnoreCase("1")) {//反面需要拍国徽
                    // The emblem icon sits width*30/390 and height*30/246 in from the top-left
                    // corner; e.g. width 780 and height 492 give offsets 60 and 60.
                    int left = mCenterRect.left + mCenterRect.width() * 30 / 390;
                    int top = mCenterRect.top + mCenterRect.height() * 30 / 246;
                    canvas.drawBitmap(mBack, left, top, mAreaPaint);
                    canvas.drawText("请将国徽放入框内，并调整好光线，不要有阴影或反光",
                            mCenterRect.left, mCenterRect.top / 2, mTextPaint);
                }
            }

            // Reset drops the STROKE style and alpha from initPaint, so the corner bars below are
            // filled and opaque #00aeff.
            mLinePaint.reset();
            mLinePaint.setAntiAlias(true);
            mLinePaint.setColor(Color.parseColor("#00aeff"));

            // Sizes are raw pixels, not dp: each corner is a horizontal bar 100 by 10 and a
            // vertical bar 10 by 50 (borderWidth / 2).
            final int borderWidth = 100;
            final int borderThick = 10;
            //top left corner
            canvas.drawRect(mCenterRect.left, mCenterRect.top,
                    mCenterRect.left + borderWidth, mCenterRect.top + borderThick, mLinePaint);
            canvas.drawRect(mCenterRect.left, mCenterRect.top,
                    mCenterRect.left + borderThick, mCenterRect.top + borderWidth / 2, mLinePaint);
            //top right corner
            canvas.drawRect(mCenterRect.right - borderWidth, mCenterRect.top,
                    mCenterRect.right, mCenterRect.top + borderThick, mLinePaint);
            canvas.drawRect(mCenterRect.right - borderThick, mCenterRect.top,
                    mCenterRect.right, mCenterRect.top + borderWidth / 2, mLinePaint);
            //bottom left corner
            canvas.drawRect(mCenterRect.left, mCenterRect.bottom - borderThick,
                    mCenterRect.left + borderWidth, mCenterRect.bottom, mLinePaint);
            canvas.drawRect(mCenterRect.left, mCenterRect.bottom - borderWidth / 2,
                    mCenterRect.left + borderThick, mCenterRect.bottom, mLinePaint);
            //bottom right corner
            canvas.drawRect(mCenterRect.right - borderWidth, mCenterRect.bottom - borderThick,
                    mCenterRect.right, mCenterRect.bottom, mLinePaint);
            canvas.drawRect(mCenterRect.right - borderThick, mCenterRect.bottom - borderWidth / 2,
                    mCenterRect.right, mCenterRect.bottom, mLinePaint);

            if (isNeedScanAnim) {
                // Once the line passes the right edge it wraps back to the left edge, giving a
                // continuous sweep.
                if (mScanLineX > mCenterRect.right) {
                    mScanLineX = mCenterRect.left;
                }

                mMatrix.reset();
                //对扫描线图片进行拉伸处理
                mMatrix.postScale(mScanImgScale, mScanImgScale);
                // Puts the scaled bitmap's right edge at mScanLineX; a bitmap 20 px wide at scale
                // 4 spans 80 px, so its left edge is mScanLineX - 80.
                mMatrix.postTranslate(mScanLineX - mScanLine.getWidth() * mScanImgScale, mCenterRect.top);

                //设置扫描线处于扫描框范围内
                int tempLayer = canvas.saveLayer(mCenterRect.left,
                        mCenterRect.top,
                        mCenterRect.right,
                        mCenterRect.bottom,
                        null,
                        Canvas.MATRIX_SAVE_FLAG |
                                Canvas.CLIP_SAVE_FLAG |
                                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                                Canvas.CLIP_TO_LAYER_SAVE_FLAG);

                // The layer bounds clip the bitmap to the rectangle, hiding the part that starts
                // left of it while mScanLineX is near the left edge.
                canvas.drawBitmap(mScanLine, mMatrix, mLinePaint);
                canvas.restoreToCount(tempLayer);//数量返回tempLayer计数的画布

                // Advances only when a frame is drawn, so sweep speed depends on how often onDraw
                // runs.
                mScanLineX += 10;
            }
        }
    }

    /**
     * Does not invalidate; the new type shows on the next redraw.
     */
    public void setIdCardType(String mType) {
        mIdCardType = mType;
    }

    public void setPreviewMode(boolean isIsPreview) {
        isPreviewMode = isIsPreview;
        postInvalidate();
    }

    /**
     * Message id shared with ScanHandler to mark an animation tick.
     */
    public static final int MSG_UPDATE_SCAN_LINE = 0x1000;

    /**
     * Created during construction, so it binds to the looper of the thread that builds the view;
     * the timeout dialog below is built at the same time from the view's context.
     */
    Handler mHandler = new ScanHandler(this);

    //识别超时提示框
    AlertDialog mDialog = new AlertDialog.Builder(getContext())
            .setMessage("亲，貌似无法扫描识别，请返回使用拍照或从相册上传身份证")
            .setCancelable(true)
            .setPositiveButton("返回拍照", new ReturnCaptureListener(this))
            .setNegativeButton("继续扫描", new ContinueScanListener(this))
            .create();

    /**
     * Requires setCenterRect to have been called, since it reads mCenterRect.left. Removing
     * pending messages first keeps only one tick loop running; the first tick comes after 500 ms.
     */
    public void startScanAnim() {
        mScanLineX = mCenterRect.left;
        // 动画开始时记录时间戳
        mStartScanTime = System.currentTimeMillis();

        // 隐藏识别超时提示框
        if (mDialog.isShowing() == true) mDialog.cancel();

        // 开始扫描动画
        isNeedScanAnim = true;
        // 开始loop扫描动画间隔
        mHandler.removeMessages(MSG_UPDATE_SCAN_LINE);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SCAN_LINE, 500);

        if (Debug) Log.d("jason", "startScanAnim ");
    }

    /**
     * Also reached from loopScan on timeout; it leaves the dialog as it is.
     */
    public void stopScanAnim() {
        if (Debug) Log.d("jason", "stopScanAnim ");
        isNeedScanAnim = false;

        if (mHandler != null) mHandler.removeMessages(MSG_UPDATE_SCAN_LINE);
    }

    /**
     * Queues the next tick before checking the timeout, so stopScanAnim can remove that
     * just-queued message and end the loop.
     */
    final void loopScan() {
        mHandler.removeMessages(MSG_UPDATE_SCAN_LINE);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SCAN_LINE, 2);
        // Example: a start time T and a current time T + 30001 give 30001, which exceeds 30000 and
        // triggers the timeout.
        long costScanDuration = System.currentTimeMillis() - mStartScanTime;//单位毫秒
        if (Debug) Log.d("jason", "loopScan  " + "costScanDuration = " + costScanDuration);
        if (costScanDuration > MAX_SCAN_DURATION) {
            stopScanAnim();

            // Shown only once the loop is stopped, so no further ticks arrive while the dialog is
            // visible.
            mDialog.show();
        }
    }
}
