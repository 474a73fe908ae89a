/*
 * Draws a spinning arc whose length grows and shrinks, redrawing on every frame. The colour given
 * as android:background, or passed to setBackgroundColor, becomes the arc colour while the real
 * background stays transparent. drawIndeterminate advances the angle state and paints a ring
 * segment through an offscreen bitmap.
 */
package com.galviro.note.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

public class ProgressBarCircularIndeterminate extends CustomView{

    static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
    int color = Color.parseColor("#1E88E5");
    int sweepAngle = 280;
    int startAngle = 0;
    float rotation = 0;
    int lastStartAngle = 0;

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setAttributes(attrs);
    }

    private int dpToPx(float dp, Resources resources){
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        return (int)px;
    }

    protected void setAttributes(AttributeSet attrs) {
        this.setMinimumHeight(dpToPx(32, getResources()));
        this.setMinimumWidth(dpToPx(32, getResources()));

        // The background attribute is tried first as a resource id, then as a colour value, with a
        // default when neither is set.
        int backgroundResource = attrs.getAttributeResourceValue(ANDROID_NAMESPACE, "background", -1);
        if(backgroundResource != -1){
            this.setBackgroundColor(getResources().getColor(backgroundResource));
        }else{
            int backgroundColor = attrs.getAttributeIntValue(ANDROID_NAMESPACE, "background", -1);
            if(backgroundColor != -1)
                this.setBackgroundColor(backgroundColor);
            else
                this.setBackgroundColor(Color.parseColor("#1E88E5"));
        }

        this.setMinimumHeight(dpToPx(3f,getResources()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndeterminate(canvas);
        // Requesting another draw from onDraw keeps the animation going as long as the view is
        // drawn.
        invalidate();
    }

    private void drawIndeterminate(Canvas canvas){
        // While the start has not moved, the arc lengthens 6° per frame; from 290° on, the start
        // moves 6° and the length drops 6° each frame, so the end stays put while the tail catches
        // up. Once the start passes the previous start plus 290°, a new cycle begins there with a
        // 1° arc.
        if(startAngle == lastStartAngle){
            sweepAngle+=6;
        }
        if(sweepAngle >= 290
                || startAngle > lastStartAngle){
            startAngle+=6;
            sweepAngle-=6;
        }
        if(startAngle > lastStartAngle+290){
            lastStartAngle = startAngle;
            startAngle = lastStartAngle;
            sweepAngle = 1;
        }
        // The whole canvas also turns 4° further each frame around the view's centre.
        rotation += 4f;
        canvas.rotate(rotation, getWidth()/2, getHeight()/2);

//		     Starting arc Color
        Bitmap arcBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(arcBitmap);
        Paint arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(color);
        // Drawn as a filled wedge and then hollowed; doing it in a separate bitmap lets the CLEAR
        // circle erase only the wedge, leaving a 4dp ring.
        tempCanvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), startAngle, sweepAngle, true, arcPaint);

        Paint transparentPaint = new Paint();
        transparentPaint.setAntiAlias(true);
        transparentPaint.setColor(getResources().getColor(android.R.color.transparent));
        transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
//         draw inner circle
        tempCanvas.drawCircle(getWidth() / 2, getHeight() / 2,
                getWidth() / 2 - dpToPx(4,getResources()), transparentPaint);

        canvas.drawBitmap(arcBitmap, 0, 0, new Paint());

    }

    @Override
    public void setBackgroundColor(int color) {
        // The argument becomes the arc colour; while enabled, the old arc colour is kept in
        // previousBackgroundColor.
        super.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        if(isEnabled()){
            previousBackgroundColor = this.color;
        }

        this.color = color;
    }
}
