/*
 * Receives the finance response for an F10FinanceFragment. On success it hides the fragment's
 * loading dialog, then fills the target, comparison and valuation sections in that order. On
 * failure it shows the failure message in the same dialog instead.
 */
package com.galviro.note.fragment.market;

import com.galviro.note.entity.F10Finance;
import com.galviro.note.http.HttpCallback;

class F10FinanceCallback extends HttpCallback {

	final F10FinanceFragment presenter;

	F10FinanceCallback(F10FinanceFragment presenter, Class clazz) {
		super(clazz);
		this.presenter = presenter;
	}

	@Override
	public void onSuccess(Object result) {
		// The cast relies on the class given to the constructor producing F10Finance results.
		deliverFinance((F10Finance) result);
	}

	public void deliverFinance(F10Finance object) {
		// The base class handles the result before any fragment view is touched.
		super.onSuccess(object);
		presenter.loadingDialog.hide();
		presenter.bindIndexes(object.target);
		presenter.bindPerformance(object.compares);
		presenter.bindValuation(object.valuation);
	}

	@Override
	public void onFailure(int status, int errCode, String message,
			String data) {
		super.onFailure(status, errCode, message, data);
		presenter.loadingDialog.showFailed(message);
	}
}
