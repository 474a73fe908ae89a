/*
 * Casts the payload to NoteDetailInfo, matching the NoteDetailInfo.class given at construction,
 * and reports it or the failure message to a NoteDetailListener. Both paths skip the report when
 * the listener is null.
 */
package com.galviro.note.account2;

import com.galviro.note.account2.NoteApi.NoteDetailListener;
import com.galviro.note.entity.NoteDetailInfo;
import com.galviro.note.http.HttpCallback;

final class NoteDetailCallback extends HttpCallback {
	final NoteDetailListener listener;
	
	NoteDetailCallback(Class clazz, NoteDetailListener listener) {
		super(clazz);
		this.listener = listener;
	}
	
	@Override
	public void onSuccess(Object object) {
		handleDetail((NoteDetailInfo) object);
	}
	
	public void handleDetail(NoteDetailInfo info) {
		super.onSuccess(info);
		if (listener != null) {
			listener.onDetailSuccess(getMessage(), info);
		}
	}

	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		if (listener != null) {
			listener.onDetailError(message);
		}
	}

}
