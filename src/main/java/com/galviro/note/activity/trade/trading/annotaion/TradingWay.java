/*
 * Runtime flags on a URL builder: value is required, and hasCode, which defaults to false, is true
 * where the method takes a code.
 */
package com.galviro.note.activity.trade.trading.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TradingWay {
	public boolean value();
	public boolean hasCode() default false;
}
