/*
 * Public-field details of a question and its answer: asker and answerer info, prices, counts, the
 * viewer's collected, noticed and satisfied flags, pay options and reward info.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionDetails implements Serializable {
    public String answer_ico;
    public String answer_oss_url;
    public String answer_profiles;
    public String answer_time;
    public String answer_userid;
    public String answer_username;
    public String cert_code;
    public String declare_content;
    public ArrayList<PayChoose> enablePayModel;
    /**
     * listen_price is a double while question_price is an int, so the two prices differ in type.
     */
    public double listen_price;
    public int listener_nums;
    /**
     * Unlike in NoteDetailInfo, these my... flags are ints rather than strings.
     */
    public int mycollected;
    public int mynoticed;
    public int mysatisfied;
    public String prem;
    public String question_answer_length;
    public String question_content;
    public int question_price;
    public long question_time;
    public String question_user_name;
    public String questionid;
    public RewardInfo rewardInfo;
    public int satisfied_nums;
    public String user_title;
}
