/*
 * Forwards a book-detail response to the caller's callback. A success is cast to
 * RetailCampsDetailsModel and passed on, and a failure is relayed with its status, code, message
 * and data after the base HttpCallback handling runs.
 */
package com.galviro.note.account2;

import com.galviro.note.entity.RetailCampsDetailsModel;
import com.galviro.note.http.HttpCallback;

final class BookDetailResponseHandler extends HttpCallback {
	
	final HttpCallback listener;
	
	BookDetailResponseHandler(Class clz,HttpCallback listener){
		super(clz);
		this.listener=listener;
	}

	@Override
	public void onSuccess(Object result) {
		parseDetail((RetailCampsDetailsModel)result);
	}

	public void parseDetail(RetailCampsDetailsModel result) {
		super.onSuccess();
		if(listener != null)listener.onSuccess(result);
	}

	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		if(listener != null)listener.onFailure(status, errCode, message, data);
	}
}
