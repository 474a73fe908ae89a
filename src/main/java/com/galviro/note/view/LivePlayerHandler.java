/*
 * Hides a live player view when a message with a matching code arrives on this handler's thread.
 */
package com.galviro.note.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LivePlayerHandler extends Handler {
	final LivePlayer livePlayer;

	LivePlayerHandler(LivePlayer livePlayer) {
		this.livePlayer = livePlayer;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes other than 100 and 101 change no view and only reach the base handler.
		if (msg.what == 100) {
			livePlayer.playerExtra.setVisibility(View.GONE);
		} else if (msg.what == 101) {
			livePlayer.noLiveImage.setVisibility(View.GONE);
		}
		super.handleMessage(msg);
	}
}
