package com.galviro.note.util.glide.progress;

/**
 * Hears how much of an image has been downloaded.
 */
public interface ProgressListener {
	void progress(long bytesRead, long contentLength, boolean done);
}
