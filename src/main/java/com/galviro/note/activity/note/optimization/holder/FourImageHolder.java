/*
 * Lays out up to four images of a note as a 2 by 2 grid and loads them through Glide at a size
 * computed from the screen width. setUp sizes each image view once and tags it with its slot
 * index. render loads each URL into its slot, clears unused slots, and tags every view with the
 * whole URL list before attaching the shared click listener. The adapter's onClick reads these
 * tags to open the viewer at the tapped image.
 */
package com.galviro.note.activity.note.optimization.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bm.library.PhotoView;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galviro.note.R;
import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.activity.note.optimization.item.FourImageItem;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.model.GlideImageUrl;

import java.util.List;

public class FourImageHolder extends BaseHolder {

    public PhotoView oneView;
    public PhotoView twoView;
    public PhotoView threeView;
    public PhotoView fourView;

    /**
     * Pixel size of one image slot, set in setUp and used to size Glide decodes; it stays 0 until
     * setUp runs.
     */
    private int width;
    private int height;

    public FourImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUp() {
        mView.findViewById(R.id.porint).setVisibility(View.GONE);
        oneView = (PhotoView) mView.findViewById(R.id.image);
        twoView = (PhotoView) mView.findViewById(R.id.image1);
        threeView = (PhotoView) mView.findViewById(R.id.image2);
        fourView = (PhotoView) mView.findViewById(R.id.image3);
        int marginBetweenIconAndText = mContext.getResources().getDimensionPixelOffset(R.dimen.four_image_hilder);
        // Integer math: half of four fifths of the screen width, less two and a half margins. With
        // a 1080 px screen and a 20 px margin: 864 - 50 = 814, and 814 / 2 = 407.
        width = (ScreenUtil.getScreenWidth(mContext) * 4 / 5 - marginBetweenIconAndText * 5 / 2) / 2;
        // Golden ratio height, truncated: 407 * 0.618 = 251.5, which becomes 251.
        height = (int) (width * 0.618f);

        // The cast requires the image views to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) oneView.getLayoutParams();
        params.width = width;
        params.height = height;
        // Margins differ by slot so that the grid gets gaps between columns and around the rows:
        // slot two adds side margins, and the bottom row differs from the top row.
        params.topMargin = marginBetweenIconAndText;
        params.bottomMargin = marginBetweenIconAndText;
        oneView.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) twoView.getLayoutParams();
        params.width = width;
        params.height = height;
        params.leftMargin = marginBetweenIconAndText;
        params.rightMargin = marginBetweenIconAndText;
        params.topMargin = marginBetweenIconAndText;
        params.bottomMargin = marginBetweenIconAndText;
        twoView.setLayoutParams(params);


        params = (RelativeLayout.LayoutParams) threeView.getLayoutParams();
        params.width = width;
        params.height = height;
        threeView.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) fourView.getLayoutParams();
        params.width = width;
        params.height = height;
        params.leftMargin = marginBetweenIconAndText;
        params.rightMargin = marginBetweenIconAndText;
        params.bottomMargin = marginBetweenIconAndText;
        fourView.setLayoutParams(params);


        // Slot indices 0 to 3 stored under key id plus one; onClick passes them to the viewer as
        // the start position.
        fourView.setTag(fourView.getId() + 1, 3);
        threeView.setTag(threeView.getId() + 1, 2);
        twoView.setTag(twoView.getId() + 1, 1);
        oneView.setTag(oneView.getId() + 1, 0);
    }

    @Override
    public void render(BaseItem baseItem) {
        if (baseItem instanceof FourImageItem) {
            List<String> urls = ((FourImageItem) baseItem).url;
            // A null list returns before anything changes, so the views keep what the previous
            // item bound.
            if (urls == null) {
                return;
            }

            oneView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            twoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            threeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            fourView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Slots past the list size get no load call and are cleared.
            if (urls.size() > 0) {
                show(urls.get(0), oneView);
            } else {
                Glide.clear(oneView);
                oneView.setImageDrawable(null);
            }

            if (urls.size() > 1) {
                show(urls.get(1), twoView);
            } else {
                Glide.clear(twoView);
                twoView.setImageDrawable(null);
            }

            if (urls.size() > 2) {
                show(urls.get(2), threeView);
            } else {
                Glide.clear(threeView);
                threeView.setImageDrawable(null);
            }

            if (urls.size() > 3) {
                show(urls.get(3), fourView);
            } else {
                Glide.clear(fourView);
                fourView.setImageDrawable(null);
            }

            oneView.disenable();
            twoView.disenable();
            threeView.disenable();
            fourView.disenable();

            // Each slot receives the full list so that the viewer can page through all images
            // starting at the tapped one.
            oneView.setTag(oneView.getId(), urls);
            twoView.setTag(twoView.getId(), urls);
            threeView.setTag(threeView.getId(), urls);
            fourView.setTag(fourView.getId(), urls);
            oneView.setOnClickListener(mOwnClickListener);
            twoView.setOnClickListener(mOwnClickListener);
            threeView.setOnClickListener(mOwnClickListener);
            fourView.setOnClickListener(mOwnClickListener);
        }

    }


    /**
     * Loads path as a bitmap through GlideImageUrl, caching both source and result on disk,
     * showing a thumbnail at one tenth of the size first, and falling back to the pretermitban
     * drawable on error.
     */
    private void show(String path, ImageView imageView) {

        GlideImageUrl glideImageUrl = new GlideImageUrl(path);
        BitmapRequestBuilder request = Glide.with(mContext).load(glideImageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).error(R.drawable.pretermitban);
        // override decodes at slot size once setUp has given width a positive value; otherwise
        // Glide sizes from the view.
        if (width >= 1 && width >= 1) {
            request.override(width, height).into(imageView);
        } else {
            request.into(imageView);
        }

    }
}
