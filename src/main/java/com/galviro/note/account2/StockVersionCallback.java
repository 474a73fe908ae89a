/*
 * Compares the server's stock version with the one cached when the request was sent. Only when
 * they differ does it request the full stock library, with a StockLibraryCallback that carries the
 * new version.
 */
package com.galviro.note.account2;

import android.content.Context;

import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

final class StockVersionCallback extends HttpCallback {

	final String cachedVersion;
	final Context context;
	StockVersionCallback(Class cls,String cachedVersion,Context context) {
		super(cls);
		this.cachedVersion = cachedVersion;
		this.context = context;
	}

	@Override
	public void onSuccess(Object result) {
		handleVersion((String) result);
	}

	public void handleVersion(String version) {
		// Calls the base onSuccess directly, because this class's onSuccess delegates here.
		super.onSuccess(version);
		String curVersion = version;
		// Example: cached "" and server "7" triggers the download; cached "7" and server "7" does
		// nothing.
		if (!cachedVersion.equals(curVersion)) {
			RequestManager.getInstance().get(
					context,
					null,
					"/front/stock/getStockLibrarys.do",
					new StockLibraryCallback(this, String.class,
							curVersion));
		}
	}
}
