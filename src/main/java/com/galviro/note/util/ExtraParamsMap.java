/*
 * Insertion-ordered map from string keys to objects that also remembers the LoadingView owning it.
 */
package com.galviro.note.util;

import java.util.LinkedHashMap;

class ExtraParamsMap extends LinkedHashMap<String, Object> {
    final LoadingView owner;

    ExtraParamsMap(final LoadingView loadingView) {
        super();
        this.owner = loadingView;
    }
}
