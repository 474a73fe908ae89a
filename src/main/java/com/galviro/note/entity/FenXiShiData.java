package com.galviro.note.entity;

import java.io.Serializable;

public class FenXiShiData implements Serializable {
    private String intro;
    private String logo;
    private double max_income;
    private String name;
    private String rank;

    public String getIntro() {
        return intro;
    }

    public String getLogo() {
        return logo;
    }

    public double getMax_income() {
        return max_income;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }
}
