/*
 * Marks fields with an int host selector that is kept at runtime so reflection can read it.
 */
package com.galviro.note.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 运行时保留的域注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface HostType {
    /**
     * A field marked without a value gets 0.
     */
    int value() default 0;
}
