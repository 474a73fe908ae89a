/*
 * Shows one note: an author header, reading stats, summary, payment guide, the note body in a
 * WebView, a reward area and a paged comment list beneath. NoteDetailPresenterImpl loads the data
 * and calls back into the show/hide methods here, while this activity turns taps into presenter
 * calls. Actions that need an account check toLogin first. Payment, reward and reply flows start
 * other screens for a result and continue in onActivityResult, switched on the request code.
 * Several fields carry state between those steps: the pending reply target, the price of an award
 * to reopen, the image URLs taken from the body, and a flag that stops the WebView from loading
 * again.
 */
package com.galviro.note.activity.note;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.view.menu.MenuBuilder;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.account2.CoinRequest;
import com.galviro.note.account2.FontSizeUtil;
import com.galviro.note.account2.NoteApi;
import com.galviro.note.account2.RewardApi;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.AwardActivity;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.ImageShowActivity;
import com.galviro.note.activity.PayChooseWindow;
import com.galviro.note.activity.SharePopupWindow;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.adapter.CommentAdapter;
import com.galviro.note.entity.CommentRemind;
import com.galviro.note.entity.ImageInfo;
import com.galviro.note.entity.NoteCommentInfo;
import com.galviro.note.entity.NoteDetailInfo;
import com.galviro.note.entity.Reward;
import com.galviro.note.entity.RewardInfo;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.LinkCache;
import com.galviro.note.mvp.notedetail.NoteDetailContract;
import com.galviro.note.mvp.notedetail.NoteDetailPresenterImpl;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.DebugLog;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.ModuleSwitch;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.PreferenceUtil;
import com.galviro.note.util.RechargeDialogs;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.WebJSInteration;
import com.galviro.note.util.WebViewConfigurer;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.AwardPersonView;
import com.galviro.note.view.ConfirmDialog;
import com.galviro.note.view.menu.CommentPopupMenu;
import com.galviro.note.view.menu.OptionMenuItem;
import com.galviro.note.view.menu.OptionMenuView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 *
 * 笔记详情
 *
 */
public class NoteDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener, PullToRefreshListView2.OnLoadMoreListener, CommentAdapter.CommentListener, NoteStatusBroadCastReceiver.OnReceive,NoteDetailContract.NoteDetailView{
    private final static String TAG = "NoteDetailsActivity";

    /**
     * Intent extra holding the note id; onCreate reads it into mNoteId, which the pay flow later
     * sends as the product id.
     */
    public final static String NOTE_ID_KEY = "id";

    private PullToRefreshListView2 mRefreshListView;
    ListView listView;
    CommentAdapter mNoteCommentsAdapter;
    NoteDetailPresenterImpl mPresenter;

    private TextView mCollectTitleView;
    private ImageView mCollectionView;
    private ImageView mShareView;
    private ImageView mChangeFontSizeView;//改变字体
    private View mBottomMenuBtn;
    private TextView mBottomMenuText;

    private WebView mContentView;


    private View mListHeadView = null;
    private ImageView mIsVlauedView;
    private ImageView mIsAwardView;
    private TextView mReadView, mPraiseView;

    private TextView mCommentTitleView = null;

    private TextView mTimeView;
    private Drawable mTimeDrawable;
    private TextView mValueView;//价值
    private TextView mSummayView;//摘要
    private TextView mUseGuildView;//使用指导
    private TextView mPayView;//支付

    private ImageView mUserHeadView;
    private TextView mNameView, mUseTitleView, mAddAttentionView;
    private TextView mDescriptionView;//简介
    private ImageView mVipView;
    private FrameLayout mWebViewContainer;

    private ViewGroup mImageView;

