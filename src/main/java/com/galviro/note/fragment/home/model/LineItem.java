/*
 * Separator row with flags for drawing a top and a bottom line.
 */
package com.galviro.note.fragment.home.model;

public class LineItem extends ContentItem2 {
    boolean topLine;
    boolean bottomLine;

    /**
     * 线条
     *
     * @param params - 是否画顶部线条 - 是否画底部线条
     */
    @Override
    void bind(Object... params) {
        // One argument sets only topLine and leaves bottomLine at its current value; two arguments
        // set both.
        type = ItemType2.LINE;
        if (params == null || params.length == 0) {
            //默认都不画
            bottomLine = false;
            topLine = false;
        } else {
            if (params.length == 1) {
                topLine = (Boolean) params[0];
            }
            if (params.length == 2) {
                topLine = (Boolean) params[0];
                bottomLine = (Boolean) params[1];
            }
        }
    }
}
