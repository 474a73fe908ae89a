package com.galviro.note.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that LoadingView's retry click calls again. The key (value, tag or paramKey) names the
 * LoadingView param that holds the call's arguments; identity picks the methods for one request;
 * a higher priority runs first.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestTag {
	String value() default "default_value";

	String tag() default "default_value";

	String paramKey() default "default_value";

	String identity() default "default_id";

	int priority() default 0;
}
