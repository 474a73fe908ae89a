/*
 * Opens expert 4's page from its deep link and taps follow while logged out, which leads through
 * login back to the page. It then follows and unfollows, checking the button's text and the
 * server's stored user record after each tap.
 */
package com.galviro.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An expert's page from its link: following (behind the login gate) and unfollowing. */
@RunWith(RobolectricTestRunner.class)
public class BigcastDetailsTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    private static boolean follows(int user, int expert) {
        // Spaces are removed, then the expert id must appear as a whole word inside the follows
        // array. For example, "follows": [1, 4] matches 4, while [14] does not, because there is
        // no word boundary between 1 and 4.
        return AppRunner.server().record("users", user).replace(" ", "").matches(".*\"follows\":\\[[^]]*\\b" + expert + "\\b.*");
    }

    @Test
    public void anExpertIsFollowedAfterLoggingInAndUnfollowed() {
        BigcastDetailsActivity screen = Steps.openLink(runner, "jingu://bigname?id=4", BigcastDetailsActivity.class);
        assertTrue(runner.runUntil(() -> Steps.shows(screen, "赵晴"), 5000));
        TextView follow = (TextView) screen.findViewById(R.id.bigcast_follow);
        follow.performClick();
        // The first tap only met the login gate. After logging in the same page must be back on
        // top, which the assertion below checks, so the next tap does the follow.
        Steps.logInThrough(runner, "13800000002", "abc123");
        assertEquals(screen, runner.current());

        follow.performClick();
        assertTrue(runner.runUntil(() -> "已关注".contentEquals(follow.getText()), 5000));
        assertTrue(follows(2, 4));
        follow.performClick();
        assertTrue(runner.runUntil(() -> "+关注".contentEquals(follow.getText()), 5000));
        assertTrue(!follows(2, 4));
    }
}
