/*
 * Receives MediaPlayer buffering progress for the live player and only logs each percentage under
 * the LivePlayer tag, changing no view or state.
 */
package com.galviro.note.view;

import android.media.MediaPlayer;
import android.util.Log;

class LivePlayerBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final LivePlayer livePlayer;

	LivePlayerBufferingListener(LivePlayer livePlayer) {
		this.livePlayer = livePlayer;
	}

	@Override
	public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
		Log.e("LivePlayer", "percent" + percent);
	}
}
