/*
 * Starts playback once the media player is prepared and sets up the controls: after an error it
 * resumes from resumePosition, and when a duration is known it shows the progress bar, total time
 * and seek range.
 */
package com.galviro.note.view;

import android.media.MediaPlayer;
import android.view.View;

class PlayerViewPreparedListener implements MediaPlayer.OnPreparedListener {
	final PlayerView playerView;

	PlayerViewPreparedListener(PlayerView playerView) {
		this.playerView = playerView;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		playerView.mediaPlayer.start();
		// Saved before the flag is cleared so the zero-size check at the end still sees that this
		// prepare was a resume.
		boolean reprepared = playerView.needReprepare;
		if (playerView.needReprepare) {
			playerView.mediaPlayer.seekTo(playerView.resumePosition);
			playerView.needReprepare = false;
			this.playerView.playIcon.setEnabled(true);
		}
		playerView.startProgressTimer();
		int duration = this.playerView.getDuration();
		if (duration > -1) {
			// The progress task hides the bar once this time, 2 s from now, has passed while
			// playing.
			playerView.controlsHideTime = (System.currentTimeMillis() + 2000L);
			playerView.progressView.setVisibility(View.VISIBLE);
			playerView.totalTimeView.setText(PlayerView.formatTime(duration));

			playerView.seekBar.setMax(playerView.getDuration());
			playerView.seekBar.setOnSeekBarChangeListener(playerView);
		} else {
			playerView.progressView.setVisibility(View.GONE);
		}
		if (playerView.listener != null) {
			playerView.listener.onPlayer();
		}
		int width = mp.getVideoWidth();
		int height = mp.getVideoHeight();
		// A zero video size, for example audio only, still triggers a seek to 0 unless resuming
		// after a reprepare.
		if (!reprepared && ((height == 0) || (width == 0))) {
			playerView.seekTo(0);
		}
	}
}
