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
    public void onSuccess(Object obj) {
        bindF10Data((F10Bean) obj);
    }

    /**
     * Runs super.onSuccess first, then fills each F10 section, then waits for layout so the
     * measured height can set the padding.
     */
    public void bindF10Data(F10Bean bean) {
        super.onSuccess(bean);
        fragment.loadingDialog.hide();
        F10ContentFragment.access$5800(fragment, bean.company);
        F10ContentFragment.access$6600(fragment, bean.finance);
        F10ContentFragment.access$6900(fragment, bean.plate);
        F10ContentFragment.access$7100(fragment, bean.equdiv);
        F10ContentFragment.access$6700(fragment, bean.stockholder);
        F10ContentFragment.access$7300(fragment, bean.orglevel);
        F10ContentFragment.access$6800(fragment, bean.trade);
        // contentView's height is only known after layout, so the padding is applied from a
        // one-shot global-layout listener.
        fragment.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new F10SuccessLayoutListener(this));
        fragment.onContentLoaded();
        fragment.onContentUpdated();
    }

    @Override
    public void onFailure(int statusCode, int bmStatus, String description, String from) {
        super.onFailure(statusCode, bmStatus, description, from);
        fragment.loadingDialog.showFailed(description);
        // A failure also waits for layout and notifies, so padding and the loaded state match the
        // success path.
        fragment.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new F10FailureLayoutListener(this));
        fragment.onContentLoaded();
        fragment.onContentUpdated();
    }
}
