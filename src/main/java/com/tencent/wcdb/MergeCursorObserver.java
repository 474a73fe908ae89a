/*
 * Watches a MergeCursor's data and resets its position to -1 whenever that data changes or is
 * invalidated.
 */
package com.tencent.wcdb;

import android.database.DataSetObserver;

class MergeCursorObserver extends DataSetObserver {
    final MergeCursor mergeCursor;

    MergeCursorObserver(MergeCursor cursor) {
        mergeCursor = cursor;
    }

    @Override
    public void onChanged() {
        mergeCursor.mPos = -1;
    }

    @Override
    public void onInvalidated() {
        mergeCursor.mPos = -1;
    }
}
