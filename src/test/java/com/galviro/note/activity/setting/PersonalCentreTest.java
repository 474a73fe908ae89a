/*
 * Exercises the personal centre's screens, started directly by intent. Users are logged in through
 * SeedUser. Results are checked on screen, in toasts, in the user's server record read back
 * through SeedUser.record, or in the parameters the server last received on an endpoint.
 * SeedUser.await waits on conditions that depend on replies from the server. The last test checks
 * the refresh intervals that AppInfoHelper reads back.
 */
package com.galviro.note.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.CheckUpdateActivity;
import com.galviro.note.activity.EditSingleTextActivity;
import com.galviro.note.activity.Steps;
import com.galviro.note.activity.coupon.CouponActivity;
import com.galviro.note.activity.coupon.MonthCardCenterActivity;
import com.galviro.note.activity.market.SeedUser;
import com.galviro.note.util.AppInfoHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal centre's screens: profile, recharge, cards, VIP centre, about, market settings. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    private final AppRunner runner = new AppRunner();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /**
     * Starts the settings screen and runs the app briefly, with no condition, before returning it.
     */
    private SettingActivity centre() {
        SettingActivity centre = (SettingActivity) runner.start(new Intent(app, SettingActivity.class));
        runner.runUntil(null, 300);
        return centre;
    }

    @Test
    public void newNicknameIsSavedOnTheServer() throws Exception {
        SeedUser.login(runner, "13800000006", "pay666");
        // The new name always differs from the stored one. The test can therefore pass again on a
        // server that an earlier run already changed.
        String next = "王五".equals(SeedUser.record(6).getString("name")) ? "王小五" : "王五";
        centre().findViewById(R.id.name_layout).performClick();
        MyInformationActivity info = runner.waitFor(MyInformationActivity.class, 2000);
        info.findViewById(R.id.edit_nick_name).performClick();
        EditSingleTextActivity edit = runner.waitFor(EditSingleTextActivity.class, 2000);
        ((EditText) edit.findViewById(R.id.edit_text)).setText(next);
        edit.findViewById(R.id.right_text).performClick();
        // getString can throw a checked exception, which this condition cannot pass on. It is
        // rethrown as an AssertionError so the test fails.
        SeedUser.await(runner, () -> {
            try {
                return next.equals(SeedUser.record(6).getString("name"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(next, SeedUser.record(6).getString("name"));
        assertTrue(AppRunner.describe(info), Steps.shows(info, next));
    }

    @Test
    public void aPickedPictureIsUploadedAndBecomesTheAvatar() throws Exception {
        SeedUser.login(runner, "13800000006", "pay666");
        Steps.started(runner);
        String before = SeedUser.record(6).getString("ico");
        centre().findViewById(R.id.name_layout).performClick();
        MyInformationActivity info = runner.waitFor(MyInformationActivity.class, 2000);
        // Both permissions are granted on the application before the avatar is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.edit_photo).performClick();
        // The avatar tap shows a popup window, and its pick_photo choice starts the picker.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pick_photo).performClick();
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8×8 PNG written to the cache directory is the picture the pick returns.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker is never run. The test reads the intent it was started with and delivers the
        // result itself.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        SeedUser.await(runner, () -> {
            try {
                return !before.equals(SeedUser.record(6).getString("ico"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        String ico = SeedUser.record(6).getString("ico");
        // The new ico value is a URL. The bytes fetched from it must be as many as the PNG file
        // holds.
        try (InputStream stored = new URL(ico).openStream()) {
            assertEquals(picture.length(), stored.readAllBytes().length);
        }
    }

    @Test
    public void rechargeListsThePackagesAndAnUnpaidOrderAddsNoCoins() throws Exception {
        SeedUser.login(runner, "13800000006", "pay666");
        Steps.started(runner);
        // The balance is read before recharging. An order that is never paid must leave it
        // unchanged.
        long coins = SeedUser.record(6).getLong("coin");
        SettingActivity centre = centre();
        assertEquals("充值", ((TextView) centre.findViewById(R.id.more)).getText().toString());
        centre.findViewById(R.id.more).performClick();
        RechargeActivity recharge = runner.waitFor(RechargeActivity.class, 2000);
        ListView packages = (ListView) recharge.findViewById(R.id.listview);
        // Two packages come from the server. The first one reads 60 coins for 6 yuan.
        SeedUser.await(runner, () -> packages.getCount() == 2);
        assertEquals("60大咖币    ￥6", packages.getItemAtPosition(0).toString());
        packages.performItemClick(null, 0, 0);
        PayWindowActivity pay = runner.waitFor(PayWindowActivity.class, 2000);
        pay.findViewById(R.id.pay_now).performClick();
        // Paying without ticking the notice is refused with a toast.
        assertEquals("请勾选上方已读声明", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.ckeck_layout).performClick();
        pay.findViewById(R.id.pay_now).performClick();
        SeedUser.await(runner, () -> AppRunner.server().lastParams("/api/rechargev2/order.do") != null);
        // After the order request is seen, the app runs a little longer so its reply is handled
        // before the checks.
        runner.runUntil(null, 500);
        // The first package is sent as productId 1.
        assertEquals("1", AppRunner.server().lastParams("/api/rechargev2/order.do").get("productId"));
        // No payment completes here, so both screens stay open.
        assertTrue(!recharge.isFinishing() && !pay.isFinishing());
        assertEquals(coins, SeedUser.record(6).getLong("coin"));
    }

    @Test
    public void cardsListTheMonthCardWhichOpensTheVipCentre() {
        SeedUser.login(runner, "13800000001", "123456");
        centre().findViewById(R.id.my_coupon_parent).performClick();
        CouponActivity coupons = runner.waitFor(CouponActivity.class, 2000);
        // The coupons list loads from the server. The wait is on one entry, and another is then
        // asserted.
        SeedUser.await(runner, () -> Steps.shows(coupons, "体验券"));
        assertTrue(AppRunner.describe(coupons), Steps.shows(coupons, "T1-1"));
        // The 月卡 tab switches to the month card, which shows its validity.
        Steps.withText(coupons.getWindow().getDecorView(), "月卡").performClick();
        SeedUser.await(runner, () -> Steps.shows(coupons, "月卡会员，VIP内容免费看"));
        assertTrue(AppRunner.describe(coupons), Steps.shows(coupons, "本卡有效期:2024.05.01-2030.12.31"));
        // 使用 opens the VIP centre. It shows the user's VIP status and the card's price.
        Steps.withText(coupons.getWindow().getDecorView(), "使用").performClick();
        MonthCardCenterActivity vip = runner.waitFor(MonthCardCenterActivity.class, 2000);
        SeedUser.await(runner, () -> Steps.shows(vip, "您是VIP用户，有效期至2030年12月31日"));
        assertTrue(AppRunner.describe(vip), Steps.shows(vip, "您是VIP用户，有效期至2030年12月31日") && Steps.shows(vip, "￥30.00"));
    }

    @Test
    public void aboutUsChecksTheVersionOnTheServer() {
        // No login is needed: the about screen shows the version without a user.
        Activity about = runner.start(new Intent(app, AboutUsActivity.class));
        assertTrue(Steps.shows(about, "v3.7"));
        about.findViewById(R.id.ll_version).performClick();
        runner.waitFor(CheckUpdateActivity.class, 2000);
        SeedUser.await(runner, () -> ShadowDialog.getLatestDialog() != null
                && Steps.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "当前已经是最新版本") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void feedbackFromAboutUsReachesTheServerAndAnEmptyOneIsRefused() {
        SeedUser.login(runner, "13800000006", "pay666");
        centre().getWindow().getDecorView().findViewWithTag("about_us").performClick();
        runner.waitFor(AboutUsActivity.class, 2000).findViewById(R.id.feed_back).performClick();
        FeedBackActivity feedback = runner.waitFor(FeedBackActivity.class, 2000);
        // Saving empty feedback is refused with a toast and no request. The server has no
        // parameters for the endpoint.
        feedback.findViewById(R.id.save).performClick();
        runner.runUntil(null, 300);
        assertEquals("请填写你的建议", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppRunner.server().lastParams("/api/stock/info/addFeedback.do"));
        ((EditText) feedback.findViewById(R.id.content)).setText("行情刷新太慢");
        ((EditText) feedback.findViewById(R.id.contact)).setText("13800000006");
        feedback.findViewById(R.id.save).performClick();
        // Feedback with content and contact is sent. The screen finishes and the content arrives
        // on the server.
        SeedUser.await(runner, feedback::isFinishing);
        assertEquals("已提交,谢谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertEquals("行情刷新太慢", AppRunner.server().lastParams("/api/stock/info/addFeedback.do").get("content"));
    }

    @Test
    public void marketSettingsStoreTheRefreshIntervals() {
        SettingActivity centre = centre();
        centre.getWindow().getDecorView().findViewWithTag("system_setting").performClick();
        runner.waitFor(SubSettingAct.class, 2000).findViewById(R.id.market_setting).performClick();
        MarketSettingActivity settings = runner.waitFor(MarketSettingActivity.class, 2000);
        ListView list = (ListView) settings.findViewById(R.id.listview);
        // Tapping list positions 4 and then 9 stores a mobile interval of 15 and a Wi-Fi interval
        // of 8.
        list.performItemClick(null, 4, 0);
        list.performItemClick(null, 9, 0);
        assertEquals(15, AppInfoHelper.getInstance().getMobileInterval(app));
        assertEquals(8, AppInfoHelper.getInstance().getWifiInterval(app));
    }
}
