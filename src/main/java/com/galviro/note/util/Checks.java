/*
 * Static precondition helpers that throw IllegalArgumentException, IllegalStateException,
 * NullPointerException or IndexOutOfBoundsException when a condition fails. When the condition
 * holds they return normally, or hand back the checked value so the check can be used inline.
 * Message variants build their text with String.valueOf or with format, a small substitution
 * routine that handles only "%s" and tolerates a mismatched argument count. The index checks
 * choose their wording in the private bad* helpers: negative index, index too large, or reversed
 * range.
 */
package com.galviro.note.util;

import android.support.annotation.Nullable;

public class Checks {
    /**
     * Private constructor, so the class is only used through its static methods.
     */
    private Checks(){}

    public static void checkArgument(boolean expression){
        if(!expression){
            throw  new IllegalArgumentException();
        }
    }

    /**
     * The message goes through String.valueOf, so a null message becomes the text "null" instead
     * of failing.
     */
    public static void checkArgumentWithMessage(boolean expression, @Nullable Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgumentFormat(boolean expression, @Nullable String errorMessageTemplate, @Nullable Object ... errorMessageArgs) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkStateWithMessage(boolean expression, @Nullable Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static void checkStateFormat(boolean expression, @Nullable String errorMessageTemplate, @Nullable Object ... errorMessageArgs) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        } else {
            return reference;
        }
    }

    public static <T> T checkNotNullWithMessage(T reference, @Nullable Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        } else {
            return reference;
        }
    }

    public static <T> T checkNotNullFormat(T reference, @Nullable String errorMessageTemplate, @Nullable Object ... errorMessageArgs) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, errorMessageArgs));
        } else {
            return reference;
        }
    }

    /**
     * Element indexes address existing items, so the valid range is 0 to size-1; index 3 with size
     * 3 fails.
     */
    public static int checkElementIndex(int index, int size) {
        return checkElementIndexNamed(index, size, "index");
    }

    public static int checkElementIndexNamed(int index, int size, @Nullable String desc) {
        if (index >= 0 && index < size) {
            return index;
        } else {
            throw new IndexOutOfBoundsException(badElementIndex(index, size, desc));
        }
    }

    /**
     * Called only after a check has failed. A negative index is reported first; otherwise a
     * negative size throws IllegalArgumentException from inside this message builder instead of
     * producing the index message.
     */
    private static String badElementIndex(int index, int size, String desc) {
        if (index < 0) {
            return format("%s (%s) must not be negative", new Object[]{desc, Integer.valueOf(index)});
        } else if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        } else {
            return format("%s (%s) must be less than size (%s)", new Object[]{desc, Integer.valueOf(index), Integer.valueOf(size)});
        }
    }

    /**
     * Position indexes mark the gaps between items, so size itself is valid: index 3 with size 3
     * passes, and 4 fails.
     */
    public static int checkPositionIndex(int index, int size) {
        return checkPositionIndexNamed(index, size, "index");
    }

    public static int checkPositionIndexNamed(int index, int size, @Nullable String desc) {
        if (index >= 0 && index <= size) {
            return index;
        } else {
            throw new IndexOutOfBoundsException(badPositionIndex(index, size, desc));
        }
    }

    private static String badPositionIndex(int index, int size, String desc) {
        if (index < 0) {
            return format("%s (%s) must not be negative", new Object[]{desc, Integer.valueOf(index)});
        } else if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        } else {
            return format("%s (%s) must not be greater than size (%s)", new Object[]{desc, Integer.valueOf(index), Integer.valueOf(size)});
        }
    }

    /**
     * Checks that start..end lies inside 0..size with start not after end; start 2, end 1, size 5
     * fails because end comes before start.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(badPositionIndexes(start, end, size));
        }
    }

    private static String badPositionIndexes(int start, int end, int size) {
        // Reports the first problem found. It checks start against 0..size first, then end against
        // 0..size, and only when both are in range reports the reversed order. For start 2, end 1,
        // size 5 the message is "end index (1) must not be less than start index (2)".
        return start >= 0 && start <= size?(end >= 0 && end <= size?format("end index (%s) must not be less than start index (%s)", new Object[]{Integer.valueOf(end), Integer.valueOf(start)}):badPositionIndex(end, size, "end index")):badPositionIndex(start, size, "start index");
    }

    /**
     * Replaces each "%s" in turn with the next argument. Leftover arguments are appended in square
     * brackets, and leftover placeholders stay as literal text. For template "a %s b" with args 1
     * and 2 the result is "a 1 b [2]". A null template is turned into "null" by String.valueOf.
     */
    static String format(String template, @Nullable Object ... args) {
        String templateString = String.valueOf(template);
        // The 16 characters per argument only size the initial buffer; the builder grows if it
        // needs to.
        StringBuilder builder = new StringBuilder(templateString.length() + 16 * args.length);
        int templateStart = 0;

        int i;
        int placeholderStart;
        for (i = 0; i < args.length && (placeholderStart = templateString.indexOf("%s", templateStart)) != -1; ++i) {
            builder.append(templateString.substring(templateStart, placeholderStart));
            builder.append(args[i]);
            // Moves past the two characters of "%s" so the next search starts after this
            // placeholder.
            templateStart = placeholderStart + 2;
        }

        builder.append(templateString.substring(templateStart));
        // i is less than args.length when the template ran out of placeholders before the
        // arguments ran out.
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);

            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }

            builder.append(']');
        }

        return builder.toString();
    }
}
