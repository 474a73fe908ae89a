/*
 * Only logs each buffering percentage reported for the player view under the PlayerView tag; no
 * view or playback state changes.
 */
package com.galviro.note.view;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerViewBufferingListener  implements MediaPlayer.OnBufferingUpdateListener {
	final PlayerView playerView;
	
	PlayerViewBufferingListener(PlayerView playerView) {
		this.playerView=playerView;
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Log.e("PlayerView", "percent" + percent);
	}
}
