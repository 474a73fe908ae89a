/*
 * Holds a WeChat user's login profile: avatar URL, nickname, openid and unionid. These are exposed
 * through getters only, and nothing in this class sets them.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class WeChatLoginModel implements Serializable {
    private String headimgurl;
    private String nickname;
    private String openid;
    private String unionid;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
