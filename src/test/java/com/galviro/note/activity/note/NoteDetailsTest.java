/*
 * Drives the note detail screen against the test server. Each test opens a note by its deep link
 * and waits until both the note's page and the comment header are showing. It then taps views and
 * checks the screen, toasts, or balances and records on the server. Robolectric's web view renders
 * nothing, so the helpers read the HTML the screen hands to loadDataWithBaseURL and call
 * onPageFinished themselves. The note itself sits in the list's headers and the comments are the
 * adapter's positions between headers and footers, so every helper goes through the
 * HeaderViewListAdapter. setUp points the app at the server before any screen starts.
 */
package com.galviro.note.activity.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.galviro.note.AppRunner;
import com.galviro.note.R;
import com.galviro.note.util.WebJSInteration;
import com.bm.library.PhotoView;
import com.galviro.note.activity.AwardActivity;
import com.galviro.note.activity.ConfirmingWebActivity;
import com.galviro.note.activity.ImageShowActivity;
import com.galviro.note.activity.PayChooseWindow;
import com.galviro.note.activity.SharePopupWindow;
import com.galviro.note.activity.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The note page, opened from its deep link: read, like, collect, comment and reply, pay. */
@RunWith(RobolectricTestRunner.class)
public class NoteDetailsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own runner and its
     * own record of the screens it started.
     */
    private final AppRunner runner = new AppRunner();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // This runs before each test, ahead of the first screen, so the screens' requests reach
        // the test server.
        AppRunner.pointAtServer();
    }

    /**
     * Opens the note with the given id and waits for its page and for the text `shown`. The wait's
     * own result is dropped and the assertion checks again, so a timeout fails with
     * AppRunner.describe's account of the screen.
     */
    private NoteDetailsActivity open(String id, String shown) {
        NoteDetailsActivity screen = Steps.openLink(runner, "jingu://note?id=" + id, NoteDetailsActivity.class);
        // pageLoaded runs on every poll of the wait, so onPageFinished can be fired many times
        // before the text appears.
        runner.runUntil(() -> pageLoaded(screen) && Steps.shows(screen, shown), 5000);
        assertTrue(AppRunner.describe(screen), Steps.shows(screen, shown));
        return screen;
    }

    /** Robolectric's web view loads nothing: once it was given a page, the page is reported finished, as the engine would. */
    static boolean pageLoaded(Activity screen) {
        WebView web = web(screen);
        // Nothing is fired until the screen has handed data to the web view; before that there is
        // only the header, or not even that.
        if (web != null && shadowOf(web).getLastLoadDataWithBaseURL() != null) {
            shadowOf(web).getWebViewClient().onPageFinished(web, "");
        }
        // The result rests on the list showing 热门评论, not on the web view, so it stays false until
        // the screen has reacted to the finished page.
        return Steps.shows(screen, "热门评论");
    }

    /** What the page's web view was last given to show. */
    static String page(Activity screen) {
        WebView web = web(screen);
        // If there is no web view or nothing has been loaded yet, the result is "", so a contains
        // check returns false instead of throwing.
        return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? ""
                : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The page's web view, in the list's header (the list adds it to its children only when shown). */
    static WebView web(Activity screen) {
        // This is the first ListView that Steps.find returns under the window's decor view.
        ListView list = Steps.find(screen.getWindow().getDecorView(), ListView.class);
        // ListView wraps its adapter in a HeaderViewListAdapter only when it has headers or
        // footers. Without them this cast throws.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getHeadersCount(); i++) {
            // For a header position the adapter returns the header view the screen added. The
            // WebView found is therefore the one the screen loads into.
            WebView web = Steps.find(adapter.getView(i, null, list), WebView.class);
            if (web != null) {
                return web;
            }
        }
        // Null if no header holds a WebView. page() treats that as an empty page.
        return null;
    }

    /** The comment rows the list's adapter makes, below its headers. */
    static List<View> rows(Activity screen) {
        ListView list = Steps.find(screen.getWindow().getDecorView(), ListView.class);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        List<View> rows = new ArrayList<>();
        // Only positions between the headers and the footers are covered. For example, with 1
        // header, 3 comments and 1 footer, the count is 5 and i runs from 1 to 3.
        for (int i = adapter.getHeadersCount(); i < adapter.getCount() - adapter.getFootersCount(); i++) {
            // With no view to reuse, the adapter builds a fresh row on each call. These rows are
            // not the list's children, and each call to rows() makes new ones.
            View row = adapter.getView(i, null, list);
            // Laid out at the list's width, so that the lists inside a row make their rows too.
            row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Without a layout the nested lists have no size and make no rows, so a reply inside a
            // comment would not be found.
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            rows.add(row);
        }
        return rows;
    }

    /**
     * True if any comment row's texts, as AppRunner.texts reports them, contain the given text.
     * Header text is never searched.
     */
    static boolean listed(Activity screen, String text) {
        for (View row : rows(screen)) {
            if (AppRunner.texts(row).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void post(String text) {
        // Waits for the comment box the previous tap started, fills it and posts. It does not wait
        // for the result to reach the note.
        PostCommentActivity post = runner.waitFor(PostCommentActivity.class, 2000);
        ((EditText) post.findViewById(R.id.content)).setText(text);
        post.findViewById(R.id.post).performClick();
    }

    @Test
    public void aNoteOpensFromItsLinkWithAuthorTextAndComments() {
        // Note 1 is free. Its text reaches the web view, and the list shows a comment together
        // with its reply.
        NoteDetailsActivity screen = open("1", "王立明");
        assertTrue(page(screen).contains("银行板块今年以来表现稳健"));
        assertTrue(listed(screen, "分析得很透彻。"));
        // A reply row reads as the replier's name, a full-width colon, then the reply.
        assertTrue(listed(screen, "王立明：谢谢支持。"));
    }

    @Test
    public void aFreeNoteIsSharedWithItsFreeTextAsTitleAndDescription() {
        NoteDetailsActivity screen = open("1", "王立明");
        // The share tap opens SharePopupWindow with a url extra. Its query holds the title and
        // text.
        screen.findViewById(R.id.share_layout).performClick();
        Uri share = Uri.parse(runner.waitFor(SharePopupWindow.class, 3000).getIntent().getStringExtra("url"));
        // The title is a leading part of the free text, while the text parameter below holds all
        // of it.
        assertEquals("银行板块今年以来表现稳健，净息差企稳", share.getQueryParameter("title"));
        assertEquals("银行板块今年以来表现稳健，净息差企稳、分红率提高，估值修复仍有空间。", share.getQueryParameter("text"));
    }

    @Test
    public void likeAndCollectGoThroughTheLoginGateAndStayOnTheServer() {
        // Collecting while logged out leads to the login screen. After logging in, the note screen
        // is current again.
        NoteDetailsActivity screen = open("3", "王立明");
        screen.findViewById(R.id.collect_layout).performClick();
        Steps.logInThrough(runner, "13800000002", "abc123");
        assertEquals(screen, runner.current());
        // The like count is followed by the good_at string. After one like from this user the
        // count is 1.
        String liked = "1" + app.getString(R.string.good_at);
        // Back on the note, which reloads for the user.
        runner.runUntil(null, 1000);
        // The like button sits in the header, so it is found through rowsHeader and not through
        // the window.
        rowsHeader(screen, R.id.valued).performClick();
        assertTrue(runner.runUntil(() -> Steps.shows(screen, liked), 5000));
        screen.findViewById(R.id.collect_layout).performClick();
        // The collect title's selected state is what shows that the note is collected.
        assertTrue(runner.runUntil(() -> screen.findViewById(R.id.collect_title).isSelected(), 5000));

        // A fresh page shows what the server stored for this user; a second tap takes the collect back.
        screen.finish();
        // A new screen for the same note has to show the like and the collect. Both come from the
        // server, not from the finished screen.
        NoteDetailsActivity again = open("3", liked);
        assertTrue(again.findViewById(R.id.collect_title).isSelected());
        again.findViewById(R.id.collect_layout).performClick();
        assertTrue(runner.runUntil(() -> !again.findViewById(R.id.collect_title).isSelected(), 5000));
        // The second tap removes the collect and says so in a toast.
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    /** A view of the list's header (the note itself). */
    static View rowsHeader(Activity screen, int id) {
        ListView list = Steps.find(screen.getWindow().getDecorView(), ListView.class);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getHeadersCount(); i++) {
            View view = adapter.getView(i, null, list).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void aCommentAndAReplyArePostedAndListed() {
        // Logs in before opening the note, so menu_btn goes straight to the comment box with no
        // login screen in between.
        Steps.logIn(runner, "13800000002", "abc123");
        NoteDetailsActivity screen = open("1", "王立明");
        screen.findViewById(R.id.menu_btn).performClick();
        post("估值确实不高。");
        assertTrue(runner.runUntil(() -> listed(screen, "估值确实不高。"), 5000));

        // Row 0's comment button opens the box for a reply. The reply is then listed with the
        // replier's name before it.
        rows(screen).get(0).findViewById(R.id.comment).performClick();
        post("同意楼上。");
        assertTrue(runner.runUntil(() -> listed(screen, "李四：同意楼上。"), 5000));
    }

    @Test
    public void aRewardChosenInTheAwardScreenGoesFromTheReaderToTheAuthor() {
        Steps.started(runner);
        Steps.logIn(runner, "13800000001", "123456");
        NoteDetailsActivity screen = open("1", "王立明");
        // Both balances are read after the page has opened and before the reward. The checks below
        // compare against these values.
        long reader = Steps.coins(1);
        long author = Steps.coins(3);
        Steps.tapBuy(rowsHeader(screen, R.id.award));
        AwardActivity award = runner.waitFor(AwardActivity.class, 5000);
        // Choosing the 5-coin option and submitting moves exactly 5 coins: the reader has 5 fewer
        // and the author 5 more.
        Steps.tapText(award.getWindow().getDecorView(), "5大咖币");
        award.findViewById(R.id.btn_submit).performClick();
        assertTrue(runner.runUntil(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(reader - 5, Steps.coins(1));
        assertEquals(author + 5, Steps.coins(3));
    }

    @Test
    public void aTappedPictureOfTheNoteOpensTheImageViewer() throws Exception {
        NoteDetailsActivity screen = open("3", "王立明");
        WebView web = web(screen);
        // What the page's script does when the second picture is tapped.
        ((WebJSInteration) shadowOf(web).getJavascriptInterface("control")).openImage(1, "");
        ImageShowActivity viewer = runner.waitFor(ImageShowActivity.class, 3000);
        assertTrue(Steps.shows(viewer, "2/2"));
        PhotoView picture = Steps.find(viewer.findViewById(R.id.pager), PhotoView.class);
        // The pager's PhotoView gets its drawable only once the picture arrives, so the test waits
        // for it.
        assertTrue(runner.runUntil(() -> picture.getDrawable() != null, 5000));
    }

    @Test
    public void aPaidNoteIsBoughtWithCoinsAndThenShownWhole() {
        Steps.logIn(runner, "13800000001", "123456");
        // Before buying, the header offers the 6-coin read and the page holds only the free part.
        NoteDetailsActivity screen = open("2", "6大咖币阅读全文");
        assertTrue(!page(screen).contains("高端白酒批价企稳……"));
        long before = Steps.coins(1);
        Steps.tapBuy(rowsHeader(screen, R.id.pay_button));
        PayChooseWindow pay = Steps.payWithCoins(runner);
        // The pay window shows the balance as a double. For example, a balance of 100 shows as
        // 余额：100.0.
        assertTrue(AppRunner.describe(pay), Steps.shows(pay, "余额：" + (double) before));
        // Success means the pay window is finishing and the pay button in the header is no longer
        // visible.
        assertTrue(runner.runUntil(() -> pay.isFinishing() && rowsHeader(screen, R.id.pay_button).getVisibility() != View.VISIBLE, 5000));
        assertEquals(before - 6, Steps.coins(1));
        assertTrue(page(screen).contains("高端白酒批价企稳……"));
        // Bought: the note now opens whole.
        screen.finish();
        // The reopened note no longer shows the pay offer, so the wait is on the author's name
        // instead.
        assertTrue(page(open("2", "赵晴")).contains("高端白酒批价企稳……"));
    }

    @Test
    public void theAdvisersTermsAreConfirmedOnTheirPageOnceAndTheNoteIsThenPaid() throws Exception {
        // This user is taken through the risk-terms page first. ConfirmingWebActivity opens in
        // place of the pay window.
        Steps.logIn(runner, "13800000006", "pay666");
        NoteDetailsActivity screen = open("2", "6大咖币阅读全文");
        Steps.tapBuy(rowsHeader(screen, R.id.pay_button));
        ConfirmingWebActivity terms = runner.waitFor(ConfirmingWebActivity.class, 5000);
        WebView web = terms.getSystemWebView();
        // The web view loads nothing, so the test fetches the HTML from the URL it was given.
        String html = Steps.fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(html, html.contains("<title>风险揭示书</title>") && html.contains("href=\"jingu://webpage/finish\" onclick=\"agree()\""));
        // The agree link: its script saves the consent, then the link closes the page.
        Steps.fetch(AppRunner.server().baseUrl() + "/api/protocol/save.do");
        // True means the app handles the finish link itself. The terms page closes and the pay
        // window follows.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jingu://webpage/finish"));
        runner.waitFor(PayChooseWindow.class, 5000).finish();

        // Backed out of the pay window, the user buys again: no terms page this time.
        long before = Steps.coins(6);
        // The consent is stored, so this buy goes straight to the pay window.
        Steps.tapBuy(rowsHeader(screen, R.id.pay_button));
        PayChooseWindow pay = Steps.payWithCoins(runner);
        assertTrue(runner.runUntil(() -> pay.isFinishing() && rowsHeader(screen, R.id.pay_button).getVisibility() != View.VISIBLE, 5000));
        assertEquals(before - 6, Steps.coins(6));
        // Across the whole test only one terms page was started.
        assertEquals(1, runner.seen().stream().filter(a -> a instanceof ConfirmingWebActivity).count());
    }
}
