package com.galviro.note.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.market.SeedUser;
import com.galviro.note.activity.trade.trading.Config;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.activity.Steps;
import com.jalvirex.android.ui.OpenMainActivity;
import com.zalravel.tzt.android.widget.localserver.WebLocalServer;
import com.zalravel.tzt.android.widget.webview.TztWebView;
import com.zalravel.tzt.android.widget.webview.TztWebViewJavaScript;
import com.zalravel.tzt.android.app.TztSelfPhoto;
import com.zalravel.videochat.android.app.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Real-broker trading: the broker list, the trade:// routes to each broker's pages, and account
 * opening. The brokers' own pages can't be had: the test follows the app up to the page it hands
 * the broker's address to.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTradingTest {

    private final AppRunner runner = new AppRunner();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    private StockTradingActivity openBrokers() {
        ActionManager.getInstance().openScheme(app, "jingu://realTrading");
        StockTradingActivity trading = runner.waitFor(StockTradingActivity.class, 3000);
        SeedUser.await(runner, () -> Steps.texts(trading).contains("DG证券"));
        return trading;
    }

    @Test
    public void aTradingBrokerOpensItsTradingPage() {
        StockTradingActivity trading = openBrokers();
        assertTrue(Steps.texts(trading).toString(), Steps.texts(trading).contains("DY证券") && !Steps.texts(trading).contains("ZX证券"));
        View dg = Steps.withText(trading.getWindow().getDecorView(), "DG证券");
        while (!dg.hasOnClickListeners()) {
            dg = (View) dg.getParent();
        }
        dg.performClick();
        HLZQOpenActivity page = runner.waitFor(HLZQOpenActivity.class, 3000);
        String url = page.getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("https://8.dgzq.com.cn/trade/m1/trade/index.html?&LY=") && url.endsWith("#!/account/login.html"));
        assertEquals(url, loadedIn(page.getWindow().getDecorView()));
    }

    /** The address the first web view under the view last loaded, or "". */
    private static String loadedIn(View view) {
        if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            return url == null ? "" : url;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String url = loadedIn(((ViewGroup) view).getChildAt(i));
            if (!url.isEmpty()) {
                return url;
            }
        }
        return "";
    }

    /** The list's row showing the broker's name. */
    private static View row(ListView list, String name) {
        View row = Steps.withText(list, name);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void openingAnAccountListsEveryBroker() {
        StockTradingActivity trading = openBrokers();
        trading.findViewById(R.id.open).performClick();
        OpenAccountActivity open = runner.waitFor(OpenAccountActivity.class, 2000);
        ListView brokers = open.findViewById(R.id.listview);
        SeedUser.await(runner, () -> brokers.getAdapter().getCount() > 3);
        List<String> shown = AppRunner.texts(brokers);
        assertTrue(shown.toString(), shown.contains("ZX证券") && shown.contains("佣金万3") && shown.contains("开户送一年Level-2行情"));

        // ZX opens in the broker's H5 host (com.zalravel), whose entry page its local page server serves.
        row(brokers, "ZX证券").findViewById(R.id.open).performClick();
        MainActivity host = runner.waitFor(MainActivity.class, 3000);
        assertNotNull(AppRunner.texts(brokers).toString(), host);
        assertTrue(Steps.texts(host).toString(), Steps.texts(host).contains("手机开户"));
        String page = loadedIn(host.getWindow().getDecorView());
        assertTrue(page, page.matches("http://127\\.0\\.0\\.1:\\d+/index\\.html"));
        host.finish();
        runner.runUntil(() -> runner.current() == open, 2000);

        // DY opens in the app's proxy page with the broker's account-opening address.
        row(brokers, "DY证券").findViewById(R.id.open).performClick();
        OpenProxyActivity proxy = runner.waitFor(OpenProxyActivity.class, 2000);
        assertEquals(1, proxy.getIntent().getIntExtra("url_type", 0));
        assertTrue(proxy.getIntent().getStringExtra("url").startsWith("http://kh.fcsc.com/fcsc/acct4/index.html?"));
    }

    @Test
    public void theCachedListAndTheRoutesByTypeAndCode() {
        // The list saved by an earlier visit is shown; with one broker the app goes straight to it.
        runner.runUntil(null, 2000); // what screens closed before this test still save lands first
        CacheUtils.writeFile(app, "broker_list", "[{\"name\":\"DY证券\",\"short_name\":\"dycy\",\"is_trade\":true}]");
        ActionManager.getInstance().openScheme(app, "jingu://trade?type=sell");
        OpenProxyActivity sell = runner.waitFor(OpenProxyActivity.class, 3000);
        StockTradingActivity trading = (StockTradingActivity) runner.seen().get(runner.seen().size() - 2);
        assertEquals(Config.TradingType.SELL, trading.getIntent().getSerializableExtra("trading_way_key"));
        assertTrue(trading.isFinishing());
        String url = sell.getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("https://h5trade.fcsc.com/m/stock/entrust_sell.html?md=IMEI_NULBER"));
        assertEquals(0, sell.getIntent().getIntExtra("url_type", 1));

        // A buy for a stock: the broker's code without its market prefix.
        ActionManager.getInstance().openScheme(app, "jingu://trade?type=buy&id=dycy&code=sz300750");
        SeedUser.await(runner, () -> runner.current() instanceof OpenProxyActivity && runner.current() != sell);
        url = runner.current().getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("https://h5trade.fcsc.com/m/stock/entrust_buy.html?md=IMEI_NULBER&header=0&stkcode=300750&"));
        // DG's account opening starts the broker's own screen itself (AutoTreat) with its address.
        ActionManager.getInstance().openScheme(app, "jingu://trade?type=open&id=dgzq");
        OpenMainActivity dgOpen = runner.waitFor(OpenMainActivity.class, 2000);
        assertTrue(dgOpen.getIntent().getStringExtra("url").startsWith("http://m.dgzq.com.cn/kh/m/open/index.html?"));
        // A broker the routing table does not know opens nothing.
        Activity before = runner.current();
        ActionManager.getInstance().openScheme(app, "jingu://trade?type=main&id=nosuch");
        runner.runUntil(null, 500);
        assertSame(before, runner.current());
    }

    /** Keeps every address and script a web view is given, in order. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        static final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            super.loadUrl(url);
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = RecordingWebView.class)
    public void goingBackInTheBrokerHostRunsTheBackHookThePageNamed() {
        ActionManager.getInstance().openScheme(app, "jingu://trade?type=open&id=zxzq");
        MainActivity host = runner.waitFor(MainActivity.class, 3000);
        assertNotNull(host);
        TztWebView web = host.webView;
        // The entry page opens its next page, which names its back hook when the host asks.
        web.loadUrl(WebLocalServer.getRootPath() + "/step2.html");
        web.getTitle();
        ((TztWebViewJavaScript) shadowOf(web.getCurWebView()).getJavascriptInterface("MyWebView")).getContent("step2Back();");
        RecordingWebView.loaded.clear();
        web.getTztWebViewDealUrlData().handleUrl("http://action:10002/");
        assertTrue(RecordingWebView.loaded.toString(), RecordingWebView.loaded.contains("javascript:step2Back();"));
        host.finish();
        runner.runUntil(null, 300);
    }

    @Test
    public void aBrokerPageAskingForAPictureFromItsBridgeThreadGetsTheChoice() throws Exception {
        YCTradeActivity page = (YCTradeActivity) runner.start(new Intent(app, YCTradeActivity.class));
        YCTradeActivity.AndroidJavaScriptInterface bridge = (YCTradeActivity.AndroidJavaScriptInterface)
                shadowOf(page.getSystemWebView()).getJavascriptInterface("AndroidFunction");
        // A page's bridge calls come on a thread of the web view's own, not on the main thread.
        Throwable[] thrown = new Throwable[1];
        Thread js = new Thread(() -> {
            try {
                bridge.openFileInput("front");
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        js.start();
        js.join();
        runner.runUntil(null, 300);
        assertNull(thrown[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPhotoTheBrokerHostCannotKeepIsReportedAsNotSaved() throws Exception {
        MainActivity host = (MainActivity) runner.start(new Intent(app, MainActivity.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The page keeps its photo as card/front.jpg, but a file already stands where the folder goes.
        new File(host.getFilesDir(), "card").createNewFile();
        String page = loadedIn(host.getWindow().getDecorView()) + "?val=card/front.jpg";
        host.webView.AP_reqaction("http://action:10051/?url=" + Uri.encode(page));
        runner.runUntil(null, 300);
        View choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) Steps.withText(choice, "拍照").getParent()).getChildAt(0).performClick();
        TztSelfPhoto photo = runner.waitFor(TztSelfPhoto.class, 2000);
        // The camera screen's part: the picture is written where it was told and the screen closes.
        try (FileOutputStream out = new FileOutputStream(photo.getIntent().getStringExtra("savepath"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        photo.setResult(Activity.RESULT_OK, new Intent());
        photo.finish();
        runner.runUntil(() -> runner.current() == host, 2000);
        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());
        assertTrue(loadedIn(host.getWindow().getDecorView()), !loadedIn(host.getWindow().getDecorView()).startsWith(page));
    }
}
