/* Stand-in for com.bairuitech.anychat.AnyChatCoreSDK (AnyChat video SDK with its native engine, not served by any
 * registry). The video engine and its server are not rebuilt: options and contexts do nothing, a connection attempt is
 * answered on the main thread as failed, so the screens show their "cannot connect" state; nobody is ever online. */
package com.bairuitech.anychat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AnyChatCoreSDK {
    public static final AnyChatCameraHelper mCameraHelper = new AnyChatCameraHelper();
    public final AnyChatSensorHelper mSensorHelper = new AnyChatSensorHelper();
    private AnyChatBaseEvent baseEvent;

    public static class AnyChatCameraHelper {
        public void SetContext(Context context) {
        }
    }

    public static class AnyChatSensorHelper {
        public void InitSensor(Context context) {
        }
    }

    public void InitSDK(int osVersion, int flags) {
    }

    public void SetBaseEvent(AnyChatBaseEvent event) {
        baseEvent = event;
    }

    public void SetRecordSnapShotEvent(AnyChatRecordEvent event) {
    }

    public static int SetSDKOptionInt(int optname, int value) {
        return 0;
    }

    public int SetSDKOptionString(int optname, String value) {
        return 0;
    }

    public int Connect(String host, int port) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (baseEvent != null)
                    baseEvent.OnAnyChatConnectMessage(false);
            }
        });
        return 0;
    }

    public int Login(String user, String password) {
        return -1;
    }

    public int EnterRoom(int roomId, String password) {
        return -1;
    }

    public int LeaveRoom(int roomId) {
        return 0;
    }

    public int[] GetOnlineUser() {
        return new int[0];
    }

    public int UserCameraControl(int userId, int open) {
        return -1;
    }

    public int UserSpeakControl(int userId, int open) {
        return -1;
    }

    public int StreamRecordCtrlEx(int userId, int startRecord, int flags, int param, String userStr) {
        return -1;
    }

    public int Logout() {
        return 0;
    }

    public void Release() {
        baseEvent = null;
    }
}
