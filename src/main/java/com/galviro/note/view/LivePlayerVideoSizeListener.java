/*
 * Letterboxes the live video: on each size change it gives the surface view margins so the video
 * keeps its aspect ratio inside the player's width and height. Zero or negative sizes are only
 * logged.
 */
package com.galviro.note.view;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.LinearLayout;

class LivePlayerVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final LivePlayer livePlayer;

	LivePlayerVideoSizeListener(LivePlayer livePlayer) {
		this.livePlayer = livePlayer;
	}

	@Override
	public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
		Log.d("LivePlayer", "===onVideoSizeChanged===");
		if (width > 0 && height > 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// A view wider than the video fits the height and pads left and right; e.g. view
			// 1080x600 and video 1280x720 give fitWidth 1066.67 and margins (int)13.33 / 2 = 6.
			if (((float) livePlayer.width / livePlayer.height) > (float) width / height) {
				float fitHeight = livePlayer.height;
				float fitWidth = (float) width / height * fitHeight;
				int margin = (int) (livePlayer.width - fitWidth) / 2;
				params.setMargins(margin, 0, margin, 0);
			} else {
				float fitWidth = livePlayer.width;
				float fitHeight = (float) height / width * fitWidth;
				int margin = (int) (livePlayer.height - fitHeight) / 2;
				params.setMargins(0, margin, 0, margin);
			}
			this.livePlayer.surfaceView.setLayoutParams(params);
		} else {
			Log.e("LivePlayer", "invalid video width(" + width + ") or height(" + height + ")");
		}
	}
}
