/*
 * While registered, on each global layout pass it asks NoteListFragment3 for its visible content
 * height and applies that as the sticky offset.
 */
package com.galviro.note.fragment;

import android.view.ViewTreeObserver;

class NoteLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final NoteListFragment3 fragment;

    NoteLayoutListener(NoteListFragment3 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout()
    {
        int height = fragment.getVisibleHeight(fragment.getListView());
        fragment.updateStickyOffset(height);
    }
}
