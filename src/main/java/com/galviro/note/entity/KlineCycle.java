/*
 * A name with an optional code and time; each constructor leaves its missing field at null or 0.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class KlineCycle implements Serializable {
    private String name;
    private String code;
    private int time;

    public KlineCycle(String name, String code, int time) {
        this.name = name;
        this.code = code;
        this.time = time;
    }

    /**
     * Leaves code null, so KlineCycleAdapter never ticks a row built this way.
     */
    public KlineCycle(String name, int time) {
        this.name = name;
        this.time = time;
    }

    /**
     * Leaves time at 0, so no row built this way is a label row, which needs time -2.
     */
    public KlineCycle(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getTime() {
        return time;
    }
}
