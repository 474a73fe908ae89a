package com.galviro.note.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Lets the user take a photo or pick one from the gallery. The host forwards its activity results
 * to onActivityResult; the picture is saved as a JPEG in the cache folder and handed to the
 * listener with that file's path.
 */
public class PhotoPicker {

    private static final int REQUEST_CAMERA = 0x3a01;
    private static final int REQUEST_GALLERY = 0x3a02;

    public interface OnBitmapListener {
        void onBitmap(Bitmap bitmap, String filePath);
    }

    private Activity mActivity;
    private AlertDialog mDialog;
    private OnBitmapListener mListener;

    public void setOnBitmapListener(OnBitmapListener listener) {
        mListener = listener;
    }

    /** anchor: the view the choice was made from. */
    public void show(final Activity activity, View anchor) {
        mActivity = activity;
        mDialog = new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        } else {
                            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                            activity.startActivityForResult(pick, REQUEST_GALLERY);
                        }
                    }
                }).show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /** Other request codes, and results without a picture, are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || mActivity == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
                InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            if (bitmap != null && mListener != null) {
                File file = new File(mActivity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                mListener.onBitmap(bitmap, file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
