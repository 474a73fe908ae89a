/*
 * Follows the app's start from the splash screen, each test using fresh AppRunner instances so
 * that a later run sees only what an earlier one stored in files and preferences. The guide shows
 * on a first run, and leaving it stores a false flag under a key made from HAS_GUIDE and the
 * guide's version. A first run of Splash caches the server's start-page ad. The next run shows
 * that ad with a countdown from 5 that can be skipped, left to run out or ended with back. Init
 * data comes from a cached file, else the bundled raw file, else the init URL, with InitManager's
 * singleton cleared by reflection between cases. The last test checks Main's five tabs and which
 * tab's fragment is visible.
 */
package com.galviro.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.fragment.BigcastFragment;
import com.galviro.note.fragment.NoteListFragment2;
import com.galviro.note.fragment.QuestionFragment;
import com.galviro.note.fragment.home.HomeFragment;
import com.galviro.note.fragment.market.MarketFragment;
import com.galviro.note.init.InitEntity;
import com.galviro.note.init.InitManager;
import com.galviro.note.init.Initializer;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start: Splash, the guide on a first run, the start-page ad, and Main's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The Robolectric application, used by every test for files, preferences and strings.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /** Pages to the guide's last page and taps its button, as a user does. */
    public static void leaveGuide(AppRunner runner, GuideActivity guide) {
        // The pager also keeps neighbouring pages as children, so the enter image is tapped only
        // on the child laid out at the current scroll offset.
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        runner.runUntil(null, 1000);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Only the page in view starts at the scroll offset: with pages 400 px wide, the last
            // of four starts at 1200 and the pager has scrolled to 1200.
            if (page.getLeft() == pager.getScrollX()) {
                page.findViewById(R.id.guide_enter_img).performClick();
            }
        }
    }

    @Test
    public void firstRunGoesFromSplashThroughTheGuideToMain() {
        AppRunner runner = new AppRunner();
        SplashActivity splash = (SplashActivity) runner.start(null);
        // The bundled logo and ad images from assets are up at once.
        assertTrue(((ImageView) splash.findViewById(R.id.logo_image)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) splash.findViewById(R.id.ad_image)).getDrawable() instanceof BitmapDrawable);

        GuideActivity guide = runner.waitFor(GuideActivity.class, 10000);
        assertNotNull(guide);
        // Splash has finished by the time the guide shows.
        assertTrue(splash.isFinishing());
        // One page per bundled guide image.
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.viewpager)).getAdapter().getCount());

        leaveGuide(runner, guide);
        assertNotNull(runner.waitFor(MainActivity.class, 3000));
        // The default true would come back if the key were never written, so reading false shows
        // that the guide stored its flag for this version.
        assertFalse(PreferenceUtil.getPreferences(app).getBoolean(SplashActivity.HAS_GUIDE + guide.getVersion(), true));
    }

    private static InitManager freshInitManager() throws Exception {
        // As in a new process: nothing applied yet.
        Field instance = InitManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return InitManager.getInstance();
    }

    @Test
    public void initDataComesFromTheCacheElseTheBundledFileElseTheInitUrl() throws Exception {
        File cache = new File(app.getFilesDir(), "initdataname");
        String server = AppRunner.server().baseUrl();
        // The one-slot array lets the callback hand back the entity, or null when the data was not
        // valid.
        InitEntity[] applied = new InitEntity[1];
        // Nothing cached: the bundled R.raw.initdata, at once.
        assertTrue(cache.delete());
        freshInitManager().init(app, (valid, entity) -> applied[0] = valid ? entity : null);
        // applied[0] is read right after init returns, so the bundled data is applied before init
        // returns; its prefix differs from the server's.
        assertEquals("http://app.example", applied[0].toLinkPrefix().contentPrefix);
        // A cached file comes first.
        AppRunner.pointAtServer();
        freshInitManager().init(app, (valid, entity) -> applied[0] = valid ? entity : null);
        // With a cache present, its prefix, the test server's address, wins over the bundled file.
        assertEquals(server, applied[0].toLinkPrefix().contentPrefix);

        // A cache that does not parse: the init URL is asked; while it cannot be reached Splash
        // offers a retry, which goes on once it answers.
        Files.write(cache.toPath(), "{}".getBytes("UTF-8"));
        // Binding port 0 takes a free port, and closing the socket at once leaves a port where
        // nothing listens, so the init request cannot connect.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        SharedPreferences urls = app.getSharedPreferences("com.galviro.HttpUrlcache", Context.MODE_PRIVATE);
        // commit writes at once, before Splash reads the init URL from this preferences file.
        urls.edit().putString("init", "http://127.0.0.1:" + closed + "/api/silent/init.do").commit();
        // Cleared again so Splash works with a manager that has applied nothing.
        freshInitManager();
        AppRunner runner = new AppRunner();
        SplashActivity splash = (SplashActivity) runner.start(null);
        assertTrue(runner.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The retry dialog's message is the network error string.
        assertEquals(app.getString(R.string.network_error), shadowOf(dialog).getMessage().toString());
        // The URL is set back to the server before the retry, so the retried request succeeds.
        urls.edit().putString("init", server + "/api/silent/init.do").commit();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(runner.waitFor(GuideActivity.class, 10000));
        assertTrue(splash.isFinishing());
        // The successful request rewrote the cache, which now parses to the server's prefix.
        assertEquals(server, Initializer.parseEntity(app, Initializer.readCache(app)).toLinkPrefix().contentPrefix);
    }

    @Test
    public void secondRunSkipsTheGuide() {
        AppRunner first = new AppRunner();
        first.start(null);
        leaveGuide(first, first.waitFor(GuideActivity.class, 10000));
        first.waitFor(MainActivity.class, 3000);
        // The first run is closed before the second starts; only what it stored carries over.
        first.close();

        AppRunner second = new AppRunner();
        View skip = second.start(null).findViewById(R.id.ding);
        // The first run cached the start-page ad: skip it.
        assertTrue(second.runUntil(() -> skip.getVisibility() == View.VISIBLE, 60000));
        skip.performClick();
        // Skipping leads straight to Main within 1000 ms.
        assertNotNull(second.waitFor(MainActivity.class, 1000));
        // Every activity of the second run is checked, not just the one on top.
        for (Activity a : second.seen()) {
            assertFalse(a instanceof GuideActivity);
        }
    }

    @Test
    public void startPageAdCountsDownAndSkips() {
        // A run caches the server's start-page ad (requestAppStartPage).
        AppRunner first = new AppRunner();
        first.start(null);
        // A stored expiry above zero is the sign that the ad has been cached; its address and
        // action are stored beside it.
        first.runUntil(() -> CacheUtils.getConfigLong(app, "expired", 0) > 0, 10000);
        assertEquals(AppRunner.server().baseUrl() + "/image/splash.png", CacheUtils.getConfigValue(app, "app_start_page"));
        assertEquals("jingu://notelist", CacheUtils.getConfigValue(app, "app_start_page_action"));
        first.close();

        // The next run shows it with the countdown; the skip label leaves at once.
        AppRunner second = new AppRunner();
        SplashActivity splash = (SplashActivity) second.start(null);
        TextView skip = (TextView) splash.findViewById(R.id.ding);
        assertTrue(second.runUntil(() -> skip.getVisibility() == View.VISIBLE, 60000));
        assertEquals("跳过 5", skip.getText().toString());
        ImageView ad = (ImageView) splash.findViewById(R.id.ad_image);
        // The ad's image, loaded from the server's address.
        assertTrue(second.runUntil(() -> ad.getDrawable() instanceof GlideBitmapDrawable, 10000));
        skip.performClick();
        assertTrue(splash.isFinishing());
        // A run with no time lets the queued start of the next screen happen.
        second.runUntil(null, 0);
        // The guide comes next because no earlier run has left it and marked it seen.
        assertTrue(second.current() instanceof GuideActivity);
        second.close();

        // Left alone, the countdown runs 5 to 1 and then leaves by itself.
        AppRunner third = new AppRunner();
        SplashActivity timed = (SplashActivity) third.start(null);
        TextView label = (TextView) timed.findViewById(R.id.ding);
        List<String> shown = new ArrayList<>();
        // Each poll records the label's text when it shows and differs from the last one kept, and
        // the wait ends when Splash finishes; 300000 ms leaves room for the whole countdown.
        third.runUntil(() -> {
            String text = label.getText().toString();
            if (label.getVisibility() == View.VISIBLE && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(text))) {
                shown.add(text);
            }
            return timed.isFinishing();
        }, 300000);
        // Exactly five steps, 5 down to 1, with no "0" shown before Splash leaves.
        assertEquals("[跳过 5, 跳过 4, 跳过 3, 跳过 2, 跳过 1]", shown.toString());
        assertTrue(third.current() instanceof GuideActivity);
    }

    @Test
    public void backDuringTheStartPageAdCountdownLeavesTheApp() {
        AppRunner first = new AppRunner();
        first.start(null);
        first.runUntil(() -> CacheUtils.getConfigLong(app, "expired", 0) > 0, 10000);
        first.close();

        AppRunner second = new AppRunner();
        SplashActivity splash = (SplashActivity) second.start(null);
        View skip = splash.findViewById(R.id.ding);
        assertTrue(second.runUntil(() -> skip.getVisibility() == View.VISIBLE, 60000));
        splash.onBackPressed();
        // Past the end of the countdown, no screen opens after the user left.
        assertFalse(second.runUntil(() -> second.seen().size() > 1, 70000));
    }

    @Test
    public void mainShowsFiveTabsAndSwitches() {
        AppRunner runner = new AppRunner();
        // Main is started directly, skipping Splash and the guide.
        MainActivity main = (MainActivity) runner.start(new Intent(app, MainActivity.class));
        // Robolectric's TabHost keeps the tab indicators itself, not in a TabWidget.
        assertTrue(AppRunner.texts(main.tabhost).containsAll(Arrays.asList("首页", "达人", "笔记", "问股", "自选")));
        Class<?>[] fragments = {HomeFragment.class, BigcastFragment.class, NoteListFragment2.class,
                QuestionFragment.class, MarketFragment.class};
        // Going from 4 down to 0 means every j greater than i is a tab shown earlier, so each
        // switch must hide the earlier fragments as well as show the new one.
        for (int i = 4; i >= 0; i--) {
            main.tabhost.setCurrentTab(i);
            runner.runUntil(null, 500);
            assertEquals(i, main.tabhost.getCurrentTab());
            // fragments is in tab order, pairing each index with the class its tab must hold.
            assertTrue(fragments[i].isInstance(main.tabhost.getFragmentAt(i)));
            assertTrue(main.tabhost.getFragmentAt(i).isVisible());
            for (int j = i + 1; j < 5; j++) {
                assertFalse(main.tabhost.getFragmentAt(j).isVisible());
            }
        }
    }
}
