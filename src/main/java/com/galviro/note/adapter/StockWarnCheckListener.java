/*
 * Forwards a row checkbox change to the adapter's listener, with the position captured when the
 * row was bound. getView replaces this listener on every bind, so the position matches the row's
 * current item.
 */
package com.galviro.note.adapter;

import android.widget.CompoundButton;

class StockWarnCheckListener implements CompoundButton.OnCheckedChangeListener {

    final StockWarnAdapter warnAdapter;
    final int position;

    StockWarnCheckListener(StockWarnAdapter warnAdapter, int position) {
        this.warnAdapter = warnAdapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The adapter's listener is optional; without one, the change is ignored.
        if (warnAdapter.listener != null)
            warnAdapter.listener.itemCheckBoxSelect(isChecked, position);
    }

}
