/*
 * Collects five text values through setters only. With no getters or constructor, the values leave
 * the object only through reflection or Java serialization.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class BeerAuthInfo implements Serializable {
    private String imgpath;
    private String mobile;
    private String nickname;
    private String openid;
    private String unionid;

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
