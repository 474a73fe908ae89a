/*
 * Shows one book chapter in a WebView and lets the reader move between chapters, pay for locked
 * ones and tip the author. The launching intent supplies the chapter list, the current position,
 * the book id and the chapter id. showBookContent fetches the chapter, and loadData and
 * getHtmlContent reshape its HTML before loading it. After the page loads, the web client appends
 * a reward section below it. The previous and next buttons search the list and either start this
 * activity again or open a pay window. The top and bottom bars slide in and out through show, hide
 * and hideDelay, which share the mShowing flag.
 */
package com.galviro.note.activity.book;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.BookApi;
import com.galviro.note.account2.CoinRequest;
import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.account2.FontSizeUtil;
import com.galviro.note.account2.RewardApi;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.AwardActivity;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.ImageShowActivity;
import com.galviro.note.activity.SharePopupWindow;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.BookDetails;
import com.galviro.note.entity.BookDetails.PayOver;
import com.galviro.note.entity.BookDetails.ToPay;
import com.galviro.note.entity.RetailCampsCourseModel;
import com.galviro.note.entity.Reward;
import com.galviro.note.entity.RewardInfo;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.ModuleSwitch;
import com.galviro.note.util.RechargeDialogs;
import com.galviro.note.util.WebJSInteration;
import com.galviro.note.util.WebViewConfigurer;
import com.galviro.note.view.AwardPersonView;
import com.galviro.note.view.ScrollViewExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 书籍内容
 */
