package com.galviro.note.activity.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.account2.UserApi;
import com.galviro.note.activity.BigcastDetailsActivity;
import com.galviro.note.activity.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An expert's video live room: its chat page, and the ticket, bought with coins. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
        UserApi.clearLocalSession(RuntimeEnvironment.getApplication());
    }

    private LiveVideoActivity enter() {
        LiveVideoActivity room = Steps.openInApp(runner, "jingu://liveVideo?roomid=1", LiveVideoActivity.class);
        WebView chat = Steps.find(room.findViewById(R.id.comment_layout), WebView.class);
        String page = AppRunner.server().baseUrl() + "/live/chat.htm?roomid=1&authc=";
        assertTrue(runner.runUntil(() -> String.valueOf(shadowOf(chat).getLastLoadedUrl()).startsWith(page), 5000));
        return room;
    }

    @Test
    public void backInTheRoomTheTicketIsOfferedAndBoughtWithCoins() {
        Steps.logIn(runner, "13800000007", "pay777");
        LiveVideoActivity room = enter();
        // The chat page's link to the expert, and back to the room.
        WebView chat = Steps.find(room.findViewById(R.id.comment_layout), WebView.class);
        shadowOf(chat).getWebViewClient().shouldOverrideUrlLoading(chat, "jingu://bigname?id=3");
        runner.waitFor(BigcastDetailsActivity.class, 3000).finish();
        assertTrue(runner.runUntil(() -> runner.current() == room && Steps.dialogText().contains("入场券:5大咖币"), 3000));

        long before = Steps.coins(7);
        Steps.waitOutRepeatedBuy();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        assertTrue(runner.runUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(before - 5, Steps.coins(7));
        assertEquals(View.VISIBLE, room.findViewById(R.id.player).getVisibility());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
