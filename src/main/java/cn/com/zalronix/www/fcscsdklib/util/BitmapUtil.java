/*
 * Loads, resizes, rotates, crops, compresses and Base64-encodes Android bitmaps through static
 * methods that keep no state. Both decodeSmallSizeBitmapFromFile overloads first read only the
 * image bounds, pass them to calculateInSampleSize, then decode a subsampled bitmap.
 * saveBitmapWithCompress and compressImage share one rule that picks the encoder quality from the
 * bitmap's in-memory byte count and a byte limit. saveOriginalBitmap2TempFile writes a
 * full-quality JPEG and then recycles the bitmap it was given, so callers must not draw or reuse
 * that bitmap afterwards.
 */
package cn.com.zalronix.www.fcscsdklib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import cn.com.zalronix.www.fcscsdklib.Size;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片工具类
 */

public class BitmapUtil {

    /**
     * 以最省内存的方式读取本地资源的图片
     *
     * @param path   文件路径
     * @param width  要保存的 bitmap 的宽度
     * @param height 要保存的 bitmap 的高度
     * @return 缩放后的Bitmap
     */
    public static Bitmap decodeSmallSizeBitmapFromFile(String path, int width, int height) {
        // The start time only feeds the timing log line below.
        Long startTime = System.currentTimeMillis();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 首先不加载图片,仅获取图片尺寸
        options.inJustDecodeBounds = true;
        // While inJustDecodeBounds is true, decodeFile allocates no pixels and returns null; it
        // only fills outWidth and outHeight for the sample-size calculation.
        BitmapFactory.decodeFile(path, options);
        // Example: a 3264x2448 file asked for 856x540 gives ratios round(3.81)=4 and
        // round(4.53)=5, so inSampleSize is 4 and the decoder returns about 816x612.
        options.inSampleSize = calculateInSampleSize(options, width,
                height);
        // 当inJustDecodeBounds设为false的时候才会真正的读取文件生成Bitmap
        options.inJustDecodeBounds = false;
        // Returns null when the path cannot be decoded, and callers test for that.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        Log.d("sdklog", "decodeSmallSizeBitmapFromFile cast time = " + (System.currentTimeMillis() - startTime));
        return bitmap;
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     *
     * @param context 上下文
     * @param uri     uri
     * @param width   要保存的 bitmap 的宽度
     * @param height  要保存的 bitmap 的高度
     * @return 缩放后的Bitmap
     */
    public static Bitmap decodeSmallSizeBitmapFromFile(Context context, Uri uri, int width, int height) {
        Long startuTime = System.currentTimeMillis();
        InputStream ins = null;
        try {
            ins = context.getContentResolver().openInputStream(uri);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // 首先不加载图片,仅获取图片尺寸
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(ins, null, options);
            // The bounds pass has consumed the stream, and a content stream cannot in general be
            // rewound, so it is closed here and the Uri is opened again for the real decode.
            ins.close();
            options.inSampleSize = calculateInSampleSize(options, width,
                    height);
            // 当inJustDecodeBounds设为false的时候才会真正的读取文件生成Bitmap
            options.inJustDecodeBounds = false;
            ins = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(ins, null, options);

            Log.d("sdklog", "decodeSmallSizeBitmapFromFile uri cast time = " + (System.currentTimeMillis() - startuTime));

            ins.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.d("sdklog", "decodeSmallSizeBitmapFromFile uri  FileNotFoundException ");
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("sdklog", "decodeSmallSizeBitmapFromFile uri  IOException ");
        }
        // Reached only after one of the two exceptions, so callers see null for a missing Uri or a
        // failed open or close.
        return null;
    }

    /**
     * 计算合适的inSampleSize（此处所有的计算都是为了能够合理的进行缩放）
     *
     * @param options   BitmapFactory.Options
     * @param reqWidth  所需要bitmap的宽度
     * @param reqHeight 所需要bitmap的高度
     * @return 计算出的inSampleSize参数值
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int width = options.outWidth;
        final int height = options.outHeight;
        // A value of 1 means the image is decoded at full size; it stays 1 unless at least one
        // side is larger than requested.
        int inSampleSize = 1;
        // 前提：如果希望展示的图片够清晰，则不应该压缩，所以只有当要展示的图片比实际的大的情况下才能压缩
        if (width > reqWidth || height > reqHeight) {
            // 计算出实际宽高和目标宽高的比率
            final int widthRatio = Math.round(width * 1.f / reqWidth);
            // Math.round rounds each ratio to the nearest integer, so 1.4 gives 1 and 1.6 gives 2.
            // Taking the smaller ratio keeps the side that is closest to its target from being
            // shrunk by the other side's larger factor.
            final int heightRatio = Math.round(height * 1.f / reqHeight);
            Log.i("sdklog", "calculateInSampleSize--->width:" + width + " height:" + height + " widthRadio=" + widthRatio + " heightRadio=" + heightRatio);
            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = Math.min(widthRatio, heightRatio);
        }
        Log.i("sdklog", "calculateInSampleSize--->inSampleSize:" + inSampleSize);
        return inSampleSize;
    }

    /**
     * @param bitmap   要保存的 bitmap
     * @param fileName 保存的路径名
     * @param mContext 上下文
     * @param compress 压缩比
     * @param maxSize  压缩的最大size
     * @return 是否保存成功
     */
    public static boolean saveBitmapWithCompress(Bitmap bitmap, String fileName, Context mContext, int compress, int maxSize) {
        // 记录一下，倒数第一个出现“/”符号的位置，然后截取左边部分就可以得到路径了
        int pos = 0;
        // The loop leaves pos just after the last '/'. For example, "/sdcard/a/b.jpg" gives pos 10
        // and savePath "/sdcard/a/"; a name with no '/' gives an empty savePath.
        int index = fileName.indexOf("/", pos);
        while (index >= 0) {
            pos = index + 1;
            index = fileName.indexOf("/", pos);
        }
        // 取得路径目录名
        String savePath = fileName.substring(0, pos);
        File dir = new File(savePath);
        if (!dir.exists()) {
            // mkdir creates only the last directory level. If a parent is missing, the
            // FileOutputStream below throws and the method returns false.
            dir.mkdir();
        }
        Log.i("sdklog", "saveBitmap--->fileName:" + fileName);
        Log.i("sdklog", "saveBitmap--->savePath:" + savePath);
        BufferedOutputStream os = null;
        try {
            // 得到 BufferedOutputStream 对象
            File file = new File(fileName);
            os = new BufferedOutputStream(new FileOutputStream(file));
            Log.i("sdklog", "saveBitmap--->file:" + file);
            Log.i("sdklog", "saveBitmap--->bitmap1:" + bitmap.getByteCount());


            // getByteCount is the decoded pixel memory, for example width*height*4 for ARGB_8888,
            // not the size of the encoded file.
            int length = bitmap.getByteCount();
            int compress1 = 100;
            // The caller's compress acts as a lower bound. With maxSize 204800: length 2,000,000
            // gives 10, so the quality stays at 50; length 300,000 gives 68, which replaces 50. A
            // bitmap no larger than maxSize is written at 100.
            if (length > maxSize) {
                compress1 = maxSize * 100 / length;
                if (compress1 >= compress) {
                    compress = compress1;
                }
            } else {
                compress = compress1;
            }


            Log.i("sdklog", "saveBitmap--->file length:" + length + " compress = " + compress);
            // The ".png" test matches anywhere in the name and decides the format. The PNG encoder
            // is lossless and ignores the quality value.
            if (fileName != null && (fileName.contains(".png") || fileName.contains(".PNG"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, compress, os);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, compress, os);
            }
            Log.i("sdklog", "saveBitmap--->compress:" + compress);
            os.flush();
            // True only means the file was opened, encoded and flushed without an exception.
            return true;
        } catch (Exception e) {
            Log.i("sdklog", "saveBitmap--->Exception1:");
            return false;
        } finally {
            // The stream is closed in finally so that both the success path and the exception path
            // release the file.
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException ioEx2) {
                Log.i("sdklog", "saveBitmap--->Exception2:");
            }
        }
    }

