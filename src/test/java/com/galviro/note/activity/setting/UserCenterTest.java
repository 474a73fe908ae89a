/*
 * Covers the user centre of a logged-in user. A newly registered user signs in and sees the reward
 * in their balance and their income records. The risk evaluation opens a web page whose finish
 * link brings back the centre. Logging out from the information screen opens the login screen and
 * ends the session. Each wait uses UserApiTest.WAIT as its limit.
 */
package com.galviro.note.activity.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.UserApiTest;
import com.galviro.note.activity.EvaluateWebActivity;
import com.galviro.note.activity.SignActionActivity;
import com.galviro.note.activity.Steps;
import com.galviro.note.activity.market.SeedUser;
import com.galviro.note.adapter.FragmentPageAdapter;
import com.galviro.note.activity.user.LoginTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The user centre of a logged-in user: coins and their records, the risk evaluation, logout. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    private final AppRunner runner = new AppRunner();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    @Test
    public void coinsEarnedBySigningInAreShownWithTheirRecord() {
        // The user is newly registered, so the balance of 5 shown below is what one sign-in adds.
        UserApiTest.registerAndLogin(runner, "13700000041", "pass41");
        Activity sign = runner.start(new Intent(app, SignActionActivity.class));
        // The sign screen finishes by itself once the sign-in is done.
        runner.runUntil(sign::isFinishing, UserApiTest.WAIT);
        Activity spent = runner.start(new Intent(app, MySpentActivity.class));
        // The balance and the sign-in reward record have to appear together.
        runner.runUntil(() -> Steps.shows(spent, "大咖币余额: 5") && Steps.shows(spent, "签到奖励"), UserApiTest.WAIT);
        assertTrue(Steps.shows(spent, "大咖币余额: 5") && Steps.shows(spent, "签到奖励"));
        // The reward is income: the 收入 tab turns to the page that lists it.
        spent.findViewById(R.id.in).performClick();
        ViewPager pager = spent.findViewById(R.id.viewPager);
        // The fragment on the pager's current page supplies the view whose texts are checked.
        View page = ((FragmentPageAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        assertTrue(AppRunner.texts(page).toString(), AppRunner.texts(page).contains("签到奖励"));
    }

    @Test
    public void theRiskEvaluationOpensItsPageWhoseFinishLinkClosesIt() throws Exception {
        SeedUser.login(runner, "13800000002", "abc123");
        Activity center = runner.start(new Intent(app, SettingActivity.class));
        runner.runUntil(() -> Steps.shows(center, "风险评测"), UserApiTest.WAIT);
        Steps.clickable(center.getWindow().getDecorView(), "风险评测").performClick();
        EvaluateWebActivity evaluation = runner.waitFor(EvaluateWebActivity.class, 2000);
        WebView web = evaluation.getSystemWebView();
        // What the web view fetches there: the evaluation's page, with its finish link.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<title>风险测评</title>") && html.contains("href=\"jingu://webpage/finish\""));
        }
        // True means the app handles the finish link itself, closing the page and bringing back
        // the centre.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jingu://webpage/finish"));
        assertTrue(runner.runUntil(() -> runner.current() == center, UserApiTest.WAIT));
    }

    @Test
    public void logoutFromMyInformationOpensTheLoginScreen() {
        SeedUser.login(runner, "13800000002", "abc123");
        Activity center = runner.start(new Intent(app, SettingActivity.class));
        center.findViewById(R.id.name_layout).performClick();
        MyInformationActivity info = runner.waitFor(MyInformationActivity.class, 1000);
        info.findViewById(R.id.exit_user).performClick();
        // The exit tap asks for confirmation in a dialog, and its positive button logs the user
        // out.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(runner.runUntil(() -> runner.current() instanceof LoginTypeActivity, UserApiTest.WAIT));
        // After logging out, UserManager no longer reports a logged-in user.
        assertFalse(UserManager.getInstance().isLogin(app));
    }
}
