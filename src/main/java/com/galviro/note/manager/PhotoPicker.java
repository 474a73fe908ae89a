package com.galviro.note.manager;

import android.app.Activity;
import android.view.View;

import com.galviro.note.account2.PhotoObtainHelper;

/**
 * Lets the user take a photo or pick one from the gallery: PhotoObtainHelper under the names the
 * profile screen calls. The host forwards its activity results to onActivityResult.
 */
public class PhotoPicker extends PhotoObtainHelper {

    public interface OnBitmapListener extends PhotoObtainCallback {
    }

    public void setOnBitmapListener(OnBitmapListener listener) {
        setCallback(listener);
    }

    /** anchor: the view the choice was made from. */
    public void show(Activity activity, View anchor) {
        takePhoto(activity, anchor);
    }
}
