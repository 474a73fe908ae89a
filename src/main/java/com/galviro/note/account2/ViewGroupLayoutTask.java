/*
 * Runnable that, when run, has the builder add a new grid to the container, passing -1 so item
 * width comes from the container's measured width.
 */
package com.galviro.note.account2;

import android.view.ViewGroup;

class ViewGroupLayoutTask implements Runnable {
    final ImageGridBuilder builder;
    final ViewGroup viewGroup;
    ViewGroupLayoutTask(ImageGridBuilder builder, ViewGroup viewGroup) {
        this.builder = builder;
        this.viewGroup = viewGroup;
    }
    @Override
    public void run() {
        builder.buildGrid(viewGroup, -1);
    }
}
