/*
 * Drives the search screen's course tab against the test server: it selects the tab by its label,
 * types a query, waits for the results and taps the row that leads to the full list. On
 * CourseMoreActivity it collects every Course item from the adapter in order and compares them
 * with the expected titles. It then taps one course and checks that CourseDetailsActivity receives
 * that course's id and shows its text. A single AppRunner starts the activities and waits for each
 * asynchronous step through runUntil and waitFor, both with millisecond limits.
 */
package com.galviro.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.entity.search.Course;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The course tab of the search, which shows three of a kind and leads to the whole list. */
@RunWith(RobolectricTestRunner.class)
public class CourseMoreTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own runner.
     */
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        // This runs before every test, so each one begins with the app pointed at the server.
        AppRunner.pointAtServer();
    }

    @Test
    public void moreCoursesOfASearchListEveryMatchAndOpenOne() {
        SearchActivity search = (SearchActivity) runner.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        ViewGroup tabs = search.findViewById(R.id.nav_layout);
        // Every child of nav_layout whose texts contain the label is clicked; if several matched,
        // the last click would decide the tab.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (AppRunner.texts(tabs.getChildAt(i)).contains("课程")) {
                tabs.getChildAt(i).performClick();
            }
        }
        ((EditText) search.findViewById(R.id.input)).setText("财报");
        // Results arrive asynchronously, so the wait covers the first title. The next assertion
        // relies on the same load having finished.
        assertTrue(runner.runUntil(() -> Steps.shows(search, "读懂财报的三张表"), 5000));
        assertTrue(Steps.shows(search, "财报入门系列"));
        // The "more" row is looked for only inside the view pager that holds the result pages.
        assertTrue(Steps.tapRow(runner, search.findViewById(R.id.viewPager), "查看更多优质课程"));

        CourseMoreActivity more = runner.waitFor(CourseMoreActivity.class, 3000);
        ListView list = Steps.find(more.findViewById(R.id.pull_refresh_list), ListView.class);
        // The adapter may still be null or empty right after the screen opens; both cases keep the
        // wait going.
        assertTrue(runner.runUntil(() -> list.getAdapter() != null && !list.getAdapter().isEmpty(), 5000));
        List<String> titles = new ArrayList<>();
        // Headers and any other non-Course items are skipped, so only real courses are compared.
        for (int position = 0; position < list.getCount(); position++) {
            if (list.getItemAtPosition(position) instanceof Course) {
                titles.add(((Course) list.getItemAtPosition(position)).title);
            }
        }
        // The comparison is exact and ordered, so an extra, missing or reordered course fails the
        // test.
        assertEquals(Arrays.asList("读懂财报的三张表", "财报里的现金流", "从财报看消费龙头", "财报排雷十问"), titles);
        // The screen title carries the query, here as "搜索 - 财报".
        assertTrue(Steps.shows(more, "搜索 - 财报"));
        assertTrue(Steps.tapRow(runner, more.getWindow().getDecorView(), "财报里的现金流"));
        CourseDetailsActivity course = runner.waitFor(CourseDetailsActivity.class, 3000);
        // The id arrives as a String extra, not as a number.
        assertEquals("13", course.getIntent().getStringExtra("id"));
        assertTrue(runner.runUntil(() -> Steps.shows(course, "从现金流量表看企业的造血能力。"), 5000));
    }
}
