package com.galviro.note.view;

import android.view.View;

class PlayerViewProgressTask implements Runnable {
	final PlayerView.ProgressTimerTask owner;

	PlayerViewProgressTask(PlayerView.ProgressTimerTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int position = this.owner.playerView.getCurrentPosition();
		this.owner.playerView.currentTimeView.setText(PlayerView.formatTime(position));
		this.owner.playerView.seekBar.setProgress(position);
		// The bar hides only while playing, while visible, and once
		// controlsHideTime, set 2 s after prepare, has passed.
		if ((this.owner.playerView.isPlaying())
				&& (this.owner.playerView.progressView.getVisibility() == View.VISIBLE)
				&& (System.currentTimeMillis() >= this.owner.playerView.controlsHideTime)) {
			this.owner.playerView.progressView.setVisibility(View.GONE);
		}
	}
}
