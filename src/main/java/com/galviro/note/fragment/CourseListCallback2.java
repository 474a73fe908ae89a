/*
 * Handles a page of Course results for CollectionListFragment, writing straight into the
 * fragment's items, pageNo and views.
 */
package com.galviro.note.fragment;

import android.view.View;
import android.widget.Toast;

import com.galviro.note.entity.search.Course;
import com.galviro.note.http.HttpCallback;

import java.util.List;

class CourseListCallback2 extends HttpCallback<Course> {

    final CollectionListFragment fragment;

    CourseListCallback2(CollectionListFragment frag, Class entityClass) {
        super(entityClass);
        fragment = frag;
    }

    @Override
    public void onSuccess(List<Course> response) {
        super.onSuccess(response);
        fragment.finishRefresh();
        // Page 1 replaces the list. Later pages are appended.
        if (fragment.pageNo == 1) {
            fragment.items.clear();
        }
        fragment.items.addAll(response);
        // The empty view appears only when page 1 comes back empty. An empty later page keeps the
        // rows already shown.
        if (fragment.items.size() == 0 && fragment.pageNo == 1) {
            fragment.refreshLayout.setVisibility(View.GONE);
            fragment.noDataLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.refreshLayout.setVisibility(View.VISIBLE);
            fragment.noDataLayout.setVisibility(View.GONE);
        }
        fragment.refreshAdapter();
        fragment.updateLoadMoreState(response.size());

    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        fragment.finishRefresh();
        // Lowering pageNo makes the next loadmore ask for the failed page again. Page 1 is never
        // lowered.
        if (fragment.pageNo > 1) {
            fragment.pageNo--;
        }
        fragment.refreshLayout.showLoadFailed();
        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
