package com.galviro.note.view;

import android.widget.PopupWindow;

/**
 * When the finance chart's pop-up closes, its column is no longer highlighted.
 */
class DismissListener implements PopupWindow.OnDismissListener {

    final FinanceView view;

    DismissListener(FinanceView view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.clearSelection();
    }
}
