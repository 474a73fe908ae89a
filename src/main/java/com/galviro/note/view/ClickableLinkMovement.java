package com.galviro.note.view;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * The movement method that makes the links (ClickableSpans) of a text view clickable.
 */
public class ClickableLinkMovement extends LinkMovementMethod {

	private static ClickableLinkMovement instance;

	public static MovementMethod getInstance() {
		if (instance == null) {
			instance = new ClickableLinkMovement();
		}
		return instance;
	}
}
