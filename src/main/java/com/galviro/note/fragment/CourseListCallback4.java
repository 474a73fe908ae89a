/*
 * Carries one CourseListFragment request result back to the fragment. On success it stops the
 * refresh indicator, lets the fragment parse and merge the page, recomputes load-more state and
 * tips, and pushes items to the list. On failure it only stops the refresh.
 */
package com.galviro.note.fragment;

import com.galviro.note.http.HttpCallback;

class CourseListCallback4 extends HttpCallback
{
    final boolean refresh;
    final CourseListFragment fragment;

    CourseListCallback4(CourseListFragment fragment, Class<?> clazz, boolean refresh)
    {
        super(clazz);
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(Object response)
    {
        onResponse((String) response);
    }

    public void onResponse(String response)
    {
        super.onSuccess(response);
        fragment.finishRefresh();
        fragment.handleResponse(response, refresh, (Integer) getTag());
        // Runs after handleResponse, so the new resultCount decides whether paging stays enabled.
        fragment.updateLoadMoreState();
        fragment.notifyDataChanged();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data)
    {
        super.onFailure(status, errCode, message, data);
        fragment.finishRefresh();
    }
}
