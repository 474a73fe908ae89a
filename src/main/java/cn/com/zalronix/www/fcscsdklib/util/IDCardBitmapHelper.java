/*
 * Turns a captured ID-card photo, or an image given by path or Uri, into a subsampled, compressed
 * JPEG delivered as a saved file, a Base64 string or a new file Uri. The capture path in
 * dealWithTakeIDcardPhoto decodes the bytes, rotates them, crops to the on-screen preview frame,
 * saves a full-quality copy, decodes that copy again subsampled toward 856x540, and saves it with
 * compression. The Base64 and getNewUri methods subsample the same way and compress with a quality
 * floor of 50 and a limit of 200*1024 bytes. All image work is delegated to BitmapUtil, and no
 * state is kept between calls.
 */
package cn.com.zalronix.www.fcscsdklib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *身份证图片处理助手
 */

public class IDCardBitmapHelper {
    //身份证图片压缩质量标准 50
    public static final int DEFAULT_COMPRESS_QUALITY = 50;
    //身份证图片大小标准（字节）
    public static final int DEFAULT_LEGTH_FALG = 200 * 1024;
    //身份证图片的长宽
    public static final int ID_CARD_WIDTH = 856;
    /**
     * 856x540 is only the target given to the sample-size calculation. Decoded bitmaps are
     * subsampled toward it, not scaled to exactly this size.
     */
    public static final int ID_CARD_HEIGHT = 540;

    /**
     * 按照指定的剪切大小对原始图片进行剪切
     *
     * @param idcard            原始图片
     * @param previewWidth       预览窗口的宽度
     * @param previewHeight      预览窗口的高度
     * @return 裁剪后图片
     */
    private static Bitmap cropIDcard(Context context, Bitmap idcard, int previewWidth, int previewHeight) {
        int screenW = DensityUtils.getScreenW(context);
        int screenH = DensityUtils.getScreenH(context);

        //算出预览的图片占原始图片的比例
        int w = previewWidth * idcard.getWidth() / screenW;
        // The preview frame is mapped onto the photo by the frame-to-screen ratio on each axis.
        // For example, a 1000-px frame on a 1080-px screen over a 3264-px photo gives w =
        // 3264000/1080 = 3022.
        int h = previewHeight * idcard.getHeight() / screenH;

        Log.d("sdklog", "previewWidth = " + previewWidth);
        Log.d("sdklog", "screenW = " + screenW);

        Log.d("sdklog", "idcard.getWidth() = " + idcard.getWidth());
        Log.d("sdklog", "idcard.getHeight() = " + idcard.getHeight());

        Log.d("sdklog", "w = " + w);
        Log.d("sdklog", "h = " + h);
        //在原始的基础上扩大50dp，以保证图片的完整性
        int enlargeW = DensityUtils.dip2px(context, 50);
        int enlargeH = enlargeW;
        Log.d("sdklog", "enlargeW = " + enlargeW);
        Log.d("sdklog", "enlargeH = " + enlargeH);

        //不能满足原图的扩大率，就扩大到原图的极限大小
        if (idcard.getWidth() - w < enlargeW) {
            // The margin is capped at the room left in the photo. With w 3022 in a 3264-px photo,
            // a margin of 150 fits and w becomes 3172. If w already exceeds the photo width, the
            // margin turns negative and brings w back down to the width.
            enlargeW = idcard.getWidth() - w;
        }
        if (idcard.getHeight() - h < enlargeH) {
            enlargeH = idcard.getHeight() - h;
        }

        w = enlargeW + w;
        h = enlargeH + h;
        Log.d("sdklog", "after w = " + w);
        Log.d("sdklog", "after h = " + h);

        int cropWidth = w;
        int cropHeight = h;

        if (cropWidth > idcard.getWidth()) {
            cropWidth = idcard.getWidth();
        }
        if (cropHeight > idcard.getHeight()) {
            cropHeight = idcard.getHeight();
        }

        // The crop is centred on the photo, so in the example above the left offset is
        // (3264-3172)/2 = 46.
        int cutOff_Left_X = (idcard.getWidth() - cropWidth) / 2;
        int cutOff_Top_Y = (idcard.getHeight() - cropHeight) / 2;

        if (cutOff_Left_X < 0) {
            cutOff_Left_X = 0;
        }
        if (cutOff_Top_Y < 0) {
            cutOff_Top_Y = 0;
        }

        if (cropWidth > idcard.getWidth()) {
            cropWidth = idcard.getWidth();
        }
        if (cropHeight > idcard.getHeight()) {
            cropHeight = idcard.getHeight();
        }

        Log.i("sdklog", "savePicture x:" + cutOff_Left_X);
        Log.i("sdklog", "savePicture y:" + cutOff_Top_Y);
        Log.i("sdklog", "savePicture w:" + cropWidth);
        Log.i("sdklog", "savePicture h:" + cropHeight);
        //剪切图片
        return BitmapUtil.cropBitmap(idcard, cutOff_Left_X, cutOff_Top_Y, cropWidth, cropHeight);
    }

