/*
 * Buys a paid chapter from a book's chapter list with coins, then reads it and checks that the
 * balance does not drop again. A second test cancels a reply, writes a comment from the menu, and
 * checks that the post reaches the comment adapter. The `page` helper returns the HTML the reader
 * loaded into its WebView, which is the only place the chapter text is shown.
 */
package com.galviro.note.activity.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.Steps;
import com.galviro.note.activity.note.PostCommentActivity;
import com.galviro.note.entity.BookCommentModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A book ("training camp"): its cover, the chapter list, a paid chapter bought and read. */
@RunWith(RobolectricTestRunner.class)
public class BookTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /**
     * The helper returns an empty string when there is no WebView or nothing has been loaded yet,
     * so a `contains` check inside a wait stays false instead of throwing.
     */
    static String page(BookDetailsActivity reader) {
        WebView web = Steps.find(reader.getWindow().getDecorView(), WebView.class);
        return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aPaidChapterIsBoughtFromTheChapterListAndThenRead() {
        Steps.logIn(runner, "13800000007", "pay777");
        BookCoverActivity cover = Steps.openInApp(runner, "jingu://retailCampsDetail?id=1", BookCoverActivity.class);
        assertTrue(runner.runUntil(() -> Steps.shows(cover, "价值投资训练营"), 5000));
        cover.findViewById(R.id.retail_camp_course_all).performClick();
        BookAllListActivity chapters = runner.waitFor(BookAllListActivity.class, 3000);
        ListView list = Steps.find(chapters.getWindow().getDecorView(), ListView.class);
        assertTrue(runner.runUntil(() -> AppRunner.texts(list).contains("怎样估值"), 5000));

        // The balance is read before the purchase; the expected cost of the chapter is 3 coins.
        long before = Steps.coins(7);
        Steps.waitOutRepeatedBuy();
        assertTrue(Steps.tapRow(runner, list, "怎样估值"));
        BookPayWindow pay = runner.waitFor(BookPayWindow.class, 5000);
        // The pay window's title joins the chapter number and the chapter name with two spaces.
        assertTrue(AppRunner.describe(pay), Steps.shows(pay, "第1章第2节  怎样估值"));
        Steps.payWithCoins(runner, BookPayWindow.class);
        // After payment, the chapter list must be the current screen again and the balance must be
        // exactly 3 lower.
        assertTrue(runner.runUntil(() -> runner.current() == chapters && before - 3 == Steps.coins(7), 5000));

        // Once the chapter is bought, tapping the same row opens the reader instead of the pay
        // window.
        assertTrue(Steps.tapRow(runner, list, "怎样估值"));
        BookDetailsActivity reader = runner.waitFor(BookDetailsActivity.class, 3000);
        assertTrue(runner.runUntil(() -> page(reader).contains("市盈率、市净率与现金流折现……"), 5000));
        // Opening the bought chapter must not charge a second time.
        assertEquals(before - 3, Steps.coins(7));
    }

    @Test
    public void aCommentFromTheMenuAfterACancelledReplyIsANewComment() {
        Steps.logIn(runner, "13800000007", "pay777");
        AllCommentActivity all = Steps.openInApp(runner, "jingu://retailCampsDetailComment?id=1", AllCommentActivity.class);
        ListView list = Steps.find(all.getWindow().getDecorView(), ListView.class);
        assertTrue(runner.runUntil(() -> AppRunner.texts(list).contains("讲得很清楚。"), 5000));
        // The child right after the header views is the first comment row on screen; its comment
        // button opens a reply editor.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.comment).performClick();
        // Finishing the editor cancels the reply without posting anything.
        runner.waitFor(PostCommentActivity.class, 3000).finish();
        runner.runUntil(() -> runner.current() == all, 2000);

        // The `nanoTime` suffix makes the text unique, so the match below cannot hit a comment
        // posted by an earlier run.
        String post = "第二遍读完了 " + System.nanoTime();
        all.findViewById(R.id.menu_btn).performClick();
        PostCommentActivity write = runner.waitFor(PostCommentActivity.class, 3000);
        ((EditText) write.findViewById(R.id.content)).setText(post);
        write.findViewById(R.id.post).performClick();
        // The adapter's comments are searched instead of its views, so the post is found even when
        // its row is off screen.
        assertTrue(runner.runUntil(() -> {
            for (BookCommentModel comment : all.mBookCommentsAdapter.getComments()) {
                if (post.equals(comment.content)) {
                    return true;
                }
            }
            return false;
        }, 5000));
    }
}
