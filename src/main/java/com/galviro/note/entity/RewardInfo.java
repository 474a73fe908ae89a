/*
 * Count and times as strings, with an ArrayList of Reward entries.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RewardInfo implements Serializable {
    public String count;
    public ArrayList<Reward> list;
    public String times;
}
