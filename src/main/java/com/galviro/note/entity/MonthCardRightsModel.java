/*
 * Four public strings for one right: action, icon, profile and title.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class MonthCardRightsModel implements Serializable {
    public String action;
    public String icon;
    public String profile;
    public String title;
}
