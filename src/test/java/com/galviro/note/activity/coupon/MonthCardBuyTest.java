/*
 * Buys a month card from the card packages screen: a package tile opens the card's web page, and
 * an order from the server is handed to the page's pay plugin. Because the payment client is
 * missing, the plugin only shows a toast. The test then checks that the server has stored the
 * order and that the user's card expiry did not move.
 */
package com.galviro.note.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.Steps;
import com.galviro.note.activity.WebAppActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying a month card: the card packages, the card's page, and its WeChat order, which stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MonthCardBuyTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    @Test
    public void theCardsPageOrdersThroughWeChatAndTheCardStaysExpired() throws Exception {
        Steps.logIn(runner, "13800000008", "pay888");
        CouponBuyActivity cards = Steps.openInApp(runner, "jingu://couponbuy", CouponBuyActivity.class);
        // The package tile is the image's parent, so the test waits for the image before it
        // clicks.
        assertTrue(runner.runUntil(() -> cards.findViewById(R.id.image) != null, 5000));
        ((android.view.View) cards.findViewById(R.id.image).getParent()).performClick();
        WebAppActivity page = runner.waitFor(WebAppActivity.class, 3000);
        WebView web = page.getSystemWebView();
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(AppRunner.server().baseUrl() + "/api/stock/info/page.htm?name=yk", url);
        assertTrue(Steps.fetch(url).contains("月卡：30元"));

        // The page's buy button: an order of the card, handed to the pay plugin.
        JSONObject order = new JSONObject(Steps.fetch(AppRunner.server().baseUrl() + "/api/rechargev2/order.do?productId=3")).getJSONObject("data");
        // The plugin takes a JSON array whose single element is the order, itself encoded as a
        // JSON string.
        Steps.callPayPlugin(web, "yk", new JSONArray().put(order.toString()).toString());
        assertEquals("您没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        JSONObject stored = new JSONObject(AppRunner.server().record("orders", order.getString("out_trade_no")));
        // The stored order joins user 8, product 3 (the `productId` in the order URL) and status 3
        // into one string for a single comparison.
        assertEquals("8 3 3", stored.getLong("userid") + " " + stored.getLong("productid") + " " + stored.getInt("status"));
        // The user's VIP expiry still holds its old value, because the order was never paid.
        assertEquals("2024-03-31", new JSONObject(AppRunner.server().record("users", 8)).getString("vip_expire_date"));
    }
}
