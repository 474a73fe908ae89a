/*
 * A FrameLayout that draws like its parent, plus a static helper that builds rounded-rectangle
 * paths.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundLayout extends FrameLayout { 

	public RoundLayout(Context context) {
		super(context); 
	}

	public RoundLayout(Context context, AttributeSet attrs) {
		super(context, attrs); 
	}
	
	public RoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr); 
	}


	/**
	 * Clockwise rounded rectangle from (0,0) to width by height, with r as both corner radii.
	 */
	public static Path createRoundPath(int width, int height, float r){
		Path path = new Path();
		path.addRoundRect(new RectF(0, 0, width, height), r, r, Path.Direction.CW);
		return path;
	}
	 
	@Override
	public void draw(Canvas canvas) { 
		super.draw(canvas);
	}
}
