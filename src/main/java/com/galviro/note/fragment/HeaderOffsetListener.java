/*
 * On every global layout of the list view, adds the unlogin tips header height (only when it is
 * attached as a header) to the measured list content height and passes the sum to the fragment as
 * the sticky offset.
 */
package com.galviro.note.fragment;

import android.view.ViewTreeObserver;

class HeaderOffsetListener
        implements ViewTreeObserver.OnGlobalLayoutListener
{
    final NoteListFragment fragment;

    HeaderOffsetListener(NoteListFragment noteListFragment)
    {
        fragment = noteListFragment;
    }

    public void onGlobalLayout()
    {
        int headerHeight = 0;
        if(fragment.isHeaderOrFooter(fragment.getListView(), fragment.unloginTips))
        {
            headerHeight = fragment.unloginTips.getHeight();
        }
        int height = fragment.measureListHeight(fragment.getListView());
        fragment.updateStickyOffset(headerHeight + height);
    }
}
