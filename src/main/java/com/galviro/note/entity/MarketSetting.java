package com.galviro.note.entity;

import java.io.Serializable;

public class MarketSetting implements Serializable {
    private String name;
    private String code;
    private int time;

    public MarketSetting(String name, String code, int time) {
        this.name = name;
        this.code = code;
        this.time = time;
    }

    public MarketSetting(String name, int time) {
        this.name = name;
        this.time = time;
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
