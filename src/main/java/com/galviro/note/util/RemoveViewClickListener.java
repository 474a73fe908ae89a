/*
 * Closes an overlay on click by removing the child view from its parent, then reports completion
 * if the item has a callback; unlike RemoveViewAndLogClickListener it opens no scheme.
 */
package com.galviro.note.util;

import android.view.View;
import android.view.ViewGroup;

class RemoveViewClickListener implements View.OnClickListener {

    final ItemOwner owner;
    final ViewGroup parent;
    final View child;

    RemoveViewClickListener(ItemOwner owner, ViewGroup parent, View child) {
        this.owner = owner;
        this.parent = parent;
        this.child = child;
    }

    @Override
    public void onClick(View view) {
        parent.removeView(child);
        if (owner.item.callback != null) {
            owner.item.callback.onComplete();
        }
    }
}
