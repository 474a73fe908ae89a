/*
 * Shows one image for a feed row in a PhotoView. bindViews sizes the view from the screen width,
 * sets its margins and attaches the shared click listener. bindItem then loads the first URL of a
 * SingleImageItem2 through Glide at that size and tags the view with the full URL list. bindItem
 * reads imageWidth and imageHeight, so bindViews must run first.
 */
package com.galviro.note.fragment.home.adapter.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.library.PhotoView;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galviro.note.R;
import com.galviro.note.fragment.home.model.ContentItem2;
import com.galviro.note.fragment.home.model.SingleImageItem2;
import com.galviro.note.util.ScreenUtil;

public class SingleImageViewHolder extends ItemViewHolder {
    private PhotoView photoView;
    private int imageWidth;
    private int imageHeight;

    public SingleImageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews() {
        photoView = (PhotoView) itemView.findViewById(R.id.image);
        //获取屏幕宽度
        int screenWidth = ScreenUtil.getScreenWidth(context);
        //控件宽度
        imageWidth = screenWidth * 4 / 5 * 2 / 3;
        //控件高度
        imageHeight = (int) (imageWidth * 0.618f);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoView.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        layoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.marginBetweenIconAndText);
        layoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.four_image_hilder);
        photoView.setLayoutParams(layoutParams);
        photoView.setOnClickListener(null);
        photoView.setOnClickListener(listener);
        // Stores index 0 under a key one above the view id; bindItem stores the URL list under the
        // id itself, so the two tags use different keys.
        photoView.setTag(photoView.getId() + 1, 0);
    }

    @Override
    public void bindItem(ContentItem2 contentItem2) {
        if (contentItem2 instanceof SingleImageItem2) {
            SingleImageItem2 item = (SingleImageItem2) contentItem2;
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Expects at least one URL. Loads a still bitmap, showing a one-tenth-size thumbnail
            // first, caching both source and resized results on disk, and showing the placeholder
            // until the image is ready.
            BitmapRequestBuilder<String, Bitmap> builder = Glide.with(context).load(item.images.get(0))
                    .asBitmap()
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.pretermitban);

            // Without a positive size, override is skipped and Glide sizes the image from the
            // view.
            if (imageWidth <= 0 || imageHeight <= 0) {
                builder.into(photoView);
            } else {
                builder.override(imageWidth, imageHeight)
                        .into(photoView);
            }
            photoView.disenable();
            photoView.setTag(photoView.getId(), item.images);
            photoView.setOnClickListener(listener);
        }
    }
}
