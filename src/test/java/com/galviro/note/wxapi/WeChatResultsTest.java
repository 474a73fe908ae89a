/*
 * Checks that WeChat answers delivered through the SDK's MMessageActV2 channel reach the right
 * entry activity and cause its effects. A pay result finishes WXPayEntryActivity, broadcasts
 * com.app.pay.success and answers the page's pending cordova pay call. A share result finishes
 * WXEntryActivity, broadcasts the share-success action and shows a toast. Each test first shows
 * that the effect is absent before WeChat answers, then uses runner.runUntil to poll for the
 * broadcast.
 */
package com.galviro.note.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.SharePopupWindow;
import com.galviro.note.activity.Steps;
import com.galviro.note.activity.WebAppActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** WeChat's answers come back through its SDK's message path to the app's entry screens. */
@RunWith(RobolectricTestRunner.class)
public class WeChatResultsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        // Runs before each test so that the pages below load from the test server.
        AppRunner.pointAtServer();
    }

    /** WeChat hands its answer to one of the app's entry screens, as its SDK's channel does. */
    private void answer(BaseResp resp, Class<?> entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The entry class is named explicitly, so a pay answer goes to WXPayEntryActivity rather
        // than the login and share entry.
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // A false from send fails the test here instead of in the later wait.
        assertTrue(MMessageActV2.send(app, args));
    }

    private boolean broadcast(String action) {
        // Every broadcast the application has sent during the test, so a match means the action
        // was sent at some point, not necessarily just now.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.stream().anyMatch(intent -> action.equals(intent.getAction()));
    }

    /** The entry screen took the answer and closed. */
    private boolean entered(Class<?> entry) {
        // Any recorded activity of that class that is finishing counts as a match.
        return runner.seen().stream().anyMatch(a -> entry.isInstance(a) && a.isFinishing());
    }

    @Test
    public void aPayResultReachesThePagesPayCallbackAndTheApp() throws Exception {
        WebAppActivity page = (WebAppActivity) runner.start(new Intent(app, WebAppActivity.class)
                .putExtra("url", AppRunner.server().baseUrl() + "/api/stock/info/page.htm?name=mzsm"));
        WebView view = page.getSystemWebView();
        // The page asks the pay plugin to pay its order through cordova.js's bridge; WeChat is not on this device.
        Steps.callPayPlugin(view, "PluginPay1", "[\"{\\\"partnerid\\\":\\\"p1\\\",\\\"noncestr\\\":\\\"n1\\\","
                + "\\\"timestamp\\\":\\\"1\\\",\\\"sign\\\":\\\"s1\\\",\\\"prepayid\\\":\\\"prepay-1\\\"}\"]");
        // With no WeChat on the device, the plugin shows this toast; no pay broadcast has been
        // sent and no JavaScript has been evaluated yet.
        assertEquals("您没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(!broadcast("com.app.pay.success") && shadowOf(view).getLastEvaluatedJavascript() == null);
        // WeChat reports the payment made.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // Matches the prepayid in the order the page sent.
        resp.prepayId = "prepay-1";
        answer(resp, WXPayEntryActivity.class);
        // The wait is bounded at 1000.
        assertTrue(runner.runUntil(() -> broadcast("com.app.pay.success"), 1000));
        assertTrue(entered(WXPayEntryActivity.class));
        // Cordova's callbackFromNative arguments: callback id PluginPay1, success true, status 1,
        // payload [0] and keepCallback false.
        assertEquals("cordova.callbackFromNative(\"PluginPay1\",true,1,[0],false);",
                shadowOf(view).getLastEvaluatedJavascript());
    }

    @Test
    public void aShareThatWeChatReportsSentIsAnnounced() {
        SharePopupWindow share = (SharePopupWindow) runner.start(new Intent(app, SharePopupWindow.class)
                .putExtra("url", SharePopupWindow.getShareLink("精选笔记", "银行股", "http://127.0.0.1/n/1", "")));
        // Clicking the WeChat share closes the popup at once, but the success broadcast has to
        // wait for WeChat's answer.
        share.findViewById(R.id.share_wechat).performClick();
        assertTrue(share.isFinishing() && !broadcast("com.galviro.note.ShareSuccess"));
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // Share answers go to WXEntryActivity, not to the pay entry.
        answer(resp, WXEntryActivity.class);
        assertTrue(runner.runUntil(() -> broadcast("com.galviro.note.ShareSuccess"), 1000));
        assertTrue(entered(WXEntryActivity.class));
        // The toast shows that the app handled the answer, not just the broadcast.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
