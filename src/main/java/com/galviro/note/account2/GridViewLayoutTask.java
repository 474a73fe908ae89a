/*
 * Runnable that, when run, has the builder fill an existing grid, passing -1 so item width comes
 * from the grid's measured width.
 */
package com.galviro.note.account2;

import com.galviro.note.view.FixGridView;

class GridViewLayoutTask implements Runnable {
    final ImageGridBuilder builder;
    final FixGridView viewGroup;

    GridViewLayoutTask(ImageGridBuilder builder, FixGridView viewGroup) {
        this.builder = builder;
        this.viewGroup = viewGroup;
    }

    @Override
    public void run() {
        builder.fillGrid(viewGroup, -1);
    }
}
