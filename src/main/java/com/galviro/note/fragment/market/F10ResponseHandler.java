/*
 * Receives the F10 response for F10ContentFragment. On success it binds each section of the
 * F10Bean to the fragment. On failure it shows the message in the loading view. Both paths then
 * register a one-shot layout listener that sizes the sticky padding, and call completeRefresh and
 * updateLoadMore.
 */
package com.galviro.note.fragment.market;

import com.galviro.note.entity.F10Bean;
import com.galviro.note.http.HttpCallback;

class F10ResponseHandler extends HttpCallback {
    final F10ContentFragment fragment;

    F10ResponseHandler(F10ContentFragment f10ContentFragment, Class cls) {
        super(cls);
        this.fragment = f10ContentFragment;
    }

    @Override
    public void onSuccess(Object result) {
        bindF10Data((F10Bean) result);
    }

    public void bindF10Data(F10Bean bean) {
        // The base callback handles the bean first, then the loading view is hidden before any
        // section is bound.
        super.onSuccess(bean);
        fragment.loadingDialog.hide();
        fragment.bindCompany(bean.company);
        fragment.bindFinance(bean.finance);
        fragment.bindTrades(bean.plate);
        fragment.bindTransfers(bean.equdiv);
        fragment.bindShareholder(bean.stockholder);
        fragment.bindOrgLevels(bean.orglevel);
        fragment.bindTransaction(bean.trade);
        // The content height is only known once the new sections are laid out, so the padding is
        // set from a layout listener rather than here.
        fragment.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new F10SuccessLayoutListener(this));
        fragment.completeRefresh();
        fragment.updateLoadMore();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        fragment.loadingDialog.showFailed(message);
        fragment.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new F10FailureLayoutListener(this));
        fragment.completeRefresh();
        fragment.updateLoadMore();
    }
}
