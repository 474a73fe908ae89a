/*
 * Url handler contract: matches tests a url, and createIntent turns it into an Intent.
 */
package com.galviro.note.action;

import android.content.Context;
import android.content.Intent;

public interface UrlAction {

    public final static String SCHEME = "jingu";

    boolean matches(String url);

    Intent createIntent(Context context, String url);

}
