package com.zalravel.tzt.android.widget.localserver;

/**
 * Type of the class AppSession looks up by its unobfuscated name to tell whether the build is obfuscated.
 */
public class a_2 {
}
