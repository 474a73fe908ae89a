package com.galviro.note.view;

import android.media.MediaPlayer;
import android.view.View;

/**
 * The live stream is ready: playback starts, the loading view goes and the listener hears it.
 */
class LivePlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final LivePlayer livePlayer;

	LivePlayerPreparedListener(LivePlayer livePlayer) {
		this.livePlayer = livePlayer;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		livePlayer.mediaPlayer.start();
		livePlayer.loadingView.setVisibility(View.GONE);
		if (livePlayer.listener != null) {
			livePlayer.listener.onPlayer();
		}
	}
}
