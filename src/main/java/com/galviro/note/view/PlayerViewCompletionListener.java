/*
 * When playback completes, stops the player view's progress timer first, so progress updates end,
 * and then notifies the listener if one is set.
 */
package com.galviro.note.view;

import android.media.MediaPlayer;

class PlayerViewCompletionListener implements MediaPlayer.OnCompletionListener {
	final PlayerView playerView;

	PlayerViewCompletionListener(PlayerView playerView) {
		this.playerView = playerView;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playerView.stopProgressTimer();
		if (playerView.listener != null) {
			playerView.listener.onPlayerCompletion();
		}
	}
}
