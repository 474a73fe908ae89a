/*
 * Drives the live player's loading view and start notification from MediaPlayer info events:
 * buffering start shows the loading view, and buffering end or the first rendered frame hides it.
 */
package com.galviro.note.view;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

class LivePlayerInfoListener implements MediaPlayer.OnInfoListener {
	final LivePlayer livePlayer;

	LivePlayerInfoListener(LivePlayer livePlayer) {
		this.livePlayer = livePlayer;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.i("LivePlayer", what + " mInfoListener");
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			livePlayer.loadingView.setVisibility(View.VISIBLE);

			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			livePlayer.loadingView.setVisibility(View.GONE);

			// Runs on every buffering end as well as on rendering start, so onPlayerStart can be
			// called several times during one playback.
			if (livePlayer.listener != null) {
				livePlayer.listener.onPlayerStart();
			}
			break;
		// Notifies start without touching the loading view.
		case 860:
			if (livePlayer.listener != null) {
				livePlayer.listener.onPlayerStart();
			}
			break;
		}
		return false;
	}
}
