/*
 * Three public text fields; type is text, not a number.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class HomePublicNotice implements Serializable {
    public String action;
    public String title;
    public String type;
}
