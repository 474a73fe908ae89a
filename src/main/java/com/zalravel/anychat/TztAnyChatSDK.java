/*
 * Drives an AnyChatCoreSDK through a video session and passes the SDK's base events on to a
 * TztAnyChatEventListener. OnVideoInit must run first, since it registers this object for the
 * SDK's events and starts the SDK. Then come connect, login and entering a room, whose results
 * arrive through the OnAnyChat methods, and after them the camera and sound control. roomId and
 * remoteUserId remember what ReleaseVideo and OnVideoEnd must close; -1 means nothing to close.
 */
package com.zalravel.anychat;

import android.app.Activity;
import android.os.Build;
import android.view.SurfaceView;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;

/**
 * A video session of the witness screens over AnyChat: connect, log in, enter the room (the video number), open
 * the local and the agent's camera and sound, pause and resume with the screen, leave and release.
 */
public class TztAnyChatSDK implements AnyChatBaseEvent {
	private final Activity activity;
	private final AnyChatCoreSDK anyChat = new AnyChatCoreSDK();
	private TztAnyChatEventListener listener;
	private boolean adjustReSizeVideoView = true;
	private boolean localVideoOpened;
	private boolean paused;
	private int remoteUserId = -1;
	private int roomId = -1;
	SurfaceView remoteView;
	SurfaceView localView;

	public TztAnyChatSDK(Activity activity) {
		this.activity = activity;
	}

	public void OnVideoInit(TztAnyChatEventListener listener) {
		this.listener = listener;
		anyChat.SetBaseEvent(this);
		// Passes the device's Android API level.
		anyChat.InitSDK(Build.VERSION.SDK_INT, 0);
	}

	public AnyChatCoreSDK getAnyChatCoreSDK() {
		return anyChat;
	}

	public void setAdjustReSizeVideoView(boolean adjust) {
		adjustReSizeVideoView = adjust;
	}

	public void OnVideoConnect(String host, int port) {
		anyChat.Connect(host, port);
	}

	public void OnVideoLogin(String user, String password) {
		anyChat.Login(user, password);
	}

	public void OnVideoBegin(int roomId) {
		this.roomId = roomId;
		anyChat.EnterRoom(roomId, "");
	}

	public void OnInitVideoControl(int userId, SurfaceView remoteView, int remoteIndex, SurfaceView localView) {
		this.remoteView = remoteView;
		this.localView = localView;
		remoteUserId = userId;
		// -1 addresses the local user; 1 opens and 0 (used in ReleaseVideo and OnPause) closes.
		anyChat.UserCameraControl(-1, 1);
		anyChat.UserSpeakControl(-1, 1);
		localVideoOpened = true;
		// A negative id opens only the local camera and sound.
		if (userId >= 0) {
			anyChat.UserCameraControl(userId, 1);
			anyChat.UserSpeakControl(userId, 1);
		}
	}

	public boolean IsOpenLocalVideo() {
		return localVideoOpened;
	}

	public int[] getCheckUserID() {
		return anyChat.GetOnlineUser();
	}

	public void OnPause() {
		paused = true;
		// Only the local camera is closed; sound stays open.
		anyChat.UserCameraControl(-1, 0);
	}

	public void OnRestart() {
		// Reopens the camera only after a pause while local video is open, so a restart after
		// ReleaseVideo leaves it closed.
		if (paused && localVideoOpened)
			anyChat.UserCameraControl(-1, 1);
		paused = false;
	}

	public boolean bOnPaused() {
		return paused;
	}

	public void OnVideoStop() {
		OnPause();
	}

	public void ReleaseVideo() {
		anyChat.UserCameraControl(-1, 0);
		anyChat.UserSpeakControl(-1, 0);
		if (remoteUserId >= 0) {
			anyChat.UserCameraControl(remoteUserId, 0);
			anyChat.UserSpeakControl(remoteUserId, 0);
		}
		// remoteUserId is kept, so a second ReleaseVideo closes the same remote user again.
		localVideoOpened = false;
	}

	/** status: the witness result the session ended with. */
	public void OnVideoEnd(int status) {
		// Leaves only a room entered through OnVideoBegin; resetting to -1 makes a second call do
		// nothing.
		if (roomId >= 0)
			anyChat.LeaveRoom(roomId);
		roomId = -1;
	}

	public void Release() {
		anyChat.Logout();
		anyChat.Release();
		// Dropping the listener makes SDK events that still arrive go nowhere.
		listener = null;
	}

	public void OnAnyChatConnectMessage(boolean bSuccess) {
		if (listener != null)
			listener.OnVideoConnect(bSuccess);
	}

	public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
		if (listener != null)
			listener.OnVideoLogin(dwUserId, dwErrorCode == 0);
	}

	public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
		if (listener != null)
			listener.OnVideoBegin(dwRoomId, dwErrorCode);
	}

	public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
		if (listener != null)
			listener.OnVideoOnLine(anyChat.GetOnlineUser(), dwRoomId);
	}

	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
		if (listener == null)
			return;
		if (bEnter)
			listener.OnVideoCheck(dwUserId);
		else
			listener.OnVideoCheckLeave(dwUserId);
	}

	public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
		if (listener != null)
			listener.OnVideoConnectDis(dwErrorCode);
	}
}
