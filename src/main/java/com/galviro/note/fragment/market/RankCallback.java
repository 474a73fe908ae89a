/*
 * Keeps the request path with each rank request. The raw JSON string can then be parsed into the
 * matching SingleListFragment list and that list's adapter refreshed. Failures go only to the base
 * handler.
 */
package com.galviro.note.fragment.market;

import com.galviro.note.http.HttpCallback;

class RankCallback extends HttpCallback {
	final SingleListFragment owner;
	final String path;

	RankCallback(SingleListFragment owner, Class type, String url) {
		super(type);
		this.owner = owner;
		this.path = url;
	}

	@Override
	public void onSuccess(Object result) {
		handleResponse((String) result);
	}

	public void handleResponse(String jsonStr) {
		super.onSuccess(jsonStr);
		owner.parseRankResponse(path, jsonStr);
		owner.refreshAdapter(path);
	}

	@Override
	public void onFailure(int status, int errCode, String message,
			String data) {
		super.onFailure(status, errCode, message, data);
	}
}
