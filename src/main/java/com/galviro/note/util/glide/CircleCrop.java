/*
 * Glide transformation that cuts a bitmap to the largest centered circle. The shorter side sets
 * the square size, and a pooled or newly created ARGB_8888 bitmap is painted through a clamped
 * shader of the source shifted to its center. The result is wrapped in a BitmapResource tied to
 * the same pool. outWidth and outHeight are not used.
 */
package com.galviro.note.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CircleCrop implements Transformation<Bitmap> {
    private BitmapPool bitmapPool;

    public CircleCrop(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public CircleCrop(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        BitmapResource result = null;

        if (source != null) {
            // Example: a 300x200 source gives size 200, x = 50 and y = 0, so the middle 200x200
            // region is used.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            // The pool returns null when it holds no reusable bitmap of that size and config, so a
            // new one is allocated.
            Bitmap circle = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
            if (circle == null) {
                circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(circle);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (x != 0 || y != 0) {
                // source isn't square, move viewport to center
                Matrix matrix = new Matrix();
                // Shifting by the negative offsets maps canvas point (0,0) to source point (x,y),
                // which centers the sampled square.
                matrix.setTranslate(-x, -y);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;
            // Only pixels inside the circle of radius size/2 are painted; anti-aliasing softens
            // its edge.
            canvas.drawCircle(r, r, r, paint);

            result = BitmapResource.obtain(circle, bitmapPool);
        }

        // Null when the resource holds no bitmap.
        return result;
    }
    @Override
    public String getId() {
        // Every instance returns the same id, so Glide's cache treats all CircleCrop results alike
        // whatever pool was passed in.
        return getClass().getName();
    }
}
