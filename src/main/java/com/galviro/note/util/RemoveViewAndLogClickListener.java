/*
 * Closes an overlay on click by removing the child view from its parent, then opens the item's URL
 * as a scheme through ActionManager and reports completion to the item's callback if one is set.
 */
package com.galviro.note.util;

import android.view.View;
import android.view.ViewGroup;

import com.galviro.note.action.ActionManager;

class RemoveViewAndLogClickListener implements View.OnClickListener {

    final ItemOwner owner;
    final ViewGroup parent;
    final View child;

    RemoveViewAndLogClickListener(ItemOwner owner, ViewGroup parent, View child) {
        this.owner = owner;
        this.parent = parent;
        this.child = child;
    }

    @Override
    public void onClick(View view) {
        parent.removeView(child);
        ActionManager.getInstance().openScheme(owner.item.context, owner.item.url);
        if (owner.item.callback != null) {
            owner.item.callback.onComplete();
        }
    }
}