    /*
 * 压缩图片大小
 * */
    public static byte[] compressImage(Bitmap image, int compress, int maxSize) {

        Long startTime = System.currentTimeMillis();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // The same quality rule as saveBitmapWithCompress, based on pixel memory and not on the
        // JPEG bytes just written.
        int length = image.getByteCount();
        int compress1 = 100;
        if (length > maxSize) {
            compress1 = maxSize * 100 / length;
            if (compress1 >= compress) {
                compress = compress1;
            }
        } else {
            compress = compress1;
        }

        // 清空baos，只保留按最终压缩比压缩后的数据
        baos.reset();
        // Only the bytes from this second pass are returned.
        image.compress(Bitmap.CompressFormat.JPEG, compress, baos);

        Log.d("sdklog", "compressImage cast time = " + (System.currentTimeMillis() - startTime) + " length = " + length + "  compress = " + compress);
        return baos.toByteArray();
    }

    /**
     * 将图片转变成base64字符串
     *
     * @param compressImageBytes 压缩后的图片
     * @return base64
     */
    public static String bitmapToBase64(byte[] compressImageBytes) {
        Long startTime1 = System.currentTimeMillis();
        // Base64.DEFAULT inserts line breaks into the output and ends it with a newline.
        String encodeToString = Base64.encodeToString(compressImageBytes, Base64.DEFAULT);
        Log.d("sdklog", "bitmapToBase64 cast time = " + (System.currentTimeMillis() - startTime1));
        return encodeToString;
    }

