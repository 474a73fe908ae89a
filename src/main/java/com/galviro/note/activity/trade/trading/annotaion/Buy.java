/*
 * Runtime method marker for the buy URL builder, found by reflection; its text defaults to empty.
 */
package com.galviro.note.activity.trade.trading.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Buy {
	String value() default "";
}
