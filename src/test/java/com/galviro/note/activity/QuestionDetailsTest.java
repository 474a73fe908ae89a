package com.galviro.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.account2.UserApi;
import com.galviro.note.activity.note.PostCommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The question page, opened from its deep link: listen to a paid answer, ask the expert. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailsTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
        UserApi.clearLocalSession(RuntimeEnvironment.getApplication());
    }

    private QuestionDetailsActivity open(String id, String shown) {
        QuestionDetailsActivity screen = Steps.openLink(runner, "jingu://questionStock?id=" + id, QuestionDetailsActivity.class);
        runner.runUntil(() -> Steps.shows(screen, shown), 5000);
        assertTrue(AppRunner.describe(screen), Steps.shows(screen, shown));
        return screen;
    }

    @Test
    public void aPaidAnswerIsBoughtWithCoinsAndThenPlays() {
        Steps.logIn(runner, "13900000003", "expert3");
        QuestionDetailsActivity screen = open("3", "五粮液和茅台怎么选？");
        assertEquals(View.GONE, screen.findViewById(R.id.voice_layout).getVisibility());
        long before = Steps.coins(3);
        Steps.tapBuy(screen.findViewById(R.id.voice_nopay));
        Steps.payWithCoins(runner);
        assertTrue(runner.runUntil(() -> screen.findViewById(R.id.voice_layout).getVisibility() == View.VISIBLE, 5000));
        assertEquals(before - 1, Steps.coins(3));
    }

    @Test
    public void askingTheExpertPaysTheirPriceAfterTheReminder() {
        Steps.logIn(runner, "13800000001", "123456");
        QuestionDetailsActivity screen = open("1", "浦发银行现在可以加仓吗？");
        long before = Steps.coins(1);
        Steps.tapBuy(screen.findViewById(R.id.menu_btn));
        PostCommentActivity post = runner.waitFor(PostCommentActivity.class, 5000);
        ((EditText) post.findViewById(R.id.content)).setText("招商银行的分红稳定吗？");
        post.findViewById(R.id.post).performClick();
        assertTrue(runner.runUntil(() -> Steps.dialogText().contains("向王立明提问需支付10大咖币"), 5000));
        Dialog reminder = ShadowDialog.getLatestDialog();
        reminder.findViewById(R.id.positive).performClick();
        assertTrue(runner.runUntil(() -> "您的提问已成功发送，请注意接收回复通知".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(before - 10, Steps.coins(1));
    }
}
