package com.galviro.note.activity.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.BigcastDetailsActivity;
import com.galviro.note.activity.Steps;
import com.galviro.note.activity.setting.RechargeActivity;
import com.galviro.note.activity.vip.communication.VipCommunicationCircleActivity;
import com.galviro.note.view.LivePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The experts' live rooms: the video room's chat page and its ticket, bought with coins; the text
 * and phone rooms as the VIP talk list opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /**
     * JUnit builds a fresh instance for each test method, so every test gets its own runner. The
     * helpers below use it to open screens and to pump the app until a condition holds.
     */
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        // Runs before any screen opens, so the URLs the tests build from
        // AppRunner.server().baseUrl() can match what the app loads.
        AppRunner.pointAtServer();
    }

    /**
     * Opens room 1 by its link and returns only once the chat web view has loaded the room's chat
     * page, waiting up to 5000 ms.
     */
    private LiveVideoActivity enter() {
        LiveVideoActivity room = Steps.openInApp(runner, "jingu://liveVideo?roomid=1", LiveVideoActivity.class);
        WebView chat = Steps.find(room.findViewById(R.id.comment_layout), WebView.class);
        // The prefix ends at "authc=", so startsWith accepts any authc value, including an empty
        // one.
        String page = AppRunner.server().baseUrl() + "/live/chat.htm?roomid=1&authc=";
        // String.valueOf turns a null URL into "null", so the check fails quietly and keeps
        // waiting while nothing has loaded yet.
        assertTrue(runner.runUntil(() -> String.valueOf(shadowOf(chat).getLastLoadedUrl()).startsWith(page), 5000));
        return room;
    }

    @Test
    public void backInTheRoomTheTicketIsOfferedAndBoughtWithCoins() {
        Steps.logIn(runner, "13800000007", "pay777");
        LiveVideoActivity room = enter();
        // The chat page's link to the expert, and back to the room.
        WebView chat = Steps.find(room.findViewById(R.id.comment_layout), WebView.class);
        // Calling the client's shouldOverrideUrlLoading directly stands for the chat page
        // following a link, since no page script runs here.
        shadowOf(chat).getWebViewClient().shouldOverrideUrlLoading(chat, "jingu://bigname?id=3");
        runner.waitFor(BigcastDetailsActivity.class, 3000).finish();
        // The ticket dialog is expected only after the room is back in front, and it must name the
        // 5-coin price.
        assertTrue(runner.runUntil(() -> runner.current() == room && Steps.dialogText().contains("入场券:5大咖币"), 3000));

        // The balance is read before paying, so the check below can ask for a drop of exactly the
        // ticket price.
        long before = Steps.coins(7);
        Steps.waitOutRepeatedBuy();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        assertTrue(runner.runUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A ticket of 5 coins means a balance of, for example, 100 must become 95.
        assertEquals(before - 5, Steps.coins(7));
        assertEquals(View.VISIBLE, room.findViewById(R.id.player).getVisibility());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the row of the VIP talk list that shows the room's title. */
    private void tapRoom(String title) {
        // The list is opened fresh each time, and the rows are searched only after the title
        // appears, waiting up to 5000 ms.
        VipCommunicationCircleActivity rooms = Steps.openInApp(runner, "jingu://viptalk", VipCommunicationCircleActivity.class);
        assertTrue(runner.runUntil(() -> Steps.shows(rooms, title), 5000));
        View v = Steps.withText(rooms.getWindow().getDecorView(), title);
        // The title text is usually inside a clickable row, so the loop climbs the parents until
        // it reaches a view with a listener. It relies on such an ancestor existing.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void theTextRoomOfTheTalkListSellsItsTicketAndShowsItsPage() throws Exception {
        Steps.logIn(runner, "13800000007", "pay777");
        tapRoom("价值投资答疑室");
        LiveWordActivity room = runner.waitFor(LiveWordActivity.class, 3000);
        // The text room's ticket costs 3 coins, and its dialog must appear on its own once the
        // room opens.
        assertTrue(runner.runUntil(() -> Steps.dialogText().contains("入场券:3大咖币"), 5000));
        WebView page = room.getSystemWebView();
        assertTrue(String.valueOf(shadowOf(page).getLastLoadedUrl()),
                String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(AppRunner.server().baseUrl() + "/live/chat.htm?roomid=2"));
        // What the web view fetches there: the room's page with its messages.
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("王立明 2024-05-10 09:30：开盘关注低估值高股息品种。"));
        }
        long before = Steps.coins(7);
        Steps.waitOutRepeatedBuy();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        assertTrue(runner.runUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The balance must drop by exactly the 3-coin price, from the value read just before
        // paying.
        assertEquals(before - 3, Steps.coins(7));
        // After paying, the dialog must close while the text room stays the current screen.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && runner.current() == room);
    }

    @Test
    public void thePhoneRoomOfTheTalkListPlaysItsStreamBesideItsChat() {
        // Each stream is registered with ShadowMediaPlayer before its room opens, so the player
        // can prepare it.
        String stream = AppRunner.server().baseUrl() + "/live/room3.mp3";
        // MediaInfo(600000, 0) gives a 10-minute stream that prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(600000, 0));
        Steps.logIn(runner, "13800000002", "abc123");
        tapRoom("新能源产业链电话会");
        LiveAudioActivity room = runner.waitFor(LiveAudioActivity.class, 3000);
        LivePlayer player = room.findViewById(R.id.player);
        // The stream must actually reach the playing state, waiting up to 5000 ms, not merely have
        // a URL set.
        assertTrue(runner.runUntil(player::isPlaying, 5000));
        assertEquals(stream, player.getUrl());
        WebView chat = Steps.find(room.findViewById(R.id.comment_layout), WebView.class);
        String page = AppRunner.server().baseUrl() + "/live/chat.htm?roomid=3&authc=";
        assertTrue(runner.runUntil(() -> String.valueOf(shadowOf(chat).getLastLoadedUrl()).startsWith(page), 5000));
        // An empty dialog text means this user is not asked to buy a ticket for the phone room.
        assertEquals("", Steps.dialogText());
    }

    @Test
    public void aRoomWhoseAnswerCameBeforeItWasInFrontStartsItsStreamWhenItComesToTheFront() {
        String stream = AppRunner.server().baseUrl() + "/live/room1.m3u8";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(600000, 0));
        // This test logs in as a different seed user, 13900000003, than the ticket tests use.
        Steps.logIn(runner, "13900000003", "expert3");
        // The expert's room opens behind another screen: started, not yet in front, when its answer comes.
        ActivityController<LiveVideoActivity> controller = Robolectric.buildActivity(LiveVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveVideoActivity.class).putExtra("roomid", "1"));
        // Creating and starting the screen, without resuming it, leaves it not yet in front when
        // its data arrives.
        LiveVideoActivity room = controller.create().start().get();
        // A non-null entity marks that the room's answer has arrived while the screen is still
        // behind.
        assertTrue(runner.runUntil(() -> room.entity != null, 5000));
        LivePlayer player = room.findViewById(R.id.player);
        // Only now does the room come to the front, and its player is expected to start from the
        // data it already holds.
        controller.resume().visible();
        assertTrue(runner.runUntil(() -> player.getMediaPlayer() != null && stream.equals(player.getUrl()), 3000));
        // The activity is torn down by hand, since it was built outside the runner.
        controller.pause().stop().destroy();
    }

    @Test
    public void theTextRoomsPageAsksTheRoomForGiftsAndARecharge() {
        // The room's own expert enters without a ticket.
        Steps.logIn(runner, "13900000003", "expert3");
        // As the room's expert, the user gets no ticket dialog, which the check on an empty dialog
        // text below confirms.
        LiveWordActivity room = Steps.openInApp(runner, "jingu://liveWord?roomid=2", LiveWordActivity.class);
        WebView page = room.getSystemWebView();
        assertTrue(runner.runUntil(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("/live/chat.htm?roomid=2"), 5000));
        assertEquals("", Steps.dialogText());
        // A true return means the app handles the link itself rather than letting the page
        // navigate.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "jingu://compliance"));
        // The app answers the compliance link by calling the page's showGifts function.
        assertEquals("javascript:showGifts()", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "jingu://recharge"));
        runner.waitFor(RechargeActivity.class, 3000).finish();
        // On coming back from recharge, the page is told through afterRecharge, waiting up to 3000
        // ms.
        assertTrue(runner.runUntil(() -> "javascript:afterRecharge()".equals(shadowOf(page).getLastLoadedUrl()), 3000));
        assertTrue(runner.current() == room);
    }
}
