/*
 * Applies one page of courses to VipNoteZoneFragment. The refresh indicator stops, and then page 1
 * replaces the shared itemList while later pages append to it. The course list is redrawn, and the
 * page's size decides whether more can load. A failure shows the list's load-failed state and a
 * toast.
 */
package com.galviro.note.fragment;

import android.widget.Toast;

import com.galviro.note.entity.search.Course;
import com.galviro.note.http.HttpCallback;

import java.util.List;

class CourseListCallback3 extends HttpCallback<Course> {
    final VipNoteZoneFragment listFragment;

    CourseListCallback3(VipNoteZoneFragment fragment,
                        Class cls) {
        super(cls);
        listFragment = fragment;
    }

    @Override
    public void onSuccess(List<Course> t) {
        super.onSuccess(t);
        listFragment.onRefreshDone();
        if (listFragment.pageNo == 1) {
            listFragment.itemList.clear();
        }

        listFragment.itemList.addAll(t);
        listFragment.refreshCourseList();

        // updateLoadMore gets the count of this page only, not the total held in itemList.
        listFragment.updateLoadMore(t.size());
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        listFragment.onRefreshDone();
        listFragment.listView.showLoadFailed();
        Toast.makeText(listFragment.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
