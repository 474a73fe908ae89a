package com.galviro.note.view;

/**
 * Shows the next text every three seconds, starting over after the last one; the listener hears
 * the index of each text shown.
 */
class RollRunnable implements Runnable {

	private static final long ROLL_INTERVAL = 3000L;

	final RollTextView view;

	RollRunnable(RollTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		synchronized (view) {
			if (view.texts.isEmpty()) {
				return;
			}
			if (view.currentIndex >= view.texts.size()) {
				view.currentIndex = 0;
			}
			view.setText(view.texts.get(view.currentIndex));
			if (view.displayCompleteListener != null) {
				view.displayCompleteListener.onDisplayComplete(view.currentIndex);
			}
			view.currentIndex = (view.currentIndex + 1) % view.texts.size();
		}
		view.handler.postDelayed(this, ROLL_INTERVAL);
	}
}
