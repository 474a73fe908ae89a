package com.galviro.note.view;

import android.media.MediaPlayer;
import android.util.Log;

class LivePlayerInfoListener implements MediaPlayer.OnInfoListener {
	final LivePlayer livePlayer;

	LivePlayerInfoListener(LivePlayer livePlayer) {
		this.livePlayer = livePlayer;
	}

	@Override
	public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
		Log.i("LivePlayer", what + " mInfoListener");
		// 701 and 702 are MediaPlayer buffering start and end, and 3 is video rendering start.
		switch (what) {
		case 701:
			livePlayer.loadingView.setVisibility(0);

			break;
		case 702:
		case 3:
			livePlayer.loadingView.setVisibility(8);

			// onPlayerStart can fire again after every buffering end.
			if (livePlayer.listener != null) {
				livePlayer.listener.onPlayerStart();
			}
			break;
		case 860:
			if (livePlayer.listener != null) {
				livePlayer.listener.onPlayerStart();
			}
			break;
		}
		return false;
	}
}
