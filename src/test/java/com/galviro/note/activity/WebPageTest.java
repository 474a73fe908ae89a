package com.galviro.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.galviro.note.AppRunner;
import com.galviro.note.activity.note.NoteDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A web link: the server's page in the Cordova web screen, its app links, its native plugin calls. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    @Test
    public void aWebLinkShowsTheServersPageWhoseLinksAndPluginsReachTheApp() throws Exception {
        WebAppActivity screen = Steps.openLink(runner, "jingu://web?url=/api/stock/info/page.htm?name=mzsm", WebAppActivity.class);
        WebView web = screen.getSystemWebView();
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(AppRunner.server().baseUrl() + "/api/stock/info/page.htm?name=mzsm", url);
        // What the web view fetches there.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>免责声明</title>"));
        }

        // The page asks the pay plugin to pay an order without WeChat's fields: its callback hears the failure.
        Steps.callPayPlugin(web, "PluginPay1", "[\"{}\"]");
        runner.runUntil(null, 200);
        String callback = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(callback, callback.startsWith("cordova.callbackFromNative(\"PluginPay1\",false,") && callback.contains("发送请求失败"));

        // The page's link to an app screen opens it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jingu://note?id=1"));
        assertNotNull(runner.waitFor(NoteDetailsActivity.class, 3000));
    }
}
