/*
 * Lays out and fills a row of three equal PhotoViews for a ThreeImageItem2. bindViews subtracts
 * four margins from four fifths of the screen width, splits the rest into three cells and stores
 * each view's position as a tag. bindItem loads up to the first three URLs through loadImage, tags
 * every view with the whole URL list and attaches the shared listener. loadImage chooses a GIF or
 * bitmap request by the path's ending and reuses the cell size from bindViews, so bindViews must
 * run before bindItem.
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
import com.galviro.note.fragment.home.model.ThreeImageItem2;
import com.galviro.note.util.ScreenUtil;

import java.util.List;

public class ThreeImageViewHolder extends ItemViewHolder {
    public PhotoView firstPhoto;
    public PhotoView secondPhoto;
    public PhotoView thirdPhoto;
    private int imageWidth;
    private int imageHeight;

    public ThreeImageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews() {
        firstPhoto = (PhotoView) itemView.findViewById(R.id.image);
        secondPhoto = (PhotoView) itemView.findViewById(R.id.image1);
        thirdPhoto = (PhotoView) itemView.findViewById(R.id.image2);
        //图片边距
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.four_image_hilder) / 2;
        //获取屏幕宽度
        int screenWidth = ScreenUtil.getScreenWidth(context);
        //控件宽度
        imageWidth = (screenWidth * 4 / 5 - margin * 4) / 3;
        //控件高度
        imageHeight = (int) (imageWidth * 0.618f);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) firstPhoto.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        layoutParams.topMargin = margin;
        layoutParams.leftMargin = 2 * margin;
        firstPhoto.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) secondPhoto.getLayoutParams();
        layoutParams2.width = imageWidth;
        layoutParams2.height = imageHeight;
        layoutParams2.leftMargin = margin;
        layoutParams2.rightMargin = margin;
        layoutParams2.topMargin = margin;

        secondPhoto.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) thirdPhoto.getLayoutParams();
        layoutParams3.width = imageWidth;
        layoutParams3.height = imageHeight;
        layoutParams3.rightMargin = margin;
        layoutParams3.topMargin = margin;
        thirdPhoto.setLayoutParams(layoutParams3);

        //存入下标
        thirdPhoto.setTag(thirdPhoto.getId() + 1, 2);
        secondPhoto.setTag(secondPhoto.getId() + 1, 1);
        firstPhoto.setTag(firstPhoto.getId() + 1, 0);
    }

    @Override
    public void bindItem(ContentItem2 contentItem2) {
        if (contentItem2 instanceof ThreeImageItem2) {
            ThreeImageItem2 item = (ThreeImageItem2) contentItem2;
            List<String> images = item.images;
            // A null list leaves all three views as they were and attaches no listener.
            if (images == null) return;

            firstPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            secondPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thirdPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Each cell loads only if the list reaches its index, so a shorter list skips the
            // later cells instead of failing on get.
            if (images.size() > 0) {
                loadImage(images.get(0), firstPhoto);
            }
            if (images.size() > 1) {
                loadImage(images.get(1), secondPhoto);
            }
            if (images.size() > 2) {
                loadImage(images.get(2), thirdPhoto);
            }

            firstPhoto.disenable();
            secondPhoto.disenable();
            thirdPhoto.disenable();
            // All three views carry the same list, so together with the position tag from
            // bindViews each view holds both the full set and its own index.
            firstPhoto.setTag(firstPhoto.getId(), images);
            secondPhoto.setTag(secondPhoto.getId(), images);
            thirdPhoto.setTag(thirdPhoto.getId(), images);
            firstPhoto.setOnClickListener(listener);
            secondPhoto.setOnClickListener(listener);
            thirdPhoto.setOnClickListener(listener);
        }
    }

    /**
     * A path ending in lowercase "gif" loads as an animated GIF without a size override. Any other
     * path decodes a bitmap, resized to the cell when the stored width is positive. Both requests
     * use a one-tenth thumbnail, full disk caching and the same placeholder.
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
            BitmapRequestBuilder<String, Bitmap> builder;
            builder = Glide.with(context).load(path)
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