public class BookDetailsActivity extends BaseActivity implements OnClickListener, OnTouchListener {
    /**
     * Intent extra keys read in onCreate and onNewIntent and written by startNextBookCapter, so
     * every chapter switch passes the same four values.
     */
    public static final String BOOK_LIST = "book_list";
    public static final String POSITION = "position";
    public static final String BOOKID = "BookId";
    public static final String CHAPTERID = "chapterid";
    /**
     * Request code for BookPayWindow; a successful result marks the paid entry as permitted and
     * retries the navigation.
     */
    private static final int TOPAY_CODE = 101;
    /**
     * Request code handed to ConfirmingPayHelper; an OK result for it opens AwardActivity with
     * request code 31.
     */
    private static final int REQUEST_AWARD_CODE = 103;
    /**
     * Created in code by initWebView rather than inflated, and destroyed in onDestroy.
     */
    WebView mContentView;
    private LinearLayout mWebViewContainer;
    /**
     * Flat list of entries in which only entries of type "2" are chapters that can be opened;
     * mPosition indexes into it.
     */
    private ArrayList<RetailCampsCourseModel> mBookList;
    private LinearLayout awardLayout;
    /**
     * Stays null until onPageFinished inflates the reward layout with the module switch on, so
     * showReward does nothing before the first page load.
     */
    AwardPersonView awardPersonView;
    private ImageView mChangeFontSizeView;
    private WebJSInteration mWebJSInteration;
    /**
     * Index of the current chapter in mBookList, used as the start point for previous/next
     * searches and for the reward content id.
     */
    private int mPosition;
    private String mBookId;
    View mTopView = null;
    private String mChapterId;
    View mBottomView = null;
    /**
     * Target state of the bars. It is flipped at the start of show or hide, not when the animation
     * ends, and the animator listener reads it to choose visibility.
     */
    boolean mShowing = true;
    /**
     * Last paid-chapter payload; supplies the author userid, cert_code and the reward list that
     * sortReward edits in place.
     */
    BookDetails.PayOver mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_retailcamps_course_read);
        // The detector has to exist before touches reach onTouch; it turns single taps on the
        // WebView into showOrHidden calls.
        mGestureDetector = new GestureDetector(getApplicationContext(), mSimpleOnGestureListener);
        Intent intent = getIntent();
        // The full list is carried from screen to screen so neighbouring chapters can be found
        // without another request.
        mBookList = intent.getParcelableArrayListExtra(BOOK_LIST);
        mPosition = intent.getIntExtra(POSITION, 0);
        mBookId = intent.getStringExtra(BOOKID);
        mChapterId = intent.getStringExtra(CHAPTERID);
        // The fetch starts straight away; its result reaches loadData asynchronously, after the
        // views are set up.
        showBookContent();
    }

    @Override
    public void initViews() {
        mTopView = findViewById(R.id.top_lyt);
        mBottomView = findViewById(R.id.bottom_layout);

        TextView mLeftContainer = (TextView) findViewById(R.id.left_container);
        TextView mListContainer = (TextView) findViewById(R.id.list_container);
        // Kept as a field, unlike the other two buttons, though only its click listener is set
        // here.
        rightPageView = (TextView) findViewById(R.id.right_container);

        mLeftContainer.setOnClickListener(this);
        mListContainer.setOnClickListener(this);
        rightPageView.setOnClickListener(this);
        //只是占位，不显示该图标
        ImageView leftShare = (ImageView) findViewById(R.id.right_image);
        leftShare.setVisibility(View.GONE);
        leftShare.setImageResource(R.drawable.share_svg);
        leftShare.setOnClickListener(this);

        scrollViewExt = (ScrollViewExt) findViewById(R.id.scrollViewExt);
        mWebViewContainer = (LinearLayout) findViewById(R.id.web_container);
        mChangeFontSizeView = (ImageView) findViewById(R.id.change_font_size_image);
        mChangeFontSizeView.setVisibility(View.VISIBLE);
        mChangeFontSizeView.setImageResource(R.drawable.note_ont_size);
        mChangeFontSizeView.setOnClickListener(this);
        // Taps on the container outside the WebView toggle the bars the same way a single tap on
        // the page does.
        mWebViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHidden();
            }
        });
        // The WebView must be in place before scrolling starts, because the scroll listener below
        // only drives the bars.
        initWebView();
        //监听滚动事件来判断是否显示隐藏topView和bottomView
        scrollViewExt.setScrollViewListener(new ScrollViewExt.OnScrollViewListener() {
            @Override
            public void onScrolledToBottom() {
                //1.滚动到底部时，显示出来
                show();
            }

            @Override
            public void onScrolledToTop() {
                show();
            }

            @Override
            public void onScrolledMiddle() {
                //2.在中间部分滚动时，隐藏起来
                hide();
            }
        });
    }

    private void initWebView() {
        // Clearing the container leaves the WebView as its only child; onPageFinished checks for a
        // child count of exactly 1 before appending the reward layout.
        mWebViewContainer.removeAllViews();
        mContentView = new WebView(BookDetailsActivity.this);
        mWebViewContainer.addView(mContentView);
        CustomerWebViewClient mWebViewClient = new CustomerWebViewClient();
        mContentView.setWebViewClient(mWebViewClient);
        // Touches go to the gesture detector, whose callbacks return false, so the WebView still
        // receives and scrolls with the same events.
        mContentView.setOnTouchListener(this);
        mContentView.setHorizontalScrollBarEnabled(false);
        mContentView.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = mContentView.getSettings();
        mWebJSInteration = new WebJSInteration(this, mContentView);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Exposes WebJSInteration to page script under the name "control"; onPageFinished later
        // registers the image click listener on it.
        mContentView.addJavascriptInterface(mWebJSInteration, "control");
        WebViewConfigurer.configure(mContentView);

        // Restores the reader's saved font level so each chapter opens at the size last chosen in
        // the font dialog.
        WebSettings.TextSize size = FontSizeUtil.levelToTextSize(FontSizeUtil.getSavedWebSize(BookDetailsActivity.this));
        mContentView.getSettings().setTextSize(size);
    }

    private void showBookContent() {
        // Only a PayOver result is rendered. It is stored in mData first, because showReward and
        // the reward flow read the author and reward data from it.
        BookApi.getChapterContent(BookDetailsActivity.this, mChapterId,
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data instanceof PayOver) {
                            PayOver over = (PayOver) data;
                            mData = over;
                            showReward(over.rewardInfo);
                            // The declaration text is wrapped by BookApi and appended after the
                            // chapter body, so it appears at the end of the page.
                            String tail = BookApi.wrapWithRedStyle(over.declare_content);
                            String content = over.content + tail;
                            loadData(over.title, content);
                        } else if (data instanceof ToPay) {
                        }

                    }

                    @Override
                    public void onFailure(int status, int errCode, String message, String data) {
                        // A failed fetch only shows the server message; the previous page, if any,
                        // stays loaded.
                        showCusToast(message);
                    }
                });

    }

    /**
     * Sets the screen title, wraps the fragment in html and body tags and loads it with an empty
     * base URL after getHtmlContent rewrites it.
     */
    final void loadData(String title, String content) {
        setAppCommonTitle(title);
        String html = "<html>" +
                "<body>" + content + "</body>" +
                "</html>";
        mContentView.loadDataWithBaseURL("", getHtmlContent(html), "text/html", "UTF-8", null);
    }

    /**
     * Steps one entry forward or back and recurses past entries whose type is not "2". For types
     * [2,1,1,2] from position 0 going forward, indexes 1 and 2 are skipped and 3 is returned.
     * Stepping past either end makes get throw IndexOutOfBoundsException, which is caught so the
     * result stays -1.
     */
    private int findBookContent(int position, boolean next) {
        int ret = -1;
        int tmpPosition = position;
        tmpPosition = next ? tmpPosition + 1 : tmpPosition - 1;
        try {
            RetailCampsCourseModel book = mBookList.get(tmpPosition);
            if ("2".equals(book.type)) {
                ret = tmpPosition;
            } else {
                ret = findBookContent(tmpPosition, next);
            }

        } catch (IndexOutOfBoundsException e) {

        }
        return ret;
    }

    private void closeReward() {
        if (awardPersonView != null) {

            awardPersonView.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the reward strip for the chapter at mPosition; an empty or missing list hides the
     * strip. The "3" content type matches the type sent by reawardGive.
     */
    final void showReward(RewardInfo info) {
        if (awardPersonView != null) {
            RetailCampsCourseModel book = mBookList.get(mPosition);
            if (info != null && info.list.size() > 0) {
                awardPersonView.setVisibility(View.VISIBLE);
                awardPersonView.setBignameId(mData.userid, book.id, "3");
                awardPersonView.setImages(info);
            } else {
                awardPersonView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is cleared when the posted runnable opens the award screen, so returning to
        // this screen again does not reopen it a second time. The post is removed in onDestroy if
        // it is still pending.
        if (mReopenAwardPrice != null) {
            // Removing before posting keeps at most one pending reopen even if onResume runs twice
            // quickly; the 300 ms delay lets the screen settle first.
            handler.removeCallbacks(mAutoShowAwardWindow);
            handler.postDelayed(mAutoShowAwardWindow, 300);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            mBookList = intent.getParcelableArrayListExtra(BOOK_LIST);
            mPosition = intent.getIntExtra(POSITION, 0);
            mBookId = intent.getStringExtra(BOOKID);
            mChapterId = intent.getStringExtra(CHAPTERID);
            showBookContent();
        }
    }

    private GestureDetector mGestureDetector = null;
    private ScrollViewExt scrollViewExt;
    private TextView rightPageView;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The listener's callbacks all return the SimpleOnGestureListener default of false, so
        // this does not consume the touch.
        return mGestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * Removes inline styles from every ancestor of each image up to, but not including, body, and
     * forces the image to full width. For <p style="margin:9px"><img style="x"></p> the p loses
     * its style and the img gets width 100% and height auto. Divs that float right are changed to
     * float none.
     */
    private String getHtmlContent(String html) {
        Document doc = Jsoup.parse(html);
        Elements imgList = doc.getElementsByTag("img");
        for (Element img : imgList) {
            for (Element p1 : img.parents()) {
                if ("body".equals(p1.tag().getName())) {
                    break;
                }
                p1.attr("style", "");
            }
            img.attr("width", "100%").attr("height", "auto").attr("style", "");
        }
        Elements elements = doc.getElementsByTag("div");
        for (Element div : elements) {
            div.attr("style", div.attr("style").replace("float:right", "float:none"));
        }
        return doc.toString();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.list_container) {//目录
            Intent intent = new Intent(BookDetailsActivity.this, BookAllListActivity.class);
            intent.putExtra("book_id", mBookId);
            startActivity(intent);


        } else if (id == R.id.left_container) {//上一章

            // Rapid taps within 300 ms are ignored so one double tap does not skip two chapters.
            if (!isFastClick()) {
                toLeft();
            }


        } else if (id == R.id.right_container) {//下一章

            if (!isFastClick()) {
                toRight();
            }


        } else if (id == R.id.right_image) {//分享
            toShare();


        } else if (id == R.id.change_font_size_image) {//改变字体
            AnalyticsHelper.trackEvent("trainingCamp_details_font_size", 0, BookDetailsActivity.class.getSimpleName(), null);
            FontSizeUtil.showTextSizeDialog(BookDetailsActivity.this, mContentView);

        } else if (id == R.id.award_layout) {
            // Opens the login screen and stops here when no user is signed in.
            if (toLogin()) {
                // When the config value "open_reward_compliance" is "1", the tip goes through
                // ConfirmingPayHelper first. A true isCertificateSign opens nothing from this
                // callback.
                if ("1".equals(CacheUtils.getConfigValue(BookDetailsActivity.this, "open_reward_compliance"))) {
                    ConfirmingPayHelper.confirmOrderWithoutIntent(this, mData.userid, mData.cert_code, REQUEST_AWARD_CODE, new ConfirmingPayHelper.ConfirmingPayCallback() {
                        @Override
                        public void onFailure(String message) {
                            showCusToast(message);
                        }

                        @Override
                        public void onSuccess(boolean isCertificateSign) {
                            if (!isCertificateSign) {
                                Intent intent = new Intent();
                                intent.setClass(BookDetailsActivity.this, AwardActivity.class);
                                startActivityForResult(intent, 31);
                            }

                        }
                    });
                } else {
                    Intent intent = new Intent();
                    intent.setClass(BookDetailsActivity.this, AwardActivity.class);
                    startActivityForResult(intent, 31);
                }
            }

        }

    }

    private long lastClickTime;

    /**
     * Compares against the last accepted click only, because rejected clicks do not update
     * lastClickTime. With lastClickTime 1000, a click at 1200 is rejected and one at 1350 is
     * accepted, since 350 is not below 300.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private boolean toLogin() {
        if (!UserManager.getInstance().isLogin(BookDetailsActivity.this)) {
            startActivity(new Intent(BookDetailsActivity.this, LoginTypeActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Builds a share link from fixed text and image values and hands it to SharePopupWindow.
     */
    private void toShare() {
        //统计分享
        AnalyticsHelper.trackEvent("trainingCamp_share", 0, BookAllListActivity.class.getSimpleName(), null);
        Intent intent = new Intent(BookDetailsActivity.this, SharePopupWindow.class);
        String url = SharePopupWindow.getShareLink("下载投顾说", "提前洞察潜力牛股 打造你的操盘神器\n", "http://a.app.qq.com/o/simple.jsp?pkgname=com.galviro.note", "http://files.example/img/app_share.png");
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * A result of -1 means no chapter entry exists before the current one, so only a toast is
     * shown.
     */
    private void toLeft() {
        int position = findBookContent(mPosition, false);
        if (position == -1) {
            showCusToast("已经是第一节了");
        } else {
            toNextBookCapter(position);
        }
    }

    /**
     * A result of -1 means no chapter entry exists after the current one.
     */
    private void toRight() {
        int position = findBookContent(mPosition, true);
        if (position == -1) {
            showCusToast("已经是最后一节了");
        } else {
            toNextBookCapter(position);
        }
    }

    /**
     * An entry with perm 1 opens directly. Any other entry is fetched first to learn whether it is
     * already paid (PayOver) or still locked (ToPay); the fetched content is discarded because the
     * new screen fetches it again.
     */
    private void toNextBookCapter(int position) {
        final int tmp = position;
        final RetailCampsCourseModel book = mBookList.get(tmp);
        if (book.perm == 1) {
            startNextBookCapter(tmp, book.id);
        } else {
            final LoadingView loadingView = new LoadingView(BookDetailsActivity.this, null,
                    BookDetailsActivity.this, LoadingView.LoadingMode.POP_DIALOG);
            loadingView.show(getString(R.string.loading));
            BookApi.getChapterContent(BookDetailsActivity.this, book.id,
                    new HttpCallback<Object>() {

                        @Override
                        public void onSuccess(Object data) {
                            loadingView.hide();
                            if (data instanceof PayOver) {
                                startNextBookCapter(tmp, book.id);
                            } else if (data instanceof ToPay) {
                                ToPay pay = (ToPay) data;
                                // The pay payload gets the book and chapter ids attached so the
                                // pay window knows what it is buying.
                                pay.bookid = book.bookid;
                                pay.chapterid = book.id;
                                toPay(pay, tmp);
                            }
                        }

                        @Override
                        public void onFailure(int status, int errCode, String message, String data) {
                            loadingView.hide();
                            showCusToast(message);
                        }
                    });
        }
    }

    /**
     * Starts this activity again with the whole list, including any perm flags changed after
     * payment, and the chosen position and chapter.
     */
    final void startNextBookCapter(int position, String chapterId) {
        Intent intent = new Intent(BookDetailsActivity.this, BookDetailsActivity.class);
        intent.putExtra(BOOK_LIST, mBookList);
        intent.putExtra(BookDetailsActivity.POSITION, position);
        intent.putExtra(BookDetailsActivity.BOOKID, mBookId);
        intent.putExtra(BookDetailsActivity.CHAPTERID, chapterId);
        startActivity(intent);
    }

    /**
     * The position travels with the pay request so onActivityResult can find which entry was
     * bought.
     */
    final void toPay(ToPay pay, int position) {
        Intent intent = new Intent(BookDetailsActivity.this, BookPayWindow.class);
        intent.putExtra("topay_data", pay);
        intent.putExtra(POSITION, position);
        startActivityForResult(intent, TOPAY_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TOPAY_CODE && data != null) {
                // The returned position defaults to 0 if absent. Setting perm to 1 makes
                // toNextBookCapter skip the server check and open the chapter.
                int position = data.getIntExtra("position", 0);
                RetailCampsCourseModel book = mBookList.get(position);
                book.perm = 1;
                toNextBookCapter(position);
            } else if (requestCode == 31) {
                if (data != null) {
                    // AwardActivity returns the chosen amount as price_key. The balance is fetched
                    // and compared as floats: with coin "5" and price "10", 5 is below 10, so the
                    // recharge dialog opens instead of sending the tip.
                    final String priceKey = data.getStringExtra("price_key");
                    CoinRequest.queryCoinWithLoading(this, this, new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String coin) {
                            super.onSuccess(coin);
                            if (CoinFloat(coin) < CoinFloat(priceKey)) {
                                RechargeDialogs.showRechargeDialog(BookDetailsActivity.this,
                                        getString(R.string.spent_recharge_tips, coin), new RechargeDialogs.DialogClickListener() {
                                            @Override
                                            public void onClick(int i) {
                                                if (i == 0) {
                                                    // Choosing button 0 stores the amount so onResume
                                                    // reopens the award screen with it once the user
                                                    // comes back.
                                                    mReopenAwardPrice = priceKey;
                                                }
                                            }
                                        });
                            } else {
                                reawardGive(priceKey);
                            }
                        }

                        @Override
                        public void onFailure(int status, int errCode, String message, String data) {
                            super.onFailure(status, errCode, message, data);
                            showCusToast(message);
                        }
                    });
                }
            } else if (requestCode == REQUEST_AWARD_CODE) {
                // After the confirmation screen returns OK, the award screen opens as it does when
                // no confirmation is needed.
                Intent intent = new Intent();
                intent.setClass(BookDetailsActivity.this, AwardActivity.class);
                startActivityForResult(intent, 31);
            }

        }
    }

    /**
     * Any parse failure, including null input, yields 0.0f, so an unreadable balance or price
     * counts as zero in the comparison above.
     */
    final float CoinFloat(String coin) {
        float num;
        try {
            num = Float.valueOf(coin);
        } catch (Exception e) {
            e.printStackTrace();
            num = 0.0f;
        }
        return num;
    }

    /**
     * Clears mReopenAwardPrice only after copying it into the intent, so the amount reaches
     * AwardActivity once and the next onResume does not repeat it. Nothing is started while the
     * activity is finishing.
     */
    private final Runnable mAutoShowAwardWindow = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                Intent intent = new Intent();
                intent.setClass(BookDetailsActivity.this, AwardActivity.class);
                intent.putExtra("price", mReopenAwardPrice);
                mReopenAwardPrice = null;
                startActivityForResult(intent, 31);
            }
        }
    };
    /**
     * Non-null only between a recharge dialog choice and the next run of mAutoShowAwardWindow.
     */
    String mReopenAwardPrice;

    /**
     * Sends a tip of coinNum for the chapter at mPosition to the author in mData with content type
     * "3". Error code 501 reopens the recharge dialog with the cached coin value. Success updates
     * the local reward list and refreshes the strip without refetching.
     */
    final void reawardGive(final String coinNum) {
        final RetailCampsCourseModel book = mBookList.get(mPosition);
        Map<String, String> params = new HashMap<String, String>();
        params.put("coinNum", coinNum);
        params.put("type", "3");
        params.put("contentId", book.id);
        params.put("bignameId", mData.userid);
        // The loading dialog is hidden in both the failure and success callbacks.
        final LoadingView loadingView = new LoadingView(BookDetailsActivity.this, null, null, LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show("打赏中...");
        RewardApi.giveReward(BookDetailsActivity.this, params, new HttpCallback<Object>() {

            @Override
            protected synchronized void onResult(Object data, String header,
                                                 Object origin) {
                super.onResult(data, header, origin);
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                loadingView.hide();
                if (errCode == 501) {
                    String coin = UserManager.getInstance().getValue(BookDetailsActivity.this, "coin");
                    RechargeDialogs.showRechargeDialog(BookDetailsActivity.this, getString(R.string.spent_recharge_tips, coin), new RechargeDialogs.DialogClickListener() {
                        @Override
                        public void onClick(int i) {
                            if (i == 0) {
                                mReopenAwardPrice = coinNum;
                            }
                        }
                    });
                } else {
                    showCusToast(message);
                }
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                loadingView.hide();
                showCusToast("打赏成功");
                // The local list is edited before setImages so the strip shows the new tip and
                // ordering at once.
                sortReward(BookDetailsActivity.this, coinNum);
                awardPersonView.setImages(mData.rewardInfo);
                awardPersonView.setBignameId(mData.userid, book.id, "3");
                awardPersonView.setVisibility(View.VISIBLE);
                //统计打赏成功
                AnalyticsHelper.trackEvent("trainingCamp_details_reward", 0, BookDetailsActivity.class.getSimpleName(), null);
            }
        });
    }

    /**
     * Adds the tip to the current user's entry, matched by userid, or appends a new entry and
     * raises the count. An existing "10" plus "5" becomes "15.0" through float concatenation, and
     * a count of "7" becomes "8". The list is then sorted by coins, highest first. Any exception
     * is printed and swallowed, which can leave the list partly updated.
     */
    final void sortReward(Context context, String rewardCoin) {
        try {
            ArrayList<Reward> list = mData.rewardInfo.list;
            String userId = UserManager.getInstance().getValue(context, "userid");
            String userHead = UserManager.getInstance().getValue(context, "user_ico");
            String username = UserManager.getInstance().getValue(context, "user_name");
            boolean found = false;
            for (Reward reward : list) {
                if (reward.userid.equals(userId)) {
                    // Both values go through parseFloat, so a malformed stored amount counts as 0.
                    float coin = parseFloat(rewardCoin) + parseFloat(reward.coinNum);
                    reward.coinNum = coin + "";
                    found = true;
                    break;
                }
            }
            if (!found) {
                Reward reward = new Reward();
                reward.coinNum = rewardCoin;
                reward.userIco = userHead;
                reward.userName = username;
                reward.userid = userId;
                list.add(reward);
                float count = 1 + parseFloat(mData.rewardInfo.count);
                mData.rewardInfo.count = (int) count + "";
            }
            Collections.sort(list, new Comparator<Reward>() {

                @Override
                public int compare(Reward first, Reward second) {
                    Float firstCoins = parseFloat(first.coinNum);
                    Float secondCoins = parseFloat(second.coinNum);
                    // Comparing second to first gives descending order by coins.
                    return secondCoins.compareTo(firstCoins);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or malformed text gives 0 instead of throwing, which keeps the comparator and the
     * additions in sortReward from failing on bad data.
     */
    final float parseFloat(String text) {
        float value;
        try {
            value = Float.parseFloat(text);
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }

    /**
     * Only onSingleTapUp does anything here: it toggles the bars. The scroll and down callbacks
     * keep the default behaviour.
     */
    private final SimpleOnGestureListener mSimpleOnGestureListener
            = new SimpleOnGestureListener() {
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        public boolean onSingleTapUp(MotionEvent e) {
            showOrHidden();
            return super.onSingleTapUp(e);
        }
    };

    /**
     * The hide started by hideDelay. show() cancels it so a pending hide does not run afterwards.
     */
    private AnimatorSet mHideDelaySet;

    /**
     * Slides both bars back to their resting position. mShowing is set before the pending delayed
     * hide is cancelled, so any end callback from the cancelled set finds it true and leaves the
     * bars visible.
     */
    final void show() {
        if (!mShowing) {
            mShowing = true;
            if (mHideDelaySet != null) {
                mHideDelaySet.cancel();
            }
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mTopView, "translationY", 0).setDuration(400);
            animator1.addListener(mAnimatorListener);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mBottomView, "translationY", 0).setDuration(400);
            animator2.addListener(mAnimatorListener);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator1, animator2);
            set.start();
        }
    }

    /**
     * Decides by the top bar's visibility, which becomes INVISIBLE only when a hide animation
     * ends. A tap during a running hide therefore calls hide, which does nothing because mShowing
     * is already false.
     */
    final void showOrHidden() {
        if (mTopView.getVisibility() == View.INVISIBLE) {
            show();
        } else {
            hide();
        }
    }

    /**
     * Moves the top bar up by its own height and the bottom bar down by its height, so a 120 px
     * top bar ends at translationY -120. Visibility changes only when the animation ends.
     */
    final void hide() {
        if (mShowing) {
            mShowing = false;
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mTopView, "translationY", -mTopView.getHeight()).setDuration(400);
            animator1.addListener(mAnimatorListener);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mBottomView, "translationY", mBottomView.getHeight()).setDuration(400);
            animator2.addListener(mAnimatorListener);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator1, animator2);
            set.start();
        }
    }

    /**
     * Same as hide, but starts after 1200 ms and is kept in mHideDelaySet so show can cancel it
     * during the wait.
     */
    final void hideDelay() {
        if (mShowing) {
            mShowing = false;
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mTopView, "translationY", -mTopView.getHeight()).setDuration(400);
            animator1.addListener(mAnimatorListener);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mBottomView, "translationY", mBottomView.getHeight()).setDuration(400);
            animator2.addListener(mAnimatorListener);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator1, animator2);
            set.setStartDelay(1200);
            mHideDelaySet = set;
            set.start();
        }
    }

    /**
     * On start, bars are made visible when showing; on end, they are made invisible when hidden.
     * INVISIBLE keeps their layout space, so the content does not jump.
     */
    private Animator.AnimatorListener mAnimatorListener = new AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            if (mShowing) {
                mTopView.setVisibility(View.VISIBLE);
                mBottomView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!mShowing) {
                mTopView.setVisibility(View.INVISIBLE);
                mBottomView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }
    };

    @Override
    protected void onDestroy() {
        // Saves the current chapter as this book's bookmark before the views are torn down.
        BookMarkManager marked = new BookMarkManager();
        marked.saveBookmark(BookDetailsActivity.this, mBookId, mChapterId);
        if (mWebJSInteration != null) {
            mWebJSInteration = null;
        }
        if (mWebViewContainer != null) {
            // The WebView is detached from its container before destroy is called on it.
            mWebViewContainer.removeAllViews();
        }
        if (mContentView != null) {
            mContentView.destroy();
        }
        // Drops a pending award reopen so it cannot run after the activity is gone.
        handler.removeCallbacks(mAutoShowAwardWindow);
        super.onDestroy();
    }

    /**
     * Stores one chapter id per book under the key "bookmark_" plus the book id in the
     * "book_preferences" file; a null book id gives the key "bookmark_null".
     */
    public static final class BookMarkManager {
        public void saveBookmark(Context context, String bookid, String chapterid) {
            // commit writes synchronously, so the bookmark is on disk before onDestroy continues.
            context.getSharedPreferences("book_preferences", Context.MODE_PRIVATE)
                    .edit().putString("bookmark_" + bookid, chapterid).commit();
        }

        public String getBookmark(Context context, String bookid) {
            // Returns null when no chapter has been saved for the book.
            return context.getSharedPreferences("book_preferences", Context.MODE_PRIVATE)
                    .getString("bookmark_" + bookid, null);
        }
    }

    class CustomerWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean kill = true;
            if (url != null && (url.trim().startsWith("http:") || url.trim().startsWith("https:"))) {
                Intent intent = new Intent(BookDetailsActivity.this, WebAppActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

            } else {
                if (ActionManager.getInstance().openScheme(BookDetailsActivity.this, url) == null) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            return kill;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each newly loaded chapter starts at the top of the scroll view.
            scrollViewExt.scrollTo(0, 0);
            // Tapping any page image opens ImageShowActivity with every image URL and the tapped
            // index, so the viewer can page through all of them.
            mWebJSInteration.addMultImageClickListner(new WebJSInteration.OnMultImageClickListener() {
                @Override
                public void onClickImage(String img, int index, String[] imgs) {
                    if (imgs != null) {
                        ArrayList<String> list = new ArrayList<String>();
                        Collections.addAll(list, imgs);
                        Intent intent = new Intent(BookDetailsActivity.this, ImageShowActivity.class);
                        intent.putExtra("URL", list);
                        intent.putExtra("position", index);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            });
            final ViewTreeObserver observer = mContentView.getViewTreeObserver();
            // The listener removes itself on the first pre-draw so hideDelay runs once per page
            // load; the bars then slide away 1.2 s after the page first draws.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    mContentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    hideDelay();
                    return true;
                }
            });
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Measures the WebView with unspecified width and height specs so it reports its
            // content size before the reward layout is appended below it.
            mContentView.measure(widthSpec, heightSpec);
            // A count of exactly 1 means only the WebView is present, so the reward layout is
            // added once per WebView.
            if (mWebViewContainer.getChildCount() == 1) {
                int awardSwitch = ModuleSwitch.getSwitch(getApplicationContext(), "book");
                View root = LayoutInflater.from(BookDetailsActivity.this).inflate(R.layout.retailcamps_award_layout, null);
                // Switch value 1 wires the tip button and shows existing tippers. Any other value
                // hides every child of the layout, but the root is still added.
                if (awardSwitch == 1) {
                    awardLayout = (LinearLayout) root.findViewById(R.id.award_layout);
                    awardPersonView = (AwardPersonView) root.findViewById(R.id.award_person);
                    awardLayout.setOnClickListener(BookDetailsActivity.this);
                    if (mData.rewardInfo != null && mData.rewardInfo.list.size() > 0) {
                        awardPersonView.setVisibility(View.VISIBLE);
                        // Uses mChapterId as the content id here, while showReward and reawardGive
                        // use the list entry's id.
                        awardPersonView.setBignameId(mData.userid, mChapterId, "3");
                        awardPersonView.setImages(mData.rewardInfo);
                    } else {
                        awardPersonView.setVisibility(View.GONE);
                    }
                } else {
                    ViewGroup viewGroup = (ViewGroup) root.findViewById(R.id.container);
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        viewGroup.getChildAt(i).setVisibility(View.GONE);
                    }
                }
                mWebViewContainer.addView(root);
            }
        }
    }

}
