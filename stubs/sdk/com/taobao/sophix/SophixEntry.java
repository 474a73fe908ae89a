/* Stand-in for com.taobao.sophix.SophixEntry (Aliyun Sophix hot fix), which no registry serves: names the application
 * class that starts after the hot-fix loader. */
package com.taobao.sophix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SophixEntry {
    Class<?> value();
}
