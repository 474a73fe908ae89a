/*
 * Public fields for a reply to a comment: both texts, the replier's name and icon, a long
 * createTime and an int vipStatus.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class MessageCommentRepaly implements Serializable {
    public String action;
    public String commentContent;
    public long createTime;
    public String replyContent;
    public String replyerIco;
    public String replyerName;
    public int vipStatus;
}
