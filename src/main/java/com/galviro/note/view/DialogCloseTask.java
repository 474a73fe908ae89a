/*
 * Delayed step that finishes closing the bar's panel: it clears the background and children, which
 * marks the panel closed, and deselects the state indicator.
 */
package com.galviro.note.view;

import com.galviro.note.R;

class DialogCloseTask implements Runnable {

    final ProductBottomBar bar;

    DialogCloseTask(ProductBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.dialogContainer.setBackgroundResource(R.color.transparent);
        bar.dialogContainer.removeAllViews();
        bar.dialogStateView.setSelected(false);
    }

}
