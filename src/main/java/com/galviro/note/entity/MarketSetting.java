package com.galviro.note.entity;

/** A row of the market settings: the same refresh-rate choices as KlineCycle. */
public class MarketSetting extends KlineCycle {

    public MarketSetting(String name, String code, int time) {
        super(name, code, time);
    }

    public MarketSetting(String name, int time) {
        super(name, time);
    }
}
