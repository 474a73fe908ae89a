package com.galviro.note.view;

import android.text.method.LinkMovementMethod;

/**
 * The movement method that makes the links (ClickableSpans) of a text view clickable; its
 * getInstance is LinkMovementMethod's.
 */
public class ClickableLinkMovement extends LinkMovementMethod {
}
