/* Stand-in for com.bairuitech.anychat.AnyChatVideoCallEvent (AnyChat video SDK, not served by any registry). */
package com.bairuitech.anychat;

public interface AnyChatVideoCallEvent {
    void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam,
            String userStr);
}