    private LinearLayout loadingLayout;
    // 空内容提示视图
    private View mEmptyView;
    /**
     * 当前会话是否为登陆状态
     */
    private boolean islogin = false;
    /**
     * islogin and loginUser keep the account state from the last onCreate or onResume, so that
     * onResume can reload when the user logs in, logs out or switches account.
     */
    private String loginUser = "";
    AwardPersonView awardPersonView;
    String mNoteId;
    /**
     * Price of an award the user could not afford. It is set when they pick option 0 in the
     * recharge dialog, and the next onResume clears it and opens the award screen again with that
     * price.
     */
    String mReopenAwardPrice;
    /**
     * Posted with a delay from onResume and removed in onDestroy; the isFinishing check stops it
     * from starting AwardActivity over a closing screen. The price passed is read when the
     * runnable runs.
     */
    private Runnable mAutoShowAwardWindow = new Runnable() {
        @Override
        public void run() {
            if (NoteDetailsActivity.this.isFinishing()) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(NoteDetailsActivity.this, AwardActivity.class);
            intent.putExtra("price", mReopenAwardPrice);
            NoteDetailsActivity.this.startActivityForResult(intent, 31);
        }

    };
    // 每页具体加载多少条数据
    private static final int COUNT = 10;
    // 评论条目id
    private String mParentCommentid;
    // 评论层次
    private String mCommentLev;
    // 用户同意协议请求Code
    private static final int AGREEMENT_CODE = 101;
    /**
     * Request code for the agreement step of the reward flow; a RESULT_OK here goes straight on to
     * AwardActivity under request code 31.
     */
    private static final int AGREEMENT_REAWARD_CODE = 102;
    // 支付请求code
    private static final int TOPAY_CODE = 103;
    /**
     * Becomes true once the WebView finishes a page, after which showMainContent skips reloading.
     * Only a pull-to-refresh sets it back to false.
     */
    private boolean isWebNeedLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_details);
        // The presenter needs both the view and a context before check can validate the launch
        // intent; an intent it rejects closes the screen before any loading starts.
        mPresenter = new NoteDetailPresenterImpl();
        mPresenter.attachView(this);
        mPresenter.attachContext(this);
        if (!mPresenter.check(getIntent())) {
            finish();
            return;
        }
        mNoteId = getIntent().getStringExtra(NOTE_ID_KEY);
        PreferenceUtil.initStatusBar(this);
        // The comment hint mentions a coin reward only when comment_status is "1" and
        // comment_award is not empty; in every other case it falls back to the plain hint.
        // mBottomMenuText is used right away, so it must already be bound by this point.
        String status = CacheUtils.getConfigString(getApplicationContext(), "comment_status", "");
        if (status != null && status.equals("1")) {
            String award = CacheUtils.getConfigString(getApplicationContext(), "comment_award", "");
            if (award != null && !award.isEmpty()) {
                mBottomMenuText.setHint(CommonUtil.formatResource(getApplicationContext(), R.string.post_good_comment_for_coin, award));
            } else {
                mBottomMenuText.setHint(getString(R.string.post_good_comment));
            }
        } else {
            mBottomMenuText.setHint(getString(R.string.post_good_comment));
        }
        // The container is handed over before start so the presenter's loading view has somewhere
        // to attach. The note and the first comment page are then requested one after the other.
        mPresenter.setContainer(loadingLayout);
        mPresenter.start();
        mPresenter.refreshComments();
        islogin = UserManager.getInstance().isLogin(this);
        loginUser = UserManager.getInstance().getValue(this, "userid");
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean loggedIn = UserManager.getInstance().isLogin(this);
        String userId = UserManager.getInstance().getValue(this, "userid");
        // If userId is null, equals returns false and the screen reloads anyway. This brings back
        // paid or liked state that depends on the account after a login made elsewhere.
        if (loggedIn != islogin || !loginUser.equals(userId)) {
            mPresenter.loadDetail();
            mPresenter.refreshComments();
        }
        islogin = loggedIn;
        loginUser = userId;
        // The price is cleared before the runnable is posted, so the award screen reopens only
        // once per recharge round trip. The 300 ms delay lets the resume settle before another
        // activity starts.
        if (mReopenAwardPrice != null) {
            mReopenAwardPrice = null;
            handler.postDelayed(mAutoShowAwardWindow, 300);
        }
    }

    @Override
    public void initViews() {
        setAppCommonTitle("笔记详情");
        loadingLayout = (LinearLayout) findViewById(R.id.content);
        mBottomMenuBtn = findViewById(R.id.menu_btn);
        mBottomMenuText = (TextView) findViewById(R.id.menu_text);
        mBottomMenuBtn.setOnClickListener(this);
        findViewById(R.id.share_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.collect_layout).setVisibility(View.VISIBLE);
        mCollectTitleView = (TextView) findViewById(R.id.collect_title);
        mCollectionView = (ImageView) findViewById(R.id.collect);
        mCollectionView.setVisibility(View.VISIBLE);
        setImage(mCollectionView, R.drawable.un_collection);
        mShareView = (ImageView) findViewById(R.id.share);
        mShareView.setImageResource(R.drawable.share_svg);
        mShareView.setColorFilter(Color.parseColor("#69696A"));
        mShareView.setVisibility(View.VISIBLE);
        mChangeFontSizeView = (ImageView) findViewById(R.id.right_image);
        // The font-size button stays hidden until hasCollected or unCollected reports the
        // collection state.
        mChangeFontSizeView.setVisibility(View.GONE);
        mChangeFontSizeView.setImageResource(R.drawable.note_ont_size);
        mChangeFontSizeView.setOnClickListener(this);
        mRefreshListView = (PullToRefreshListView2) findViewById(R.id.pull_refresh_list);
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshListView.setOnRefreshListener(this);
        listView = mRefreshListView.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        // Blocking descendant focus keeps focusable children inside comment rows from taking the
        // row's clicks and long-clicks away from the list.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // An empty BitmapDrawable as the selector stops rows from showing a pressed highlight.
        listView.setSelector(new BitmapDrawable());
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemLongClickListener(this);
        initHeadView();
        // setCompoundDrawables draws with the drawable's own bounds rather than its intrinsic
        // size, so the time icon is given a fixed 12 dp square here before showTimeReadInfos uses
        // it.
        Rect rect = new Rect(0, 0, ScreenUtil.dpToPx(getApplicationContext(), 12),
                ScreenUtil.dpToPx(getApplicationContext(), 12));
        mTimeDrawable = getResources().getDrawable(R.drawable.time_icon);
        mTimeDrawable.setBounds(rect);
        // The header is added before checkAdapter sets the adapter; older ListView versions throw
        // if addHeaderView is called after setAdapter.
        listView.addHeaderView(mListHeadView);
        mEmptyView = View.inflate(this, R.layout.include_no_comment_tips, null);
        checkAdapter();
    }

    /**
     * 初始化listheadView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initHeadView() {
        mListHeadView = View.inflate(this, R.layout.note_details_head, null);
        mUserHeadView = (ImageView) mListHeadView.findViewById(R.id.img_teacher_icon);
        mUserHeadView.setOnClickListener(this);
        mNameView = (TextView) mListHeadView.findViewById(R.id.text_teachername);
        mUseTitleView = (TextView) mListHeadView.findViewById(R.id.hat);
        mAddAttentionView = (TextView) mListHeadView.findViewById(R.id.attention);
        mDescriptionView = (TextView) mListHeadView.findViewById(R.id.intro);
        mSummayView = (TextView) mListHeadView.findViewById(R.id.note_summry);
        // The tag keeps the text size from the layout before any scaling, and the font-size logic
        // in FontSizeUtil gets the view with that tag already set.
        mSummayView.setTag(mSummayView.getTextSize());
        mUseGuildView = (TextView) mListHeadView.findViewById(R.id.pay_guide);
        mUseGuildView.setTag(mUseGuildView.getTextSize());
        mPayView = (TextView) mListHeadView.findViewById(R.id.pay_button);
        mWebViewContainer = (FrameLayout) mListHeadView.findViewById(R.id.web_container);
        // The WebView is built with the application context and added to the header by code
        // instead of being inflated. onDestroy detaches it and destroys it.
        mContentView = new WebView(getApplicationContext());
        mContentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView.setVisibility(View.GONE);
        mWebViewContainer.addView(mContentView);
        mContentView.setHorizontalScrollBarEnabled(false);
        mContentView.setVerticalScrollBarEnabled(false);
        // Returning true consumes the long press, so the WebView never starts text selection or
        // opens its own context menu.
        mContentView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mContentView.setWebViewClient(new NoteWebViewClient());
        mContentView.setWebChromeClient(new NoteWebChromeClient());
        WebViewConfigurer.configure(mContentView);
        webJSInteration = new WebJSInteration(NoteDetailsActivity.this, mContentView);
        WebSettings settings = mContentView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // The page script reaches webJSInteration under the name "control"; onPageFinished later
        // registers the image click handler on the same object.
        mContentView.addJavascriptInterface(webJSInteration, "control");

        mTimeView = (TextView) mListHeadView.findViewById(R.id.time);
        mValueView = (TextView) mListHeadView.findViewById(R.id.values);
        mReadView = (TextView) mListHeadView.findViewById(R.id.read_num);
        mPraiseView = (TextView) mListHeadView.findViewById(R.id.praise_num);
        mVipView = (ImageView) mListHeadView.findViewById(R.id.vip);
        mImageView = (ViewGroup) mListHeadView.findViewById(R.id.image_container);

        mIsVlauedView = (ImageView) mListHeadView.findViewById(R.id.valued);
        mIsAwardView = (ImageView) mListHeadView.findViewById(R.id.award);
        View award = mListHeadView.findViewById(R.id.award_layout);
        awardPersonView = (AwardPersonView) mListHeadView.findViewById(R.id.award_person);
        // The award button row and the list of rewarders are shown only when the "note" module
        // switch is exactly 1.
        int note = ModuleSwitch.getSwitch(getApplicationContext(), "note");
        awardPersonView.setVisibility(note == 1 ? View.VISIBLE : View.GONE);
        award.setVisibility(note == 1 ? View.VISIBLE : View.GONE);
        mCommentTitleView = (TextView) mListHeadView.findViewById(R.id.comment_title);
        mCommentTitleView.setVisibility(View.GONE);
        mDescriptionView.setMaxLines(2);

        // The body text zoom and the summary and guide sizes start from the saved font level, the
        // same level the font-size dialog changes.
        WebSettings.TextSize size = FontSizeUtil.levelToTextSize(FontSizeUtil.getSavedWebSize(this));
        mContentView.getSettings().setTextSize(size);
        mSummayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (FontSizeUtil.getScaledTextSize(this, mSummayView)));
        mUseGuildView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (FontSizeUtil.getScaledTextSize(this, mUseGuildView)));

    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        mPresenter.loadDetail();
        mPresenter.refreshComments();
        // Clearing the flag lets the next showMainContent load the body again, so a
        // pull-to-refresh redraws the note.
        isWebNeedLoad = false;
    }


    public void showTimeReadInfos(String time, String value, int read, int praise) {
        // 显示时间
        mTimeView.setText(time);
        mTimeView.setVisibility(View.VISIBLE);
        mTimeView.setCompoundDrawables(mTimeDrawable, null, null, null);
        // 显示价值
        if (value != null && !value.isEmpty() && !"0".equals(value)) {
            mValueView.setVisibility(View.VISIBLE);
            mValueView.setText("价值" + value + "大咖币");
        } else {
            mValueView.setVisibility(View.GONE);
        }
        // 显示阅读人数
        if (read > 0) {
            mReadView.setVisibility(View.VISIBLE);
            mReadView.setText("  " + NumberFormatter.formatIntWanYi(read) + "人读过");
        } else {
            mReadView.setVisibility(View.GONE);
        }
        if (praise > 0) {
            mPraiseView.setVisibility(View.VISIBLE);
            mPraiseView.setText(NumberFormatter.formatIntWanYi(praise) + getString(R.string.good_at));
        } else {
            mPraiseView.setVisibility(View.GONE);
        }

    }

    public void showValuedButton(final boolean hasValued) {
        ((View) mIsVlauedView.getParent()).setVisibility(View.VISIBLE);
        if (hasValued) {
            mIsVlauedView.setImageResource(R.drawable.valued);
        } else {
            mIsVlauedView.setImageResource(R.drawable.not_valued);
        }
        mIsVlauedView.setOnClickListener(null);
        mIsVlauedView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // hasValued is fixed when the listener is created, so a note already liked ignores
                // taps until the presenter calls showValuedButton again.
                if (!hasValued) {
                    AnalyticsHelper.trackEvent("note_details_valued", 0, NoteDetailsActivity.class.getSimpleName(), null);
                    if (toLogin()) {
                        mPresenter.likeNote();
                    }
                }

            }
        });
    }

    public void showAwardButton() {
        mIsAwardView.setImageResource(R.drawable.award);
        NoteDetailInfo detail = mPresenter.getNoteDetail();
        if (detail != null) {
            awardPersonView.setImages(detail.getRewardInfo());
            awardPersonView.setBignameId(detail.getNote_authorid(), detail.getNoteid(), "1");
        }
        mIsAwardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (toLogin()) {
                    // When open_reward_compliance is "1", the reward first passes an order
                    // confirmation with the author's id and cert code. onSuccess opens the award
                    // screen only when isUest is false; otherwise the flow goes on in
                    // onActivityResult under AGREEMENT_REAWARD_CODE. Any other setting opens the
                    // award screen directly.
                    if ("1".equals(CacheUtils.getConfigValue(NoteDetailsActivity.this, "open_reward_compliance"))) {
                        NoteDetailInfo detail = mPresenter.getNoteDetail();
                        // The note details are read again when tapped, since they may have been
                        // reloaded after the button was bound.
                        if (detail == null || detail.getNote_authorid() == null) {
                            return;
                        }
                        ConfirmingPayHelper
                                .confirmOrderWithoutIntent(NoteDetailsActivity.this, detail.getNote_authorid(),
                                        detail.getCert_code(), AGREEMENT_REAWARD_CODE, new ConfirmingPayHelper.ConfirmingPayCallback() {

                                            @Override
                                            public void onSuccess(boolean isUest) {
                                                if (!isUest) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(NoteDetailsActivity.this, AwardActivity.class);
                                                    NoteDetailsActivity.this.startActivityForResult(intent, 31);
                                                }
                                            }

                                            @Override
                                            public void onFailure(String error) {
                                                showCusToast(error);
                                            }

                                        });
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(NoteDetailsActivity.this, AwardActivity.class);
                        NoteDetailsActivity.this.startActivityForResult(intent, 31);
                    }
                }

            }
        });
    }

    public void hideValuedButton() {
        ((View) mIsVlauedView.getParent()).setVisibility(View.VISIBLE);
    }

    public void hideAwardButton() {
        ((View) mIsAwardView.getParent()).setVisibility(View.VISIBLE);
    }

    public void hideImageContainer() {
        mImageView.setVisibility(View.GONE);
    }

    public void showImageContainer(List<ImageInfo> images) {
        mImageView.setVisibility(View.GONE);
    }

    public void showVip(boolean isV) {
        if (isV) {
            mVipView.setVisibility(View.GONE);
        } else {
            mVipView.setVisibility(View.GONE);
        }
    }

    public void showHead(String icon) {
        if (!isFinishing()) {
            ImageLoader.with(this).load(this, icon, mUserHeadView,
                    R.drawable.default_person_avatar);
        }
    }

    public void showNameWithTitle(String name, String title) {
        setText(mNameView, name);
        setText(mUseTitleView, title);
    }

    public void showProfile(String profile) {
        setText(mDescriptionView, profile);
    }


    public void unAttention() {
        mAddAttentionView.setVisibility(View.VISIBLE);
        mAddAttentionView.setSelected(false);
        mAddAttentionView.setText("加关注");
        mAddAttentionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (toLogin()) {
                    mPresenter.followAuthor();
                }
            }
        });
    }

    public void hasAttention() {
        mAddAttentionView.setVisibility(View.VISIBLE);
        mAddAttentionView.setSelected(true);
        mAddAttentionView.setText("已关注");
        // Once the author is followed the button gets a listener that does nothing, so further
        // taps are swallowed rather than reaching an older follow listener.
        mAddAttentionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 显示取消关注的提示框
     */
    private void showCancelAttentionDialog() {

        new ConfirmDialog.AlertDialogBuilder(this).setMessage(
                getString(R.string.no_more_attention)).setListener(new ConfirmDialog.ConfirmListener() {

            @Override
            public void yes(Dialog dialog) {
                dialog.dismiss();
                mPresenter.unfollowAuthor();
            }

            @Override
            public void no(Dialog dialog) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Text that cannot be parsed, null included, gives 0 and prints the stack trace; for example
     * "12.5" gives 12.5f and "abc" gives 0.
     */
    final float CoinFloat(String text) {
        float ret = 0;
        try {
            ret = Float.valueOf(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void hasCollected() {
        // The toolbar icons are shown only once the collection state is known. The red tint and
        // the selected title mark the note as collected.
        mChangeFontSizeView.setVisibility(View.VISIBLE);
        mShareView.setVisibility(View.VISIBLE);
        mCollectionView.setVisibility(View.VISIBLE);
        mCollectTitleView.setSelected(true);
        mCollectionView.setColorFilter(Color.parseColor("#e83737"));
        View btn = (View) mCollectionView.getParent();
        btn.setOnClickListener(null);
        // The click handler goes on the icon's parent so the whole collect area responds;
        // rebinding here and in unCollected switches a tap between uncollect and collect.
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (toLogin()) {
                    mPresenter.uncollectNote();
                }
            }
        });
    }

    @Override
    public void unCollected() {
        mChangeFontSizeView.setVisibility(View.VISIBLE);
        mShareView.setVisibility(View.VISIBLE);
        mCollectionView.setVisibility(View.VISIBLE);
        mCollectionView.setColorFilter(Color.parseColor("#69696A"));
        mCollectTitleView.setSelected(false);
        View btn = (View) mCollectionView.getParent();
        btn.setOnClickListener(null);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (toLogin()) {
                    mPresenter.collectNote();
                }
            }
        });
    }

    private void setImage(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    private void setText(TextView view, String content) {
        view.setText(content);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows that contain a comment text view get the copy menu; taps on the header or
        // footer find nothing and fall through.
        final TextView contentView = (TextView) view.findViewById(R.id.txt_talk_content);
        if (contentView != null) {
            final CommentPopupMenu menu = new CommentPopupMenu(this, R.layout.include_menu_layout);
            menu.inflateMenu(R.menu.comment_menu, new MenuBuilder(this));
            menu.setStyle(0);
            // Every menu item copies the comment text as plain text to the clipboard and closes
            // the menu.
            menu.setOnOptionMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {

                @SuppressWarnings("deprecation")
                @Override
                public boolean onOptionMenuClick(int position, OptionMenuItem menuItem) {
                    ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData data = ClipData.newPlainText(null, contentView.getText());
                    manager.setPrimaryClip(data);
                    menu.dismiss();
                    return false;
                }
            });
            menu.show(contentView);
        }
        return false;
    }

    @Override
    public void showMainContent(String content, String ascending) {
        if (content != null) {

            DebugLog.logError(TAG, "showMainContent");
            mContentView.setVisibility(View.VISIBLE);
            // Once a page has finished loading, later calls only make the WebView visible, until
            // onRefresh clears the flag.
            if (!isWebNeedLoad) {
                // The body is wrapped in a full page that loads a script from the app assets, with
                // zero margins and the optional red note from getDeclare after the content.
                String body = "<html><head>" +
                        "<script type=\"text/javascript\" src=\"file:///android_asset/web/js/modify_urls.js\"></script>" +
                        "</head>" +
                        "<body style=\"padding:0px; margin:0px;\">" + content + getDeclare(ascending) + "</body></html>";
                mContentView.loadDataWithBaseURL("", getHtmlContent(body), "text/html", "UTF-8", null);
            }
        }
    }

    /**
     * Returns a small red div floated right holding the given text, or an empty string when it is
     * null or empty, so nothing is added to the page.
     */
    private String getDeclare(String ascending) {
        if (ascending != null && !"".equals(ascending)) {
            String str = "<div style=\"float:right;font-size:12px;color:#e93030\">" +
                    ascending +
                    "</div>";
            return str;
        } else {
            return "";
        }
    }

    //对html内容进行处理
    private String getHtmlContent(String body) {

        // The body is parsed, scripts and event handlers are stripped from it, then images and
        // tables are rewritten to fit the screen width.
        Document doc = Jsoup.parse(body);
        removeActiveContent(doc.body());
        Elements elements = doc.getElementsByTag("img");
        // mImages is rebuilt on each load, in document order, so index i holds the original source
        // of the i-th img. onPageFinished passes this list to the script bridge for image taps and
        // the image viewer.
        mImages.clear();
        for (Element element : elements) {
            String src = element.attr("src");
            mImages.add(src);
            element.attr("src", "file:///android_asset/web/images/webview_default_image.png");
            // The style attribute of every ancestor up to body is cleared, so a fixed-width
            // wrapper cannot keep an image wider than the screen.
            Elements parentElements = element.parents();
            for (Element e : parentElements) {
                String tag = e.tag().getName();
                if ("body".equals(tag))
                    break;
                e.attr("style", "");
            }
            // Each image is set to full width with automatic height, and its own inline style is
            // removed.
            element.attr("width", "100%").attr("height", "auto").attr("style", "");
        }
        // Tables get a 100% width attribute. Inline width declarations are dropped because they
        // would override it: with style "width:600px;border:1px" the split gives "width:600px",
        // which is removed together with its semicolon, leaving "border:1px". Any declaration
        // containing "width:", such as "max-width:", is dropped too.
        elements = doc.getElementsByTag("table");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
            String style = element.attr("style");
            if (style != null && style.contains("width")) {
                String subs[] = style.split(";");
                for (String sub : subs) {
                    if (sub.contains("width:")) {
                        style = style.replace(sub + ";", "");
                    }
                }
                element.attr("style", style);
            }

        }
        return doc.toString();
    }

    //去除正文中的脚本、内嵌框架及事件属性
    private static void removeActiveContent(Element root) {
        if (root == null) {
            return;
        }
        // Elements that can run script, embed other content or change the page base are removed
        // with everything inside them.
        root.select("script, iframe, frame, frameset, object, embed, applet, meta, base").remove();
        // Attribute names are collected first and removed afterwards, so the attribute list is not
        // changed while it is being iterated.
        for (Element element : root.getAllElements()) {
            List<String> names = new ArrayList<>();
            for (Attribute attribute : element.attributes()) {
                String name = attribute.getKey().toLowerCase(Locale.ROOT);
                // Before the check, characters 0x00 to 0x20 are stripped and the value is
                // lowercased. A value such as "Java\tScript:go()" becomes "javascript:go()" and is
                // caught.
                String value = attribute.getValue().replaceAll("[\\x00-\\x20]", "").toLowerCase(Locale.ROOT);
                // Any attribute whose name starts with "on" is removed, along with any attribute
                // whose value starts with the javascript: or vbscript: scheme.
                if (name.startsWith("on") || value.startsWith("javascript:") || value.startsWith("vbscript:")) {
                    names.add(attribute.getKey());
                }
            }
            for (String name : names) {
                element.removeAttr(name);
            }
        }
    }

    /**
     * 分享
     */
    public void share(View content) {
        AnalyticsHelper.trackEvent("note_details_share", 0, NoteDetailsActivity.class.getSimpleName(), null);
        mPresenter.shareNote();
    }

    public void showSummary(String summry) {
        if (summry != null) {
            mSummayView.setVisibility(View.VISIBLE);
            // The summary gets a leading indent, and its HTML is turned into styled text.
            mSummayView.setText("　　" + Html.fromHtml(summry));
        }

    }

    public void showSummaryWithBg(String summry) {
        if (summry != null) {
            // The highlighted variant resets the size to 14 sp and stores that as the new base in
            // the tag before scaling. Without this order, the scaled size would be based on the
            // previous base.
            mSummayView.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_zixun_bg));
            mSummayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            mSummayView.setTag(mSummayView.getTextSize());
            mSummayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeUtil.getScaledTextSize(this, mSummayView));
            mSummayView.setVisibility(View.VISIBLE);
            mSummayView.setText(Html.fromHtml(summry));
        }
    }

    public void showPayGuide(String payGuide) {
        if (payGuide != null) {
            mUseGuildView.setVisibility(View.VISIBLE);
            mUseGuildView.setText(Html.fromHtml(payGuide));
        }
    }

    private WebJSInteration webJSInteration;
    private final List<String> mImages = new ArrayList<>();

    public void payButton(String price, final String target, final String certCode) {
        // With no price the button reads "支付"; otherwise it shows the price text as given.
        String btnTexString = (price == null ? "支付" : price);
        mPayView.setVisibility(View.VISIBLE);
        mPayView.setText(btnTexString);
        mPayView.setOnClickListener(null);
        mPayView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (toLogin()) {
                    final NoteDetailsActivity activity = NoteDetailsActivity.this;
                    final NoteDetailInfo detail = NoteDetailsActivity.this.mPresenter.getNoteDetail();
                    if (detail != null) {

                        // The price sent to the payment screen comes from the note details parsed
                        // as a float; text that cannot be parsed sends 0.
                        final float noteprice = CoinFloat(detail.getNote_price());
                        final Intent intent = new Intent();
                        intent.putExtra("paychoosewindow_price", noteprice);
                        intent.putExtra("paychoosewindow_pay_last", detail.getEnablePayModel());
                        intent.putExtra("paychoosewindow_cert_code", detail.getCert_code());
                        intent.putExtra("paychoosewindow_userid", target);
                        intent.putExtra("paychoosewindow_product_id", NoteDetailsActivity.this.mNoteId);
                        intent.putExtra("paychoosewindow_type", 1);
                        // Notes of type "3" use their summary as the payment title; other notes
                        // use their free content.
                        if ("3".equals(detail.getNote_type())) {
                            intent.putExtra("paychoosewindow_pay_title", detail.getNote_summry());
                        } else {
                            intent.putExtra("paychoosewindow_pay_title", detail.getFree_note_content());
                        }
                        intent.putExtra("paychoosewindow_no_pay_text", detail.getNoPayModelText());
                        // When no payment method is available, code 502 shows the message with a
                        // button to the VIP center, 503 shows the message alone, and 100 shows the
                        // auth tip. Any other code goes on to the order confirmation.
                        if (detail.getEnablePayModel().size() == 0) {
                            if (detail.getNoPayModelCode() == 502) {
                                NoteDetailsActivity.this.showDialog(detail.getNoPayModelText(), "jingu://vipCenter");
                                return;
                            } else if (detail.getNoPayModelCode() == 503) {
                                NoteDetailsActivity.this.showDialog(detail.getNoPayModelText(), null);
                                return;
                            } else if (detail.getNoPayModelCode() == 100) {
                                NoteDetailsActivity.this.showDialog(NoteDetailsActivity.this.getString(R.string.auth_user_tips), null);
                                return;
                            }
                        }

                        // On success with isUest false, the prepared intent is retargeted to
                        // PayChooseWindow and started under TOPAY_CODE. If the user passes through
                        // the agreement screen instead, its result comes back under AGREEMENT_CODE
                        // and is forwarded in onActivityResult.
                        ConfirmingPayHelper.confirmOrder(
                                activity, target, certCode, intent, AGREEMENT_CODE, new ConfirmingPayHelper.ConfirmingPayCallback() {

                                    @Override
                                    public void onSuccess(boolean isUest) {
                                        if (!isUest) {
                                            intent.setClass(activity, PayChooseWindow.class);
                                            NoteDetailsActivity.this.startActivityForResult(intent, TOPAY_CODE);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        showCusToast(error);
                                    }

                                });

                    }
                }
            }
        });
    }

    /**
     * A non-null url gives a confirm and cancel dialog whose confirm opens that url as an app
     * scheme; a null url gives a dialog with a single button that only closes it.
     */
    private void showDialog(String msg, final String url) {
        ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this);
        builder.setMessage(msg);
        if (url != null) {//不为空，则展示确定按钮
            builder.setListener(new ConfirmDialog.ConfirmListener() {

                @Override
                public void yes(Dialog dialog) {
                    dialog.dismiss();
                    ActionManager.getInstance().openScheme(NoteDetailsActivity.this, url);
                }

                @Override
                public void no(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        } else {//展示取消按钮
            builder.setListener(new ConfirmDialog.ConfirmDialogYesListener() {

                @Override
                public void yes(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    @Override
    public void onCompleteRefresh() {
        if (mRefreshListView != null) {
            mRefreshListView.onRefreshComplete(500);
        }
    }

    /**
     * The adapter is created only once; onCreate's view setup and showComments both call this, so
     * the adapter and its listener are never replaced.
     */
    private void checkAdapter() {
        if (mNoteCommentsAdapter == null) {
            mNoteCommentsAdapter = new CommentAdapter(getApplicationContext());
            mNoteCommentsAdapter.setListener(this);
            listView.setAdapter(mNoteCommentsAdapter);
        }
    }

    public void setEmptyAdapter() {
        // With the placeholder shown, the last-item listener is removed so reaching the end of the
        // list does not page further.
        mNoteCommentsAdapter.showEmptyPlaceholder();
        mRefreshListView.setOnLastItemVisibleListener(null);
    }

    public void removeFooterView() {
    }

    public void fixListViewAtTop() {
        final boolean check = listView != null;
        if (check) {
            // The scroll is posted so it runs after the list has laid out its new rows. It moves
            // to the last row, which is the footer when one is present.
            listView.post(new Runnable() {

                @Override
                public void run() {
                    listView.smoothScrollToPosition(listView.getCount() - 1);
                    listView.setSelection(listView.getCount() - 1);
                }
            });
        }
    }

    public void hideMainContent() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
    }


    public void hideSummary() {
        if (mSummayView != null)
            mSummayView.setVisibility(View.GONE);
    }


    public void hidePayGuide() {
        if (mUseGuildView != null)
            mUseGuildView.setVisibility(View.GONE);
    }


    public void hidePayButton() {
        if (mPayView != null)
            mPayView.setVisibility(View.GONE);
    }

    public void showToast(String msg) {
        if (msg != null && !msg.isEmpty()) {
            showCusToast(msg);
        }
    }

    /**
     * 关注类toast
     *
     * @param msg
     */
    public void showAttentionToast(String msg) {
        showImageWithTextToast(msg, null, R.drawable.attention_ok);
    }

    /**
     * 收藏类toast
     *
     * @param msg
     */
    public void showCollectionToast(String msg) {
        showImageWithTextToast(msg, "请到个人中心查看", R.drawable.collection_ok);
    }

    @Override
    public void setPresenter(NoteDetailContract.NoteDetailPresenter presenter) {

    }

    public void showCommentsCount(int count) {
        if (mCommentTitleView != null) {
            String title = getString(R.string.hot_comment_title);
            // The title format gets an empty string when there are no comments; a count of 12, for
            // example, fills it with "(12)".
            if (count == 0) {
                mCommentTitleView.setText(String.format(title, ""));
            } else {
                mCommentTitleView.setText(String.format(title, "(" + count + ")"));
            }
        }
    }

    public void showComments(List<NoteCommentInfo> comments, boolean isRefresh) {
        checkAdapter();
        mCommentTitleView.setVisibility(View.VISIBLE);
        // A refresh clears the old rows before the new page is added; a page load for "more"
        // appends instead.
        if (isRefresh) {

            mNoteCommentsAdapter.clearComments();
        }
        if (comments != null) {

            mNoteCommentsAdapter.addComments(comments);
        }
        // The empty-state footer is removed before it is added again, so it never appears twice;
        // it stays only while the adapter has no rows.
        if (mNoteCommentsAdapter.getCount() == 0) {
            listView.removeFooterView(mEmptyView);
            listView.addFooterView(mEmptyView);
        } else {

            listView.removeFooterView(mEmptyView);
        }
    }

    public void loadmore() {
        // The page counter is moved forward before the load, so the request asks for the next
        // page.
        mPresenter.nextCommentPage();
        mPresenter.loadCommentsLater();
    }

    public void onLoadCommentfailed() {
        mRefreshListView.showLoadFailed();
    }

    public void checkCanLoadMore(int size) {
        List<NoteCommentInfo> data = mNoteCommentsAdapter.getComments();
        //加载数据
        if (size >= COUNT) {
            mRefreshListView.setRefreshViewLoadMore(this);
            mRefreshListView.showLoadMore();
        } else {
            mRefreshListView.setRefreshViewLoadMore(null);
            if (data.size() != 0) {
                mRefreshListView.showNoMore();
            } else {
                mRefreshListView.showNoMore("");
            }
        }
    }

    @Override
    public void praise(final String commentId) {
        if (toLogin()) {
            // A popup loading dialog covers the request; both the success and the fail paths hide
            // it.
            final LoadingView loadingView = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.POP_DIALOG);
            loadingView.show("");
            NoteApi.setCommentAgree(this, commentId, new NoteApi.ResultListener() {
                @Override
                public void success(String msg) {
                    loadingView.hide();
                    // An empty server message falls back to the standard praise success text.
                    if (msg == null || msg.isEmpty()) {
                        msg = getString(R.string.good_at_success);
                    }
                    int position = 0;
                    List<NoteCommentInfo> list = mNoteCommentsAdapter.getComments();
                    if (list != null && !list.isEmpty()) {
                        int len = list.size();
                        for (int i = 0; i < len; i++) {
                            NoteCommentInfo comment = list.get(i);
                            if (commentId != null && commentId.equals(comment.getId())) {
                                position = i;
                                break;
                            }
                        }
                        NoteCommentInfo cmt = list.get(position);
                        cmt.setiBest("1");
                        // The comment found is marked as praised and its count goes up by one in
                        // the adapter's data, for example "4" becomes "5"; a count that cannot be
                        // parsed counts as 0 and becomes "1".
                        cmt.setBestNum(parseInt(cmt.getBestNum()) + 1 + "");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        // The presenter is told about the praise once the local data has been
                        // updated.
                        mPresenter.praiseComment(commentId);
                    }
                }

                @Override
                public void fail(String msg) {
                    loadingView.hide();
                    showCusToast(msg);
                }
            });
        }
    }

    /**
     * Returns 0 for null or text that cannot be parsed, without logging.
     */
    final int parseInt(final String txt) {
        int ret = 0;
        try {
            ret = Integer.parseInt(txt);
        } catch (Exception e) {
        }
        return ret;
    }

    public void updateCommentPraised(String commentId) {
        if (mNoteCommentsAdapter == null) {
            return;
        }
        List<NoteCommentInfo> list = mNoteCommentsAdapter.getComments();
        if (list == null || list.isEmpty()) {
            return;
        }
        int len = list.size();
        int position = 0;
        for (int i = 0; i < len; i++) {
            NoteCommentInfo comment = list.get(i);
            if (commentId != null && commentId.equals(comment.getId())) {
                position = i;
                break;
            }
        }
        // A data index is mapped to a child of the ListView, which only holds the rows on screen,
        // by allowing for the scroll position and the header views. With comment 5, first visible
        // position 3 and one header, the child index is 5 - 3 + 1 = 3.
        int firstPosition = this.listView.getFirstVisiblePosition();
        int visibleIndex = position - firstPosition + this.listView.getHeaderViewsCount();
        View view = this.listView.getChildAt(visibleIndex);
        // A row that is scrolled off screen has no child view, so only the data change stays; the
        // row shows it when it is bound again.
        if (view == null) {
            return;
        }
        View goodParent = view.findViewById(R.id.goodView);
        ImageView goodImg = (ImageView) view.findViewById(R.id.goodimg);
        TextView goodnum = (TextView) view.findViewById(R.id.goodnums);
        if (goodParent == null || goodImg == null || goodnum == null) {
            return;
        }
        // The praise control's listener is removed so the same comment cannot be praised twice
        // from this row.
        goodParent.setOnClickListener(null);
        goodImg.setImageResource(R.drawable.has_praise);
        goodnum.setTextColor(Color.parseColor("#ea4f4d"));
        // The count shown is parsed from the row's own text and increased by one, keeping the row
        // in step with the data without rebinding the list.
        goodnum.setText(parseInt(goodnum.getText().toString()) + 1 + "");
    }

    @Override
    public void comment(String lev, String commentId, String commentcontent, ArrayList<CommentRemind> remindList) {
        if (toLogin()) {
            // Stored for toAck, which sends them with the reply text returned under PostCommentActivity.REQUEST_CODE.
            mCommentLev = lev;
            mParentCommentid = commentId;
            Intent intent = new Intent(this, PostCommentActivity.class);
            intent.putExtra("cache", commentId);
            intent.putExtra("title_tips", "回复：" + commentcontent);
            intent.putExtra("source_data", remindList);
            startActivityForResult(intent, PostCommentActivity.REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 31:
                    // Request code 31 comes back from AwardActivity with the chosen price under
                    // "price_key". The balance is checked before any coins are sent.
                    if (data != null) {
                        AnalyticsHelper.trackEvent("note_details_reward", 0, NoteDetailsActivity.class.getSimpleName(), null);
                        final String price = data.getStringExtra("price_key");
                        CoinRequest.queryCoinWithLoading(this,
                                NoteDetailsActivity.this,
                                new HttpCallback<String>() {

                                    @Override
                                    public void onSuccess(String data) {
                                        super.onSuccess(data);
                                        // The string returned by the coin query is compared with
                                        // the price as floats; a balance of "5" against a price of
                                        // "10" opens the recharge dialog rather than sending the
                                        // reward.
                                        if (CoinFloat(data) < CoinFloat(price)) {
                                            RechargeDialogs.showRechargeDialog(NoteDetailsActivity.this,
                                                    NoteDetailsActivity.this
                                                            .getString(R.string.spent_recharge_tips, data),
                                                    new RechargeDialogs.DialogClickListener() {

                                                        @Override
                                                        public void onClick(int which) {
                                                            if (which == 0) {
                                                                // Picking option 0 stores the price, so the award
                                                                // screen opens again on the next onResume after the
                                                                // user returns.
                                                                mReopenAwardPrice = price;
                                                            }
                                                        }
                                                    });
                                        } else {
                                            reawardGive(price);


                                        }
                                    }

                                    @Override
                                    public void onFailure(int status, int errCode, String message, String data) {
                                        super.onFailure(status, errCode, message, data);
                                        showCusToast(message);
                                    }
                                });
                    }
                    break;
                case PostCommentActivity.REQUEST_CODE:// 回复留言
                    // 返回评论内容
                    if (data != null) {
                        String comment = data.getStringExtra("key");
                        // 登陆之后发表回复内容
                        if (toLogin()) {
                            toAck(comment);
                        }
                    }
                    break;
                case AGREEMENT_CODE:
                    if (data != null) {
                        // The intent returned by the agreement screen is reused as the payment
                        // intent and sent on to PayChooseWindow, the same step as the direct path
                        // in payButton.
                        data.setClass(NoteDetailsActivity.this, PayChooseWindow.class);
                        NoteDetailsActivity.this.startActivityForResult(data, TOPAY_CODE);
                    }
                    break;
                case TOPAY_CODE:
                    if (data != null) {
                        // The content returned after payment is handed to the presenter, which
                        // unlocks the note with it.
                        mPresenter.onPaid(data.getStringExtra("note_content"));
                    }
                    break;
                case AGREEMENT_REAWARD_CODE:
                    // Once the agreement in the reward flow is accepted, the award screen opens
                    // without a price extra, the same as a direct tap.
                    Intent intent = new Intent();
                    intent.setClass(NoteDetailsActivity.this, AwardActivity.class);
                    NoteDetailsActivity.this.startActivityForResult(intent, 31);
                    break;
                default:
                    break;
            }
        }
    }

    final void reawardGive(final String price) {

        // The reward request is built from the loaded note details, so a note must be loaded
        // before a reward is sent. Type "1" is sent as a constant alongside the coin amount.
        final NoteDetailInfo detail = mPresenter.getNoteDetail();
        Map<String, String> params = new HashMap<String, String>();
        params.put("coinNum", price);
        params.put("type", "1");
        params.put("contentId", detail.getNoteid());
        params.put("bignameId", detail.getNote_authorid());
        final LoadingView loadingView = new LoadingView(this, null, null, LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show("打赏中...");
        RewardApi.giveReward(this, params, new HttpCallback<Object>() {

            protected synchronized void onResult(Object data, String msg, Object append) {
                super.onResult(data, msg, append);

            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                loadingView.hide();
                // Error code 501 opens the recharge dialog using the coin balance cached for the
                // account; picking option 0 stores the price so the award reopens on the next
                // resume. Any other error shows the server message.
                if (errCode == 501) {
                    String coin = UserManager.getInstance().getValue(NoteDetailsActivity.this, "coin");
                    RechargeDialogs.showRechargeDialog(NoteDetailsActivity.this,
                            NoteDetailsActivity.this.getString(R.string.spent_recharge_tips,
                                    coin),
                            new RechargeDialogs.DialogClickListener() {

                                @Override
                                public void onClick(int which) {
                                    if (which == 0) {
                                        mReopenAwardPrice = price;
                                    }
                                }
                            });
                } else {
                    Toast.makeText(NoteDetailsActivity.this,
                            message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                loadingView.hide();
                Toast.makeText(NoteDetailsActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
                // The local reward list is updated and sorted before it is drawn again, so the new
                // reward shows without reloading the note.
                sortReward(NoteDetailsActivity.this, price);
                awardPersonView.setImages(mPresenter.getNoteDetail().getRewardInfo());
            }

        });
    }

    final void sortReward(Context context, String price) {
        try {
            // Any failure here, such as details or a reward list that are not loaded, is caught
            // and printed, and the list stays as it was.
            RewardInfo info = mPresenter.getNoteDetail().getRewardInfo();
            List<Reward> rewards = info.list;
            String uid = UserManager.getInstance().getValue(context, "userid");
            String userIco = UserManager.getInstance().getValue(context, "user_ico");
            String userName = UserManager.getInstance().getValue(context, "user_name");
            boolean find = false;
            // If the current user already has an entry, the new amount is added to it as floats;
            // "20" plus "10" becomes "30.0". Each user keeps only one entry.
            for (Reward reward : rewards) {
                if (reward.userid.equals(uid)) {
                    reward.coinNum = (parseFloat(price) + parseFloat(reward.coinNum)) + "";
                    find = true;
                    break;
                }
            }
            // A first-time rewarder is added with the account's icon and name, and the count text
            // goes up by one: "3" becomes "4".
            if (!find) {
                Reward reward = new Reward();
                reward.coinNum = price;
                reward.userIco = userIco;
                reward.userName = userName;
                reward.userid = uid;
                rewards.add(reward);
                info.count = (int) (parseFloat(info.count) + 1) + "";
            }
            // The comparator compares rhs with lhs, so rewards are sorted from the largest amount
            // to the smallest; amounts that cannot be parsed count as 0 and sort last.
            Collections.sort(rewards, new Comparator<Reward>() {

                @Override
                public int compare(Reward lhs, Reward rhs) {
                    Float lfr = parseFloat(lhs.coinNum);
                    return Float.valueOf(parseFloat(rhs.coinNum)).compareTo(lfr);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final float parseFloat(final String txt) {
        float ret = 0;
        try {
            ret = Float.parseFloat(txt);
        } catch (Exception e) {
        }
        return ret;
    }

    private void toAck(String evaluation) {
        // With no reply target stored, the text is posted as a new comment at level "1" with no
        // parent. A stored target is used once and then cleared, so the next comment from the
        // bottom bar is not taken as a reply.
        if (mCommentLev == null && mParentCommentid == null) {
            mPresenter.postComment("1", null, evaluation);
        } else {
            mPresenter.postComment(mCommentLev, mParentCommentid, evaluation);
            mCommentLev = null;
            mParentCommentid = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.collect_layout) {
            if (toLogin()) {
                AnalyticsHelper.trackEvent("note_details_colletion", 0, NoteDetailsActivity.class.getSimpleName(), null);
                mPresenter.collectNote();
            }

        } else if (id == R.id.img_teacher_icon) {
            mPresenter.openAuthorPage();

        } else if (id == R.id.right_image) {
            FontSizeUtil.showTextSizeDialog(this, mContentView, mSummayView, mUseGuildView);
            AnalyticsHelper.trackEvent("note_details_font_size", 0, NoteDetailsActivity.class.getSimpleName(), null);
        } else if (id == R.id.menu_btn) {
            if (toLogin()) {
                // The bottom bar opens the comment editor without setting a reply target; any
                // cache id from the presenter is passed along under "cache".
                Intent it = new Intent(this, PostCommentActivity.class);
                String intentId = mPresenter.getIntentId();
                if (!CommonUtil.isBlank(intentId)) {
                    it.putExtra("cache", intentId);
                }
                startActivityForResult(it, PostCommentActivity.REQUEST_CODE);
            }
        }
    }

    final boolean toLogin() {
        // Returns true only when a user is logged in. Otherwise it opens the login screen and
        // returns false, so the caller stops and the action is not repeated after login.
        boolean ret = true;
        if (!UserManager.getInstance().isLogin(this)) {
            ret = false;
            Intent intent = new Intent(this, LoginTypeActivity.class);
            this.startActivity(intent);
        }
        return ret;
    }

    @Override
    public void sendValuedBroadCast() {
        NoteStatusBroadCastReceiver.sendValuedBroadCast(NoteDetailsActivity.this);
    }

    @Override
    public void sendPaiedBroadCast() {
        NoteStatusBroadCastReceiver.sendPaiedBroadCast(NoteDetailsActivity.this);
    }

    @Override
    public void toShare(String titel, String desc, String noteid) {
        Intent it = new Intent(this, SharePopupWindow.class);
        // The relative share path is resolved to a full link, and the note id is put in through
        // "%1s", a string conversion with a minimum width of 1 that leaves a non-empty id as it
        // is.
        String urlpath = "/api/share/note.do?id=%1s";
        String ldUrl = SharePopupWindow.getShareLink(titel, desc,
                String.format(LinkCache.getInstance().resolve(urlpath), noteid), "http://files.example/img/app_share.png");
        it.putExtra("url", ldUrl);
        startActivity(it);
    }

    @Override
    public void onReceiveValued(Intent intent) {

    }

    @Override
    public void onReceivePaied(Intent intent) {

    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its container before it is destroyed, so no parent keeps
        // holding a destroyed view.
        if (mWebViewContainer != null) {
            mWebViewContainer.removeAllViews();
        }
        if (mContentView != null) {
            mContentView.clearHistory();
            mContentView.removeAllViews();
            mContentView.destroy();
        }
        // Any award runnable still pending is removed so it cannot run after the activity is gone.
        handler.removeCallbacks(mAutoShowAwardWindow);
        super.onDestroy();
    }

    class NoteWebViewClient extends WebViewClient {

        private NoteWebViewClient() {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("jingu://productdetails")) {
                AnalyticsHelper.trackEvent("note_details_stock_click", 0, NoteDetailsActivity.class.getSimpleName(), null);
            }
            // http and https links open in WebAppActivity; any other URL goes to ActionManager as
            // an app scheme.
            if (url != null && (url.trim().startsWith("http:") || url.trim().startsWith("https:"))) {
                Intent it = new Intent(NoteDetailsActivity.this, WebAppActivity.class);
                it.putExtra("url", url);
                startActivity(it);
            } else {
                if (ActionManager.getInstance().openScheme(NoteDetailsActivity.this, url) != null) {
                    ;
                }
            }
            // Returning true for every URL means the body WebView never navigates away from the
            // note.
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Image taps from the page open ImageShowActivity with every image URL and the tapped
            // position. The listener is given mImages, the original sources taken out by
            // getHtmlContent.
            webJSInteration.addMultImageClickListner(new WebJSInteration.OnMultImageClickListener() {

                @Override
                public void onClickImage(String img, int onclickposition, String[] allimgs) {
                    if (allimgs != null) {
                        ArrayList<String> urls = new ArrayList<String>();
                        Collections.addAll(urls, allimgs);
                        Intent intent = new Intent(NoteDetailsActivity.this, ImageShowActivity.class);
                        intent.putExtra("URL", urls);
                        intent.putExtra("position", onclickposition);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        AnalyticsHelper.trackEvent("note_details_image_click", 0, NoteDetailsActivity.class.getSimpleName(), null);
                    }
                }
            }, mImages);

            // Measuring with UNSPECIFIED specs lets the WebView size itself to its full content
            // height inside the list header.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            mContentView.measure(w, h);
            mPresenter.dismissDialog();
            // Setting the flag here, after the page has finished, makes later showMainContent
            // calls leave the loaded page alone until the next refresh.
            isWebNeedLoad = true;
        }
    }

    public class NoteWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            DebugLog.logError(TAG, "message  " + message);
            // The alert message is logged, and returning false leaves the alert to the WebView's
            // default handling.
            return false;
        }


    }

}
