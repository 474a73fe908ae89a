/*
 * Result codes handed to request callbacks, from OK (0) to INTERNAL_ERROR (5), plus one action
 * string and two status strings ("-1" seat left, "-2" user left).
 */
package com.jalvirex.mobile.videoSd.constants;

public interface ActionConstant {
    public static final int OK = 0;

    //接口返回码
    public static final int SERVER_ERROR = 1;

    public static final int NETWORK_ERROR = 2;
    /**
     * 客户未登录
     */
    public static final int USER_NOT_LOGIN = 3;
    public static final int LOGIN_OTHER_PLACE = 4;
    public static final int INTERNAL_ERROR = 5;


    public static final String ACTION_VIDEO_RESULT = "com.jalvirex.mobile.video";
    /**
    * 坐席离座状态
    */
    public static final String MSG_SEAT_LEAVE = "-1";
    /**
     * 用户离开状态
     */
    public static final String MSG_USER_LEAVE = "-2";
}
