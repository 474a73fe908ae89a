/*
 * Shows the player view's loading view for info code 701 and hides it for 702 and 3; unlike the
 * live player's info listener, it notifies no listener.
 */
package com.galviro.note.view;

import android.media.MediaPlayer;
import android.view.View;

class PlayerViewInfoListener implements MediaPlayer.OnInfoListener {
	final PlayerView playerView;
	
	PlayerViewInfoListener(PlayerView playerView) {
		this.playerView=playerView;
	}
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case 701:
			this.playerView.loadingView.setVisibility(View.VISIBLE);
			break;
		case 702:
			this.playerView.loadingView.setVisibility(View.GONE);
			break;
		case 3:
			this.playerView.loadingView.setVisibility(View.GONE);
			break;
		}
		return false;
	}
}
