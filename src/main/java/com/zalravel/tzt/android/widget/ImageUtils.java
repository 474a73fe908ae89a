/*
 * Static helpers for image files. They decode a file with a sample size that keeps the image near
 * 480 pixels, encode it as compressed JPEG in Base64, copy a content Uri's image into app-private
 * storage, delete files, ask the media scanner to index a file, and locate an album folder on
 * external storage. Decoding runs in two passes: the first reads only the bounds into
 * BitmapFactory.Options, and calculateSampleSize's result is fed into the second, pixel-decoding
 * pass.
 */
package com.zalravel.tzt.android.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片操作工具
 */
public class ImageUtils {
	
    /**
     * 将图片压缩后转换为base64码字符串
     * @param originalPath 图片文件路径
     */
    public static String encodeToBase64(String originalPath) {
    	// An empty string is returned when the file cannot be decoded. JPEG quality 40 trades
    	// detail for size, and Base64.DEFAULT wraps the output in lines.
    	String base64Str = "";
    	Bitmap bitmap = decodeSampledFile(originalPath);
    	if (bitmap == null) {
    		return base64Str;
    	}
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
    	byte[] jpegBytes = baos.toByteArray();
    	base64Str = Base64.encodeToString(jpegBytes, Base64.DEFAULT);
    	return base64Str;
    }
    
    /**
     * 计算缩放比例
     */
	public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        
        // Nothing is downsampled when both sides fit. Otherwise the smaller rounded ratio wins, so
        // neither side drops far below the target: 1920x1080 against 480x480 gives ratios 4 and 2,
        // so the result is 2.
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
	
	/**
	 * 根据文件路径获取图片
	 */
	public static Bitmap decodeSampledFile(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass allocates no pixels and returns null, but it fills outWidth and
        // outHeight for calculateSampleSize.
        options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateSampleSize(options, 480, 480);
        options.inJustDecodeBounds = false;
        Bitmap sampledBitmap = BitmapFactory.decodeFile(filePath, options);
        return sampledBitmap;
    }
	
	/**
	 * 保存图片
	 */
	public static void saveImage(Activity activity, Uri uri, String fileName) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			ContentResolver cr = activity.getContentResolver();
			// Two streams are opened because the bounds pass consumes the first one. Each stream
			// is closed in a finally block.
			InputStream boundsStream = cr.openInputStream(uri);
			try {
				BitmapFactory.decodeStream(boundsStream, null, options);
			} finally {
				boundsStream.close();
			}
			options.inSampleSize = calculateSampleSize(options, 480, 480);
			options.inJustDecodeBounds = false;
			InputStream pixelStream = cr.openInputStream(uri);
			Bitmap sampledBitmap;
			try {
				sampledBitmap = BitmapFactory.decodeStream(pixelStream, null, options);
			} finally {
				pixelStream.close();
			}
			
			if (sampledBitmap != null) {
				// 图片保存路径
				Context applicationContext = activity.getApplicationContext();
				String rootPath = applicationContext.getFilesDir().getPath();
				// A name with slashes is split so its folders are appended to rootPath and only
				// the last segment stays as the file name: "a/b/c.png" becomes folder files/a/b/
				// and file c.png.
				if (fileName.indexOf("/") >= 0) {
					if (!rootPath.endsWith("/")) {
						rootPath += "/";
					}
					if (fileName.startsWith("/")) {
						fileName = fileName.substring(1, fileName.length());
					}
					while (fileName.indexOf("/") >= 0) {
						rootPath = rootPath + fileName.substring(0, fileName.indexOf("/") + 1);
						fileName = fileName.substring(fileName.indexOf("/") + 1, fileName.length());
					}
				}
				File newFolder = new File(rootPath);
				if(!newFolder.exists()) {
					newFolder.mkdir();
				}
				// 文件格式
				Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
				// Names ending in jpg.d or jpeg.d, in any letter case, are written as JPEG and all
				// others as PNG, where the quality value 70 has no effect.
				if ( fileName.toLowerCase().endsWith("jpg.d")
						|| fileName.toLowerCase().endsWith("jpeg.d"))
					format = Bitmap.CompressFormat.JPEG;
				File imageFile = new File(rootPath + fileName);
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(imageFile));
				try {
					sampledBitmap.compress(format, 70, out);
					//recycler the sampledBitmap.
					sampledBitmap.recycle();
					//flush the stream and close it.
					out.flush();
				} finally {
					out.close();
				}
			}
		} catch (Exception e) {
			// Any failure, including an unreadable Uri, is only printed. Nothing is saved and the
			// caller is not told.
			e.printStackTrace();
		}
    }
	
	/**
	 * 删除临时文件
	 */
	public static void deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}
	  /** 
     * 通知媒体库更新文件夹 
     * 
     * @param filePath 文件全路径 
     */  
    public static void scanMediaFile(Context context, String filePath) {  
        // The broadcast asks the system media scanner to index this single file so that gallery
        // apps can list it.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));  
        scanIntent.setData(uri);  
        context.sendBroadcast(scanIntent);  
    }  
    /**
     * 获得存储路径
     */
    public static File getAlbumDir() {  
        File dir = new File(Environment.getExternalStorageDirectory(), getFolderName());  
        if(!dir.exists()) {  
            dir.mkdirs();  
        }  
  
        return dir;  
    }
    public static String getFolderName() {
    	return "yiqi";
    }

}
