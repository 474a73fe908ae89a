/*
 * Carries the reply for a video room. It holds a string status, an error code and message, the
 * room name, a live address, a chat address, join parameters, a check URL with an interval, and an
 * image shown on failure. Status is a String and matches the STATUS_ String constants only through
 * equals. The three int constants have no int status field in this class to compare with. All
 * accessors are plain reads and writes.
 */
package com.galviro.note.entity.video;

import java.io.Serializable;

/**
 * GossVideo 视频房数据响应包装类
 */
public class GVideoRoom implements Serializable {
    //    返回数据:
//    {'status':'success或error或1或2','message':'错误信息
    public final static String STATUS_SUCCESS = "success";
    public final static String STATUS_ERROR = "error";
    public final static String STATUS_LOGIN_MUST = "1";
    public final static String STATUS_NORMAL = "0";
    public final static String STATUS_STOPLIVE_PLAY = "4";
    /**
     * The String "2" is a different constant from the int 2 of STATUS_START_PUBLIC, and the two
     * are never equal, so pick the one that matches the value's type.
     */
    public final static String STATUS_STOP_PLAY = "2";
    /**
     * These int values run from 0 to 2 and apply to an int state, not to the String status field.
     */
    public final static int STATUS_OFF = 0;
    public final static int STATUS_START_NOT_PUBLIC = 1; //直播开始,不公开
    public final static int STATUS_START_PUBLIC = 2; //直播开始,公开
    /**
     * errorcode------------------------------错误代码
     * joinparam{},----聊天室加密信息
     * aliurl---url1---播放地址1
     * chaturl---url2----聊天室地址1
     */

    private String roomName;//房间号

    private String status;      //状态

    /**
     * An int with no unit stated here; it stays 0 when not set.
     */
    private int checkinterval;  //核对聊天室的时间间隔

    private String imageurl;  //失败时显示的gif图url


    private String message;   //错误信息

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String errorcode;        //错误代码

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCheckurl() {
        return checkurl;
    }

    public void setCheckurl(String checkurl) {
        this.checkurl = checkurl;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    /**
     * checkurl and checkinterval are plain separate fields; this class schedules nothing and calls
     * no address.
     */
    private String checkurl; //检测状态的url

    /**
     * This field is package-private, so classes in com.galviro.note.entity.video can read and
     * write it without the accessors. JoinParam must be serializable for this class to serialize.
     */
    JoinParam joinparam;

    public String getAliurl() {
        return aliurl;
    }

    public void setAliurl(String aliurl) {
        this.aliurl = aliurl;
    }

    private String aliurl;//直播房地址
    private String chaturl;//聊天室地址

    public JoinParam getJoinparam() {
        return joinparam;
    }

    public void setJoinparam(JoinParam joinparam) {
        this.joinparam = joinparam;
    }

    public String getChaturl() {
        return chaturl;
    }

    public void setChaturl(String chaturl) {
        this.chaturl = chaturl;
    }

    public int getCheckinterval() {
        return checkinterval;
    }

    public void setCheckinterval(int checkinterval) {
        this.checkinterval = checkinterval;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
