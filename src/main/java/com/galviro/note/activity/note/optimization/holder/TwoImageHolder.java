/*
 * Binds a two-image row into a pair of PhotoViews placed side by side. setUp must run before
 * render: it looks up the views, gives both the same width and a height of 0.618 times that width,
 * and tags each view with its index. render takes the URL list from a TwoImageItem, loads the
 * first two URLs through Glide, and attaches the list and the holder's click listener to both
 * views.
 */
package com.galviro.note.activity.note.optimization.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.library.PhotoView;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galviro.note.R;
import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.activity.note.optimization.item.TwoImageItem;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.model.GlideImageUrl;

import java.util.List;

public class TwoImageHolder extends BaseHolder {

    public PhotoView oneView, twoView;
    private int width;
    private int height;

    public TwoImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUp() {
        mView.findViewById(R.id.porint).setVisibility(View.GONE);
        oneView = (PhotoView) mView.findViewById(R.id.image);
        twoView = (PhotoView) mView.findViewById(R.id.image1);


        // Each image gets 80% of the screen width, minus two and a half paddings, split in two.
        // For a 1080 px screen and 8 px padding: 1080*4/5=864, 8*5/2=20, (864-20)/2=422, and
        // height is (int)(422*0.618)=260.
        int pading = mContext.getResources().getDimensionPixelOffset(R.dimen.four_image_hilder);

        width = ((ScreenUtil.getScreenWidth(mContext) * 4 / 5 - pading * 5 / 2) / 2);
        height = (int) (width * 0.618f);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) oneView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.marginBetweenIconAndText);
        oneView.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) twoView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // The padding becomes left and right margins on the second view only, which gives the gap
        // between the pair.
        layoutParams.leftMargin = pading;
        layoutParams.rightMargin = pading;
        layoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.marginBetweenIconAndText);
        twoView.setLayoutParams(layoutParams);

        // The index (0 or 1) is stored under key id+1, apart from the URL list that render stores
        // under key id. Both views hold the same list but a different position.
        twoView.setTag(twoView.getId()+1, 1);

        oneView.setTag(oneView.getId()+1, 0);
    }

    @Override
    public void render(BaseItem item) {
        // Items of any other type, and a null URL list, leave the views as they were.
        if (!(item instanceof TwoImageItem)) {
            return;
        }

        TwoImageItem item1 = (TwoImageItem) item;

        List<String> urls = item1.mUrls;

        if (urls == null) {
            return;
        }
        oneView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        twoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With fewer than two URLs, a view with no URL keeps whatever it showed before. URLs after
        // the second are ignored.
        if (urls.size() > 0) {
            show(urls.get(0), oneView);
        }

        if (urls.size() > 1) {
            show(urls.get(1), twoView);
        }

        oneView.disenable();
        twoView.disenable();

        oneView.setTag(oneView.getId(), urls);
        twoView.setTag(twoView.getId(), urls);
        oneView.setOnClickListener(mOwnClickListener);
        twoView.setOnClickListener(mOwnClickListener);
    }


    /**
     * The parameter shadows the field oneView, so the image goes into whichever view is passed.
     * URLs ending in "gif" (case-sensitive) load as animated GIFs from the raw string. All other
     * URLs load as bitmaps through a GlideImageUrl model. Both paths cache all versions on disk,
     * show a 10% thumbnail first and fall back to the error drawable.
     */
    private void show(String url, final ImageView oneView) {
        if (url.endsWith("gif")) {
            Glide.with(mContext)
                    .load(url)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.1f)
                    .error(R.drawable.pretermitban)
                    .into(oneView);
        } else {
            GlideImageUrl urlone = new GlideImageUrl(url);

            BitmapRequestBuilder<GlideImageUrl, Bitmap> request = Glide.with(mContext)
                    .load(urlone)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.1f)
                    .error(R.drawable.pretermitban);
            // Bitmaps are decoded at the size computed in setUp. While width is still zero, as
            // before setUp runs, Glide sizes the image to the view instead.
            if (width >= 1 && width >= 1) {
                request.override(width, height).into(oneView);
            } else {
                request.into(oneView);
            }
        }
    }

}
