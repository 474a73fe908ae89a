/*
 * Public-field comment with agreeNum, forecastType and iBest as ints; lastComments nests the same
 * type, so comments can nest to any depth.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class PredictComment implements Serializable {
    public int agreeNum;
    public String content;
    public String createTime;
    public int forecastType;
    public int iBest;
    public String id;
    public List<PredictComment> lastComments;
    public String userIco;
    public String userName;
}
