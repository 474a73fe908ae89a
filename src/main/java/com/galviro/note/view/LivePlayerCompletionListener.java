/*
 * Relays the media player's completion to the LivePlayer's listener when one is set; with none,
 * the end of playback goes unreported.
 */
package com.galviro.note.view;

import android.media.MediaPlayer;

/**
 * The live stream ended: the listener hears it.
 */
class LivePlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final LivePlayer livePlayer;

	LivePlayerCompletionListener(LivePlayer livePlayer) {
		this.livePlayer = livePlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (livePlayer.listener != null) {
			livePlayer.listener.onPlayerCompletion();
		}
	}
}
