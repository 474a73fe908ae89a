/*
 * One reward entry: coinNum as text, plus userIco, userName and userid.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class Reward implements Serializable {
    public String coinNum;
    public String userIco;
    public String userName;
    public String userid;
}
