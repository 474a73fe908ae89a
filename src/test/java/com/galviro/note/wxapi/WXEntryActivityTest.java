/*
 * Logs a user in through WeChat from end to end. It opens LoginTypeActivity against the test
 * server, then delivers a successful SendAuth.Resp through the WeChat SDK's MMessageActV2 channel,
 * as WeChat itself would, and waits for the login screen to finish. The checks then read the
 * stored user id, the saved WeChat info and the activities the runner recorded.
 */
package com.galviro.note.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galviro.note.AppRunner;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.UserApiTest;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.api.WeChatApi;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Third-party login: WeChat hands WXEntryActivity an auth code that the server knows. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatAuthCodeLogsInItsUser() {
        // Done first so that the screens started below talk to the test server.
        AppRunner.pointAtServer();
        Context app = RuntimeEnvironment.getApplication();
        AppRunner runner = new AppRunner();
        Activity loginType = runner.start(new Intent(app, LoginTypeActivity.class));

        // WeChat's answer to the auth request, sent the way the SDK's channel delivers it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The assertions below expect this code to log in user 5 and to be saved as that user's
        // openid.
        resp.code = "wx-openid-5";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // No targetClassName is set here, unlike WeChatResultsTest.answer; the check on
        // runner.seen() below shows the answer still reaches WXEntryActivity.
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));

        // The login screen finishes once the login completes; UserApiTest.WAIT bounds the wait.
        assertTrue(runner.runUntil(loginType::isFinishing, UserApiTest.WAIT));
        assertEquals("5", UserManager.getInstance().getValue(app, "userid"));
        assertTrue(WeChatApi.getSavedWeChatInfo(app).contains("\"openid\":\"wx-openid-5\""));
        // seen() lists activities in start order: index 0 is the login screen and index 1 the
        // WeChat entry screen, which must have closed as well.
        assertTrue(runner.seen().get(1) instanceof WXEntryActivity && runner.seen().get(1).isFinishing());
    }
}
