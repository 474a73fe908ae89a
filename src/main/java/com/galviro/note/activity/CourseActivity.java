/*
 * Lists course series and single courses in two tabs. Each tab is a CourseListFragment set to one
 * content type that fills this screen's shared list; a tapped course opens its details and a
 * tapped series opens its action scheme.
 */
package com.galviro.note.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.adapter.MixedCourseAdapter;
import com.galviro.note.entity.CourseSeries;
import com.galviro.note.entity.search.Course;
import com.galviro.note.fragment.CourseListFragment;

/**
 * 课程列表 (route courselist): series and single courses, one CourseListFragment per tab filling
 * this screen's list. A pull reloads, the last row loads the next page.
 */
public class CourseActivity extends ListTabsActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        setTabs("课程", new MixedCourseAdapter(this, mData),
                tab(new CourseListFragment(), CourseListFragment.contentTypeKey, CourseListFragment.TYPE_SERIES),
                tab(new CourseListFragment(), CourseListFragment.contentTypeKey, CourseListFragment.TYPE_COURSE_ITEM));
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Asks the list's own adapter, so the position counts any rows the list adds. Footer rows
        // carry no item and match neither type, so tapping them does nothing.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof Course) {
            Intent intent = new Intent(this, CourseDetailsActivity.class);
            intent.putExtra("id", ((Course) item).contentid);
            startActivity(intent);
        } else if (item instanceof CourseSeries) {
            ActionManager.getInstance().openScheme(this, ((CourseSeries) item).action);
        }
    }
}
