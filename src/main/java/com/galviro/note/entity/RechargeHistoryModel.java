/*
 * One recharge entry: an int gatherStatus, gatherTime text and a name.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class RechargeHistoryModel implements Serializable {
    public int gatherStatus;
    public String gatherTime;
    public String name;
}
