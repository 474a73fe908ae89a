/*
 * Reports live player MediaPlayer errors to the player's listener, if one is set, after logging
 * them.
 */
package com.galviro.note.view;

import android.media.MediaPlayer;
import android.util.Log;

class LivePlayerErrorListener implements MediaPlayer.OnErrorListener {
	final LivePlayer livePlayer;

	LivePlayerErrorListener(LivePlayer livePlayer) {
		this.livePlayer = livePlayer;
	}

	@Override
	public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
		Log.d("LivePlayer", "onError called");
		if (livePlayer.listener != null) {
			livePlayer.listener.onPlayerError();
		}
		// Returning false leaves the error unhandled, so MediaPlayer then calls its completion
		// listener if one is set.
		return false;
	}
}
