/*
 * Holder for a row with no data; its layout is shown as inflated, so setUp and render do nothing.
 */
package com.galviro.note.activity.note.optimization.holder;

import android.view.View;

import com.galviro.note.activity.note.optimization.item.BaseItem;

public class LineHolder extends BaseHolder {

    public LineHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUp() {
    }

    @Override
    public void render(BaseItem baseItem) {
    }

}
