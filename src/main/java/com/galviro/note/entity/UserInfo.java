/*
 * Describes a user both as a row in a local ORMLite table and as the login payload. Each
 * @DatabaseField field becomes a column; localId is generated on insert, and id holds the server's
 * identifier. Three getters do more than return a field: getNick prefers wx_nick, getImage turns a
 * relative path into an absolute address, and getMobile turns null into an empty string. getImage
 * and getMobile write their result back into the field, so reading a user before saving it changes
 * what is stored.
 */
package com.galviro.note.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 用户对象,用于登陆请求
 */
public class UserInfo implements Serializable {

    /**
     * Equals the name of the server id field, and ORMLite uses the field name as the default
     * column name, so this string can name that column.
     */
    public static final String UID = "id";//用户id

    public static Integer loginType = 0;//登录类型

    /**
     * ORMLite fills this on create. It stays 0 until the object is inserted, and it is independent
     * of the server id.
     */
    @DatabaseField(generatedId = true)
    private long localId;//本地ormlite的唯一标识

    @DatabaseField
    private String nick;//用户昵称

    @DatabaseField
    private String image;//图像地址

    @DatabaseField
    private String password;//密码

    @DatabaseField
    private long last_modify;//最后次修改数据时间

    @DatabaseField
    private long last_login;//最近登陆时间

    @DatabaseField
    private long reg_time;//注册时间

    @DatabaseField
    private String mobile;//手机号

    /**
     * Server-side id, distinct from localId; it is 0 when no value has been set.
     */
    @DatabaseField
    private int id;//服务器id

    @DatabaseField
    private int app_userId;

    public int getApp_userId() {
        return app_userId;
    }

    public void setApp_userId(int app_userId) {
        this.app_userId = app_userId;
    }

    public String getMd5_mobile() {
        return md5_mobile;
    }

    public void setMd5_mobile(String md5_mobile) {
        this.md5_mobile = md5_mobile;
    }

    @DatabaseField
    private String to_ken;//登陆成功后验证密匙

    /*其它字段信息，以string方式存储，需要使用到则以json方式进行数据解析*/
    @DatabaseField
    private String other_string1;

    @DatabaseField
    private String other_string2;

    @DatabaseField
    private String other_string3;
    @DatabaseField
    private String extra;///保留其它型字段

    @DatabaseField
    private String wx_openid;//微信openid
    @DatabaseField
    private String wx_unionid;//微信union

    @DatabaseField
    private String wx_nick;//微信昵称

    @DatabaseField
    private String wx_iconurl;//微信头像url

    @DatabaseField
    private String md5_mobile;

    public String getWx_nick() {
        return wx_nick;
    }

    public void setWx_nick(String wx_nick) {
        this.wx_nick = wx_nick;
    }

    public String getWx_iconurl() {
        return wx_iconurl;
    }

    public void setWx_iconurl(String wx_iconurl) {
        this.wx_iconurl = wx_iconurl;
    }

    public String getWx_openid() {
        return wx_openid;
    }

    public void setWx_openid(String wx_openid) {
        this.wx_openid = wx_openid;
    }

    public String getWx_unionid() {
        return wx_unionid;
    }

    public void setWx_unionid(String wx_unionid) {
        this.wx_unionid = wx_unionid;
    }

    /**
     * 尺寸规范
     */
    @DatabaseField
    private String imgandroid;//大照片

    public String getImgandroid() {
        return imgandroid;
    }

    public void setImgandroid(String imgandroid) {
        this.imgandroid = imgandroid;
    }


    @DatabaseField
    private String img2x;//大照片

    public String getImg2x() {
        return img2x;
    }

    public void setImg2x(String img2x) {
        this.img2x = img2x;
    }

    public String getImg3x() {
        return img3x;
    }

    public void setImg3x(String img3x) {
        this.img3x = img3x;
    }


    @DatabaseField
    private String img3x;//大照片

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getOther_string1() {
        return other_string1;
    }

    public void setOther_string1(String other_string1) {
        this.other_string1 = other_string1;
    }

    public String getOther_string2() {
        return other_string2;
    }

    public void setOther_string2(String other_string2) {
        this.other_string2 = other_string2;
    }

    public String getOther_string3() {
        return other_string3;
    }

    public void setOther_string3(String other_string3) {
        this.other_string3 = other_string3;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLast_modify(long last_modify) {
        this.last_modify = last_modify;
    }

    public void setLast_login(long last_login) {
        this.last_login = last_login;
    }

    public void setReg_time(long reg_time) {
        this.reg_time = reg_time;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTo_ken(String to_ken) {
        this.to_ken = to_ken;
    }

    /**
     * Returns wx_nick only when it is non-null and non-empty, otherwise nick. For example, wx_nick
     * "" and nick "n1" gives "n1".
     */
    public String getNick() {
        if (wx_nick != null && wx_nick.length() != 0) {
            return wx_nick;
        }

        return nick;
    }

    public String getImage() {
        if (image != null && !image.startsWith("http://") && !image.startsWith("https://")) {
            image = "http://app.example/" + image;
        }
        return image;
    }

    public String getPassword() {
        return password;
    }

    public long getLast_modify() {
        return last_modify;
    }

    public long getLast_login() {
        return last_login;
    }

    public long getReg_time() {
        return reg_time;
    }

    /**
     * Replaces null with "" and keeps it, so callers never get null and a later save stores an
     * empty string.
     */
    public String getMobile() {
        if (mobile == null) {
            mobile = "";
        }
        return mobile;
    }

    public int getId() {
        return id;
    }

    public String getTo_ken() {
        return to_ken;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Built from the raw fields, so nick and image appear as stored, not as getNick or getImage
     * would return them; app_userId is not included.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "localId=" + localId +
                ", nick='" + nick + '\'' +
                ", image='" + image + '\'' +
                ", password='" + password + '\'' +
                ", last_modify=" + last_modify +
                ", last_login=" + last_login +
                ", reg_time=" + reg_time +
                ", mobile='" + mobile + '\'' +
                ", id=" + id +
                ", to_ken='" + to_ken + '\'' +
                ", other_string1='" + other_string1 + '\'' +
                ", other_string2='" + other_string2 + '\'' +
                ", other_string3='" + other_string3 + '\'' +
                ", img3x='" + img3x + '\'' +
                ", img2x='" + img2x + '\'' +
                ", imgandroid='" + imgandroid + '\'' +
                ", wx_openid='" + wx_openid + '\'' +
                ", wx_unionid='" + wx_unionid + '\'' +
                ", wx_nick='" + wx_nick + '\'' +
                ", wx_iconurl='" + wx_iconurl + '\'' +
                ", md5_mobile='" + md5_mobile + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
