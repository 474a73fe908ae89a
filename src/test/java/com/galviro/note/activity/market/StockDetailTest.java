/*
 * Covers stock search, the stock detail screen and the K-line indicator settings against the test
 * server. Expected averages are worked out independently from the test resource server-data.json.
 * The static helpers closes, ma and shown are also used by the package's other tests. clickCycle
 * pairs a tab click with a wait for the MA text, which the cycle tests then compare with values
 * computed by ma.
 */
package com.galviro.note.activity.market;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.activity.KLineSettingActivity;
import com.galviro.note.activity.SearchActivity;
import com.galviro.note.activity.SharePopupWindow;
import com.galviro.note.entity.stock.Fmstock;
import com.galviro.note.view.KLineLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.syrivo.stockchart.KLineView;
import com.syrivo.stockchart.render.KLineRender;
import com.syrivo.stockchart.setting.ChartPeriods;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

/** Stock search, the stock detail screen (quote, minute line, K-lines, share) and the indicator settings. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        AppRunner.pointAtServer();
    }

    /** The seed data's daily closes of a stock, oldest first. */
    static double[] closes(String code) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource as one string.
        try (InputStream in = StockDetailTest.class.getResourceAsStream("/server-data.json")) {
            JSONArray stocks = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("stocks");
            for (int i = 0; i < stocks.length(); i++) {
                if (stocks.getJSONObject(i).getString("code").equals(code)) {
                    JSONArray days = stocks.getJSONObject(i).getJSONArray("days");
                    double[] closes = new double[days.length()];
                    for (int d = 0; d < closes.length; d++) {
                        // The fifth field of each day's array is read as that day's close.
                        closes[d] = days.getJSONArray(d).getDouble(4);
                    }
                    return closes;
                }
            }
        }
        // Reached only when no stock in the file has the code.
        throw new AssertionError("no stock " + code);
    }

    /**
     * Averages the last period closes. For example, closes ending 10, 11, 12, 13, 14 with period 5
     * give 60 / 5 = 12 and the text "MA5:12.00". A period longer than the array throws an
     * ArrayIndexOutOfBoundsException.
     */
    static String ma(double[] closes, int period) {
        double sum = 0;
        for (int i = closes.length - period; i < closes.length; i++) {
            sum += closes[i];
        }
        // The average is narrowed to float before formatting, so the two-decimal rounding follows
        // the float value. The default locale sets the decimal separator.
        return String.format(Locale.getDefault(), "MA%d:%.2f", period, (float) (sum / period));
    }

    private ProductDetailActivity openDetail(String code) {
        runner.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("jingu://com.galviro.note/action?scheme=jingu://productdetails?code=" + code + "&type=0")));
        return runner.waitFor(ProductDetailActivity.class, 3000);
    }

    /** The first shown view with the id under the root (hidden fragments keep theirs). */
    static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String maText(Activity screen) {
        View text = shown(screen.getWindow().getDecorView(), R.id.MA_Text);
        return text == null ? "" : ((TextView) text).getText().toString();
    }

    private String clickCycle(ProductDetailActivity screen, String title) throws InterruptedException {
        // The pause is real time, since the tabs time their clicks by the clock rather than by the
        // app's looper.
        Thread.sleep(150); // the chart tabs take no second click within 100 ms
        screen.getWindow().getDecorView().findViewWithTag(title).performClick();
        String[] shown = new String[1];
        // The text is saved inside the condition, so the value returned is the one that ended the
        // wait.
        SeedUser.await(runner, () -> !(shown[0] = maText(screen)).isEmpty());
        return shown[0];
    }

    @Test
    public void searchByPinyinOpensTheStocksQuote() {
        SearchActivity search = (SearchActivity) runner.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        ((EditText) search.findViewById(R.id.input)).setText("zsyh");
        ListView[] list = new ListView[1];
        SeedUser.await(runner, () -> {
            View refresh = shown(search.findViewById(R.id.viewPager), R.id.pull_refresh_list);
            list[0] = refresh == null ? null : ((PullToRefreshListView2) refresh).getRefreshableView();
            // More than one row is required, since the list can hold rows that are not stocks.
            return list[0] != null && list[0].getAdapter() != null && list[0].getCount() > 1;
        });
        int row = 0;
        // Skips rows that are not Fmstock, and stops at the first stock row.
        while (!(list[0].getItemAtPosition(row) instanceof Fmstock)) {
            row++;
        }
        assertEquals("招商银行", ((Fmstock) list[0].getItemAtPosition(row)).getName());
        list[0].performItemClick(list[0], row, 0);
        ProductDetailActivity detail = runner.waitFor(ProductDetailActivity.class, 3000);
        assertEquals("sh600036", detail.getProduct().getCode());
        assertTrue(AppRunner.describe(detail), AppRunner.texts(detail.getWindow().getDecorView()).contains("招商银行"));
    }

    @Test
    public void detailShowsTheQuoteAndTheKLinesOfEachCycle() throws Exception {
        ProductDetailActivity screen = openDetail("sh600000");
        double[] closes = closes("sh600000");
        // The last close is formatted to two places, as the quote is expected to show it.
        String price = String.format(Locale.getDefault(), "%.2f", closes[closes.length - 1]);
        SeedUser.await(runner, () -> AppRunner.texts(screen.getWindow().getDecorView()).contains(price));
        assertTrue(AppRunner.describe(screen), AppRunner.texts(screen.getWindow().getDecorView()).contains("浦发银行"));
        assertTrue(AppRunner.describe(screen), AppRunner.texts(screen.getWindow().getDecorView()).contains(price));
        // The server must have received the minute-line request for this stock's code.
        assertEquals("sh600000", AppRunner.server().lastParams("/front/chart/getStockDataMins.do").get("code"));

        String day = clickCycle(screen, "日K");
        // The daily text must start with MA5, two spaces, then MA10, both from the seed closes.
        assertTrue(day, day.startsWith(ma(closes, 5) + "  " + ma(closes, 10)));
        String week = clickCycle(screen, "周K");
        assertTrue(week, week.startsWith("MA5:") && !week.equals(day));
        String month = clickCycle(screen, "月K");
        // Each cycle must change the text, so the check fails if a tab leaves the previous cycle's
        // averages on screen.
        assertTrue(month, month.startsWith("MA5:") && !month.equals(week));
    }

    @Test
    public void aSharedStockCopiesItsOwnLinkAndTitle() {
        ProductDetailActivity screen = openDetail("sh600000");
        SeedUser.await(runner, () -> AppRunner.texts(screen.getWindow().getDecorView()).contains("浦发银行"));
        screen.findViewById(R.id.share).performClick();
        runner.waitFor(SharePopupWindow.class, 2000).findViewById(R.id.share_copy).performClick();
        ClipData clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class).getPrimaryClip();
        assertEquals(AppRunner.server().baseUrl() + "/API/stock/share?code=sh600000", clip.getItemAt(0).getText().toString());
        assertEquals("浦发银行  SH600000", clip.getDescription().getLabel().toString());
    }

    @Test
    public void indicatorSettingsChangeTheChartsAverages() throws Exception {
        ProductDetailActivity screen = openDetail("sh600000");
        double[] closes = closes("sh600000");
        clickCycle(screen, "日K");
        View setting = shown(screen.getWindow().getDecorView(), R.id.kline_setting);
        setting.performClick();
        KLineSettingActivity settings = runner.waitFor(KLineSettingActivity.class, 2000);
        EditText firstPeriod = (EditText) settings.findViewById(R.id.input);
        // Changing the first period to 8 is expected to take effect when the settings close, while
        // MA10 stays as it was.
        firstPeriod.setText("8");
        settings.finish();
        SeedUser.await(runner, () -> maText(screen).startsWith("MA8:"));
        assertTrue(maText(screen), maText(screen).startsWith(ma(closes, 8) + "  " + ma(closes, 10)));
    }

    @Test
    public void aBollValueTypedPastItsBarsEndIsBroughtBackAndSavedSo() {
        KLineSettingActivity settings = (KLineSettingActivity) runner.start(
                new Intent(RuntimeEnvironment.getApplication(), KLineSettingActivity.class));
        settings.findViewById(R.id.tab_two).performClick();
        EditText deviation = (EditText) shown(settings.getWindow().getDecorView(), R.id.input);
        // 300 is the highest value the bar takes, so typing past it is clamped back.
        deviation.setText("300"); // the bar's end
        deviation.setText("400");
        assertEquals("300", deviation.getText().toString());
        settings.finish();
        // The saved Boll parameters must hold the clamped 300, with 2 as the second value.
        assertArrayEquals(new int[] {300, 2}, ChartPeriods.getBollParams(settings));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBollAndBiasPanesDrawZoomedInAtTheOldestBars() throws Exception {
        ProductDetailActivity screen = openDetail("sh600000");
        clickCycle(screen, "日K");
        KLineLayout layout = (KLineLayout) shown(screen.getWindow().getDecorView(), R.id.kLineLayout);
        KLineView kline = layout.getKLineView();
        KLineRender render = kline.getRender();
        Canvas canvas = new Canvas(Bitmap.createBitmap(kline.getWidth(), kline.getHeight(), Bitmap.Config.ARGB_8888));
        for (Runnable pane : new Runnable[] {layout::showBoll, layout::showBias}) {
            pane.run();
            kline.draw(canvas);
            render.zoomBy(4f); // a pinch: about ten of the 25 bars in view
            render.scrollBy(kline.getWidth()); // a drag to the oldest bars
            kline.draw(canvas);
            // Zooming by 0.25 undoes the earlier factor of 4, so the next pane starts at the
            // original scale.
            render.zoomBy(0.25f);
        }
    }
}
