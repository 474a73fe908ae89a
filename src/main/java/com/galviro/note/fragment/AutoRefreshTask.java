/*
 * Posted to the fragment's handler by RefreshTimerTask on each timer tick, it calls
 * requestAutoFresh on that handler's thread.
 */
package com.galviro.note.fragment;

class AutoRefreshTask
        implements Runnable
{
    final NoteListFragment.RefreshTimerTask task;

    AutoRefreshTask(NoteListFragment.RefreshTimerTask refreshTimerTask)
    {
        task = refreshTimerTask;
    }

    public void run()
    {
        task.fragment.requestAutoFresh();
    }
}
