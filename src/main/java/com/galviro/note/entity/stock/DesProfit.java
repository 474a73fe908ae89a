/*
 * An empty Serializable type with no fields or methods of its own.
 */
package com.galviro.note.entity.stock;

import java.io.Serializable;

public class DesProfit implements Serializable {
}
