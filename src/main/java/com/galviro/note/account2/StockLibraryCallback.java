/*
 * Handles the stock library request by queuing a StockParseTask on RequestExecutor with its url
 * and response, instead of doing the work in onResult. The version it carries is committed by that
 * task after parsing.
 */
package com.galviro.note.account2;

import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestExecutor;

class StockLibraryCallback extends HttpCallback<String> {

	final StockVersionCallback versionCallback;
	final String version;
	StockLibraryCallback(StockVersionCallback versionCallback,Class cls,String version) {
		super(cls);
		this.versionCallback = versionCallback;
		this.version = version;
	}

	@Override
	protected synchronized void onResult(Object response, String url,
                                         Object context) {
		RequestExecutor.getInstance().execute(
				new StockParseTask(this, url, response));
	}
}
