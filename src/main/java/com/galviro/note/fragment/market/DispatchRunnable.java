/*
 * Forwards the stored arguments to the presenter's listener when run. The listener is read at run
 * time, so if it has been cleared by then, the call is skipped.
 */
package com.galviro.note.fragment.market;

class DispatchRunnable implements Runnable {

	final MarketPresenter presenter;

	final Object[] args;

	DispatchRunnable(MarketPresenter presenter, Object[] args) {
		this.presenter = presenter;
		this.args = args;
	}

	@Override
	public void run() {
		if (presenter.listener != null) {
			presenter.listener.onEvent(args);
		}
	}

}
