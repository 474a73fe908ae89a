package com.galviro.note.util.glide.model;

/**
 * The address of a note picture, loaded through ImageSizeLoader.
 */
public class GlideImageUrl {

	private final String url;

	public GlideImageUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
