/*
 * Carries one course series as plain public fields: the author and whether the user follows them,
 * the price and pay type, the play count, and the lessons in items. The nested Courselist is
 * Serializable too, so its entries can be serialized along with the series.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class SeriesDetails implements Serializable {
    public String adsImage;
    public String adsLink;
    public String authorCertCode;
    public String authorIco;
    public String authorId;
    public String authorName;
    public int authorNoticeNum;
    public String authorTitle;
    public int authority;
    public int isNoticeAuthor;
    public List<Courselist> items;
    public int lesson;
    public int payType;
    public int playNum;
    public double price;
    public String profile;
    public String profileLink;
    public String title;

    /**
     * One lesson of items, with its own author, cover, try-play flag and play count.
     */
    public static class Courselist implements Serializable {
        public String authorIco;
        public String authorName;
        public int authority;
        public String coverImage;
        public long createTime;
        public String id;
        public int isTryPlay;
        public int playNum;
        public String sign;
        public String title;
    }
}
