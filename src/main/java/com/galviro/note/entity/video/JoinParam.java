/*
 * Parameters for joining a video room: domain, nickname, room number and watch password. They are
 * readable through getters only, and nothing in this class sets them.
 */
package com.galviro.note.entity.video;

import java.io.Serializable;

public class JoinParam implements Serializable {
    private String domain;
    private String nickName;
    private String roomNumber;
    private String watchPassword;

    public String getDomain() {
        return domain;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getWatchPassword() {
        return watchPassword;
    }
}
