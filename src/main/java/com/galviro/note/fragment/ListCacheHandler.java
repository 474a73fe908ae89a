/*
 * Handles the list response of a SearchFragment. A success is cast to a JSON array, and a failure
 * carries an error message; both are first passed to the base callback. A response whose Long tag
 * is older than the owner's requestTime stops after that base call. Otherwise the owner's loading
 * views and load-more footer are hidden and the optional delegate gets the same data.
 */
package com.galviro.note.fragment;

import org.json.JSONArray;

import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.LoadingView;

class ListCacheHandler extends HttpCallback {
	final LoadingView cache;
	final HttpCallback delegate;
	final SearchFragment owner;

	ListCacheHandler(SearchFragment owner, Class type,
			LoadingView cache, HttpCallback delegate) {
		super(type);
		this.owner = owner;
		this.cache = cache;
		this.delegate = delegate;
	}

	@Override
	public void onSuccess(Object data) {
		// The response body must be a JSONArray, or this cast throws.
		handleResult((JSONArray) data);
	}

	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		if (this.getTag() instanceof Long) {
			Long requestTime = (Long) this.getTag();
			if (owner.requestTime > requestTime) {
				return;
			}
		}
		
		cache.showDelayedWithMessage(message);
		owner.hideLoading();
		owner.refreshList.hideLoadMore();
		if (delegate != null) {
			delegate.onFailure(status, errCode, message, data);
		}
		owner.showToast(message);
		
	}

	public void handleResult(final JSONArray results) {
		super.onSuccess(results);
		if (this.getTag() instanceof Long) {
			Long requestTime = (Long) this.getTag();
			if (owner.requestTime > requestTime) {
				return;
			}
		}
		cache.hide();
		owner.hideLoading();
		owner.refreshList.hideLoadMore();
		
		// All four adapters are reset before finishLoading gets the row count, e.g. 0 for an empty
		// array.
		owner.bigcastAdapter = null;
		owner.questionAdapter = null;
		owner.stockAdapter = null;
		owner.contentAdapter = null;
		
		owner.finishLoading(results.length());
		if (delegate != null) {
			delegate.onSuccess(results);
		}
	}
}
