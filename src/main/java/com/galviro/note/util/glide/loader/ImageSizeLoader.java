/*
 * Lets Glide load GlideImageUrl models. getUrl ignores the requested width and height and returns
 * the model's url, which the wrapped GlideUrl loader then streams.
 */
package com.galviro.note.util.glide.loader;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.galviro.note.util.glide.model.GlideImageUrl;

import java.io.InputStream;

/**
 * Fetches a GlideImageUrl over HTTP as Glide fetches a plain url.
 */
public class ImageSizeLoader extends BaseGlideUrlLoader<GlideImageUrl> {

	public ImageSizeLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
		super(urlLoader);
	}

	@Override
	protected String getUrl(GlideImageUrl model, int width, int height) {
		return model.getUrl();
	}
}
