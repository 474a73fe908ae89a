/*
 * Flat public data for one course, with three nested static types: slides, the owning series and
 * its item list. Serializing an instance also writes every list and object it points to, so each
 * referenced type must be serializable as well.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseDetails implements Serializable {
    public String author_ico;
    public int authority;
    public String cert_code;
    public String declare_content;
    /**
     * Declared as ArrayList rather than List, so assigning another List type here does not
     * compile.
     */
    public ArrayList<PayChoose> enablePayModel;
    public List<SeriesList> items;
    public int mycollected;
    public String mynoticed;
    public String mysatisfied;
    public int noPayModelCode;
    public String noPayModelText;
    public String note_author_name;
    public String note_authorid;
    public String note_img;
    public String note_price;
    public String note_summry;
    public String note_time;
    public String note_title;
    public String note_video;
    public String noteid;
    public int noticer_nums;
    public String payText;
    public List<PPT> ppts;
    public int reader_nums;
    public RewardInfo rewardInfo;
    public int satisfied_nums;
    public SeriesInfo series_info;
    public String user_title;

    /**
     * Each entry carries one image reference; ppts keeps the entries in list order.
     */
    public static class PPT implements Serializable {
        public String pptImage;
    }

    /**
     * Holds a single object for the series, separate from the items list of SeriesList entries.
     */
    public static class SeriesInfo implements Serializable {
        public String author_cart_code;
        public String author_id;
        public int authority;
        public String id;
        public String price;
        public String title;
    }

    public static class SeriesList implements Serializable {
        public int authority;
        public String id;
        public int isTryPlay;
        public int playNum;
        public String sign;
        public String title;
    }
}
