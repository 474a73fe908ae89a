/*
 * Opens the VIP zone by app link and checks that each of its two tabs lists only its own items, by
 * looking for one title that is expected and one that must be absent. Tapping a course while
 * logged out leads to a login, after which the zone is the current screen again. A second tap then
 * opens the course details with the course's id.
 */
package com.galviro.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galviro.note.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The VIP zone's notes and courses of the month card; opening one asks for a login first. */
@RunWith(RobolectricTestRunner.class)
public class VipZoneTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    @Test
    public void theZoneListsTheCardsNotesAndCoursesWhichOpenAfterALogin() {
        VipZoneActivity zone = Steps.openInApp(runner, "jingu://cardExclusive", VipZoneActivity.class);
        View decor = zone.getWindow().getDecorView();
        Steps.tapText(decor, "笔记");
        assertTrue(runner.runUntil(() -> Steps.shows(zone, "白酒旺季前瞻"), 5000));
        // This absence check is meaningful only because the wait above made sure the tab's list
        // had loaded.
        assertTrue(!Steps.shows(zone, "银行股的估值修复还会继续吗"));
        Steps.tapText(decor, "课程");
        assertTrue(runner.runUntil(() -> Steps.shows(zone, "从财报看消费龙头"), 5000));
        assertTrue(!Steps.shows(zone, "读懂财报的三张表"));

        assertTrue(Steps.tapRow(runner, decor, "从财报看消费龙头"));
        Steps.logInThrough(runner, "13800000001", "123456");
        // The login returns to the zone without opening the course, so the row is tapped a second
        // time.
        assertTrue(runner.current() == zone);
        assertTrue(Steps.tapRow(runner, decor, "从财报看消费龙头"));
        CourseDetailsActivity course = runner.waitFor(CourseDetailsActivity.class, 3000);
        assertEquals("14", course.getIntent().getStringExtra("id"));
    }
}
