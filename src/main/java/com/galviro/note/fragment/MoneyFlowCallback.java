package com.galviro.note.fragment;

import com.galviro.note.entity.MoneyFlow;
import com.galviro.note.http.HttpCallback;

class MoneyFlowCallback extends HttpCallback {
    final FundFlowFragment owner;

    MoneyFlowCallback(FundFlowFragment pS, Class pClass) {
        super(pClass);

        owner = pS;
    }

    public void onSuccess(Object pObj) {
        MoneyFlow mf = (MoneyFlow) pObj;
        handleFlow(mf);
    }

    synchronized protected void onResult(Object pO, String pS, Object pO1) {
        super.onResult(pO, pS, pO1);
    }

    /**
     * Refills the fragment's list in place, because the adapter holds that same list.
     * isAuctionTime 1 switches every value column to dashes.
     */
    public void handleFlow(MoneyFlow pFlow) {
        super.onSuccess(pFlow);
        owner.values.clear();
        owner.values.addAll(pFlow.data);
        owner.updateAdapter(pFlow.isAuctionTime == 1);
    }

    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
    }
}