    /**
     * 把原始图片保存到临时文件夹中(直接按照图片大小存储，不进行压缩存储)，为后面做压缩使用
     *
     * @param bitmap 原始图片
     * @return 图片存储路径名，写入失败时为 null
     */
    public static String saveOriginalBitmap2TempFile(Bitmap bitmap) {

        // The name has one-second resolution. Two calls within the same second write the same
        // path, and the second overwrites the first.
        String strDateTime = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String tempName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "IMG_" + strDateTime + ".jpg";
        Log.i("sdklog", "saveTempPicture TempFileName:" + tempName);
        File filePicture = new File(tempName);
        Log.i("sdklog", "saveTempPicture filePicture:" + filePicture);

        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(filePicture));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A null result tells callers that writing failed.
            tempName = null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                // The bitmap is recycled on both success and failure, so the caller's reference
                // becomes unusable once this method returns.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tempName;
    }

    /**
     * 旋转、缩放bitmap
     *
     * @param orgBitmap 原始Bitmap
     * @param rotate    需要旋转的角度（校正角度）
     * @return 缩放和旋转后的Bitmap
     */
    public static Bitmap rotateBitmap(Bitmap orgBitmap, float rotate) {
        // 旋转图片动作
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postRotate(rotate);
        // With filtering on, a rotation that is not a multiple of 90 enlarges the bounding box.
        // For an immutable source and a rotation of 0, createBitmap can hand back the same object,
        // which is why callers compare before recycling.
        Bitmap rotaBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), matrix, true);
        return rotaBitmap;
    }

    /**
     * 按照指定的剪切大小对原始bitmap进行剪切
     *
     * @param orgBmp        原始bitmap
     * @param cutOff_Left_X 左上角x坐标
     * @param cutOff_Top_Y  左上角y坐标
     * @param cropWidth     裁剪宽度
     * @param cropHeight    剪裁高度
     * @return Bitmap
     */
    public static Bitmap cropBitmap(Bitmap orgBmp, int cutOff_Left_X, int cutOff_Top_Y, int cropWidth, int cropHeight) {
        Matrix matrix = new Matrix();
        matrix.reset();
        // The rectangle must lie within orgBmp. Otherwise createBitmap throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(orgBmp, cutOff_Left_X, cutOff_Top_Y, cropWidth, cropHeight, matrix, true);
        return bitmap;
    }


    /**
     * 读取一个图片路径获取bitmap的宽高信息，并不解析整个文件
     *
     * @param filePath notnull
     * @return 图片对象
     */
    public static Size decodeBitmapSize(String filePath) {
        //获得原图的宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the header is read, so this is cheap even for large files. An undecodable file
        // yields an invalid size rather than an exception.
        BitmapFactory.decodeFile(filePath, options);
        int localWidth = options.outWidth;
        int localHeight = options.outHeight;

        return new Size(localWidth, localHeight);
    }
}
