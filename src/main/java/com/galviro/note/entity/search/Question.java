/*
 * Data holder for one question-and-answer search result that extends ListType, so it also carries
 * a listType. QuestionListCallback sets listType to 4. It maps the answerer's icon, time, id and
 * name onto user_ico, create_time, userid and user_name, stores the question text in title and
 * copies questionid into contentid.
 */
package com.galviro.note.entity.search;

import com.galviro.note.entity.ListType;

public class Question extends ListType{
	
	public String questionid;

    public String title;

    public String user_name;

    public String user_profiles;

    public String create_time;

    public String user_ico;

    public String audio_txt;

    public String question_ico;

    public String question_user_name;

    public String question_time;
    
    public String question_content;

    public String questioner_id;

    public String audio_length;

    public String answer_ico;

    public String answer_username;

    public String answer_time;

    public int satifynum; //满意数

    public int satisfied_num; //满意数

    public int readnum; //感兴趣 查看数

    public int listener_num; //旁听数

    /**
     * Text form of the listen price, filled from the int value, so a price of 5 becomes "5".
     */
    public String listen_price; //旁听价格

    public int value; //问答收费

    public int is_vip;

    public int my_collection; //是否收藏

    public String user_title;
    
    public int read_perm;//是否能听
    
    public int question_answer_flag;//是否已经回答
    
    public int expire_status;//是否过期
    
    public  String content_type;
    public  String content_action;
    public  String contentid; 
    public  String summry; 
    public  String userid;
    public  String user_detail_action;

}
