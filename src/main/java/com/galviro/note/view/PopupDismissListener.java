/*
 * Dismiss callback for the trade popup; it calls dismiss on the bar's current popup, if any.
 */
package com.galviro.note.view;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final ProductBottomBar bar;

    PopupDismissListener(ProductBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onDismiss() {
        if (bar.popupWindow != null) {
            bar.popupWindow.dismiss();
        }
    }

}
