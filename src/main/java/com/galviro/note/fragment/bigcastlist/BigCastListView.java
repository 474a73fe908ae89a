/*
 * Callbacks that the view model uses to update the list screen's UI.
 */
package com.galviro.note.fragment.bigcastlist;

import android.view.View;

public interface BigCastListView {
    void finishRefreshing();
    void setLoadMoreEnabled(boolean enabled);

    /**选中小点*/
    void selectDot(View v);

    void setHeaderVisible(boolean visible);
}
