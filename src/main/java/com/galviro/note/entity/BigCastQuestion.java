/*
 * Holds a question together with its answer, asker and answerer details, prices and counters as
 * one mutable record, without the note fields found in BigCastItem. Every field here has a
 * same-named field of the same type in BigCastItem, so values can be copied across one accessor
 * pair at a time. No shared superclass or conversion method links the two classes. Each field has
 * one getter and one setter that read or overwrite it directly with no checks, and unset fields
 * keep their Java defaults.
 */
package com.galviro.note.entity;

/**
 * The class does not implement Serializable, unlike CeLueData and MessageReadDetailItem, so a Java
 * object stream rejects it with NotSerializableException.
 */
public class BigCastQuestion {


    public String getQuestion_user_name() {
        return question_user_name;
    }

    public void setQuestion_user_name(String question_user_name) {
        this.question_user_name = question_user_name;
    }

    private String question_user_name;

    private String answer_good;

    public String getAnswer_good() {
        return answer_good;
    }

    public void setAnswer_good(String answer_good) {
        this.answer_good = answer_good;
    }

    public String getUser_title() {
        return user_title;
    }

    public void setUser_title(String user_title) {
        this.user_title = user_title;
    }

    private String user_title;

    public String getAnswer_oss_url() {
        return answer_oss_url;
    }

    public void setAnswer_oss_url(String answer_oss_url) {
        this.answer_oss_url = answer_oss_url;
    }

    private String answer_oss_url;


    public String getQuestion_ico() {
        return question_ico;
    }

    public void setQuestion_ico(String question_ico) {
        this.question_ico = question_ico;
    }

    private String question_ico;

    public String getAnswer_wx_server() {
        return answer_wx_server;
    }

    public void setAnswer_wx_server(String answer_wx_server) {
        this.answer_wx_server = answer_wx_server;
    }

    private String answer_wx_server;


    public float getListen_price() {
        return listen_price;
    }

    public void setListen_price(float listen_price) {
        this.listen_price = listen_price;
    }

    /**
     * listen_price, question_price and income_totle are floats set independently, and income_totle
     * is not computed here from the two prices or from listener_nums.
     */
    private float listen_price;

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    private int authority;

    /**
     * answer_time and question_time are longs, so values past the int limit of 2,147,483,647 fit
     * without overflow. No rule here makes the answer time later than the question time.
     */
    public long getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(long answer_time) {
        this.answer_time = answer_time;
    }

    private long answer_time;

    public int getSatisfied_nums() {
        return satisfied_nums;
    }

    public void setSatisfied_nums(int satisfied_nums) {
        this.satisfied_nums = satisfied_nums;
    }

    private int satisfied_nums;


    public int getNoticer_nums() {
        return noticer_nums;
    }

    public void setNoticer_nums(int noticer_nums) {
        this.noticer_nums = noticer_nums;
    }

    private int noticer_nums;

    public float getQuestion_price() {
        return question_price;
    }

    public void setQuestion_price(float question_price) {
        this.question_price = question_price;
    }

    private float question_price;


    public long getQuestion_time() {
        return question_time;
    }

    public void setQuestion_time(long question_time) {
        this.question_time = question_time;
    }

    private long question_time;

    /**
     * Any int is kept, since there is no enum or range check behind user_type, authority or
     * question_answer_flag.
     */
    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    private int user_type;

    /**
     * With the codes listed in the field comment, the default 0 already names a state. A question
     * whose order type was never set looks the same as one set to 0, so -1 must be assigned
     * explicitly.
     */
    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    // -1——正在抢单.  0——已有老师抢单.  1——已解答
    private int order_type;

    public String getAnswer_audio_type() {
        return answer_audio_type;
    }

    public void setAnswer_audio_type(String answer_audio_type) {
        this.answer_audio_type = answer_audio_type;
    }

    /**
     * Held as free text, unlike the int codes such as user_type and order_type, so any string or
     * null is stored as given.
     */
    private String answer_audio_type;


    public String getAnswer_ico() {
        return answer_ico;
    }

    public void setAnswer_ico(String answer_ico) {
        this.answer_ico = answer_ico;
    }

    private String answer_ico;

    public int getQuestion_userid() {
        return question_userid;
    }

    public void setQuestion_userid(int question_userid) {
        this.question_userid = question_userid;
    }

    private int question_userid;


    public float getIncome_totle() {
        return income_totle;
    }

    public void setIncome_totle(float income_totle) {
        this.income_totle = income_totle;
    }

    private float income_totle;

    public int getQuestion_answer_length() {
        return question_answer_length;
    }

    public void setQuestion_answer_length(int question_answer_length) {
        this.question_answer_length = question_answer_length;
    }

    private int question_answer_length;

    public int getQuestionid() {
        return questionid;
    }

    public void setQuestionid(int questionid) {
        this.questionid = questionid;
    }

    private int questionid;

    public int getIndex_order() {
        return index_order;
    }

    public void setIndex_order(int index_order) {
        this.index_order = index_order;
    }

    /**
     * A plain int with default 0. Nothing keeps it unique among questions, so items sharing a
     * value keep whatever relative order the caller's sorting gives them.
     */
    private int index_order;

    public String getAnswer_username() {
        return answer_username;
    }

    public void setAnswer_username(String answer_username) {
        this.answer_username = answer_username;
    }

    private String answer_username;

    public int getListener_nums() {
        return listener_nums;
    }

    public void setListener_nums(int listener_nums) {
        this.listener_nums = listener_nums;
    }

    private int listener_nums;

    public String getQuestion_content() {
        return question_content;
    }

    public void setQuestion_content(String question_content) {
        this.question_content = question_content;
    }

    private String question_content;

    public int getQuestion_answer_flag() {
        return question_answer_flag;
    }

    public void setQuestion_answer_flag(int question_answer_flag) {
        this.question_answer_flag = question_answer_flag;
    }

    private int question_answer_flag;


    public int getAnswer_userid() {
        return answer_userid;
    }

    public void setAnswer_userid(int answer_userid) {
        this.answer_userid = answer_userid;
    }

    /**
     * answer_userid and question_userid are separate ints. The class neither stops them from being
     * equal nor requires either to be set, so an unset one reads as 0.
     */
    private int answer_userid;

    public String getAnswer_profiles() {
        return answer_profiles;
    }

    public void setAnswer_profiles(String answer_profiles) {
        this.answer_profiles = answer_profiles;
    }

    private String answer_profiles;


}
