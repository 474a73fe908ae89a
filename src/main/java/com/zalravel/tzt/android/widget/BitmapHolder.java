/*
 * Holds one Bitmap loaded from a drawable resource by id or by name, and scales, resizes, rotates
 * or draws it on a Canvas. Each transform replaces the bitmap field with a new Bitmap, so later
 * calls build on earlier ones. A failed load leaves bitmap null, which getWidth, getHeight and
 * isEmpty report as 0, 0 and true.
 */
package com.zalravel.tzt.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapHolder
{
	public Bitmap bitmap;
	
	public BitmapHolder(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}
	
	/**
	 * Ids of zero or below leave bitmap null, and any exception while loading, such as a drawable
	 * that is not a BitmapDrawable, is caught and also leaves it null.
	 */
	public BitmapHolder(Context context, int id) {
		try {
			if (id > 0) {				
				BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(id);
				setFromDrawable(bitmapDrawable);
			} else {
				this.bitmap = null;
			}
		} catch (Exception e) {
		}
	}
	
	public BitmapHolder(Context context, int id, int imgWidth, int imgHeight)
	{
		this(context, id);
		// A non-positive size keeps that side unchanged: a 200x100 bitmap given 0 and 50 is scaled
		// to 200x50.
		scale(imgWidth > 0 ? imgWidth : bitmap.getWidth(), imgHeight > 0 ? imgHeight : bitmap.getHeight());
	}
	public BitmapHolder(Context context, int id, int imgHeight)
	{
		this(context, id);
		// Width keeps the aspect ratio, and multiplying before dividing keeps integer precision: a
		// 200x100 bitmap at height 50 gives 50*200/100 = 100.
		int imgWidth = imgHeight * bitmap.getWidth()/bitmap.getHeight();
		scale(imgWidth, imgHeight);
	}
	
	public BitmapHolder(Context context, String fileName)
	{
		// getIdentifier yields 0 for an unknown name, which the id constructor turns into an empty
		// holder.
		this(context, getDrawableId(context, fileName));
	}
	
	public BitmapHolder(Context context, String fileName, int imgWidth, int imgHeight)
	{
		this(context, fileName);
		scale(imgWidth > 0 ? imgWidth : bitmap.getWidth(), imgHeight > 0 ? imgHeight : bitmap.getHeight());
	}
	
	public int getWidth() { return bitmap == null ? 0 : bitmap.getWidth(); }
	public int getHeight() { return bitmap == null ? 0 : bitmap.getHeight(); }
	public boolean isEmpty() { return bitmap == null; }
	
	public Bitmap setFromDrawable(BitmapDrawable bitmapDrawable) {
	    bitmap = bitmapDrawable.getBitmap();
	    return bitmap;
	}
	
	public Bitmap scale(int newWidth, int newHeight)
	{
		// 获得图片的宽高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return bitmap;
	}
	
	public Bitmap resize(int newWidth, int newHeight) {
		bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	    return bitmap;
	}
	
	public void draw(Canvas canvas, int x, int y) 
	{
		canvas.drawBitmap(bitmap, x, y, null);
	}
	
	public void drawRegion(Canvas canvas, int x, int y, int width, int height, int xSrc, int ySrc) 
	{
		Rect rectSrc = new Rect(xSrc,ySrc,xSrc+width, ySrc+height);
		Rect rectDst = new Rect(x,y,x+width, y+height);
		canvas.drawBitmap(bitmap, rectSrc, rectDst, null);
	}
	
	public void rotate(int degree)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);

		// For 90 or 270 degrees the new bitmap's width and height are swapped, so 200x100 becomes
		// 100x200.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);  
	}
	
	public static int getDrawableId(Context context, String imgLabel) {
		return context.getResources().getIdentifier(imgLabel, "drawable",  
	        	context.getPackageName());
	}
}
