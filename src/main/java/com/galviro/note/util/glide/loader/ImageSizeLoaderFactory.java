/*
 * Glide calls build to make the loader for GlideImageUrl models. It takes the GlideUrl-to-stream
 * loader from the factories passed in and wraps it in an ImageSizeLoader.
 */
package com.galviro.note.util.glide.loader;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.galviro.note.util.glide.model.GlideImageUrl;

import java.io.InputStream;

public class ImageSizeLoaderFactory implements ModelLoaderFactory<GlideImageUrl, InputStream> {

	@Override
	public ModelLoader<GlideImageUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
		return new ImageSizeLoader(factories.buildModelLoader(GlideUrl.class, InputStream.class));
	}

	/**
	 * The factory holds nothing, so there is nothing to release.
	 */
	@Override
	public void teardown() {
	}
}
