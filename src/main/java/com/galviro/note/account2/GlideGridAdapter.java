/*
 * Fills a grid with one center-cropped PhotoView per URL held by the shared ImageGridBuilder,
 * loading each image with Glide as a bitmap through a GlideImageUrl model. The count and the items
 * come straight from gallery.urls, so the grid must be notified after that list changes.
 */
package com.galviro.note.account2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.galviro.note.R;
import com.galviro.note.util.glide.model.GlideImageUrl;

class GlideGridAdapter extends BaseAdapter {

    final ImageGridBuilder gallery;

    final int itemWidth;
    final int itemHeight;

    GlideGridAdapter(ImageGridBuilder gallery, int itemWidth, int itemHeight) {
        super();
        this.gallery = gallery;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public int getCount() {
        return gallery.urls.size();
    }

    @Override
    public Object getItem(int position) {
        return gallery.urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new PhotoView is built on each call and convertView is never reused; the view uses the
        // application context, while Glide is bound to gallery.context.
        PhotoView view = new PhotoView(gallery.context.getApplicationContext());
        view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // gallery.urls must hold Strings, or this line throws.
        GlideImageUrl glideImageUrl = new GlideImageUrl(gallery.urls.get(
                position));
        // If loading fails, the cell shows the pretermitban drawable.
        com.bumptech.glide.Glide.with(gallery.context).load(glideImageUrl).asBitmap()
                .error(
                        R.drawable.pretermitban)
                .into(view);
        view.disenable();
        return view;
    }
}
