/*
 * Opens the livePlayBack scheme for manager 3 and waits for the replay list to load from the
 * replacement server. The test then checks the order of two titles and that a third title is
 * absent. Next it clicks the newest title and checks the address the web screen is given. Last, it
 * fetches that address itself and checks the page the server returns for it.
 */
package com.galviro.note.activity.videoreplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.galviro.note.AppRunner;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.Steps;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.activity.market.SeedUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** An expert's live replays, opened by the livePlayBack action as the app's pages hand it on. */
@RunWith(RobolectricTestRunner.class)
public class VideoReplayTest {

    @Test
    public void replaysListNewestFirstAndOpenTheirPage() throws Exception {
        AppRunner.pointAtServer();
        AppRunner runner = new AppRunner();
        ActionManager.getInstance().openScheme(RuntimeEnvironment.getApplication(), "jingu://livePlayBack?managerId=3");
        VideoListActivity replays = runner.waitFor(VideoListActivity.class, 2000);
        SeedUser.await(runner, () -> AppRunner.texts(replays.getWindow().getDecorView()).contains("银行股估值修复的逻辑"));
        List<String> texts = AppRunner.texts(replays.getWindow().getDecorView());
        int newest = texts.indexOf("五月行情展望");
        // indexOf gives -1 for a missing title, so the newest >= 0 check keeps a missing title
        // from passing as "earlier".
        assertTrue(texts.toString(), newest >= 0 && newest < texts.indexOf("银行股估值修复的逻辑"));
        // A replay title that this list must not show.
        assertTrue(texts.toString(), !texts.contains("新能源板块复盘"));

        View title = Steps.withText(replays.getWindow().getDecorView(), "五月行情展望");
        // The click listener sits on an ancestor of the text view, not on the text view itself. So
        // the loop climbs to the nearest ancestor that has one.
        while (!title.hasOnClickListeners()) {
            title = (View) title.getParent();
        }
        title.performClick();
        WebAppActivity page = runner.waitFor(WebAppActivity.class, 2000);
        assertEquals(AppRunner.server().baseUrl() + "/live/replay/2.htm", page.getIntent().getStringExtra("url"));
        // What the web view fetches there: the replay's page.
        try (InputStream in = new URL(shadowOf(page.getSystemWebView()).getLastLoadedUrl()).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<title>五月行情展望</title>") && html.contains("五月关注业绩兑现与政策节奏。"));
        }
    }
}
