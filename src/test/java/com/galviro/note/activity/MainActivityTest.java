/*
 * Tests MainActivity's routing, double-back exit, update dialogs and notification prompt against
 * the test server. startMain launches the screen and then lets 1500 ms run, so startup requests
 * and dialogs have a chance to appear. The static helpers find the first visible populated list,
 * turn each adapter row into a "|"-joined text, locate and click rows by text, and push a list to
 * its end. MainTabsTest imports these helpers statically, so changing their behaviour affects both
 * classes.
 */
package com.galviro.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.util.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main screen: routing, back, update and notification checks, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Package-private so that the helpers and tests in this package share one runner for each test
     * instance.
     */
    final AppRunner runner = new AppRunner();
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /**
     * A null intent means a plain launch of MainActivity.
     */
    MainActivity startMain(Intent intent) {
        MainActivity main = (MainActivity) runner.start(intent != null ? intent : new Intent(app, MainActivity.class));
        runner.runUntil(null, 1500);
        return main;
    }

    /** Selects the tab as a tap on its indicator does (Robolectric's TabHost keeps no TabWidget) and lets it load. */
    static View openTab(AppRunner runner, MainActivity main, int index) {
        main.tabhost.setCurrentTab(index);
        runner.runUntil(null, 1500);
        // This returns the fragment's root view, from which list() can find the tab's list.
        return main.tabhost.getFragmentAt(index).getView();
    }

    /** The first list under the view whose adapter has rows. */
    static ListView list(View root) {
        // The search is depth-first in child order and returns the first visible ListView that has
        // an adapter. Hidden lists, such as those of other tabs, are skipped, and null is returned
        // if none is found.
        if (root instanceof ListView && ((ListView) root).getAdapter() != null && root.isShown()) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of every row of the list, headers and footers included, laid out or not. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with getView(i, null, list), so rows that are off screen are
            // included. Their texts are joined with "|", giving for example
            // "浦发银行|600000|6.88|+0.44%".
            rows.add(String.join("|", AppRunner.texts(adapter.getView(i, null, list))));
        }
        return rows;
    }

    /**
     * Returns the first adapter index whose joined text contains the substring, counting headers,
     * or -1 if none does.
     */
    static int rowWith(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    static void clickRow(ListView list, int position) {
        // The click is given a freshly built view and uses the position as the id too, not the
        // on-screen child or the adapter's id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Scrolls to the end and lets the fling stop, which is when the lists load their next page. */
    static void scrollToEnd(AppRunner runner, ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        runner.runUntil(null, 200);
        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        // The listener is called directly with the last row as the first visible one and the total
        // equal to the count. The idle state that follows is what makes the list load its next
        // page.
        listener.onScroll(list, list.getAdapter().getCount() - 1, 1, list.getAdapter().getCount());
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void shortcutExtraOpensItsTab() {
        MainActivity main = startMain(new Intent(app, MainActivity.class)
                .putExtra(BaseActivity.SHORTCUT_KEY, new int[] {3, 0}));
        // The first value of the shortcut array is the tab index, 3 here.
        assertTrue(runner.runUntil(() -> main.tabhost.getCurrentTab() == 3, 3000));
        View questions = main.tabhost.getFragmentAt(3).getView();
        assertTrue(runner.runUntil(() -> rowWith(list(questions), "五粮液和茅台怎么选？") >= 0, 10000));
        assertEquals(main, runner.current());
        // No other activity was started along the way: only main is in seen().
        assertEquals(1, runner.seen().size());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesMain() throws InterruptedException {
        MainActivity main = startMain(null);
        main.onBackPressed();
        // The first back press only warns with a toast.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The app reads the wall clock here.
        Thread.sleep(2100);
        // The reset clears the earlier toast, so the next assertion can only pass on a new one.
        ShadowToast.reset();
        // More than two seconds after the first press, this press counts as a first one again and
        // only warns.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press within two seconds finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateCheckOffersANewerVersionAndForcesOneBelowTheLowest() {
        // The server's init data names version 58, and 50 as the lowest that may still run.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 55;
        MainActivity main = startMain(null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(AppRunner.texts(offer.getWindow().getDecorView()).contains("修复已知问题"));
        offer.findViewById(R.id.negative).performClick();
        assertFalse(offer.isShowing());
        assertFalse(main.isFinishing());

        // Version 49 is below the lowest of 50, so the dialog is forced and its negative button is
        // hidden.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 49;
        MainActivity old = startMain(null);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced != offer && forced.isShowing());
        assertEquals(View.GONE, forced.findViewById(R.id.negative).getVisibility());
        // Dismissing the forced dialog finishes this screen, and the first main screen is
        // finishing too.
        forced.dismiss();
        runner.runUntil(null, 100);
        assertTrue(old.isFinishing() && main.isFinishing());
    }

    @Test
    public void disabledNotificationsAreOfferedOnceADay() {
        // Notifications are turned off, which triggers the prompt on startup.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = startMain(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.open_notification)));
        dialog.findViewById(R.id.positive).performClick();
        // The positive button opens the system notification settings for this app's package.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // The time of the check is stored, and this is what suppresses the prompt for the rest of
        // the day.
        assertTrue(CacheUtils.getConfigLong(app, "notification_check_time", 0) > 0);

        // Dialogs are cleared, so a prompt on the second launch would be the latest one; none
        // appears on the same day.
        ShadowDialog.reset();
        startMain(null);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
