/*
 * Runtime method marker on zxzqOpen, readable by reflection; its optional text defaults to an
 * empty string.
 */
package com.galviro.note.activity.trade.trading.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ZXZQOpenAnnotation {
	String value() default "";
}
