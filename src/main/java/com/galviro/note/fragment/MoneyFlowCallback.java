/*
 * Receives the parsed MoneyFlow for a FundFlowFragment request, replaces the fragment's row list
 * in place and rebinds the adapter.
 */
package com.galviro.note.fragment;

import com.galviro.note.entity.MoneyFlow;
import com.galviro.note.http.HttpCallback;

class MoneyFlowCallback extends HttpCallback {
    final FundFlowFragment owner;

    MoneyFlowCallback(FundFlowFragment owner, Class clazz) {
        super(clazz);

        this.owner = owner;
    }

    public void onSuccess(Object result) {
        handleFlow((MoneyFlow) result);
    }

    synchronized protected void onResult(Object target, String response, Object tag) {
        super.onResult(target, response, tag);
    }

    /**
     * Clear followed by addAll keeps the list instance the adapter holds. An isAuctionTime of 1
     * turns on the auction dashes, and any other value shows numbers.
     */
    public void handleFlow(MoneyFlow flow) {
        super.onSuccess(flow);
        owner.values.clear();
        owner.values.addAll(flow.data);
        owner.updateAdapter(flow.isAuctionTime == 1);
    }

    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
    }
}
