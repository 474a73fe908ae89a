/*
 * Stand-in for com.bm.library.PhotoView (the bm-x PhotoView library), which no registry serves. Written for this
 * project from the app's calls: an ImageView that shows its image; after enable() two fingers zoom it (1x to 3x),
 * one finger moves the zoomed image and a double tap puts it back. disenable() makes it a plain ImageView again.
 */
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MAX_ZOOM = 3f;

    private boolean mEnabled;
    private float mZoom = 1f;
    private ScaleType mScaleType;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * detector.getScaleFactor()));
                zoomBy(zoom / mZoom, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mZoom > 1f) {
                    mMatrix.postTranslate(-dx, -dy);
                    setImageMatrix(mMatrix);
                }
                return mZoom > 1f;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomBy(1f / mZoom, e.getX(), e.getY());
                return true;
            }
        });
    }

    /** Turns zooming on. */
    public void enable() {
        mEnabled = true;
    }

    /** Turns zooming off and shows the image unzoomed. */
    public void disenable() {
        mEnabled = false;
        zoomBy(1f / mZoom, 0f, 0f);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (mZoom == 1f && factor != 1f) {
            // the first zoom starts from the matrix that the scale type gives
            mScaleType = getScaleType();
            mMatrix.set(getImageMatrix());
            super.setScaleType(ScaleType.MATRIX);
        }
        mZoom *= factor;
        if (Math.abs(mZoom - 1f) < 0.01f) {
            mZoom = 1f;
            if (mScaleType != null) {
                super.setScaleType(mScaleType);
                mScaleType = null;
            }
            return;
        }
        mMatrix.postScale(factor, factor, focusX, focusY);
        setImageMatrix(mMatrix);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        mZoom = 1f;
        mScaleType = null;
        super.setScaleType(scaleType);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        boolean handled = mGestureDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress() && !handled) {
            super.onTouchEvent(event);
        }
        return true;
    }
}
