/*
 * Runs a one-picture flow. takePhoto shows a popup whose choices start either the camera, writing
 * into a fresh file, or the system album picker, and the owning Activity must forward its results
 * to onActivityResult. An album pick is first copied into a file of its own, so both sources end
 * as a file; obtained then either delivers that file straight away or sends it to the crop screen,
 * with a second fresh file as the crop output. activity, photoFile and cropEnabled are shared
 * across these calls, so takePhoto must run before any result arrives, and after clear late
 * results are ignored.
 */
package com.galviro.note.account2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.galviro.note.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets one picture for the caller: a popup at the bottom of the screen offers the camera (confirm)
 * or the album (cancel); the picture, cropped when cropping is on, comes back through
 * PhotoObtainCallback with the path of its file. The caller hands its onActivityResult on here.
 */
public class PhotoObtainHelper {

    /**
     * Request codes for the three screens started here. onActivityResult tells them apart by these
     * values, so they must differ from each other and from any other request code the host
     * Activity uses.
     */
    static final int REQUEST_CAMERA = 0x3a01;
    static final int REQUEST_ALBUM = 0x3a02;
    static final int REQUEST_CROP = 0x3a03;

    private static final String AUTHORITY = "com.galviro.note.fileProvider";

    PopupWindow popupWindow;

    private Activity activity;
    private PhotoObtainCallback callback;
    private boolean cropEnabled;
    /**
     * The file the current step works on: first the camera output or the album copy, then the crop
     * output. Each step replaces it.
     */
    private File photoFile;

    public interface PhotoObtainCallback {
        void onBitmap(Bitmap bitmap, String path);
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void setCallback(PhotoObtainCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the Activity that later starts the camera, album and crop screens and builds the file
     * URIs. The popup fills the screen, is focusable, and sits over a semi-transparent dark
     * background; each view's listener is handed this helper.
     */
    public void takePhoto(Activity activity, View anchor) {
        this.activity = activity;
        View content = LayoutInflater.from(activity).inflate(R.layout.photo_obtain_popup, null);
        content.setOnClickListener(new DismissPopupClickListener(this));
        content.findViewById(R.id.take_photo).setOnClickListener(new PopupButtonClickListener(this));
        content.findViewById(R.id.pick_photo).setOnClickListener(new PopupCancelClickListener(this));
        content.findViewById(R.id.cancel).setOnClickListener(new ClearPopupClickListener(this));
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Takes a picture with the camera into a new file.
     */
    void confirm() {
        dismiss();
        photoFile = newFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // FileProvider.getUriForFile needs a provider declared for AUTHORITY. The write grant lets
        // the camera app fill the file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Picks a picture from the album.
     */
    void cancel() {
        dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and so is any result that arrives after clear has dropped
        // the Activity. A null photoFile or missing album data also makes the matching branch do
        // nothing.
        if (resultCode != Activity.RESULT_OK || activity == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && photoFile != null) {
            obtained(photoFile);
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            // The picked content URI is copied to a local file so that cropping and delivery can
            // work from a file path. A failed copy ends the flow silently.
            photoFile = copyToFile(data.getData());
            if (photoFile != null) {
                obtained(photoFile);
            }
        } else if (requestCode == REQUEST_CROP && photoFile != null) {
            deliver(photoFile);
        }
    }

    private void obtained(File file) {
        if (!cropEnabled) {
            deliver(file);
            return;
        }
        // The crop result goes to a new file. photoFile now points at it, so the REQUEST_CROP
        // branch delivers the cropped picture rather than the source.
        photoFile = newFile();
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, photoFile));
        // The crop app must read the source URI and write the output URI, so both grants are set.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    private void deliver(File file) {
        // BitmapFactory.decodeFile returns null for a file it cannot decode, so the callback can
        // receive a null bitmap alongside a valid path.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (callback != null) {
            callback.onBitmap(bitmap, file.getAbsolutePath());
        }
    }

    private File newFile() {
        return new File(activity.getExternalFilesDir(null), "photo_" + System.currentTimeMillis() + ".jpg");
    }

    private File copyToFile(Uri uri) {
        File file = newFile();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Closing inside the try makes a failed flush count as a failed copy. The finally
            // block closes again for the paths that threw earlier.
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.safeClose(out);
            IOUtils.safeClose(in);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Forgets the popup, the screen and the last file, ready for the next picture.
     */
    public void clear() {
        dismiss();
        activity = null;
        photoFile = null;
    }
}
