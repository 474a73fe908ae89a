package com.zalravel.anychat;

/**
 * Steps of a video session with TztAnyChatSDK: connected, logged in, room entered, other users online, a user
 * entered (check) or left the room, link lost.
 */
public interface TztAnyChatEventListener {
	void OnVideoConnect(boolean success);

	void OnVideoLogin(int userId, boolean success);

	void OnVideoBegin(int roomId, int error);

	void OnVideoOnLine(int[] userIds, int roomId);

	void OnVideoCheck(int userId);

	void OnVideoCheckLeave(int userId);

	void OnVideoConnectDis(int error);
}
