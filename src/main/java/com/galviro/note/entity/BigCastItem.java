/*
 * Holds one display record that joins a question, its answer and a note in a single mutable
 * object, with counters such as listeners, readers, followers and satisfied users alongside.
 * Fields fall into groups by prefix (question_, answer_, note_, author_) but sit side by side with
 * no nesting, so one instance can carry any mix of them. The class has no logic. Each field has
 * exactly one getter and one setter that read or overwrite it directly. Every field starts at its
 * Java default of 0, 0.0f, 0L or null until its setter runs.
 */
package com.galviro.note.entity;

/**
 * Accessor names copy the field spelling after get or set, underscores included, so code that
 * finds properties by accessor name must use forms like getQuestion_user_name, getNote_summry and
 * getIncome_totle exactly as written. Neither this class nor BigCastQuestion extends the other, so
 * moving data between them means copying field by field.
 */
public class BigCastItem {
    /**
     * Any int is accepted; the class attaches no meaning to particular values and does no range
     * check.
     */
    private int vip;

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }


    public String getQuestion_user_name() {
        return question_user_name;
    }

    public void setQuestion_user_name(String question_user_name) {
        this.question_user_name = question_user_name;
    }

    /**
     * Declaring this field below its accessors changes nothing, because Java lets methods use
     * fields declared anywhere in the class body.
     */
    private String question_user_name;

    private String answer_good;

    public String getAnswer_good() {
        return answer_good;
    }

    public void setAnswer_good(String answer_good) {
        this.answer_good = answer_good;
    }

    /**
     * In the question group, times are long, the price is float and the content is a String
     * reference stored as given. Setters keep null without complaint, so code that reads
     * question_content or question_ico must allow for null.
     */
    private int question_answer_flag;
    private int question_answer_length;
    /**
     * A float price keeps only the nearest binary value, so 9.9 is held as about 9.8999996;
     * compare or sum such prices with that in mind.
     */
    private float question_price;
    /**
     * A long holds values past the int limit of 2,147,483,647, so a value such as
     * 1,700,000,000,000 is stored without overflow.
     */
    private long question_time;
    private String question_content;
    private int questionid;
    private int question_userid;
    private String answer_oss_url;
    private String answer_wx_server;
    private String question_ico;

    public String getQuestion_ico() {
        return question_ico;
    }

    public void setQuestion_ico(String question_ico) {
        this.question_ico = question_ico;
    }

    public String getAnswer_oss_url() {
        return answer_oss_url;
    }

    public void setAnswer_oss_url(String answer_oss_url) {
        this.answer_oss_url = answer_oss_url;
    }

    public String getAuthor_good() {
        return author_good;
    }

    public void setAuthor_good(String author_good) {
        this.author_good = author_good;
    }

    private String author_good;

    public String getUser_title() {
        return user_title;
    }

    public void setUser_title(String user_title) {
        this.user_title = user_title;
    }

    private String user_title;
    /**
     * index_position and index_order are separate ints. Nothing here ties them together or keeps
     * them unique across items, so any ordering built on them depends on the values the caller
     * sets.
     */
    private int index_position;

    public int getIndex_position() {
        return index_position;
    }

    public void setIndex_position(int index_position) {
        this.index_position = index_position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * type, note_type, user_type and video_state are plain ints with no enum or range check, so
     * whatever value is set is returned unchanged.
     */
    private int type;
    private int note_type;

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

    private String note_content;

    public long getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(long answer_time) {
        this.answer_time = answer_time;
    }

    /**
     * answer_time and question_time are set independently; no check makes the answer time come
     * after the question time.
     */
    private long answer_time;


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

    public int getQuestion_answer_length() {
        return question_answer_length;
    }

    public void setQuestion_answer_length(int question_answer_length) {
        this.question_answer_length = question_answer_length;
    }

    public int getQuestionid() {
        return questionid;
    }

    public void setQuestionid(int questionid) {
        this.questionid = questionid;
    }

    public String getAnswer_username() {
        return answer_username;
    }

    public void setAnswer_username(String answer_username) {
        this.answer_username = answer_username;
    }

    private String answer_username;
    private int listener_nums;

    public int getListener_nums() {
        return listener_nums;
    }

    public void setListener_nums(int listener_nums) {
        this.listener_nums = listener_nums;
    }

    public float getListen_price() {
        return listen_price;
    }

    public void setListen_price(float listen_price) {
        this.listen_price = listen_price;
    }

    public float getQuestion_price() {
        return question_price;
    }

    public void setQuestion_price(float question_price) {
        this.question_price = question_price;
    }

    public long getQuestion_time() {
        return question_time;
    }

    public void setQuestion_time(long question_time) {
        this.question_time = question_time;
    }

    public String getAnswer_wx_server() {
        return answer_wx_server;
    }

    public void setAnswer_wx_server(String answer_wx_server) {
        this.answer_wx_server = answer_wx_server;
    }


    private float listen_price;

    public int getAuthority() {
        return authority;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    private int authority;

    public String getQuestion_content() {
        return question_content;
    }

    public void setQuestion_content(String question_content) {
        this.question_content = question_content;
    }

    public int getQuestion_answer_flag() {
        return question_answer_flag;
    }

    public void setQuestion_answer_flag(int question_answer_flag) {
        this.question_answer_flag = question_answer_flag;
    }

    public int getAnswer_userid() {
        return answer_userid;
    }

    public void setAnswer_userid(int answer_userid) {
        this.answer_userid = answer_userid;
    }

    public String getAnswer_audio_type() {
        return answer_audio_type;
    }

    public void setAnswer_audio_type(String answer_audio_type) {
        this.answer_audio_type = answer_audio_type;
    }

    public String getAnswer_profiles() {
        return answer_profiles;
    }

    public void setAnswer_profiles(String answer_profiles) {
        this.answer_profiles = answer_profiles;
    }

    private String answer_audio_type;    // 回答语音类型
    private String answer_profiles;

    public float getIncome_totle() {
        return income_totle;
    }

    public void setIncome_totle(float income_totle) {
        this.income_totle = income_totle;
    }

    /**
     * Stored on its own. The class never computes it from question_price, listen_price or
     * listener_nums, so it changes only through setIncome_totle.
     */
    private float income_totle;     // 总收益
    private int answer_userid;

    public String getNote_title() {
        return note_title;
    }

    public void setNote_title(String note_title) {
        this.note_title = note_title;
    }

    private String note_title;

    public int getSatisfied_nums() {
        return satisfied_nums;
    }

    public void setSatisfied_nums(int satisfied_nums) {
        this.satisfied_nums = satisfied_nums;
    }

    // 满意用户数
    private int satisfied_nums;

    public int getIs_enable() {
        return is_enable;
    }

    public void setIs_enable(int is_enable) {
        this.is_enable = is_enable;
    }

    /**
     * An int rather than a boolean, hence the accessor name getIs_enable; values other than 0 and
     * 1 are stored as they are.
     */
    private int is_enable;

    public int getIndex_order() {
        return index_order;
    }

    public void setIndex_order(int index_order) {
        this.index_order = index_order;
    }

    private int index_order;


    public float getNote_price() {
        return note_price;
    }

    public void setNote_price(float note_price) {
        this.note_price = note_price;
    }

    // 笔记价格
    private float note_price;

    // 阅读人数
    private int reader_nums;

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

    // 头像
    private String author_ico;

    public int getNoteid() {
        return noteid;
    }

    public void setNoteid(int noteid) {
        this.noteid = noteid;
    }

    // 笔记的id
    private int noteid;

    public String getNote_video() {
        return note_video;
    }

    public void setNote_video(String note_video) {
        this.note_video = note_video;
    }

    private String note_video;        //视频地址

    public int getNoticer_nums() {
        return noticer_nums;
    }

    public void setNoticer_nums(int noticer_nums) {
        this.noticer_nums = noticer_nums;
    }

    // 关注人数
    private int noticer_nums;

    public int getNote_authorid() {
        return note_authorid;
    }

    public void setNote_authorid(int note_authorid) {
        this.note_authorid = note_authorid;
    }

    // 创建者id
    private int note_authorid;

    public String getAuthor_profiles() {
        return author_profiles;
    }

    public void setAuthor_profiles(String author_profiles) {
        this.author_profiles = author_profiles;
    }

    private String author_profiles;

    public String getNote_summry() {
        return note_summry;
    }

    public void setNote_summry(String note_summry) {
        this.note_summry = note_summry;
    }

    private String note_summry;

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    private int user_type;

    public String getNote_img() {
        return note_img;
    }

    public void setNote_img(String note_img) {
        this.note_img = note_img;
    }

    private String note_img;

    public int getVideo_state() {
        return video_state;
    }

    public void setVideo_state(int video_state) {
        this.video_state = video_state;
    }

    /**
     * Since the default is 0, an item whose setVideo_state was never called reads as the first of
     * the two states named in the field comment.
     */
    private int video_state;//  0语音，1视频

    public long getNote_time() {
        return note_time;
    }

    public void setNote_time(long note_time) {
        this.note_time = note_time;
    }

    private long note_time;

    /**
     * Under the codes listed in the field comment, the default 0 is itself one of the states. An
     * item never given an order_type therefore cannot be told apart from one explicitly set to 0,
     * and -1 has to be set on purpose.
     */
    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    // -1——正在抢单.  0——已有老师抢单.  1——已解答
    private int order_type;

    public String getNote_author_name() {
        return note_author_name;
    }

    public void setNote_author_name(String note_author_name) {
        this.note_author_name = note_author_name;
    }

    private String note_author_name;

    /**
     * free_note_content and note_content are kept apart and neither is derived from the other, so
     * a caller that wants both filled must set each one.
     */
    public String getFree_note_content() {
        return free_note_content;
    }

    public void setFree_note_content(String free_note_content) {
        this.free_note_content = free_note_content;
    }

    private String free_note_content;


}
