/*
 * Mutable bean with one private field and a plain getter and setter per property, holding one
 * note: title, summary, full and partial content, author details, counts, price, income and
 * timing. Setters check nothing and getters return the stored value, so null strings and any
 * numeric values pass straight through. Unset numeric fields read as 0 and unset strings as null.
 */
package com.galviro.note.entity;

public class BigCastNoteItem {
    /**
     * vip is an int, so values other than 0 and 1 are accepted unchanged.
     */
    private int vip;
    private int noticer_nums;
    private int noteid;
    private int order_type;
    private String author_ico;
    private int note_authorid;
    private int user_type;
    private int video_state;
    /**
     * Long time value; no unit or time zone is fixed by this class.
     */
    private long note_time;
    private float income_totle;
    /**
     * Price as float; it is not checked against income_totle or for sign.
     */
    private float note_price;
    private int index_order;
    private int is_enable;
    private String author_profiles;
    private String user_title;
    private String author_good;
    /**
     * Counters like reader_nums, satisfied_nums and noticer_nums are ints that nothing here
     * increments or bounds.
     */
    private int reader_nums;
    private int satisfied_nums;
    /**
     * note_summry keeps this spelling, and so do its accessors; a rename must change the field,
     * getter, setter and callers together.
     */
    private String note_summry;
    private String note_title;
    /**
     * Full body text; free_note_content is held separately, and the class neither derives one from
     * the other nor chooses which to expose.
     */
    private String note_content;
    /**
     * Plain string; no format is enforced.
     */
    private String pay_guide;

    /**
     * note_type is a plain int; this class attaches no meaning to its values.
     */
    private int note_type;

    private String note_author_name;
    /**
     * Kept apart from income_totle; both are floats, and nothing here keeps them in step.
     */
    private float income_totle_coin;

    /**
     * Int flag stored as given; the bean itself never hides or skips an item, whatever its value.
     */
    private int delete_flag;

    // 免费 看部分内容
    private String free_note_content;

    public int getNote_type() {
        return note_type;
    }

    public void setNote_type(int note_type) {
        this.note_type = note_type;
    }

    public String getNote_content() {
        return note_content;
    }

    public void setNote_content(String note_content) {
        this.note_content = note_content;
    }

    public float getIncome_totle() {
        return income_totle;
    }

    public void setIncome_totle(float income_totle) {
        this.income_totle = income_totle;
    }

    public String getNote_title() {
        return note_title;
    }

    public void setNote_title(String note_title) {
        this.note_title = note_title;
    }

    public int getSatisfied_nums() {
        return satisfied_nums;
    }

    public void setSatisfied_nums(int satisfied_nums) {
        this.satisfied_nums = satisfied_nums;
    }

    public int getIs_enable() {
        return is_enable;
    }

    public void setIs_enable(int is_enable) {
        this.is_enable = is_enable;
    }

    public int getIndex_order() {
        return index_order;
    }

    public void setIndex_order(int index_order) {
        this.index_order = index_order;
    }

    public float getNote_price() {
        return note_price;
    }

    public void setNote_price(float note_price) {
        this.note_price = note_price;
    }

    public int getReader_nums() {
        return reader_nums;
    }

    public void setReader_nums(int reader_nums) {
        this.reader_nums = reader_nums;
    }

    public String getAuthor_ico() {
        return author_ico;
    }

    public void setAuthor_ico(String author_ico) {
        this.author_ico = author_ico;
    }

    /**
     * Id as int, with no uniqueness or sign check.
     */
    public int getNoteid() {
        return noteid;
    }

    public void setNoteid(int noteid) {
        this.noteid = noteid;
    }

    public int getNoticer_nums() {
        return noticer_nums;
    }

    public void setNoticer_nums(int noticer_nums) {
        this.noticer_nums = noticer_nums;
    }

    public int getNote_authorid() {
        return note_authorid;
    }

    public void setNote_authorid(int note_authorid) {
        this.note_authorid = note_authorid;
    }

    public String getAuthor_profiles() {
        return author_profiles;
    }

    public void setAuthor_profiles(String author_profiles) {
        this.author_profiles = author_profiles;
    }

    public String getNote_summry() {
        return note_summry;
    }

    public void setNote_summry(String note_summry) {
        this.note_summry = note_summry;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getVideo_state() {
        return video_state;
    }

    public void setVideo_state(int video_state) {
        this.video_state = video_state;
    }

    public long getNote_time() {
        return note_time;
    }

    public void setNote_time(long note_time) {
        this.note_time = note_time;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public String getNote_author_name() {
        return note_author_name;
    }

    public void setNote_author_name(String note_author_name) {
        this.note_author_name = note_author_name;
    }

    public String getAuthor_good() {
        return author_good;
    }

    public void setAuthor_good(String author_good) {
        this.author_good = author_good;
    }

    public float getIncome_totle_coin() {
        return income_totle_coin;
    }

    public void setIncome_totle_coin(float income_totle_coin) {
        this.income_totle_coin = income_totle_coin;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getDelete_flag() {
        return delete_flag;
    }

    public void setDelete_flag(int delete_flag) {
        this.delete_flag = delete_flag;
    }

    public String getUser_title() {
        return user_title;
    }

    public void setUser_title(String user_title) {
        this.user_title = user_title;
    }

    public String getPay_guide() {
        return pay_guide;
    }

    public void setPay_guide(String pay_guide) {
        this.pay_guide = pay_guide;
    }

    /**
     * Returns the partial text as stored, null if never set; it does not fall back to
     * note_content.
     */
    public String getFree_note_content() {
        return free_note_content;
    }

    public void setFree_note_content(String free_note_content) {
        this.free_note_content = free_note_content;
    }
}
