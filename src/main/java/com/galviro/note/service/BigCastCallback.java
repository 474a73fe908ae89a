/*
 * Receives the note list requested by FloatWindowService. When the list is non-empty, it replaces
 * the service's noteItems and refreshes any open dialog. An empty list keeps the current items,
 * and failures only reach the base handler.
 */
package com.galviro.note.service;

import com.galviro.note.entity.BigCastNoteItem;
import com.galviro.note.http.HttpCallback;

import java.util.List;

class BigCastCallback extends HttpCallback<BigCastNoteItem> {
    final FloatWindowService service;

    BigCastCallback(FloatWindowService service, Class<BigCastNoteItem> bigCastNoteItemClass) {
        super(bigCastNoteItemClass);
        this.service = service;
    }

    @Override
    public void onSuccess(List<BigCastNoteItem> items) {
        super.onSuccess(items);

        // An empty response must not wipe the notes the dialog is already showing, so only a
        // non-empty list replaces them.
        if (items.size() > 0) {
            service.noteItems.clear();
            service.noteItems.addAll(items);
            service.refreshNoteViews();
        }
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
    }
}
