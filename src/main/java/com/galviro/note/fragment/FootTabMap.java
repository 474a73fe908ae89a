/*
 * Static table of the history tabs that FootHistoryFragment can show, keyed by the same string
 * used as each tab's title. Each entry names the list endpoint and its fixed query parameters. A
 * fresh parameter map is made for each entry, so no two tabs share one.
 */
package com.galviro.note.fragment;

import java.util.HashMap;
import java.util.Map;

final class FootTabMap extends HashMap<String, FootHistoryFragment.TabConfig> {
    public FootTabMap() {
        Map<String, String> params = new HashMap<>();
        params.put("list_type", "3");
        params.put("note_type", "1");
        params.put("note_type2", "3");
        put("读过的", new FootHistoryFragment.TabConfig("/api/noteInterface/list.do", "读过的", params));

        params = new HashMap<>();
        params.put("list_type", "3");
        params.put("note_type", "2");
        put("看过的", new FootHistoryFragment.TabConfig("/api/noteInterface/list.do", "看过的", params));


        params = new HashMap<>();
        params.put("list_type", "4");
        put("我问的", new FootHistoryFragment.TabConfig("/api/question/list.do", "我问的", params));

        params = new HashMap<>();
        params.put("list_type", "3");
        put("我听的", new FootHistoryFragment.TabConfig("/api/question/list.do", "我听的", params));

        params = new HashMap<>();
        params.put("list_type", "6");
        // The presence of an authorid key, whatever its value, makes loadPage fill in the current
        // user's id.
        params.put("authorid", "");
        put("问我的", new FootHistoryFragment.TabConfig("/api/question/list.do", "问我的", params));

        params = new HashMap<>();
        params.put("list_type", "4");
        params.put("authorid", "");
        put("我写的", new FootHistoryFragment.TabConfig("/api/noteInterface/list.do", "我写的", params));
    }
}
