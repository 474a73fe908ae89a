/*
 * Lays out up to three images of a note in one row and loads them through Glide. setUp sizes the
 * three slots from the screen width and tags each one with its index. render loads one URL per
 * slot, tags every slot with the full list and attaches the shared click listener. show picks a
 * GIF or bitmap load based on the path's ending.
 */
package com.galviro.note.activity.note.optimization.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.library.PhotoView;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galviro.note.R;
import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.activity.note.optimization.item.ThreeImageItem;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.model.GlideImageUrl;

import java.util.List;

public class ThreeImageHolder extends BaseHolder {

    public PhotoView oneView;
    public PhotoView twoView;
    public PhotoView threeView;
    private int width;
    private int height;

    public ThreeImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUp() {
        mView.findViewById(R.id.porint).setVisibility(View.GONE);
        oneView = (PhotoView) mView.findViewById(R.id.image);
        twoView = (PhotoView) mView.findViewById(R.id.image1);
        threeView = (PhotoView) mView.findViewById(R.id.image2);
        // Half of the four_image_hilder dimension is used as the gap between slots.
        int marginBetweenIconAndText = mContext.getResources().getDimensionPixelOffset(R.dimen.four_image_hilder) / 2;
        // Three slots plus four gaps fill four fifths of the screen. With 1080 px and a 10 px gap:
        // 864 - 40 = 824, and 824 / 3 = 274 after truncation, giving a height of 169.
        width = (ScreenUtil.getScreenWidth(mContext) * 4 / 5 - marginBetweenIconAndText * 4) / 3;
        height = (int) (width * 0.618f);

        // The cast requires the slot views to sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) oneView.getLayoutParams();
        params.width = width;
        params.height = height;
        params.topMargin = marginBetweenIconAndText;
        oneView.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) twoView.getLayoutParams();
        params.width = width;
        params.height = height;
        params.leftMargin = marginBetweenIconAndText;
        params.rightMargin = marginBetweenIconAndText;
        params.topMargin = marginBetweenIconAndText;
        twoView.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) threeView.getLayoutParams();
        params.width = width;
        params.height = height;
        params.rightMargin = marginBetweenIconAndText;
        params.topMargin = marginBetweenIconAndText;
        threeView.setLayoutParams(params);
        threeView.setTag(threeView.getId() + 1, 2);
        twoView.setTag(twoView.getId() + 1, 1);
        oneView.setTag(oneView.getId() + 1, 0);
    }

    @Override
    public void render(BaseItem baseItem) {
        if (baseItem instanceof ThreeImageItem) {
            List<String> urls = ((ThreeImageItem) baseItem).mUrls;
            if (urls == null) {
                return;
            }

            oneView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            twoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            threeView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Slots past the list size get no load call and keep what they last showed.
            if (urls.size() > 0) {
                show(urls.get(0), oneView);
            }

            if (urls.size() > 1) {
                show(urls.get(1), twoView);
            }

            if (urls.size() > 2) {
                show(urls.get(2), threeView);
            }
            oneView.disenable();
            twoView.disenable();
            threeView.disenable();

            oneView.setTag(oneView.getId(), urls);
            twoView.setTag(twoView.getId(), urls);
            threeView.setTag(threeView.getId(), urls);
            oneView.setOnClickListener(mOwnClickListener);
            twoView.setOnClickListener(mOwnClickListener);
            threeView.setOnClickListener(mOwnClickListener);

        }

    }

    /**
     * Takes the GIF path or the bitmap path depending on the file ending.
     */
    private void show(String path, ImageView imageView) {


        // The check is case sensitive, so a path ending in "GIF" takes the bitmap branch. GIFs
        // load from the raw path without a size override.
        if (path.endsWith("gif")) {
            Glide.with(mContext).load(path).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).error(R.drawable.pretermitban).into(imageView);
        } else {
            GlideImageUrl glideImageUrl = new GlideImageUrl(path);
            BitmapRequestBuilder request = Glide.with(mContext).load(glideImageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).error(R.drawable.pretermitban);
            // The size override applies once setUp has set width; before that, Glide sizes from
            // the view.
            if (width >= 1 && width >= 1) {
                request.override(width, height).into(imageView);
            } else {
                request.into(imageView);
            }

        }

    }


}
