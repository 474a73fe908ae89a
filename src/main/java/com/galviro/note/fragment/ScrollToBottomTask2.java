/*
 * Moves host.listView to its last row: a smooth scroll toward it, then setSelection to jump there
 * directly.
 */
package com.galviro.note.fragment;

class ScrollToBottomTask2 implements Runnable
{
    final NoteListFragment2 host;

    ScrollToBottomTask2(NoteListFragment2 host)
    {
        this.host = host;
    }

    @Override
    public void run()
    {
        host.listView.smoothScrollToPosition(host.listView.getCount() - 1);
        host.listView.setSelection(host.listView.getCount() - 1);
    }
}
