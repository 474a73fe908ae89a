/*
 * On a playback error, stops the progress timer, notifies the listener if set, and marks the view
 * for a reprepare.
 */
package com.galviro.note.view;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerViewErrorListener implements MediaPlayer.OnErrorListener {
	final PlayerView playerView;

	PlayerViewErrorListener(PlayerView playerView) {
		this.playerView = playerView;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d("PlayerView", "onError called");
		playerView.stopProgressTimer();
		if (playerView.listener != null) {
			playerView.listener.onPlayerError();
		}
		// The next onPrepared reads this flag to seek back to resumePosition.
		playerView.needReprepare = true;
		return false;
	}
}
