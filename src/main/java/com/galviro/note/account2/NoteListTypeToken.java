/*
 * A Gson TypeToken subclass that captures List<NoteInfo> for conversion and holds the
 * NoteListCallback that created it.
 */
package com.galviro.note.account2;

import com.google.gson.reflect.TypeToken;
import com.galviro.note.entity.NoteInfo;

import java.util.List;

class NoteListTypeToken extends TypeToken<List<NoteInfo>> {
	final NoteListCallback outerCallback;
	NoteListTypeToken(NoteListCallback around) {
		outerCallback = around;
	}
}
