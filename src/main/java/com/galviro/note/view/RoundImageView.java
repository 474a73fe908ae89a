/*
 * Draws its image clipped to a circle or a rounded rectangle, chosen by the shape attribute, by
 * painting with a scaled BitmapShader. onMeasure makes circle views square, onSizeChanged builds
 * the rounded rectangle's bounds, and onDraw rebuilds the shader from the current drawable before
 * each draw.
 */
package com.galviro.note.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.galviro.note.R;
import com.galviro.note.util.ImageUtils;

public class RoundImageView extends ImageView {

	private Matrix matrix = new Matrix();
	private Paint paint = new Paint();

	private static final int SHAPE_CIRCLE = 0;
	private static final int SHAPE_ROUND_RECT = 1;

	private static final int DEFAULT_CORNER_RADIUS_DP = 10;
	private int cornerRadius;
	private int shape;

	private RectF rect;
	private int size;
	private int radius;
	
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint.setAntiAlias(true);
		final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		cornerRadius = array.getDimensionPixelSize(R.styleable.RoundImageView_corner_radius,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CORNER_RADIUS_DP, getResources().getDisplayMetrics()));
		shape = array.getInt(R.styleable.RoundImageView_shape, SHAPE_CIRCLE);
		array.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (shape == SHAPE_CIRCLE) {
			// The circle uses the smaller side, e.g. a 200x300 measure becomes 200x200 with radius
			// 100.
			size = Math.min(getMeasuredWidth(), getMeasuredHeight());
			radius = size / 2;
			setMeasuredDimension(size, size);
		}
	}

	private void updateShader() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}

		Bitmap bmp = ImageUtils.drawableToBitmap(drawable);
		// CLAMP repeats edge pixels wherever the scaled bitmap falls short of the shape.
		BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		float scale = 1.0f;
		if (shape == SHAPE_CIRCLE) {
			int bSize = Math.min(bmp.getWidth(), bmp.getHeight());
			// Scales the bitmap's shorter side to the view size, e.g. a 400x300 bitmap in a 200px
			// view scales by 2/3 to about 267x200, anchored at the top-left; the rounded rectangle
			// takes the larger of the two ratios so the image covers both sides.
			scale = 1.0f * size / bSize;
		} else if (shape == SHAPE_ROUND_RECT) {
			scale = Math.max(getWidth() * 1.0f / bmp.getWidth(), getHeight() * 1.0f / bmp.getHeight());
		}

		matrix.setScale(scale, scale);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null){
			return;
		}
		updateShader();
		 
		if(shape == SHAPE_ROUND_RECT){
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		}else{ 
			canvas.drawCircle(radius, radius, radius, paint);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(shape == SHAPE_ROUND_RECT){
			// rect is built only for the rounded-rectangle shape, the only case in which onDraw
			// reads it.
			rect = new RectF(0, 0, getWidth(), getHeight()) ;
		}
	}
}
