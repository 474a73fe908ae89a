/*
 * Set to true where the method starts its own activity, and false where it returns an Intent.
 */
package com.galviro.note.activity.trade.trading.annotaion;

public @interface AutoTreat {
	public boolean value();
}
