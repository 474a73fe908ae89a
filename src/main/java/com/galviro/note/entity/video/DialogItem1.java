/*
 * An empty Serializable type with no fields or methods of its own.
 */
package com.galviro.note.entity.video;

import java.io.Serializable;

public class DialogItem1 implements Serializable {
}
