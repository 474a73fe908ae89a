/*
 * Receives a page of notes for NoteListFragment and merges it into the fragment's noteList, then
 * updates the load-more state and the adapter; on failure it shows the server message as a toast
 * and still resets load-more and ends the refresh indicator.
 */
package com.galviro.note.fragment;

import android.widget.Toast;

import com.galviro.note.entity.NoteListItem;
import com.galviro.note.http.HttpCallback;

import java.util.List;

class NoteListCallback3
        extends HttpCallback<NoteListItem>
{
    final NoteListFragment fragment;
    final boolean replaceData;

    NoteListCallback3(NoteListFragment fragment, Class clazz, boolean replaceData)
    {
        super(clazz);
        this.fragment = fragment;
        this.replaceData = replaceData;
    }

    @Override
    protected synchronized void onResult(Object target, String response, Object tag)
    {
        super.onResult(target, response, tag);
    }

    @Override
    public void onSuccess(List<NoteListItem> list)
    {
        super.onSuccess(list);
        fragment.finishRefresh();
        if(replaceData)
        {
            fragment.noteList.clear();
        }
        // The fragment's pageNo is read when the reply arrives, so any reply while pageNo is 1
        // replaces the list even when replaceData is false.
        if(fragment.pageNo == 1)
        {
            fragment.noteList.clear();
        }
        // Kept so updateLoadMore can tell a full page of 10 from a short last page.
        fragment.lastLoadCount = list.size();
        fragment.noteList.addAll(list);
        fragment.updateLoadMore();
        fragment.refreshAdapter();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data)
    {
        super.onFailure(status, errCode, message, data);
        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
        fragment.updateLoadMore();
        fragment.finishRefresh();
    }
}
