/*
 * Carries one record with a login flag, head and bottom text, picture and background link strings,
 * a string array in qqs, a long looklong value, and message and status strings. It only stores and
 * returns them.
 */
package com.galviro.note.entity;

public class Checklogincodeitem {
    private int isLogin;
    private String textBottom;
    private String textHead;
    private String qqPic;
    private String bgUrl;
    /**
     * setQqs stores the caller's array reference and getQqs hands back that same array, so writing
     * to an element through either side changes what this item returns. A null array is kept as
     * null.
     */
    private String[] qqs;
    private long looklong;
    private String message;
    private String status;

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public String getTextBottom() {
        return textBottom;
    }

    public void setTextBottom(String textBottom) {
        this.textBottom = textBottom;
    }

    public String getTextHead() {
        return textHead;
    }

    public void setTextHead(String textHead) {
        this.textHead = textHead;
    }

    public String getQqPic() {
        return qqPic;
    }

    public void setQqPic(String qqPic) {
        this.qqPic = qqPic;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String[] getQqs() {
        return qqs;
    }

    public void setQqs(String[] qqs) {
        this.qqs = qqs;
    }

    public long getLooklong() {
        return looklong;
    }

    public void setLooklong(long looklong) {
        this.looklong = looklong;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
