package com.galviro.note.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.util.glide.ImageLoader;

/**
 * Waits for the first layout of the screen, then shows the ad picture in a pop-up: a tap on the
 * picture opens the ad's action, a tap outside closes it. The listener hears that it showed.
 */
class AdsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final HomeAdsUtil util;
    final View layout;
    final Activity activity;
    final String imageUrl;
    final HomeAdsUtil.OnAdsShownListener listener;
    final String action;

    AdsLayoutListener(HomeAdsUtil util, View layout, Activity activity, String imageUrl,
                      HomeAdsUtil.OnAdsShownListener listener, String action) {
        this.util = util;
        this.layout = layout;
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.listener = listener;
        this.action = action;
    }

    @Override
    public void onGlobalLayout() {
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActionManager.getInstance().openScheme(activity, action);
            }
        });
        dialog.setContentView(image);
        dialog.setCanceledOnTouchOutside(true);
        ImageLoader.with(activity).load(imageUrl, image);
        dialog.show();
        listener.onShown();
    }
}
