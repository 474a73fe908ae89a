/*
 * Holds the numeric ids of the bindable names and maps an id back to its name through NAMES, where
 * index i must hold the name of id i.
 */
package com.galviro.note;

/**
 * Written in place of the class the data-binding compiler generates: the ids of the bindable
 * properties and binding variables. The bindings use these numbers literally; the view models
 * name them.
 */
public class BR {
    public static final int _all = 0;
    public static final int activity = 1;
    /**
     * Id 2 has no constant, so NAMES holds null at index 2 to keep every later name at its own id.
     */
    public static final int fragment = 3;
    public static final int invoke = 4;
    public static final int buys = 5;
    public static final int cards = 6;
    public static final int item = 7;
    public static final int contentRight = 8;
    public static final int dividedPayout = 9;
    public static final int eventHandler = 10;
    public static final int funRight = 11;
    public static final int history = 12;
    public static final int issuance = 13;
    public static final int bigcasts = 14;
    public static final int limitSale = 15;
    public static final int listTitles = 16;
    public static final int margintrading = 17;
    public static final int markets = 18;
    public static final int models = 19;
    public static final int recommends = 20;
    public static final int sales = 21;
    public static final int seat = 22;
    public static final int sells = 23;
    public static final int stockHoldersChanges = 24;
    public static final int stocks = 25;
    public static final int stopCard = 26;
    public static final int tenTop = 27;
    public static final int tenTopAlways = 28;
    public static final int uiAction = 29;
    public static final int videoReplays = 30;
    public static final int comment = 31;
    public static final int viewModel = 32;
    public static final int vipCombinationListModels = 33;
    public static final int vips = 34;
    public static final int model = 35;

    /**
     * The order must follow the ids exactly; inserting or dropping an entry shifts every later
     * name, so that name(32) would no longer give "viewModel".
     */
    private static final String[] NAMES = {"_all", "activity", null, "fragment", "invoke", "buys",
            "cards", "item", "contentRight", "dividedPayout", "eventHandler", "funRight", "history",
            "issuance", "bigcasts", "limitSale", "listTitles", "margintrading", "markets", "models",
            "recommends", "sales", "seat", "sells", "stockHoldersChanges", "stocks", "stopCard",
            "tenTop", "tenTopAlways", "uiAction", "videoReplays", "comment", "viewModel",
            "vipCombinationListModels", "vips", "model"};

    public static String name(int id) {
        // An id below 0 or past the end, such as -1 or 36, gives null, and so does 2.
        return id >= 0 && id < NAMES.length ? NAMES[id] : null;
    }
}
