/*
 * Wraps a list of nested Button entries, each holding icon and action text.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class HomeBtn implements Serializable {
    public List<Button> buttons;

    public static class Button implements Serializable {
        public String icon;
        public String action;
    }
}
