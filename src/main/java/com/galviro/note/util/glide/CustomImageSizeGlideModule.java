/*
 * Glide module that sets no builder options and registers ImageSizeLoaderFactory for GlideImageUrl
 * models that produce InputStream data. As a result, loads given a GlideImageUrl are served by
 * that factory's loaders.
 */
package com.galviro.note.util.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.galviro.note.util.glide.model.GlideImageUrl;
import com.galviro.note.util.glide.loader.ImageSizeLoaderFactory;

import java.io.InputStream;

public class CustomImageSizeGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideImageUrl.class, InputStream.class, new ImageSizeLoaderFactory());

    }
}
