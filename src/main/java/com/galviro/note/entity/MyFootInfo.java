/*
 * Mutable bean of four private fields, action, question_answer_flag, time and title, each with a
 * plain getter and setter.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class MyFootInfo implements Serializable {
    private String action;
    /**
     * An int flag whose values are given no meaning anywhere in this class.
     */
    private int question_answer_flag;
    /**
     * Kept as a String and never parsed here, so any format passes through unchanged.
     */
    private String time;
    private String title;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getQuestion_answer_flag() {
        return question_answer_flag;
    }

    public void setQuestion_answer_flag(int question_answer_flag) {
        this.question_answer_flag = question_answer_flag;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
