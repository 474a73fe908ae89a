/*
 * Public fields of a camp's details: cover, title, name, profile, status, author info, notice
 * counts and subscription, and the last chapter's id, title, part, short content and update time.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class RetailCampsDetailsModel implements Serializable {
    public String bookCover;
    public String bookid;
    public String lastChapter;
    public String lastChapterId;
    public String lastChapterShortContent;
    public String lastChapterTitle;
    public String lastPart;
    /**
     * lastUpdateTime is the only long; every other field, the counts included, is a String.
     */
    public long lastUpdateTime;
    public String myNotice;
    public String name;
    public String noticeNum;
    public String profile;
    public String status;
    public String subscribeNotice;
    public String title;
    public String userIco;
    public String userName;
    public String userTitle;
    public String userid;
    public String whoSuits;
    public String willGet;
}
