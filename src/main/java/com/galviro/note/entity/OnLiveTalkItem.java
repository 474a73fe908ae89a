/*
 * Read-only bean for one message in a live talk: ask and answer text, ask_time, an int
 * message_type, and a name and image each for the teacher and the user.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class OnLiveTalkItem implements Serializable {
    private String answer;
    private String ask;
    private String ask_time;
    /**
     * An int whose values are given no meaning within this class; any mapping from number to kind
     * of message lives outside it.
     */
    private int message_type;
    private String teacher_image;
    private String teacher_name;
    private String user_image;
    private String user_name;

    public String getAnswer() {
        return answer;
    }

    public String getAsk() {
        return ask;
    }

    public String getAsk_time() {
        return ask_time;
    }

    public int getMessage_type() {
        return message_type;
    }

    public String getTeacher_image() {
        return teacher_image;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getUser_name() {
        return user_name;
    }
}
