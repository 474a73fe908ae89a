/*
 * Wraps a SearchFragment request so that only responses from its newest request reach the
 * fragment. Success and failure both run the base HttpCallback handling first. They then drop the
 * response when the fragment's requestTime is later than this callback's Long tag. Otherwise they
 * update the fragment's refresh, loading and paging state and forward to the optional delegate.
 */
package com.galviro.note.fragment;

import org.json.JSONArray;

import com.galviro.note.http.HttpCallback;

class ArrayResponseCallback extends HttpCallback {

    final SearchFragment owner;
    final HttpCallback delegate;

    ArrayResponseCallback(SearchFragment fragment,
                          Class<?> clazz,
                          HttpCallback callback) {
        super(clazz);
        this.owner = fragment;
        this.delegate = callback;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a JSONArray, or this cast throws ClassCastException.
        onArrayLoaded((JSONArray) result);
    }

    @Override
    public void onFailure(int status, int code, java.lang.String message, java.lang.String detail) {
        super.onFailure(status, code, message, detail);
        // Ignore responses to requests older than the latest one
        if (getTag() instanceof Long) {
            long tag = ((Long) getTag()).longValue();
            // Stale check example: a tag of 4 against requestTime 5 returns early; an equal tag,
            // or a tag that is not a Long, falls through.
            if (owner.requestTime > tag)
                return;
        }

        this.owner.finishRefreshDelayed();
        this.owner.refreshList.showLoadFailed();
        // Rolls the page counter back one step but never below 1: 3 becomes 2, and 1 stays 1.
        if (this.owner.pageNo > 1)
            this.owner.pageNo--;
        if (this.delegate != null)
            this.delegate.onFailure(status, code, message, detail);
        this.owner.showToast(message);
    }

    public void onArrayLoaded(JSONArray jsonArray) {
        super.onSuccess(jsonArray);
        // Ignore responses to requests older than the latest one
        if (getTag() instanceof Long) {
            long tag = ((Long) getTag()).longValue();
            if (owner.requestTime > tag)
                return;
        }
        owner.finishRefreshDelayed();
        owner.finishLoading(jsonArray.length());
        if (delegate != null) {
            delegate.onSuccess(jsonArray);
        }
    }
}
