/*
 * Passes a parsed PublicNoticeDataModel to NoteListFragment2.showPublicNotice after the base
 * success handling; failures get only the inherited HttpCallback handling.
 */
package com.galviro.note.fragment;

import com.galviro.note.entity.PublicNoticeDataModel;
import com.galviro.note.http.HttpCallback;

class PublicNoticeCallback2 extends HttpCallback {

    final NoteListFragment2 outer;

    PublicNoticeCallback2(NoteListFragment2 fragment, Class<?> clazz) {
        super(clazz);
        this.outer = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        onNoticeLoaded((PublicNoticeDataModel) result);
    }

    public void onNoticeLoaded(PublicNoticeDataModel notice) {
        super.onSuccess(notice);
        outer.showPublicNotice(notice);
    }
}
