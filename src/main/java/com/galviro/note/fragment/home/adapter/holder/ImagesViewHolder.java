/*
 * Lays out and fills four PhotoView cells for a FourImageItem2. bindViews sizes every cell from
 * the screen width and a spacing dimension and tags each cell with its index. bindItem loads up to
 * four URLs with Glide, calls disenable on each cell, and gives every cell the full URL list and
 * the shared click listener. HomeAdapter.onClick reads those tags to open the image viewer at the
 * tapped index.
 */
package com.galviro.note.fragment.home.adapter.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bm.library.PhotoView;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galviro.note.R;
import com.galviro.note.fragment.home.model.ContentItem2;
import com.galviro.note.fragment.home.model.FourImageItem2;
import com.galviro.note.util.ScreenUtil;

import java.util.List;

public class ImagesViewHolder extends ItemViewHolder {

    public PhotoView firstImage;
    public PhotoView secondImage;
    public PhotoView thirdImage;
    public PhotoView fourthImage;

    private int imageWidth;
    private int imageHeight;

    public ImagesViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindViews() {

        firstImage = (PhotoView) itemView.findViewById(R.id.image);
        secondImage = (PhotoView) itemView.findViewById(R.id.image1);
        thirdImage = (PhotoView) itemView.findViewById(R.id.image2);
        fourthImage = (PhotoView) itemView.findViewById(R.id.image3);
        // space is the four_image_hilder dimension in pixels and is used for both the cell margins
        // and the width calculation.
        int space = context.getResources().getDimensionPixelOffset(R.dimen.four_image_hilder);

        // 4/5 屏宽
        imageWidth = (4 * (ScreenUtil.getScreenWidth(context))/5 - 5 * space / 2) / 2;
        // Width is four fifths of the screen, minus two and a half spaces, halved for two columns.
        // Height is width times 0.618. Example: a 1080 px screen with a 10 px space gives 4*1080/5
        // = 864, 5*10/2 = 25, (864 - 25) / 2 = 419, and 419 * 0.618 = 258.9, which truncates to
        // 258.
        imageHeight = (int) (imageWidth * 0.618F);

        RelativeLayout.LayoutParams firstLayout = (RelativeLayout.LayoutParams) firstImage.getLayoutParams();
        firstLayout.width = imageWidth;
        firstLayout.height = imageHeight;
        firstLayout.topMargin = space;
        firstLayout.bottomMargin = space;
        firstImage.setLayoutParams(firstLayout);

        RelativeLayout.LayoutParams secLayout = (RelativeLayout.LayoutParams) secondImage.getLayoutParams();
        secLayout.width = imageWidth;
        secLayout.height = imageHeight;
        secLayout.leftMargin = space;
        secLayout.rightMargin = space;
        secLayout.topMargin = space;
        secLayout.bottomMargin = space;
        secondImage.setLayoutParams(secLayout);

        RelativeLayout.LayoutParams thirdLayout = (RelativeLayout.LayoutParams) thirdImage.getLayoutParams();
        thirdLayout.width = imageWidth;
        thirdLayout.height = imageHeight;
        thirdImage.setLayoutParams(thirdLayout);

        RelativeLayout.LayoutParams thlastLayout = (RelativeLayout.LayoutParams) fourthImage.getLayoutParams();
        thlastLayout.width = imageWidth;
        thlastLayout.height = imageHeight;
        thlastLayout.leftMargin = space;
        thlastLayout.rightMargin = space;
        thlastLayout.bottomMargin = space;
        fourthImage.setLayoutParams(thlastLayout);

        // The tag keyed by id + 1 holds the cell's index from 0 to 3, which HomeAdapter.onClick
        // passes on as the start position. It is set once here because it does not depend on the
        // item.
        fourthImage.setTag(fourthImage.getId() + 1, 3);
        thirdImage.setTag(thirdImage.getId() + 1, 2);
        secondImage.setTag(secondImage.getId() + 1, 1);
        firstImage.setTag(firstImage.getId() + 1, 0);
    }

    @Override
    public void bindItem(ContentItem2 item) {
        if (item instanceof FourImageItem2) {
            FourImageItem2 imageItem = (FourImageItem2) item;
            List<String> urls = imageItem.images;
            // A null list leaves the cells, their tags and their listener as an earlier bind left
            // them.
            if (urls != null) {
                firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thirdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                fourthImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // With fewer than four URLs, cells past the end of the list keep whatever image
                // they showed before, because no load is started for them.
                if (urls.size() > 0) {
                    loadImage(urls.get(0), firstImage);
                }
                if (urls.size() > 1) {
                    loadImage(urls.get(1), secondImage);
                }
                if (urls.size() > 2) {
                    loadImage(urls.get(2), thirdImage);
                }
                if (urls.size() > 3) {
                    loadImage(urls.get(3), fourthImage);
                }

                firstImage.disenable();
                secondImage.disenable();
                thirdImage.disenable();
                fourthImage.disenable();


                // Every cell stores the same URL list under its own id, so a tap on any cell can
                // open the viewer over all the images.
                firstImage.setTag(firstImage.getId(), urls);
                secondImage.setTag(secondImage.getId(), urls);
                thirdImage.setTag(thirdImage.getId(), urls);
                fourthImage.setTag(fourthImage.getId(), urls);

                firstImage.setOnClickListener(listener);
                secondImage.setOnClickListener(listener);
                thirdImage.setOnClickListener(listener);
                fourthImage.setOnClickListener(listener);
            }
        }
    }

    private void loadImage(String url, ImageView image) {

        // Bitmaps are cached on disk in both source and resized form, show a one-tenth-size
        // thumbnail first, and show the pretermitban drawable until they load.
        final BitmapRequestBuilder<String, Bitmap> builder = Glide
                .with(context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f).placeholder(R.drawable.pretermitban);

        final int w = imageWidth;
        final int h = imageHeight;

        // When the computed width is at least 1 px, the bitmap is decoded at the cell size, 419 by
        // 258 in the example above. Otherwise Glide sizes it from the view.
        if (w >= 1 && w >= 1) builder.override(w, h).into(image);
        else builder.into(image);
    }
}
