package com.galviro.note.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.galviro.note.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message centre: pushed messages, question notices that open their question, replies to comments. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /** The row showing the text, in whichever tab's list holds it, or null. */
    static View row(View view, String text) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            // Only laid-out children are searched, so a row that is off screen is not found and
            // null is returned.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppRunner.texts(list.getChildAt(i)).toString().contains(text)) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tab(View view, String title) {
        // Every Button whose text equals the title is clicked; the search does not stop at the
        // first match.
        if (view instanceof Button && title.contentEquals(((Button) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tab(((ViewGroup) view).getChildAt(i), title);
            }
        }
    }

    @Test
    public void messagesNoticesAndRepliesAreListedAndANoticeOpensItsQuestion() {
        Steps.logIn(runner, "13800000001", "123456");
        MessageActivity screen = Steps.openInApp(runner, "jingu://message", MessageActivity.class);
        View decor = screen.getWindow().getDecorView();
        assertTrue(runner.runUntil(() -> row(decor, "五一假期休市安排：5月1日至5日休市。") != null, 5000));
        tab(decor, "评论回复");
        assertTrue(runner.runUntil(() -> row(decor, "回复：谢谢支持。") != null, 5000));
        tab(decor, "问股通知");
        assertTrue(runner.runUntil(() -> row(decor, "王立明回答了您的问题：浦发银行现在可以加仓吗？") != null, 5000));

        View notice = row(decor, "王立明回答了您的问题：浦发银行现在可以加仓吗？");
        // The row's parent list provides the position and adapter id for a real item click, so the
        // list's item listener runs.
        ListView list = (ListView) notice.getParent();
        int position = list.getPositionForView(notice);
        list.performItemClick(notice, position, list.getItemIdAtPosition(position));
        QuestionDetailsActivity question = runner.waitFor(QuestionDetailsActivity.class, 3000);
        // The question page loads asynchronously, so the wait covers its title text.
        assertTrue(runner.runUntil(() -> Steps.shows(question, "浦发银行现在可以加仓吗？"), 5000));
    }
}
