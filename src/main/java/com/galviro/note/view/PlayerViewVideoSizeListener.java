/*
 * Letterboxes the player view's video with margins on the surface view so it keeps its aspect
 * ratio inside viewWidth by viewHeight; zero or negative sizes are only logged.
 */
package com.galviro.note.view;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.LinearLayout;

class PlayerViewVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final PlayerView playerView;
	
	PlayerViewVideoSizeListener(PlayerView playerView) {
		this.playerView=playerView;
	}
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.d("PlayerView", "===onVideoSizeChanged===");
		if ((width > 0) && (height > 0)) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			if ((float) this.playerView.viewWidth / this.playerView.viewHeight > (float) width / height) {
				float fitHeight = this.playerView.viewHeight;
				float fitWidth = (float) width / height * fitHeight;
				int margin = (int) (this.playerView.viewWidth - fitWidth) / 2;
				params.setMargins(margin, 0, margin, 0);
			} else {
				// A view no wider than the video fits the width and pads top and bottom; e.g. view
				// 1080x1920 and video 1280x720 give fitHeight 607.5 and margins (int)1312.5 / 2 =
				// 656.
				float fitWidth = this.playerView.viewWidth;
				float fitHeight = (float) height / width * fitWidth;
				int margin = (int) (this.playerView.viewHeight - fitHeight) / 2;
				params.setMargins(0, margin, 0, margin);
			}
			this.playerView.surfaceView.setLayoutParams(params);
		} else {
			Log.e("PlayerView", "invalid video width(" + width + ") or height(" + height + ")");
		}
	}
}
