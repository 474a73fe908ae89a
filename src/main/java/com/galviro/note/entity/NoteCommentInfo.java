/*
 * Bean for one comment; lastComments holds more of the same type, so comments can nest to any
 * depth, and serializing one comment writes every nested comment too.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class NoteCommentInfo implements Serializable {
    /**
     * bestNum and iBest are the only fields with setters, so they are the only two a Java caller
     * can change once the object exists.
     */
    private String bestNum;
    private String commentContent;
    private String commenterIco;
    private String commenterName;
    private String commenterid;
    private String createTime;
    private String id;
    private List<NoteCommentInfo> lastComments;
    private String iBest;

    public String getBestNum() {
        return bestNum;
    }

    public void setBestNum(String bestNum) {
        this.bestNum = bestNum;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommenterIco() {
        return commenterIco;
    }

    public String getCommenterName() {
        return commenterName;
    }

    public String getCommenterid() {
        return commenterid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public List<NoteCommentInfo> getLastComments() {
        return lastComments;
    }

    /**
     * Named getiBest, with a lowercase i after get, following the field name iBest as written.
     */
    public String getiBest() {
        return iBest;
    }

    public void setiBest(String iBest) {
        this.iBest = iBest;
    }
}
