/*
 * Reports the result of liking a discussion comment. Both paths hide the loading dialog first; on
 * success the comment is marked praised in the presenter's PraiseDao and shown as liked at the
 * stored row position, and on failure the reason is shown.
 */
package com.galviro.note.mvp.shareHold;

import com.galviro.note.account2.StockDiscussApi;
import com.galviro.note.util.LoadingView;

class PraiseCallback implements StockDiscussApi.DiscussListener {
    final ShareHoldPresenter presenter;
    final LoadingView dialog;
    final String commentId;
    final int position;

    PraiseCallback(ShareHoldPresenter presenter, LoadingView dialog, String commentId, int position) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.commentId = commentId;
        this.position = position;
    }

    @Override
    public void success(String msg, Object data) {
        dialog.hide();
        // commentId must be a decimal integer string, or parseInt throws NumberFormatException
        // before the view is updated.
        int id = Integer.parseInt(this.commentId);
        presenter.replyCache.setPraised(id);
        // The view always receives a count of 1 here, not a total from the server.
        int total = 1;
        presenter.view.showLikes(position, total, this.commentId, msg);
    }

    @Override
    public void fail(String reason) {
        dialog.hide();
        presenter.view.showLikesError(reason);
    }
}
