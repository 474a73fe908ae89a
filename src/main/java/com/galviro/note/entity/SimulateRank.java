/*
 * One simulated-trading ranking row: the user, their rate, and whether the row is clickable.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class SimulateRank implements Serializable {
    public boolean clickable;
    public double rate;
    public String user_ico;
    public String user_name;
    public String userid;
}
