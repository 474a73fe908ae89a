/*
 * Handles the money-flow response for ProductCapitalFragment. On success it clears loadFailed,
 * hides the loading view and renders the ProductFund. On failure it sets loadFailed and shows the
 * message in the loading view; that flag makes the next loadFundFlow call show the spinner again.
 * Both paths register a layout listener on the footer, end the refresh and update load-more.
 */
package com.galviro.note.fragment;

import com.galviro.note.entity.ProductFund;
import com.galviro.note.http.HttpCallback;

class FundFlowCallback extends HttpCallback {

    final ProductCapitalFragment outer;

    FundFlowCallback(ProductCapitalFragment fragment, Class<?> clazz) {
        super(clazz);
        this.outer = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a ProductFund, or the cast throws.
        onFundResponse((ProductFund) result);
    }

    public void onFundResponse(ProductFund fund) {
        super.onSuccess(fund);
        outer.loadFailed = false;
        outer.loadingHelper.hide();
        outer.onFundLoaded(fund);
        outer.footerView.getViewTreeObserver().addOnGlobalLayoutListener(new ResizeListener(this));
        outer.completeRefresh();
        outer.updateLoadMore();
    }

    @Override
    public void onFailure(int status, int code, java.lang.String message, java.lang.String detail) {
        super.onFailure(status, code, message, detail);
        outer.loadFailed = true;
        outer.loadingHelper.showDelayedWithMessage(message);
        outer.footerView.getViewTreeObserver().addOnGlobalLayoutListener(new ResizeListenerAlt(this));
        outer.completeRefresh();
        outer.updateLoadMore();
    }
}
