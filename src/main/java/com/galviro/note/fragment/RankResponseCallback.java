/*
 * Parses a rank page for SimulateRankFragment and hands it over. The response's "list" string
 * becomes SimulateRank objects, each marked clickable when "position_detail_show" equals 1. The
 * fragment then ends the refresh, stores the rows, updates load-more and refreshes the adapter, in
 * that order.
 */
package com.galviro.note.fragment;

import com.galviro.note.entity.SimulateRank;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

class RankResponseCallback extends HttpCallback {

    final SimulateRankFragment outer;
    /**
     * When true, appendRanks clears the current rows before adding this page.
     */
    final boolean append;

    RankResponseCallback(SimulateRankFragment fragment,
                         Class<?> clazz,
                         boolean append) {
        super(clazz);
        this.outer = fragment;
        this.append = append;
    }

    @Override
    public void onSuccess(Object result) {
        onRankResponse((JSONObject) result);
    }

    public void onRankResponse(JSONObject response) {
        super.onSuccess(response);
        try {
            // optInt returns 0 for a missing or non-numeric key, so such responses leave every row
            // unclickable.
            int positionDetailShow = response.optInt("position_detail_show");
            ArrayList list = JsonParser.parseList(response.optString("list"), SimulateRank.class);
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                SimulateRank rank = (SimulateRank) iterator.next();
                rank.clickable = (positionDetailShow == 1);
            }

            this.outer.finishRefresh();
            this.outer.appendRanks(list, this.append);
            this.outer.updateLoadMore();
            this.outer.notifyAdapter();
        } catch (Exception e) {
            this.outer.finishRefresh();
        }
    }

    @Override
    public void onFailure(int status, int code,
                          java.lang.String message, java.lang.String detail) {
        super.onFailure(status, code, message, detail);
        // A failed request changes no rows or paging state; only the refresh indicator ends.
        this.outer.finishRefresh();
    }
}
