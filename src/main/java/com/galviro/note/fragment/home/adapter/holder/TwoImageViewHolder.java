/*
 * Lays out and fills a row of two equal PhotoViews for a TwoImageItem2. bindViews works out each
 * cell's width from four fifths of the screen minus two and a half paddings, sets margins and
 * stores each view's position as a tag. bindItem loads up to two URLs through loadImage, tags both
 * views with the whole list and attaches the shared listener. loadImage reads the size fields that
 * bindViews sets, so bindViews must come first.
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
import com.galviro.note.fragment.home.model.TwoImageItem2;
import com.galviro.note.util.ScreenUtil;

import java.util.List;

public class TwoImageViewHolder extends ItemViewHolder {
    public PhotoView firstPhoto;
    public PhotoView secondPhoto;
    private int imageWidth;
    private int imageHeight;

    public TwoImageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews() {
        firstPhoto = (PhotoView) itemView.findViewById(R.id.image);
        secondPhoto = (PhotoView) itemView.findViewById(R.id.image1);
        //图片边距
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.four_image_hilder);
        //获取屏幕宽度
        int screenWidth = ScreenUtil.getScreenWidth(context);
        //控件宽度
        imageWidth = (screenWidth * 4 / 5 - padding * 5 / 2) / 2;
        //控件高度
        imageHeight = (int) (imageWidth * 0.618f);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) firstPhoto.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        layoutParams.topMargin = padding / 2;
        layoutParams.leftMargin = padding;

        firstPhoto.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) secondPhoto.getLayoutParams();
        layoutParams2.width = imageWidth;
        layoutParams2.height = imageHeight;
        layoutParams2.leftMargin = padding;
        layoutParams2.rightMargin = padding;
        // The second view's top margin comes from a different dimension than the first view's
        // padding / 2.
        layoutParams2.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.marginBetweenIconAndText);
        secondPhoto.setLayoutParams(layoutParams2);

        //存入下标
        secondPhoto.setTag(secondPhoto.getId() + 1, 1);
        firstPhoto.setTag(firstPhoto.getId() + 1, 0);
    }

    @Override
    public void bindItem(ContentItem2 contentItem2) {
        if (contentItem2 instanceof TwoImageItem2) {
            TwoImageItem2 item = (TwoImageItem2) contentItem2;
            List<String> images = item.images;
            // A null list leaves both views as they were and attaches no listener.
            if (images == null) return;

            firstPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            secondPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Each view loads only when the list has an entry for it, so a one-URL list fills just
            // the first view.
            if (images.size() > 0) {
                loadImage(images.get(0), firstPhoto);
            }
            if (images.size() > 1) {
                loadImage(images.get(1), secondPhoto);
            }

            firstPhoto.disenable();
            secondPhoto.disenable();
            firstPhoto.setTag(firstPhoto.getId(), images);
            secondPhoto.setTag(secondPhoto.getId(), images);
            firstPhoto.setOnClickListener(listener);
            secondPhoto.setOnClickListener(listener);
        }
    }

    /**
     * A path ending in lowercase "gif" loads as an animated GIF with no size override. Other paths
     * decode a bitmap, resized to the cell when the width is positive, with a one-tenth thumbnail,
     * full disk caching and a placeholder.
     */
    private void loadImage(String path, ImageView imageView) {
        //Glide 播放Gif
        if (path.endsWith("gif")) {
            Glide.with(context).load(path)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.pretermitban)
                    .into(imageView);
        } else {
            BitmapRequestBuilder<String, Bitmap> builder = Glide.with(context).load(path)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.pretermitban);

            if (imageWidth <= 0 || imageWidth <= 0) {
                builder.into(imageView);
            } else {
                builder.override(imageWidth, imageHeight)
                        .into(imageView);
            }
        }
    }
}
