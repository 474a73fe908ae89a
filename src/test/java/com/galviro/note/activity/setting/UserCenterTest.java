package com.galviro.note.activity.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.UserApiTest;
import com.galviro.note.activity.SignActionActivity;
import com.galviro.note.activity.Steps;
import com.galviro.note.activity.market.SeedUser;
import com.galviro.note.activity.user.LoginTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The user centre of a logged-in user: coins and their records, logout. */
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
        UserApiTest.registerAndLogin(runner, "13700000041", "pass41");
        Activity sign = runner.start(new Intent(app, SignActionActivity.class));
        runner.runUntil(sign::isFinishing, UserApiTest.WAIT);
        Activity spent = runner.start(new Intent(app, MySpentActivity.class));
        runner.runUntil(() -> Steps.shows(spent, "大咖币余额: 5") && Steps.shows(spent, "签到奖励"), UserApiTest.WAIT);
        assertTrue(Steps.shows(spent, "大咖币余额: 5") && Steps.shows(spent, "签到奖励"));
    }

    @Test
    public void logoutFromMyInformationOpensTheLoginScreen() {
        SeedUser.login(runner, "13800000002", "abc123");
        Activity center = runner.start(new Intent(app, SettingActivity.class));
        center.findViewById(R.id.name_layout).performClick();
        MyInformationActivity info = runner.waitFor(MyInformationActivity.class, 1000);
        info.findViewById(R.id.exit_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(runner.runUntil(() -> runner.current() instanceof LoginTypeActivity, UserApiTest.WAIT));
        assertFalse(UserManager.getInstance().isLogin(app));
    }
}
