/*
 * Applies the result of one paged message request to the OptionalMessageFragment that sent it.
 * Success replaces or extends that fragment's shared message list and updates load-more. Both
 * outcomes stop the pull-to-refresh spinner.
 */
package com.galviro.note.fragment.market;

import android.widget.Toast;

import com.galviro.note.entity.OptionalMessage;
import com.galviro.note.http.HttpCallback;

import java.util.List;

class OptionalMessageCallback extends HttpCallback<OptionalMessage> {
    private final OptionalMessageFragment owner;

    OptionalMessageCallback(OptionalMessageFragment fragment, Class<OptionalMessage> entityClass) {
        super(entityClass);
        this.owner = fragment;
    }

    @Override
    public void onSuccess(List<OptionalMessage> entities) {
        super.onSuccess(entities);
        owner.finishRefreshDelayed();
        // Page 1 comes from a pull refresh, so old rows are dropped first. Later pages are
        // appended after the rows already loaded.
        if (owner.pageNo == 1) owner.messages.clear();
        owner.messages.addAll(entities);
        // The number of rows in this page decides whether load-more stays available.
        owner.updateLoadMore(entities.size());
        owner.refreshAdapter();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        owner.finishRefreshDelayed();
        // On failure the loaded messages are left as they were, and the server message is shown as
        // a toast.
        Toast.makeText(owner.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
