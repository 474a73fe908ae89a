/*
 * Plain data holder for one course search result; CourseListCallback fills its title, image,
 * author, summary, time, read and satisfied counts, author id and content id from JSON.
 */
package com.galviro.note.entity.search;

public class Course {

    public String title;

    public String video_img;

    public String user_ico;

    public String user_name;

    public long create_time;

    public int satifynum;

    public int readnum;

    public String summry; //摘要

    public int is_vip; //是否为vip

    public int my_collection; //是否收藏

    public int my_noticed; //是否关注

    public String user_title;

    public int content_type;
    public String user_detail_action;
    public String content_action;
    public String userid;
    public String contentid;
}
