/*
 * Gson type token that captures ArrayList<BigCastNoteItem>, so a JSON array parses into typed note
 * items.
 */
package com.galviro.note.service;

import com.google.gson.reflect.TypeToken;
import com.galviro.note.entity.BigCastNoteItem;

import java.util.ArrayList;

class NoteItemListType extends TypeToken<ArrayList<BigCastNoteItem>> {
    final FloatWindowService service;

    NoteItemListType(FloatWindowService service) {
        this.service = service;
    }
}
