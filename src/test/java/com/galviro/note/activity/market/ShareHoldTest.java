/*
 * Opens the sh600000 detail as seed user 13800000002 and follows its comment button to the
 * discussion board. It checks that a seeded post and a reply both show, then writes a new post
 * through PostCommentActivity. The test expects the app to return to the board showing the new
 * post.
 */
package com.galviro.note.activity.market;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.Steps;
import com.galviro.note.activity.note.PostCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stock discussion board (论股) opened from the stock detail's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class ShareHoldTest {

    private final AppRunner runner = new AppRunner();

    @Test
    public void boardListsThePostsWithRepliesAndTakesANewOne() {
        AppRunner.pointAtServer();
        SeedUser.login(runner, "13800000002", "abc123");
        runner.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("jingu://com.galviro.note/action?scheme=jingu://productdetails?code=sh600000&type=0")));
        ProductDetailActivity detail = runner.waitFor(ProductDetailActivity.class, 3000);
        // The board is opened only after the quote names the stock, so the detail has its product
        // loaded.
        SeedUser.await(runner, () -> "浦发银行".equals(detail.getProduct().getName()));
        detail.findViewById(R.id.comment).performClick();
        ShareHoldActivity board = runner.waitFor(ShareHoldActivity.class, 2000);
        SeedUser.await(runner, () -> Steps.shows(board, "估值不到0.4倍PB，安全边际足够。"));
        assertTrue(AppRunner.describe(board), Steps.shows(board, "短期还要看成交量能否放大。"));

        // The nanoTime suffix sets this post apart from any post already on the board, so showing
        // it proves the new one arrived.
        String post = "银行板块今天走强 " + System.nanoTime();
        board.findViewById(R.id.menu_btn).performClick();
        PostCommentActivity write = runner.waitFor(PostCommentActivity.class, 2000);
        ((EditText) write.findViewById(R.id.content)).setText(post);
        write.findViewById(R.id.post).performClick();
        // await returns false on timeout, so the board's description is printed when the post
        // never appears.
        assertTrue(AppRunner.describe(board), SeedUser.await(runner, () -> runner.current() == board && Steps.shows(board, post)));
    }
}
