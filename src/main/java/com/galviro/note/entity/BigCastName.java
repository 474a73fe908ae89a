/*
 * Mutable bean with one private field and a plain getter and setter per property, describing a
 * user: name, icon, title, profile, image, several int power fields and an answer price. Accessors
 * store and return values unchanged, with no checks. Unset ints read as 0, so a never-set power
 * field looks the same as an explicit 0.
 */
package com.galviro.note.entity;

public class BigCastName {
    private String big_image;
    /**
     * userid is an int, while unid and openid are strings; the class links none of them.
     */
    private int userid;
    /**
     * Each power field is a plain int; any value is accepted, not only 0 or 1.
     */
    private int question_power;
    private int user_type;
    /**
     * Float price; no rounding or sign check is applied.
     */
    private float answer_price;
    /**
     * Plain int flag; nothing here reads it.
     */
    private int user_flag;
    private int answer_power;
    private String user_title;
    private String user_profiles;
    private int index_order;
    private int listener_power;
    private String user_name;
    private String openid;
    /**
     * Creation time is a String here, not a long, so it is stored exactly as given, with no
     * parsing.
     */
    private String create_time;
    private String unid;
    private String user_ico;
    private int read_power;
    /**
     * order_type and index_order are ints with no range rule here.
     */
    private int order_type;

    /**
     * Returns null until setBig_image has been called.
     */
    public String getBig_image() {
        return big_image;
    }

    public void setBig_image(String big_image) {
        this.big_image = big_image;
    }

    public String getUnid() {
        return unid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public String getUser_ico() {
        return user_ico;
    }

    public void setUser_ico(String user_ico) {
        this.user_ico = user_ico;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getIndex_order() {
        return index_order;
    }

    public void setIndex_order(int index_order) {
        this.index_order = index_order;
    }

    public int getListener_power() {
        return listener_power;
    }

    public void setListener_power(int listener_power) {
        this.listener_power = listener_power;
    }

    public int getRead_power() {
        return read_power;
    }

    public void setRead_power(int read_power) {
        this.read_power = read_power;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getQuestion_power() {
        return question_power;
    }

    public void setQuestion_power(int question_power) {
        this.question_power = question_power;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public float getAnswer_price() {
        return answer_price;
    }

    public void setAnswer_price(float answer_price) {
        this.answer_price = answer_price;
    }

    public int getUser_flag() {
        return user_flag;
    }

    public void setUser_flag(int user_flag) {
        this.user_flag = user_flag;
    }

    public String getUser_title() {
        return user_title;
    }

    public void setUser_title(String user_title) {
        this.user_title = user_title;
    }

    public String getUser_profiles() {
        return user_profiles;
    }

    public void setUser_profiles(String user_profiles) {
        this.user_profiles = user_profiles;
    }

    public int getAnswer_power() {
        return answer_power;
    }

    public void setAnswer_power(int answer_power) {
        this.answer_power = answer_power;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }
}
