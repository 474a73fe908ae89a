/*
 * Runnable carrying a caller-chosen width; when run, the builder adds a grid whose items use that
 * width if positive, otherwise the measured-width rule.
 */
package com.galviro.note.account2;

import android.view.ViewGroup;

class ViewGroupSizedLayoutTask implements Runnable {
    final ImageGridBuilder builder;
    final ViewGroup viewGroup;
    final int width;

    ViewGroupSizedLayoutTask(ImageGridBuilder builder, ViewGroup viewGroup, int width) {
        this.builder = builder;
        this.viewGroup = viewGroup;
        this.width = width;
    }

    @Override
    public void run() {
        builder.buildGrid(viewGroup, width);
    }
}