    /**
     * 把原始图片保存到临时文件夹中(直接按照图片大小不进行压缩存储)，为后面做压缩使用
     *
     * @param bitmap 原始图片
     * @return 存储路径名
     */
    private static String saveOriginalIdcard(Bitmap bitmap) {
        // The helper recycles the bitmap it is given and returns null if the write fails.
        return BitmapUtil.saveOriginalBitmap2TempFile(bitmap);

    }

    /**
     * 保存图片文件到sdcard上，输入文件名必须带上目录。
     *
     * @param idCardBitmap 原始图片
     * @return 是否保存成功
     */
    private static boolean saveIDCardBitmap2SdcardWithCompress(Bitmap idCardBitmap, String fileName, Context mContext) {
        // The quality never drops below 50. Bitmaps whose pixel memory exceeds 200*1024 bytes may
        // get a quality above 50, and smaller ones get 100.
        return BitmapUtil.saveBitmapWithCompress(idCardBitmap, fileName, mContext, DEFAULT_COMPRESS_QUALITY, DEFAULT_LEGTH_FALG);
    }

    /**
     * 处理拍摄的身份证照为符合业务规范的图片
     *
     * @param data              拍摄的图片数据
     * @param rotate            图片该旋转的角度
     * @param previewW           照片的宽度（手机像素）
     * @param previewH           照片的高度（手机像素）
     * @param savePathName       裁剪后图片保存的路径(包含文件名)
     * @return 操作结果
     */
    public static boolean dealWithTakeIDcardPhoto(Context context, byte[] data, float rotate, int previewW, int previewH, String savePathName) {
        Log.d("sdklog", "处理拍摄身份证,图片大小：" + data.length);

        //把原始图片放到Bitmap里
        Bitmap expIdcard = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Returns false when the bytes are not a decodable image, before any file is written.
        if (expIdcard == null) {
            return false;
        }

        // If rotation runs out of memory, expIdcard is still the unrotated bitmap, and processing
        // continues with it.
        try {
            //根据需要对图片旋转
            Bitmap rotateIcard = BitmapUtil.rotateBitmap(expIdcard, rotate);
            // The source is recycled only when a different bitmap came back, because createBitmap
            // can return the source itself.
            if (rotateIcard != null && rotateIcard != expIdcard && !expIdcard.isRecycled()) {
                expIdcard.recycle();
            }
            expIdcard = rotateIcard;
        } catch (OutOfMemoryError oe) {
            //如果旋转的时候内存不足，则放弃旋转
        }

        try {
            //把原始图片按照前台预览框的比例进行裁剪
            Bitmap cropBitmap = cropIDcard(context, expIdcard, previewW, previewH);
            // If cropping runs out of memory, the uncropped bitmap is kept, and the same identity
            // check guards the recycle.
            if (cropBitmap != null && cropBitmap != expIdcard && !expIdcard.isRecycled()) {
                expIdcard.recycle();
            }
            expIdcard = cropBitmap;
        } catch (OutOfMemoryError oe) {
            //如果剪切的时候内存不足，则放弃剪切
        }

        //二次保存原始图片的路径，前面的旋转和裁剪会导致内存加大，最终的身份证图片在识别的时候就不会有OutofMemary Exception
        String originalPath = saveOriginalIdcard(expIdcard);
        //回收一份内存
        if (!expIdcard.isRecycled()) {
            expIdcard.recycle();
            expIdcard = null;
        }

        //可以计算出最终要求的图片大小
        Bitmap idcard = BitmapUtil.decodeSmallSizeBitmapFromFile(originalPath, ID_CARD_WIDTH, ID_CARD_HEIGHT);
        // False when the saved copy could not be written or decoded again.
        if (idcard == null) {
            return false;
        }

        //保存最终的图片到sdcard上
        return saveIDCardBitmap2SdcardWithCompress(idcard, savePathName, context);
    }

