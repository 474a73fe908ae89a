/*
 * Handles responses to the calendar's stock requests by writing into the owning fragment's shared
 * stocks list, which its adapter also displays. On success it ends the refresh state, replaces the
 * list when page is 1 or appends to it otherwise, then redraws. On failure it only ends the
 * refresh state and leaves the list unchanged.
 */
package com.galviro.note.fragment;

import com.galviro.note.entity.StockApply;
import com.galviro.note.http.HttpCallback;

import java.util.List;

class StockApplyCallback extends HttpCallback<StockApply> {
    private final StockCalendarFragment owner;


    StockApplyCallback(StockCalendarFragment fragment, Class<StockApply> type) {
        super(type);
        this.owner = fragment;

    }

    @Override
    public void onSuccess(List<StockApply> entities) {
        super.onSuccess(entities);
        owner.onLoadComplete();
        // Types 0, 1 and 2 run the same merge; any other type leaves the list untouched but still
        // redraws.
        if (owner.type == 0) {
            if (entities != null) {
                if (owner.page == 1) {
                    owner.stocks.clear();
                }
                owner.stocks.addAll(entities);
            }
        }
        else if (owner.type == 1) {
            if (entities != null) {
                if (owner.page == 1) {
                    owner.stocks.clear();
                }
                owner.stocks.addAll(entities);
            }
        }
        else if (owner.type == 2) {
            if (entities != null) {
                if (owner.page == 1) {
                    owner.stocks.clear();
                }
                owner.stocks.addAll(entities);
            }
        }
        owner.onDataLoaded();
        owner.showData();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        owner.onLoadComplete();
    }
}
