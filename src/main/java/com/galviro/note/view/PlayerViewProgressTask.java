package com.galviro.note.view;

class PlayerViewProgressTask implements Runnable {
	final PlayerView.ProgressTimerTask owner;

	PlayerViewProgressTask(PlayerView.ProgressTimerTask playerView) {
		this.owner = playerView;
	}

	@Override
	public void run() {
		int position = this.owner.playerView.getCurrentPosition();
		this.owner.playerView.currentTimeView.setText(PlayerView.formatTime(position));
		this.owner.playerView.seekBar.setProgress(position);
		// The bar hides only while playing, while visible (0 is VISIBLE), and once
		// controlsHideTime, set 2 s after prepare, has passed.
		if ((this.owner.playerView.isPlaying())
				&& (this.owner.playerView.progressView.getVisibility() == 0)
				&& (System.currentTimeMillis() >= this.owner.playerView.controlsHideTime)) {
			this.owner.playerView.progressView.setVisibility(8);
		}
	}
}
