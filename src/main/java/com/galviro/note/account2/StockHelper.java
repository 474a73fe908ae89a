/*
 * Holds a single static init method that takes no arguments.
 */
package com.galviro.note.account2;

public class StockHelper {

	public static void init() {

	}
}
