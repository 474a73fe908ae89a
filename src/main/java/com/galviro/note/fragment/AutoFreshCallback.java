/*
 * Handles the reply to the auto-fresh request: a non-empty JSON array triggers a full list
 * refresh, unless the sticky view is stuck, in which case it sets the fragment's pendingRefresh
 * flag so onStickyChanged refreshes once it unsticks.
 */
package com.galviro.note.fragment;

import org.json.JSONArray;

import com.galviro.note.http.HttpCallback;

class AutoFreshCallback
        extends HttpCallback
{
    final NoteListFragment fragment;

    AutoFreshCallback(NoteListFragment pFragment, Class clazz)
    {
        super(clazz);
        fragment = pFragment;
    }

    @Override
    public void onSuccess(Object result)
    {
        handleResult((JSONArray) result);
    }

    public void handleResult(JSONArray jsonArray)
    {
        super.onSuccess(jsonArray);
        if(jsonArray.length() > 0)
        {
            if(!fragment.isStuck())
            {
                fragment.refreshAll();
            }
            else
            {
                fragment.pendingRefresh = true;
            }
        }
    }
}
