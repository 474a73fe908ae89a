/*
 * Runnable that loadCommentsLater posts with a delay; it reloads the note's comments at the
 * current page number.
 */
package com.galviro.note.mvp.notedetail;

class CommentRefreshTask implements Runnable {

	final NoteDetailPresenterImpl presenter;

	CommentRefreshTask(NoteDetailPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.loadComments(presenter.noteId);
	}
}
