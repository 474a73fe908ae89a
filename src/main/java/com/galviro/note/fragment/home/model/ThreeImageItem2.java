/*
 * Row model holding the URL list for exactly three images.
 */
package com.galviro.note.fragment.home.model;

import java.util.Collections;
import java.util.List;

public class ThreeImageItem2 extends ContentItem2 {
    public List<String> images;
    /**
     * The URL list is the only argument, or an immutable empty list when called with none.
     */
    @Override
    void bind(Object... params) {
        type = ItemType2.THREE_IMAGE;
        if (params == null || params.length == 0) {
            //初始化
            images = Collections.emptyList();
        } else {
            images = (List<String>) params[0];
        }
    }
}
