/*
 * Orders RequestTag-annotated methods for AnnotationDispatchListener so that methods with higher
 * priority are invoked first.
 */
package com.galviro.note.util;

import java.lang.reflect.Method;
import java.util.Comparator;

class PriorityComparator implements Comparator {

    final AnnotationDispatchListener listener;

    PriorityComparator(AnnotationDispatchListener listener) {
        this.listener = listener;
    }

    @Override
    public int compare(Object method1, Object method2) {
        // This is a raw Comparator, so both arguments must be Method instances or the cast throws
        // ClassCastException.
        return comparePriority((Method) method1, (Method) method2);
    }

    /**
     * Sorts in descending order, e.g. priority 10 comes before 1; both methods must carry
     * RequestTag.
     */
    public int comparePriority(Method m1, Method m2) {
        Integer priority1 = m1.getAnnotation(RequestTag.class).priority();
        Integer priority2 = m2.getAnnotation(RequestTag.class).priority();
        // The arguments are swapped relative to natural order, which makes the sort descending;
        // equal priorities return 0, and Collections.sort keeps their existing order.
        return priority2.compareTo(priority1);
    }
}
