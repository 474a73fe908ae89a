/* Stand-in for com.bairuitech.anychat.AnyChatCoreSDK (AnyChat video SDK with its native engine, not served by any
 * registry). The video engine and its server are not rebuilt: options are kept, a connection attempt is answered
 * on the main thread as failed, so the screens show their "cannot connect" state; nobody is ever online. */
package com.bairuitech.anychat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AnyChatCoreSDK {
    private static final Map<Integer, Object> options = new HashMap<Integer, Object>();
    public static final AnyChatCameraHelper mCameraHelper = new AnyChatCameraHelper();
    public final AnyChatSensorHelper mSensorHelper = new AnyChatSensorHelper();
    private AnyChatBaseEvent baseEvent;
    private AnyChatRecordEvent recordEvent;

    public static class AnyChatCameraHelper {
        Context context;

        public void SetContext(Context context) {
            this.context = context;
        }
    }

    public static class AnyChatSensorHelper {
        Context context;

        public void InitSensor(Context context) {
            this.context = context;
        }
    }

    public void InitSDK(int osVersion, int flags) {
    }

    public void SetBaseEvent(AnyChatBaseEvent event) {
        baseEvent = event;
    }

    public void SetRecordSnapShotEvent(AnyChatRecordEvent event) {
        recordEvent = event;
    }

    public static int SetSDKOptionInt(int optname, int value) {
        options.put(optname, value);
        return 0;
    }

    public int SetSDKOptionString(int optname, String value) {
        options.put(optname, value);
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
        recordEvent = null;
    }
}
