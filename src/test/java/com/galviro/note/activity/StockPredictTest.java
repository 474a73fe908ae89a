/*
 * Plays the guess-the-index screen: a rise bet and its coin cost, the bet history screen, agreeing
 * with and replying to comments, and the login, amount and balance rules for a bet. `open` waits
 * for a text that tells apart the screen's states (logged out, no bet yet). `bet` works through
 * the most recent dialog, and `row` turns a comment's adapter position into an on-screen row.
 * Several checks read server records and coin balances as well as the screen.
 */
package com.galviro.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.note.PostCommentActivity;
import com.galviro.note.entity.PredictComment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The guess-the-index game: a bet in coins, the user's record, the comments of the players. */
@RunWith(RobolectricTestRunner.class)
public class StockPredictTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /**
     * The expected text pins the state the screen must reach; for example, "您暂未参加本期预测" means
     * logged in with no bet this round.
     */
    private StockPredictActivity open(String shown) {
        StockPredictActivity game = Steps.openInApp(runner, "jingu://stockPredict", StockPredictActivity.class);
        assertTrue(AppRunner.describe(game), runner.runUntil(() -> Steps.shows(game, shown), 5000));
        return game;
    }

    /** Taps the rise button and bets the coins in the dialog that opens; returns that dialog. */
    private static Dialog bet(StockPredictActivity game, String coins) {
        // The click must come first, because `getLatestDialog` returns the most recently shown
        // dialog, which has to be the one this click opens.
        game.findViewById(R.id.btn_predict_up).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(coins);
        dialog.findViewById(R.id.submit).performClick();
        // The dialog is returned so a caller can check that it stayed open and can submit again
        // with another amount.
        return dialog;
    }

    /** The row of the comment list showing the comment, scrolled into view; null when not listed. */
    private View row(StockPredictActivity game, String content) {
        // A ListView only has child views for rows on screen, so a match is scrolled into view
        // before its child is taken.
        ListView list = Steps.find(game.findViewById(R.id.pull_refresh_list), ListView.class);
        for (int position = 0; position < list.getCount(); position++) {
            Object item = list.getItemAtPosition(position);
            if (item instanceof PredictComment && content.equals(((PredictComment) item).content)) {
                list.setSelection(position);
                // This short run lets the layout pass after `setSelection` happen, so
                // `getFirstVisiblePosition` is current; the call's result is not needed.
                runner.runUntil(null, 100);
                // The child index is relative to the first visible row. For example, position 7
                // with first visible 5 gives child 2.
                return list.getChildAt(position - list.getFirstVisiblePosition());
            }
        }
        // A null result lets the callers wait for a comment to appear or to disappear from the
        // current tab.
        return null;
    }

    @Test
    public void aBetOnTheRiseIsPaidInCoinsAndBecomesTheRoundsRecord() {
        Steps.logIn(runner, "13800000008", "pay888");
        StockPredictActivity game = open("您暂未参加本期预测");
        // The balance is read before the bet, so the check after it must show exactly 10 less.
        long before = Steps.coins(8);
        bet(game, "10");
        assertTrue(runner.runUntil(() -> Steps.dialogText().contains("投注成功，收盘后开奖"), 5000));
        assertEquals(before - 10, Steps.coins(8));
        assertTrue(runner.runUntil(() -> Steps.shows(game, "看涨(10大咖币)") && Steps.shows(game, "待开奖"), 5000));
    }

    @Test
    public void theHistoryListsTheUsersEarlierBets() {
        Steps.logIn(runner, "13900000003", "expert3");
        open("大盘竞猜").findViewById(R.id.show_predict_history).performClick();
        PredictHistoryActivity history = runner.waitFor(PredictHistoryActivity.class, 3000);
        assertTrue(runner.runUntil(() -> Steps.shows(history, "看跌(50大咖币)"), 5000));
        assertTrue(AppRunner.describe(history), Steps.shows(history, "05月14日大盘预测") && Steps.shows(history, "待开奖"));
    }

    @Test
    public void playersAgreeWithAndReplyToTheComments() throws Exception {
        Steps.logIn(runner, "13800000006", "pay666");
        StockPredictActivity game = open("您暂未参加本期预测");
        String rise = "新能源企稳，指数有望收红。";
        String calm = "量能萎缩，明天大概率继续震荡。";
        // The default tab loads asynchronously; once the rise comment is listed, the calm
        // comment's row and its reply can be read at once.
        assertTrue(runner.runUntil(() -> row(game, rise) != null, 5000));
        assertTrue(AppRunner.texts(row(game, calm)).contains("张三：同意，先看量能。"));
        // The best comments are those agreed with, most first.
        game.findViewById(R.id.splen_comment).performClick();
        // The best-comments tab keeps the calm comment and drops the rise comment.
        assertTrue(runner.runUntil(() -> row(game, calm) != null && row(game, rise) == null, 5000));

        // The praise below needs the rise comment, which only the newest tab lists.
        game.findViewById(R.id.new_comment).performClick();
        assertTrue(runner.runUntil(() -> row(game, rise) != null, 5000));
        row(game, rise).findViewById(R.id.praise).performClick();
        assertTrue(runner.runUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The row is looked up again after the praise, because the list may have rebound its
        // views.
        assertEquals("1", ((TextView) row(game, rise).findViewById(R.id.praise)).getText().toString());
        // The server's comment record with key 2 must list user 6 among those who agreed.
        assertTrue(AppRunner.server().record("predictComments", 2).contains("\"agrees\":[6]"));

        // The comment button on a row opens the editor as a reply to that comment.
        row(game, calm).findViewById(R.id.comment).performClick();
        PostCommentActivity post = runner.waitFor(PostCommentActivity.class, 3000);
        ((EditText) post.findViewById(R.id.content)).setText("缩量之后往往变盘。");
        post.findViewById(R.id.post).performClick();
        assertTrue(runner.runUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Record 4 is the new reply; `parentId` 1 ties it to the comment that was replied to, and
        // `userid` 6 to the logged-in user.
        JSONObject reply = new JSONObject(AppRunner.server().record("predictComments", 4));
        assertEquals("缩量之后往往变盘。", reply.getString("content"));
        assertEquals(1, reply.getInt("parentId"));
        assertEquals(6, reply.getInt("userid"));
    }

    @Test
    public void aBetNeedsALoginAnAmountInRangeAndTheCoins() {
        // The app starts logged out, so the screen first shows the login prompt text.
        Steps.started(runner);
        StockPredictActivity game = open("请登录后查看");
        // Tapping the rise button while logged out leads into the login flow, which `logInThrough`
        // completes before the screen refreshes.
        game.findViewById(R.id.btn_predict_up).performClick();
        Steps.logInThrough(runner, "13800000002", "abc123");
        assertTrue(AppRunner.describe(runner.current()), runner.runUntil(() -> Steps.shows(game, "您暂未参加本期预测"), 5000));
        // An amount of 5 lies below the allowed 10 to 500, so the toast appears and the dialog
        // stays open for another try.
        Dialog dialog = bet(game, "5");
        assertTrue(runner.runUntil(() -> "投注金额须在10到500之间".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.input)).setText("10");
        dialog.findViewById(R.id.submit).performClick();
        assertTrue(runner.runUntil(() -> Steps.dialogText().contains("您的账户余额不足，请充值后再参与竞猜"), 5000));
        // After the balance refusal the dialog closes, no bet is shown, and the balance stays 0.
        assertTrue(!dialog.isShowing() && Steps.shows(game, "您暂未参加本期预测"));
        assertEquals(0, Steps.coins(2));
    }
}
