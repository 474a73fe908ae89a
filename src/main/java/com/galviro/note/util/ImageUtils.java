/*
 * Static helpers for bitmaps and views with no shared state. They decode resources scaled by a
 * power-of-two sample size, convert between drawables and bitmaps, build a state drawable from a
 * darkened copy, tag image views to detect a change, widen a view's touch area, and recycle
 * bitmaps.
 */
package com.galviro.note.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

public class ImageUtils {
  
    
    /**
     * 获取图片的缩放版本，保证加载到内存的Bitmap在一定尺寸内
     *
     * @param res
     * @param resId
     * @param reqWidth
     * @param reqHeight
     * @return 
     */
    public static Bitmap decodeScaledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {

    	// resId must be above 0 and both sizes above 1, so a 1x1 target is rejected.
    	Checks.checkNotNullWithMessage(res, "resources can not be null");
    	Checks.checkArgumentWithMessage(resId > 0, "resId can not < 0");
    	Checks.checkArgumentWithMessage(reqWidth > 1, "you must set a width for new bitmap");
    	Checks.checkArgumentWithMessage(reqHeight > 1, "you must set a height for new bitmap");
    	
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小  
        final BitmapFactory.Options options = new BitmapFactory.Options();  
        // With inJustDecodeBounds set, this decode loads no pixels and only fills outWidth and
        // outHeight for calculateInSampleSize.
        options.inJustDecodeBounds = true;  
        BitmapFactory.decodeResource(res, resId, options);  
        // 调用上面定义的方法计算inSampleSize值  
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);  
        // 使用获取到的inSampleSize值再次解析图片  
        options.inJustDecodeBounds = false;  
        // RGB_565 uses two bytes per pixel and keeps no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(res, resId, options);  
    }

    /**
     * Returns the largest power of two at which half the width and half the height, each divided
     * by it, still both exceed the target. E.g. 2000x1000 to 300x300: the halves are 1000 and 500,
     * and 500/2 = 250 stops the loop at 2, so decoding gives 1000x500, never below the target. A
     * source within the target keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度  
        final int height = options.outHeight;  
        final int width = options.outWidth;  
        int inSampleSize = 1;// 表示不缩放  
        if (height > reqHeight || width > reqWidth) {  
        	// 计算出高度和宽度的一半  
        	final int halfWidth = width / 2;  
        	final int halfHeight = height / 2;  
            // 不断缩放 直到缩放的宽高仍大于目标大小
            while ((halfWidth/inSampleSize) > reqWidth&& (halfHeight/inSampleSize) >reqHeight) {  
                inSampleSize *= 2;// 增加缩放倍数  
            }  
        } 
        return inSampleSize;  
    }

    /**
     * 将drawable转换为bitmap
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable hands back its own bitmap, so recycling the result affects the drawable
        // too.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are drawn at their intrinsic size onto an RGB_565 bitmap, which keeps no
        // transparency.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * 将bitmap转换为drawable
     *
     * @param bitmap
     * @return
     */
    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    /**
     * 读取Bitmap
     * @param res
     * @param id
     * @return
     */
    public static Bitmap decodeBitmap(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }
    
    /**
     * 绑定标识，判断ImageView的tag是否改变了，如果改变了，则返回true<br/>
     * 否则返回false
     *
     * @param imageView
     * @param tag
     * @return
     */
    public static boolean setTagIfChanged(ImageView imageView, String tag) {
    	if(imageView == null){
    		return false;
    	}
    	// The tag is keyed by the view's own id. E.g. "a" returns true, "a" again false, then "b"
    	// true; a null old tag always counts as changed.
    	String oldTag = (String)imageView.getTag(imageView.getId());
    	if(oldTag == null) {
    		imageView.setTag(imageView.getId(), tag);
    		return true;
    	}else if(!oldTag.equals(tag)) {
    		imageView.setTag(imageView.getId(), tag);
    		return true;
    	}
    	return false;
    }

    /**
     * 按下或获得焦点后变暗的图片
     *
     * @param bitmap
     */
    public static StateListDrawable createStateListDrawable(Bitmap bitmap) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normalDrawable = bitmapToDrawable(bitmap);
        // isRecyle is false because the original bitmap still backs normalDrawable.
        Drawable pressedDrawable = bitmapToDrawable(toGrayBitmap(bitmap, false));

        // StateListDrawable uses the first entry whose states all match, so the dim entries must
        // come before the enabled one, and the empty set last is the fallback.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);

        return stateListDrawable;
    }

    /**
     * 生成一张变暗的图片
     *
     * @return
     */
    public static Bitmap toGrayBitmap(Bitmap bitmap, boolean isRecyle) {
        if (bitmap == null) {
            return null;
        }
        Bitmap bmpGray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bmpGray);
        Paint paint = new Paint();

        // In this 4x5 color matrix, red, green and blue each lose 50, clamped at 0, and alpha is
        // kept, so the copy is darker rather than gray.
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(
                new float[]{1, 0, 0, 0, -50, 0, 1, 0, 0, -50, 0, 0, 1, 0, -50, 0, 0, 0, 1, 0});
        paint.setColorFilter(colorMatrixColorFilter);
        c.drawBitmap(bitmap, 0, 0, paint);
        // With isRecyle true, the source is recycled after drawing and must not be used again.
        if (!bitmap.isRecycled() && isRecyle) {
            bitmap.recycle();
        }

        return bmpGray;
    }

    /**
     * 扩展触摸范围
     *
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @see View#getHitRect(android.graphics.Rect)
     */
    public static void expandTouchArea(View view, int left, int top, int right, int bottom) {
        if(view == null) {
            throw new NullPointerException("View can not be null");
        }
        // A view whose parent is not a View is left unchanged, with no error.
        if(View.class.isInstance(view.getParent())) {
        	// Posting defers the work to the parent's queue, so the hit rect is read later. The
        	// offsets are added to each edge, so widening left or top needs negative values. The
        	// parent's one touch delegate is replaced.
        	View viewParent = (View) view.getParent();
            // 获取父类中点击区域
        	viewParent.post(new ExpandTouchAreaRunnable(view, left, top, right, bottom));
        }
    }
    
    public static void recycleBitmap(Bitmap bitmap){
    	// Null and already-recycled bitmaps are skipped, so a second call does nothing.
    	if(bitmap != null && !bitmap.isRecycled()){
    		bitmap.recycle();
    	}
    }
}
