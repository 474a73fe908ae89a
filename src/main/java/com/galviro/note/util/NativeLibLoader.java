package com.galviro.note.util;

import android.util.Log;

/**
 * Loads one of the app's native libraries by name. No Java code calls into them, so a library that
 * the build does not ship (libmemoapp) is logged and recording goes on.
 */
final class NativeLibLoader {

    private NativeLibLoader() {
    }

    static void load(String name) {
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            Log.w("NativeLibLoader", "no native library " + name + ": " + e.getMessage());
        }
    }
}