    /**
     * 读取一个路径下的图片，处理成base64
     *
     * @param filePath  文件路径
     * @return base64 image strString
     */
    public static String getBase64IDcard(String filePath) {
        //首先从本地把图片读出来
        Bitmap bitmap = BitmapUtil.decodeSmallSizeBitmapFromFile(filePath, ID_CARD_WIDTH, ID_CARD_HEIGHT);
        //方案一：直接转化成base64字符串
        if (bitmap == null) {
            // Failures return an empty string, not null, so callers must test for emptiness.
            Log.d("sdklog", "getBase64IDcard bitmap == null");
            return "";
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // This path encodes at quality 100 with no byte limit, unlike the WithCompress variants.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String base64Image = BitmapUtil.bitmapToBase64(imageBytes);
        return base64Image;
    }

    /**
     * 读取一个路径下的圖片并压缩，处理成base64
     *
     * @param context the context
     * @param uri     source uri
     * @return base64 image strString
     */
    public static String getBase64IdCardWithCompress(Context context, Uri uri) {
        //首先从本地把图片读出来
        Bitmap bitmap = BitmapUtil.decodeSmallSizeBitmapFromFile(context, uri, ID_CARD_WIDTH, ID_CARD_HEIGHT);
        //方案二：先压缩，再转化成base64字符串
        if (bitmap == null) {
            Log.d("sdklog", "getBase64IdCardWithCompress uri bitmap == null,uri = " + uri);
            // An unreadable or missing Uri yields an empty string.
            return "";
        }

        // The quality is chosen by the 50 / 200 KB rule in BitmapUtil.compressImage.
        byte[] compressImageBytes = compressImage(bitmap);
        String base64Image = BitmapUtil.bitmapToBase64(compressImageBytes);
        return base64Image;
    }

    /**
     * 从本地读取图片并把它转变成base64的字符串
     *
     * @param filePath 图片存放路径
     * @return base64 image strString
     */
    public static String getBase64IdCardWithCompress(String filePath) {
        //首先从本地把图片读出来
        Bitmap bitmap = BitmapUtil.decodeSmallSizeBitmapFromFile(filePath, ID_CARD_WIDTH, ID_CARD_HEIGHT);
        //方案二：先压缩，再转化成base64字符串
        if (bitmap == null) {
            Log.d("sdklog", "getBase64IdCardWithCompress filepath bitmap == null ,filePath = " + filePath);
            return "";
        }

        if (bitmap == null) {
            return "";
        }
        byte[] compressImageBytes = compressImage(bitmap);
        String base64Image = BitmapUtil.bitmapToBase64(compressImageBytes);
        return base64Image;
    }

    /**
     * 压缩图片大小
     *
     * @param image 需要压缩的图片
     * @return 压缩后的图片字节数组
     */
    public static byte[] compressImage(Bitmap image) {
        // Example: a bitmap using 300,000 bytes of pixel memory is encoded at quality 68, and one
        // using 150,000 bytes is encoded at 100.
        return BitmapUtil.compressImage(image, DEFAULT_COMPRESS_QUALITY, DEFAULT_LEGTH_FALG);
    }

    /**
     * 压缩uri对应的图片，保存成新的Uri后返回
     *
     * @param context 上下文
     * @param uri     需要压缩的uri
     * @return 压缩后图片的新的uri
     */
    public static Uri getNewUri(Context context, Uri uri) {
        // img_path is resolved from the Uri scheme. If it stays null, the original uri is returned
        // unchanged.
        String img_path = null;
        Uri source_uri = uri; //result uri

        Log.i("sdklog", "getNewUri uri = " + uri);
        Log.i("sdklog", "getNewUri path = " + uri.getPath());
        Log.i("sdklog", "getNewUri EncodedPath = " + uri.getEncodedPath());

        //过程1：压缩图片，并保存压缩后的图片
        String scheme = uri.getScheme();
        // For a content Uri, the file path comes from the MediaStore DATA column. An empty cursor
        // leaves img_path null.
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);
                if (column_index >= 0 && cursor.moveToFirst()) {
                    img_path = cursor.getString(column_index);
                }
                cursor.close();
            }
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            // For a file Uri, the decoded path is used directly. The MediaStore query below can
            // only overwrite it with the stored path of a matching row.
            String filePath = uri.getEncodedPath();
            if (filePath != null) {
                String imageFilePath = Uri.decode(filePath);
                img_path = imageFilePath;
                ContentResolver cr = context.getContentResolver();

                // where语句
                StringBuffer buff = new StringBuffer();
                // This builds the selection "(<DATA column>=?)", and the file path is bound as an
                // argument rather than pasted into the SQL.
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");

                //根据指定条件去sd卡查找已经存在的图片
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.DATA}, buff.toString(), new String[]{imageFilePath}, null);
                int index = 0;
                int dataIdx = 0;
                // The variable index first holds the _ID column position and is then reused for
                // the row's _ID value.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    Log.i("sdklog", "getNewUri index1 = " + index);
                    index = cur.getInt(index);
                    Log.i("sdklog", "getNewUri index2 = " + index);
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    Log.i("sdklog", "getNewUri dataIdx = " + dataIdx);
                    img_path = cur.getString(dataIdx);
                    Log.i("sdklog", "getNewUri img_path = " + img_path);
                    // The loop stops at the first row with a non-zero _ID, and img_path keeps that
                    // row's DATA value.
                    if (index != 0) {
                        Uri.parse("content://"
                                + MediaStore.AUTHORITY
                                + "/external/images/media/"
                                + Integer.toString(index));
                        break;
                    }
                }
                cur.close();
            }
        }

        if (img_path != null) {
            //压缩图片到临时路径
            Bitmap bitmap = BitmapUtil.decodeSmallSizeBitmapFromFile(img_path, ID_CARD_WIDTH, ID_CARD_HEIGHT);
            File tempFile = null;
            try {
                tempFile = createImageFile(context);
            } catch (IOException e) {
            }
            //临时文件创建失败时返回 null
            source_uri = null;
            if (tempFile != null) {
                //把压缩后的图片保存到临时文件
                BitmapUtil.saveBitmapWithCompress(bitmap, tempFile.getAbsolutePath(), context, DEFAULT_COMPRESS_QUALITY, DEFAULT_LEGTH_FALG);
                // The returned Uri points at a file in the app's cache directory, not at the
                // source image.
                source_uri = Uri.fromFile(tempFile);
                Log.i("sdklog", "getNewUri tempFile.length = " + tempFile.length());
            }
        }

        return source_uri;
    }

    /**
     * 压缩uri对应的图片，保存成新的Uri后返回
     *
     * @param context  上下文
     * @param filename 需要压缩的uri的路径
     * @return 压缩后图片的新的uri
     */
    public static Uri getNewUri(Context context, String filename) {
        // Returns null when the file cannot be decoded or no temp file can be created.
        Uri source_uri = null; //result uri
        Log.i("sdklog", "getNewUri filename = " + filename);
        //压缩图片到临时路径
        Bitmap bitmap = BitmapUtil.decodeSmallSizeBitmapFromFile(filename, ID_CARD_WIDTH, ID_CARD_HEIGHT);
        if (bitmap == null) {
            return null;
        }

        Log.i("sdklog", "getNewUri bitmap.length = " + bitmap.getByteCount());

        File tempFile = null;
        try {
            tempFile = createImageFile(context);
        } catch (IOException e) {
        }
        if (tempFile != null) {
            //把压缩后的图片保存到临时文件
            BitmapUtil.saveBitmapWithCompress(bitmap, tempFile.getAbsolutePath(), context, DEFAULT_COMPRESS_QUALITY, DEFAULT_LEGTH_FALG);
            source_uri = Uri.fromFile(tempFile);
            Log.i("sdklog", "getNewUri tempFile.length = " + tempFile.length());
        }
        return source_uri;
    }

    /**
     * 在应用自己的缓存目录里创建一个 JPG 文件，其他应用读不到
     *
     * @param context 上下文
     * @return tempFile
     * @throws IOException IOException
     */
    private static File createImageFile(Context context) throws IOException {
        // createTempFile inserts a unique number between the prefix and ".jpg", so calls within
        // the same second still get distinct files in the app-private cache directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getCacheDir();
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
        return image;
    }

}
