/*
 * Empty Serializable class with no fields or methods of its own.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class ResultItem implements Serializable {
}
