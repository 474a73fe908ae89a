/* Stand-in for com.bairuitech.anychat.AnyChatRecordEvent (AnyChat video SDK, not served by any registry). */
package com.bairuitech.anychat;

public interface AnyChatRecordEvent {
    void OnAnyChatRecordEvent(int dwUserId, int dwErrorCode, String lpFileName, int dwElapse, int dwFlags,
            int dwParam, String lpUserStr);

    void OnAnyChatSnapShotEvent(int dwUserId, int dwErrorCode, String lpFileName, int dwFileSize, int dwFlags,
            int dwParam, String lpUserStr);
}
