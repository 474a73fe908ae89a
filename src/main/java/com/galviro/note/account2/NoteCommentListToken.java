/*
 * A Gson TypeToken that captures List<NoteCommentInfo> as a generic type for deserializing, and
 * keeps a reference to a NoteCommentsCallback.
 */
package com.galviro.note.account2;

import com.google.gson.reflect.TypeToken;
import com.galviro.note.entity.NoteCommentInfo;

import java.util.List;

class NoteCommentListToken extends TypeToken<List<NoteCommentInfo>> {

    final NoteCommentsCallback owner;

    NoteCommentListToken(NoteCommentsCallback owner) {
        this.owner = owner;
    }

}
