/*
 * Hosts a web trading page and lets it request an image through a JavaScript bridge. The image
 * comes from the camera, an ID-card capture screen or the gallery, is scaled and JPEG-compressed,
 * and goes back to the page as Base64 through a javascript: call to getImage. The bridge's
 * openFileInput posts a chooser dialog, the choice drives openImage, and onActivityResult routes
 * each result to sendBase64ImagefToH5. Navigations containing "action:10050" are intercepted to
 * start video verification, whose result returns through tztqrcodescanresult. Lifecycle callbacks
 * and a broadcast receiver keep NoteApplication.isLeaveFromYC current, and finish sends the task
 * to the background instead of closing.
 */
package com.galviro.note.activity.trade;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.galviro.note.NoteApplication;
import com.galviro.note.activity.WebActivity;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.action.ActivityStack;
import com.jalvirex.mobile.videoSd.activities.ApplyVideoActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class YCTradeActivity extends WebActivity {

    private static final String TAG = "YCOpenActivity";
    private static final boolean DEBUG = true;
    private String mUrl;
    /**
     * Set by the chooser dialog: false for the first item, which leads openImage to the camera,
     * and true for the second, which opens the gallery.
     */
    boolean isChoseFromCamera = false;
    /**
     * File the camera is told to write to; set by createCameraIntent and read back in
     * onActivityResult when the camera returns no data Uri.
     */
    private String mCameraPhotoPath;
    /**
     * Created with the activity, so runnables posted here run on the UI thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * When true, the camera choice opens TakeIdCardActivity instead of the system camera, and its
     * result arrives under FILECHOOSER_TAKEPICTURE.
     */
    private boolean mbUseCamera = false; //是否使用身份证拍照页面
    private SystemWebView webView;
    /**
     * imageType sent by the page, kept so the getImage reply can echo it back.
     */
    private String type;
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_TAKEPICTURE = 3;
    public static final int VIDEOAUTHENTICATION = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = this.getSystemWebView();
        // The custom client adds the action:10050 interception and the history clearing after the
        // tracked page finishes.
        webView.setWebViewClient(new TradeSystemWebViewClient((SystemWebViewEngine) appView.getEngine()));
        // The page reaches the bridge object through the global name AndroidFunction.
        webView.addJavascriptInterface(
                new AndroidJavaScriptInterface(), "AndroidFunction");
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public void loadUrl(String url) {
		// Only http(s) addresses are remembered, because the javascript: callbacks also pass
		// through loadUrl and must not replace mUrl, which onPageFinished compares against.
		if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
			mUrl = url;
		}        
        super.loadUrl(url);
        titleRightVisibility(View.VISIBLE);
    }

    final class AndroidJavaScriptInterface {
        @JavascriptInterface
        public void openFileInput(final String imageType) {
            // Bridge calls arrive on the web view's own thread; the dialog is built on the UI thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    createDialog(imageType);
                }
            });
        }
    }

    /**
     * Shows two items, camera at index 0 and gallery at index 1. Dismissing the dialog without a
     * choice calls no listener, so the page gets no reply.
     */
    private void createDialog(final String imageType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择图片获取方式");//设置对话框的标题
        String[] items = {"拍照 （亲，拍照时请横向拿着手机哦！)","相册"};
        builder.setItems(items, new DialogInterface.OnClickListener() {//设置下拉列表（内容，监听点击事件）
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    isChoseFromCamera = false;
                } else {
                    isChoseFromCamera = true;
                }
                openImage(imageType);
            }
        });
        builder.show();
    }

    /**
     * Both the system camera and the gallery use FILECHOOSER_RESULTCODE; onActivityResult tells
     * them apart by whether the result intent carries a data Uri.
     */
    final void openImage(String type) {
        this.type = type;
        if (!isChoseFromCamera) {
            if (mbUseCamera) {
                //拍照选取身份证
                Intent intent = new Intent(this, TakeIdCardActivity.class);
                startActivityForResult(intent,FILECHOOSER_TAKEPICTURE);
            } else {
                startActivityForResult(createCameraIntent(), FILECHOOSER_RESULTCODE);
            }
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, FILECHOOSER_RESULTCODE);
        }
    }

    /**
     * Builds the target as DCIM/Images/<current millis>.jpg and passes it as EXTRA_OUTPUT, so the
     * camera writes the full image to that file instead of returning a thumbnail.
     */
    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDataDir = new File(externalDataDir.getPath()
                + "/Images/");
        cameraDataDir.mkdirs();
        mCameraPhotoPath = cameraDataDir.getPath() + File.separator + System.currentTimeMillis()+ ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(mCameraPhotoPath)));
        return cameraIntent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(FILECHOOSER_RESULTCODE == requestCode){
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                // A gallery pick returns a data Uri; a camera capture with EXTRA_OUTPUT usually
                // does not, which sends control to the saved path branch.
                if (intent != null && intent.getData() != null) {
                    //从相册取
                    sendBase64ImagefToH5(intent.getData());
                } else if(mCameraPhotoPath!=null){
                    results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    // The path version re-encodes the photo into a new file and returns null if
                    // that fails; only on success is the Uri version used to build the copy that
                    // is sent.
                    if (getNewUri(mCameraPhotoPath) != null) {
                        sendBase64ImagefToH5(getNewUri(Uri.fromFile(new File(mCameraPhotoPath))));
                    }
                }
            }
        }
        // Also runs for FILECHOOSER_RESULTCODE, but only the ID-card screen puts an
        // IdCardPhotoPath extra, so for camera and gallery results the empty check skips it.
        if(FILECHOOSER_RESULTCODE == requestCode || FILECHOOSER_TAKEPICTURE == requestCode){//拍照获取身份证图片
            if (resultCode == Activity.RESULT_OK ) {
                if(intent != null){
                    String path = intent.getStringExtra("IdCardPhotoPath");
                    if(!TextUtils.isEmpty(path)){
                        Uri uri = Uri.fromFile(new File(path));
                        if(uri != null){
                            sendBase64ImagefToH5(uri);
                        }
                    }
                }
            }
        } else if (VIDEOAUTHENTICATION == requestCode) {
        	if (intent != null) {
	        	String bizSeq = intent.getStringExtra("result");
	        	String bizMsg = intent.getStringExtra("resultmsg");
	        	// escapeJsString turns a missing extra into the text null and escapes every
	        	// non-alphanumeric character, so values cannot end the single-quoted arguments.
	        	String callBacks = "javascript:tztqrcodescanresult('"+escapeJsString(bizSeq)+"','"+escapeJsString(bizMsg)+"')";
	        	loadUrl(callBacks);
        	}
        	return;
        }
        // Request codes other than VIDEOAUTHENTICATION, including the two image codes, still reach
        // the superclass.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void sendBase64ImagefToH5(Uri uri){
        String base64 = null;
        try {
            // getBitmapFormUri returns the scaled JPEG bytes, capped at about 100 KB, or null when
            // the Uri cannot be decoded as an image.
            byte[] bytes = getBitmapFormUri(YCTradeActivity.this,uri);
            if (bytes != null) {
                base64 = bitmapToBase64(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT breaks lines every 76 characters, and a raw newline would end the JS
        // string literal, so replaceBlank strips all whitespace first. If encoding failed, base64 is
        // null and the page receives an empty string.
        loadUrl("javascript:getImage('" + replaceBlank(base64)+"','"+escapeJsString(type)+"')");
        return;
    }

    private static String escapeJsString(String value) {
        String str = String.valueOf(value);
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Finds a filesystem path for the Uri, then writes a copy scaled toward 856x540 and returns
     * that copy's file Uri. If no path is found, including for schemes other than content and
     * file, the input Uri is returned unchanged. If a path is found but saving fails, null is
     * returned.
     */
    public Uri getNewUri(Uri uri)
    {
        String img_path = null;

        // content 类型的 uri 获取图片的绝对路径
        if ("content".equals(uri.getScheme()))
        {
            String[] filePathColumn =
            { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null,
                    null, null);
            if (cursor != null) {
                int columnIndex = cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex gives -1 when the provider lacks the DATA column, and moveToFirst
                // is false for an empty result; either way img_path stays null.
                if (columnIndex >= 0 && cursor.moveToFirst()) {
                    img_path = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        }

        // file 类型的 uri 的图片路径获取
        else if ("file".equals(uri.getScheme()))
        {
            img_path = uri.getEncodedPath();
            if (img_path != null)
            {
                // getEncodedPath keeps %XX escapes, so the path is decoded to match the literal
                // path stored in the media DATA column.
                img_path = Uri.decode(img_path);
                ContentResolver cr = this.getContentResolver();
                StringBuffer buff = new StringBuffer();
                // Builds the selection (_data=?) and passes the path as a bound argument, so
                // characters in the path need no quoting.
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
                        .append("?").append(")");
                Cursor cur = cr
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] { MediaStore.Images.ImageColumns._ID,
                                        MediaStore.Images.ImageColumns.DATA },
                                buff.toString(), new String[] { img_path }, null);
                int index = 0;
                int dataIdx = 0;
                if(cur.moveToFirst()){
                    do{
                        index = cur
                        .getColumnIndex(MediaStore.Images.ImageColumns._ID);
                        if(DEBUG) Log.i(TAG, "getNewUri index1 = " + index);

                        // index first holds the _ID column position and is then overwritten with
                        // that row's _ID value.
                        index = cur.getInt(index);
                        if(DEBUG) Log.i(TAG, "getNewUri index2 = " + index);

                        dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if(DEBUG) Log.i(TAG, "getNewUri dataIdx = " + dataIdx);

                        img_path = cur.getString(dataIdx);
                        if(DEBUG) Log.i(TAG, "getNewUri img_path = " + img_path);

                        // The first row with a non-zero id ends the loop, and img_path then holds
                        // the path recorded in that row.
                        if (index != 0)
                        {
                            Uri localUri = Uri.parse("content://media/external/images/media/"
                                    + index);
                            break;
                        }
                    }while(cur.moveToNext());

                }
                cur.close();
            }
        }

        Uri imgUri = null;
        if (img_path != null) {
            Bitmap bitmap = decodeSampledBitmapFromFile(img_path, 856, 540);//解析数据并压缩

            File file = null;
            try {

                file = createImageFile();
            } catch (IOException e) {
            }
            if (file != null) {

                if (saveBitmap(bitmap,file.getAbsolutePath(),this)) {
                    imgUri = Uri.fromFile(file);
                }

            }
            // uri is replaced even when imgUri is null, which is how a failed save yields null.
            uri = imgUri;
        }
        return uri;
    }

    /**
     * Same scale-and-save as the Uri version but for a known path, with no media lookup.
     */
    public Uri getNewUri(String imgPath) {
        Uri imgUri = null;
        Bitmap bitmap = decodeSampledBitmapFromFile(imgPath, 856, 540);//解析数据并压缩

        File file = null;
        try {
            file = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file != null) {

            if (saveBitmap(bitmap,file.getAbsolutePath(),this)) {
                imgUri = Uri.fromFile(file);
            }

        }
        // Returns null when the output file could not be created or written.
        return imgUri;
    }

    /**
     * The name is JPEG_yyyyMMdd_HHmmss_.JPG under galviro at the external storage root. Locale.US
     * keeps the digits ASCII. Two calls in the same second return the same file, and the later
     * save overwrites it.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
    	String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.US).format(new Date());
        String fileName = "JPEG_" + timeStamp + "_" + ".JPG";
        File root = new File(Environment.getExternalStorageDirectory(),"/galviro");
        if(!root.exists()){root.mkdirs();}
        File file = new File(root, fileName);
        if(!file.exists()){file.createNewFile();}
        return file;
    }

    //decode bitmapFromFile
    public Bitmap decodeSampledBitmapFromFile(String pathName,int reqW,int reqH){
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName,opts);
        opts.inSampleSize = calculateInSampleSize(opts,reqW,reqH);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName,opts);
    }

    //compute sampleSize
    public int calculateInSampleSize(BitmapFactory.Options opts, int reqW, int reqH) {
        //计算宽度比和高度比，并选择其中大的值作为压缩值
        int sampleSize = 1;
        final int width = opts.outWidth;
        final int height = opts.outHeight;

        if (width > reqW || height > reqH) {
            final float widthRatio = 1.0f * width / reqW;
            final float heightRatio = 1.0f * height / reqH;
            //压缩比
            sampleSize = Math.max(Math.round(widthRatio), Math.round(heightRatio));
            }
        return sampleSize;
    }

    //save bitmap to path
    public boolean saveBitmap(Bitmap bitmap,String path, Context context){
        BufferedOutputStream bos = null;
        try {
            File file = new File(path);
            bos = new BufferedOutputStream(new FileOutputStream(file));
            int quality = 100;

            if (bitmap.getByteCount() > 200000){
                quality = 20000000/bitmap.getByteCount();

                if (quality < 20)
                    quality = 20;
            }

            // The format follows the path text, so the .JPG names from createImageFile are written
            // as JPEG.
            if (path != null && (path.contains(".png") || path.contains(".PNG")))
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);
            else
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            if (DEBUG) Log.i(TAG, "saveBitmap--->compress:"+quality);
            bos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                    bos = null;
                } catch (IOException e) {

                }
            }
        }
    }
    //before upload and compress
    public String replaceBlank(String str) {
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            str = m.replaceAll("");
        }else{
            str = "";
        }
        return str;

    }

    /**
     * 将bitmap转换为base64
     *
     * @param bitmap
     * @return
     */
    private String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * 将bitmap转换为base64
     *
     * @param bitmap
     * @return
     */
    private String bitmapToBase64(byte[] bitmap) {
        String result = null;
        result = Base64.encodeToString(bitmap, Base64.DEFAULT);
        return result;
    }

    /**
     * The stream is opened twice because the bounds-only decode consumes it. Bounds of -1 mean the
     * data is not a decodable image, and null is returned.
     */
    public byte[] getBitmapFormUri(Activity activity, Uri uri) throws FileNotFoundException, IOException {

        float REQ_WIDTH = 856f;
        float REQ_HEIGHT = 540f;
        InputStream input = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //缩放比  由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int scale = 1;
        // Only the longer side is checked, and the division truncates. A 4000x3000 image gives
        // 4000 / 856 = 4, and a square image matches neither branch, so it keeps scale 1.
        if (originalWidth > originalHeight && originalWidth > REQ_WIDTH) {//如果宽度大的话根据宽度固定大小缩放
            scale = (int) (originalWidth / REQ_WIDTH);
        } else if (originalWidth < originalHeight && originalHeight > REQ_HEIGHT) {//如果高度高的话根据高度固定大小缩放
            scale = (int) (originalHeight / REQ_HEIGHT);
        }

        if (scale <= 0)
            scale = 1;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = scale;//这一个参数可以参考源码，他是以2的倍数设置的，所以，如果你不是设置2的倍数，他会自动帮你设置为2的倍数。
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        input = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        // Logs the decoded size in KB; the bitmap size is width times height times 4 for
        // ARGB_8888.
        Log.e("MUGRR", (bitmap.getByteCount() / 1024) + "kb  尺寸");

        return compressImage(bitmap);
    }

    /**
     * 质量压缩
     *
     */
    private byte[] compressImage(Bitmap image){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.size() / 1024 > 100) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            options -= 10;//每次都减少10
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }

        return baos.toByteArray();
    }

    /**
     * Reads the parameters by plain text search on the whole URL. Only nickName is
     * percent-decoded, and only type 1 starts ApplyVideoActivity, whose result comes back under
     * VIDEOAUTHENTICATION.
     */
    public void videoAuthentication(String url) {
        if (url.indexOf("action:10050") != -1) {
            String type = getValueByUrl(url, "type");
            String userId = getValueByUrl(url, "userId");
            String userName = getValueByUrl(url, "nickName");
            userName = unescape(userName);
            String hostUrl = getValueByUrl(url, "hostUrl");
            String jsessionid = getValueByUrl(url, "jsessionIdpram");
            String userType = getValueByUrl(url, "userType");
            String orgId  = getValueByUrl(url, "orgId");

            if ("1".equals(type)) {

                Intent intent = new Intent(YCTradeActivity.this, ApplyVideoActivity.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("user_name", userName);
                intent.putExtra("hostUrl", hostUrl);
                intent.putExtra("jsessionid", jsessionid);
                intent.putExtra("user_type", userType);
                intent.putExtra("org_id", orgId);
                startActivityForResult(intent, VIDEOAUTHENTICATION);
            }
        }
    }

    /**
     * Returns the text after the first param= up to the next & or the end. For
     * ...?type=1&userId=42, type gives 1 and userId gives 42. A missing parameter gives an empty
     * string. The match is case-sensitive, so type= does not match inside userType=.
     */
    private String getValueByUrl(String url, String param) {
        String value = "";
        if (url.isEmpty())
            return value;
        if (url.indexOf(param + "=") >= 0) {
            value = url.substring(
                    url.indexOf(param + "=") + (param + "=").length(),
                    url.length());
            int end = value.indexOf("&");
            if (end < 0) {
                end = value.length();
            }
            value = value.substring(0, end);
        }
        return value;
    }

    /**
     * Works in two stages per character. First + becomes a space and %XX becomes the byte value.
     * Then UTF-8 sequences are rebuilt: a lead byte sets the starting bits and the number of bytes
     * still expected, and each continuation byte adds 6 bits. For %E4%BD%A0, E4 gives 4 with two
     * expected, BD gives 0x13D, and A0 gives 0x4F60, which is appended.
     */
    private String unescape(String string) {

        int i = 0, len = string.length();
        char c;
        StringBuffer sb = new StringBuffer(len);
        int t;
        int unicode = 0;
        int remark = -1;
        while (i < len) {
            c = string.charAt(i);
            switch (c) {
                case '+':
                    c = ' ';
                    break;
                case '%': {
                    // 两位十六进制数解码为一个字节
                    int high = string.charAt(++i);
                    if (Character.isDigit((char) high)) {
                        high -= '0';
                    } else {
                        high = Character.toLowerCase((char) high) + 10 - 'a';
                    }
                    int low = string.charAt(++i);
                    if (Character.isDigit((char) low)) {
                        low -= '0';
                    } else {
                        low = Character.toLowerCase((char) low) + 10 - 'a';
                    }
                    c = (char) ((high & 0x0F) << 4 | low & 0x0F);
                    break;
                }
            }
            // Bytes of the form 10xxxxxx are continuation bytes; the character is appended only
            // when the expected count reaches zero.
            if ((c & 0xC0) == 0x80) {
                t = (c & 0x3F);
                unicode = (unicode << 6) | t;
                remark--;
                if (remark == 0) {
                    sb.append((char) unicode);
                }
            } else if ((c & 0x80) == 0) {
                sb.append(c);
            } else if ((c & 0xE0) == 0xC0) {
                unicode = c & 0x1F;
                remark = 1;
            } else if ((c & 0xF0) == 0xE0) {
                unicode = c & 0x0F;
                remark = 2;
            } else if ((c & 0xF8) == 0xF0) {
                unicode = c & 0x07;
                remark = 3;
            } else if ((c & 0xFC) == 0xF8) {
                unicode = c & 0x03;
                remark = 4;
            } else {
                unicode = c & 0x01;
                remark = 5;
            }
            ++i;

        }
        return sb.toString();
    }

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS is broadcast, for example, when the home key is pressed, so
     * receiving it marks the user as having left this screen.
     */
    private class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	NoteApplication.isLeaveFromYC = true;
        	Log.v(TAG, "isLeaveFromYC:"+NoteApplication.isLeaveFromYC);
        }
    }

    /**
     * Marks that the coming pause was caused by onBackPressed, so onPause does not record it as
     * leaving.
     */
    private boolean hasBackPressed = false;
    
    @Override
    public void onBackPressed() {
    	hasBackPressed = true;    	
    	moveTaskToBack(true);
    	NoteApplication.isLeaveFromYC = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        NoteApplication.isLeaveFromYC = false;
        register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause not caused by back sets isLeaveFromYC, while a back-triggered pause consumes the
        // flag and leaves isLeaveFromYC false.
        if (!hasBackPressed){
        	NoteApplication.isLeaveFromYC = true;    
        	Log.v(TAG, "isLeaveFromYC:"+NoteApplication.isLeaveFromYC);
        } else {
        	hasBackPressed = false;
        	NoteApplication.isLeaveFromYC = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG, "onStop");
        // The receiver registered in onResume is released here, so it only listens while the
        // screen is visible.
        unregister();
    }

    HomeKeyEventBroadCastReceiver receiver;

    private void register() {
        // Unregistering first ensures a second onResume never leaves two receivers registered.
        unregister();
        receiver = new HomeKeyEventBroadCastReceiver();
        registerReceiver(receiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private void unregister() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
    
    @SuppressWarnings("unused")
    @Deprecated
	protected void moveToFront() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        	List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);      
        	for (int i = 0; i < recentTasks.size(); i++) {     
        		if (recentTasks.get(i).topActivity.getClassName().equals(StockTradingActivity.class.getName())) {       
        			activityManager.moveTaskToFront(recentTasks.get(i).id, ActivityManager.MOVE_TASK_WITH_HOME);    
        		}      
        	}   
        } 
    }
    
    @Override
    public void finish() {
        onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadMode(intent);
        // WebView.clearHistory keeps only the current entry; posting it 100 ms later gives the
        // load started by loadMode time to become that entry.
        clearHistory();
    }
    
    private void clearHistory() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	SystemWebView mWebView = ((SystemWebView) appView.getView());
            	mWebView.clearHistory();
            }
        }, 100);
    }

    protected class TradeSystemWebViewClient extends WebAppActivity.CustomSystemWebViewClient{

        public TradeSystemWebViewClient(SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Returning true stops the web view from trying to load the action: URL itself.
            if (url.indexOf("action:10050") != -1) {
                videoAuthentication(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(webview, url);
        }
        
        @Override
        public void onPageFinished(WebView webview, String url) {
        	super.onPageFinished(webview, url);
        	// Clears history once the last http(s) address given to loadUrl has finished, so back
        	// navigation cannot return to pages loaded before it.
        	if (mUrl != null && mUrl.equals(url))
        		clearHistory();
        }
    }
}
