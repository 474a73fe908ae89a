/*
 * Shows a single note image at a fixed width and a golden ratio height. A tap opens the viewer at
 * index 0 with the item's URL list.
 */
package com.galviro.note.activity.note.optimization.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.library.PhotoView;
import com.galviro.note.R;
import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.activity.note.optimization.item.SingleImageItem;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.ImageLoader;

public class SingleImageHolder extends BaseHolder {

    private int width;
    private int height;
    private PhotoView mImageView;

    public SingleImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUp() {
        mView.findViewById(R.id.porint).setVisibility(View.GONE);
        mImageView = (PhotoView) mView.findViewById(R.id.image);
        // Two thirds of four fifths of the screen width: 1080 px gives 864, then 864 * 2 / 3 =
        // 576, and the height becomes 576 * 0.618 = 355.
        width = ScreenUtil.getScreenWidth(mContext) * 4 / 5 * 2 / 3;
        height = (int) (width * 0.618f);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
        params.width = width;
        params.height = height;
        int marginBetweenIconAndText = mContext.getResources().getDimensionPixelOffset(R.dimen.marginBetweenIconAndText);
        params.topMargin = marginBetweenIconAndText;
        mImageView.setLayoutParams(params);
        // Any listener on the image is replaced by the holder's own listener.
        mImageView.setOnClickListener(null);
        mImageView.setOnClickListener(mOwnClickListener);
        // The slot index is always 0, because this row has only one image.
        mImageView.setTag(mImageView.getId() + 1, 0);
    }

    @Override
    public void render(BaseItem baseItem) {
        if (baseItem instanceof SingleImageItem) {
            SingleImageItem item = (SingleImageItem) baseItem;

            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the first URL is loaded, so mUrls must hold at least one entry.
            ImageLoader.getInstance(mContext).loadPlaceholder(item.mUrls.get(0), mImageView, R.drawable.pretermitban);
            mImageView.disenable();

            mImageView.setTag(mImageView.getId(), item.mUrls);
            mImageView.setOnClickListener(mOwnClickListener);

        }

    }


}
