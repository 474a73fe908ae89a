/*
 * Receives the index-top response and reports it to the presenter's listener as event code 1. A
 * successful result is sent as the payload; a failure sends code 1 with null, so the listener can
 * stop waiting. A null success result sends nothing, and no event is sent when the presenter has
 * no listener.
 */
package com.galviro.note.fragment.market;

import com.galviro.note.entity.MarketIndexTop;
import com.galviro.note.http.HttpCallback;

class IndexTopCallback extends HttpCallback {

	final MarketPresenter presenter;

	IndexTopCallback(MarketPresenter presenter, Class clazz) {
		super(clazz);
		this.presenter = presenter;
	}

	@Override
	public void onSuccess(Object result) {
		deliverTop((MarketIndexTop) result);
	}

	public void deliverTop(MarketIndexTop object) {
		super.onSuccess(object);
		// The listener is read from the presenter at delivery time, so detaching it drops the
		// result.
		if (presenter.listener != null && object != null) {
			presenter.listener.onEvent(1, object);
		}
	}

	@Override
	public void onFailure(int status, int errCode, String message,
			String data) {
		super.onFailure(status, errCode, message, data);
		if (presenter.listener != null) {
			presenter.listener.onEvent(1, null);
		}
	}
}
