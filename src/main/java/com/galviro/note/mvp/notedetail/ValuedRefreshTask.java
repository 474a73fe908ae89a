/*
 * Runnable posted by ValuedCallback after a successful like; it re-renders the presenter's cached
 * note.
 */
package com.galviro.note.mvp.notedetail;

class ValuedRefreshTask implements Runnable {

	final ValuedCallback owner;

	ValuedRefreshTask(ValuedCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.presenter.showNoteDetail(owner.presenter.noteDetail);
	}
}
