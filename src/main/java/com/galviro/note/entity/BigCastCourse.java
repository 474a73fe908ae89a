/*
 * Mutable bean with one private field and a plain getter and setter per property, holding a note's
 * author, title, summary, media, counts, price and timing. Accessors do no validation or
 * conversion: setters store whatever they receive, null strings included, and getters return the
 * stored value. Unset numbers read as 0 and unset strings as null, so callers cannot tell a
 * missing value from a real zero.
 */
package com.galviro.note.entity;

public class BigCastCourse {
    private String author_ico;
    private int noticer_nums;
    /**
     * An int id; the class does not check uniqueness or sign.
     */
    private int noteid;
    private int note_authorid;
    private String note_author_name;
    /**
     * note_summry keeps this spelling, and so do its getter and setter; a rename must change the
     * field, both accessors and every caller together.
     */
    private String note_summry;
    private String note_img;
    private int user_type;
    private int video_state;
    private String note_video;
    private String author_profiles;
    /**
     * Held as a long, unlike the int counters; no unit or epoch is fixed by this class.
     */
    private long note_time;
    private int order_type;
    private String user_title;
    private String author_good;
    /**
     * Float, as is note_price; nothing here rounds, so a value like 0.1 is kept as the nearest
     * float.
     */
    private float income_totle;
    private int note_type;
    private String note_title;
    private int satisfied_nums;
    /**
     * An int, not a boolean, so any value is accepted, not just 0 and 1.
     */
    private int is_enable;
    private int index_order;
    /**
     * Price as float; this class neither ties it to income_totle nor checks that it is
     * non-negative.
     */
    private float note_price;
    /**
     * Counters such as reader_nums and satisfied_nums are plain ints that nothing here increments
     * or bounds.
     */
    private int reader_nums;

    /**
     * Returns the stored reference; callers get null if it was never set.
     */
    public String getAuthor_good() {
        return author_good;
    }

    public void setAuthor_good(String author_good) {
        this.author_good = author_good;
    }

    public String getUser_title() {
        return user_title;
    }

    public void setUser_title(String user_title) {
        this.user_title = user_title;
    }

    public int getNote_type() {
        return note_type;
    }

    public void setNote_type(int note_type) {
        this.note_type = note_type;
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

    public int getNoteid() {
        return noteid;
    }

    public void setNoteid(int noteid) {
        this.noteid = noteid;
    }

    public String getNote_video() {
        return note_video;
    }

    public void setNote_video(String note_video) {
        this.note_video = note_video;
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

    public String getNote_img() {
        return note_img;
    }

    public void setNote_img(String note_img) {
        this.note_img = note_img;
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
}
