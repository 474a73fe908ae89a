/*
 * Shows one course: a header with author, stats and a 16:9 video, a slide pager, a strip of the
 * other lessons in its series, and a paged comment list with repeated ids removed, plus actions
 * for like, follow, collect, share, tipping, commenting and paying. onCreate reads the course id,
 * then requests the course details and the first comment page separately. showViews draws the
 * header from mDetails, and showCommentViews merges each comment page into mData, a list the
 * adapter shares. Results from the login, comment, tip and payment screens all come back through
 * onActivityResult, keyed by request code. A screen-bright wake lock is acquired when playback
 * starts and released when it pauses, completes, fails or the screen is destroyed.
 */
package com.galviro.note.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.text.SpannableStringBuilder;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView2;
import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.CoinRequest;
import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.account2.RewardApi;
import com.galviro.note.activity.note.PostCommentActivity;
import com.galviro.note.activity.setting.SettingActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.CommentEntity;
import com.galviro.note.entity.CourseComment;
import com.galviro.note.entity.CourseDetails;
import com.galviro.note.entity.PayChoose;
import com.galviro.note.entity.Reward;
import com.galviro.note.entity.RewardInfo;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.LinkCache;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.ModuleSwitch;
import com.galviro.note.util.NetworkUtil;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.RequestTag;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.ViewFinder;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.AwardPersonView;
import com.galviro.note.view.ConfirmDialog;
import com.galviro.note.view.PlayerView;
import com.galviro.note.view.menu.CommentPopupMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, long-press, load-more and player-state listener, so one instance
 * is registered on many views and onClick tells them apart by comparing view identity.
 */
public class CourseDetailsActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, PullToRefreshListView2.OnLoadMoreListener, PlayerView.OnPlayerStateChangeListener {

    /**
     * Request codes for the two payment steps. A result under an *_AGREEMENT_CODE relaunches the
     * returned intent at PayChooseWindow under the matching *_TOPAY_CODE, and that result then
     * unlocks the single lesson or the whole series.
     */
    private static final int TOPAY_CODE = 275;
    private static final int AGREEMENT_CODE = 274;
    private static final int SERIES_TOPAY_CODE = 277;
    private static final int SERIES_AGREEMENT_CODE = 276;
    /**
     * Result of the confirmation step before tipping; on RESULT_OK, with or without data,
     * AwardActivity opens under request code 31.
     */
    private static final int REQUEST_CODE_AWARD = 19;
    private static final int REQUEST_CODE_MAIN_COM = 17; //主评论
    private static final int REQUEST_CODE_CHILD_COM = 18; //子评论

    /** 课程id */
    public static final String ID = "id";
    /** 父评论id */
    private static final String COMMENT_EXTRA = "comment_extra";
    /** 登录请求码 */
    private static final int LOGIN_REQUEST_CODE = REQUEST_CODE_MAIN_COM;

    /**
     * Sent as page_size; checkLoadmore treats a page holding at least this many items as a sign
     * that another page may follow.
     */
    private static final int mCount = 10; // 每页请求十条评论数据

    /**
     * 1-based page number. It is reset to 1 before every full reload so that showCommentViews
     * replaces mData instead of appending, and loadmore raises it by one.
     */
    int mPager = 1; // 评论请求页码
    /**
     * Shared by reference with CourseCommentAdapter, so it is always cleared and refilled in place
     * and never reassigned.
     */
    private List<CourseComment> mData = new ArrayList<CourseComment>();
    String mCourseId;
    View mVideo;
    RelativeLayout title_layout;
    /**
     * Send time of the latest comment request, also passed as that request's tag.
     */
    long mReqTimestamp;
    AwardPersonView award_person;
    /** 课程ppt展示能箭头左箭头 */
    private View mArrowLeft;
    /** 课程ppt展示能箭头右箭头 */
    private View mArrowRight;
    /** 课程ppt展示能标题 */
    TextView mPptTitle;
    private LinearLayout loadingLayout;
    private View mMenuLayout;
    private View mVideoLayout;
    FrameLayout mPlayerContainer;
    private View mPayLayout;
    private TextView mPayText;
    private View mPayBtn;
    private View mSeriesLayout;

    private ImageView mVideoThumbnail;

    /**
     * Built in onCreate with reference counting off, so one release undoes any number of acquire
     * calls made by repeated onPlayerStart events.
     */
    private PowerManager.WakeLock mWakeLock;
    CourseDetails mDetails;
    private TextView mCommentTitle = null;
    PlayerView mPlayer;
    private ViewPager mVewPager;

    private TextView declare_content;
    private TextView mFocusNum;
    private TextView mBtnFocus;
    private View mBtnPraise;
    private TextView mTitle;
    private TextView mContent;
    private TextView mBottomMenuText; // 底部评论输入框按钮
    private TextView mCollectTitleView;
    private ImageView mCollectionView;
    private ImageView mShareView;
    private TextView mState;
    private TextView mHat;
    private TextView mName;
    private ImageView mAvatar;
    private LinearLayout mCourseSeriesLayout;
    private View mCoursePptMasking;

    private View mPptLayout;
    private View mUserLayout;
    private View mBtnAward;
    private View mNoCommentView;
    private View mBuySeriesLayout;
    private View mBuySeriesBtn;
    private View mBottomMenuBtn; // 发布评论按钮父布局
    private boolean mPaySeries; // 是否已经购买过系列课程

    PullToRefreshListView2 mRefreshListView;
    private ListView mListView;
    private CourseCommentAdapter mAdapter;
    private PowerManager mPowerManager;
    private String mUserid;
    /** 网络状态变化广播接收者 */
    private CoruseNetWorkChangeReceiver reciver;
    /** 是否由用户点击播放触发的流量提示 */
    boolean isFirstPlay;
    /**
     * Built on first use and reused by every later prompt.
     */
    private ConfirmDialog customTipNetWorkDialog;

    /**
     * When this is non-null in onResume, it is cleared and mAutoShowAwardWindow is posted to run
     * after 300 ms.
     */
    String mReopenAwardPrice;

    /** 是否全屏播放 */
    private boolean mVideoFull = false;
    /** 重新弹出打赏窗口 */
    private Runnable mAutoShowAwardWindow = new ShowAwardRunnable(this);

    /**
     * ViewPager页面改变监听
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new PptPageChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current user id is read before anything else so that onResume can detect a login or
        // logout that happened while another screen was on top.
        mUserid = UserManager.getInstance().getValue(this, "userid");
        setContentView(R.layout.activity_course_details);

        mCourseId = getIntent().getStringExtra(ID);
        // A missing id ends the screen at once and nothing below runs, so no receiver is
        // registered and no request is sent.
        if (mCourseId == null) {
            Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setAppCommonTitle("课程详情");
            //创建广播接收者对象 并且开启注册广播
            reciver = new CoruseNetWorkChangeReceiver();
            // Listens for the app's own network-change actions. CoruseNetWorkChangeReceiver reacts
            // to a disconnect and to a switch to mobile data, and onDestroy unregisters it.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.network.enable");
            filter.addAction("com.network.disable");
            filter.addAction("com.network.wifi.enable");
            filter.addAction("com.network.mobile.enable");
            registerReceiver(reciver, filter); //注册广播

            // The comment request needs only mCourseId and mPager, so it does not depend on the
            // header data.
            reqHeaderData();

            mPager = 1; // 每次请求评论数据都从第一页开始加载
            reqCommentData();

            mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Screen-bright lock without reference counting: acquired in onPlayerStart, released
            // on pause, completion, error and in onDestroy.
            mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "course details player");
            mWakeLock.setReferenceCounted(false);
        }
    }

    //使用手机网络播放时弹出的流量提示框
    private void showTipNetWorkDialog() {
        // A new builder is set up on every call, but only the first call builds the dialog. Later
        // calls reuse that dialog and show it only when it is not already on screen, so repeated
        // prompts never stack.
        ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this);
        builder.setMessage("您正在使用手机网络,播放会消耗流量");
        builder.setNegativeButton(android.R.string.cancel, new DismissDialogListener(this));
        //使用手机网络 确定播放
        builder.setPositiveButton(android.R.string.ok, new PlayDialogClickListener(this));
        if (customTipNetWorkDialog == null) {
            customTipNetWorkDialog = builder.build();
        }
        if (!customTipNetWorkDialog.isShowing()) {
            customTipNetWorkDialog.show();
        }
    }

    @Override
    public void initViews() {
        // The share and collect entries of the shared title bar are switched on for this screen.
        findViewById(R.id.share_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.collect_layout).setVisibility(View.VISIBLE);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        findViewById(R.id.backView).setOnClickListener(this);
        ImageView gobackView = (ImageView) findViewById(R.id.gobackView);
        gobackView.setImageResource(R.drawable.bg_video_back);

        loadingLayout = (LinearLayout) findViewById(R.id.content);
        mBottomMenuBtn = findViewById(R.id.menu_btn);
        mBottomMenuText = (TextView) findViewById(R.id.menu_text);
        mCollectTitleView = (TextView) findViewById(R.id.collect_title);
        mCollectionView = (ImageView) findViewById(R.id.collect);
        mCollectionView.setImageResource(R.drawable.un_collection);
        mShareView = (ImageView) findViewById(R.id.share);
        mCollectionView.setVisibility(View.VISIBLE);
        ((View) mCollectionView.getParent()).setOnClickListener(this);
        mShareView.setVisibility(View.VISIBLE);
        mShareView.setColorFilter(Color.parseColor("#69696A"));
        mMenuLayout = findViewById(R.id.menu_layout);
        mVideoLayout = findViewById(R.id.video_layout);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The video area is 16:9 from the screen width: 1080 px wide gives 1080 * 9 / 16 = 607 px
        // after integer division.
        p.height = getScreenWidth() * 9 / 16;
        mVideoLayout.setLayoutParams(p);
        mPlayerContainer = (FrameLayout) findViewById(R.id.playerContainer);
        mPlayer = (PlayerView) findViewById(R.id.player);
        mPlayer.setOnPlayerStateChangeListener(this);
        mVideo = findViewById(R.id.video);
        mVideoThumbnail = (ImageView) findViewById(R.id.video_thumbnail);

        mRefreshListView = (PullToRefreshListView2) findViewById(R.id.pull_refresh_list);
        // Pull-to-refresh is off; the widget is used only for the load-more footer that
        // checkLoadmore drives.
        mRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = mRefreshListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setFocusable(false);
        // 清除ListView点击后背景色
        mListView.setSelector(R.color.transparent);
        mListView.setOnItemLongClickListener(this);
        mListView.setDivider(null);

        // The header, the slide and series block, and the comment title are separate layouts added
        // as list headers so they scroll with the comments.
        View headerView = View.inflate(this, R.layout.include_course_details_header, null);
        View commentTitleView = View.inflate(this, R.layout.include_comment_title, null);
        mCommentTitle = (TextView) commentTitleView.findViewById(R.id.comment_title);
        mUserLayout = headerView.findViewById(R.id.user_layout);
        mTitle = (TextView) headerView.findViewById(R.id.title);
        mContent = (TextView) headerView.findViewById(R.id.content);
        mState = (TextView) headerView.findViewById(R.id.state);
        mHat = (TextView) headerView.findViewById(R.id.hat);
        mName = (TextView) headerView.findViewById(R.id.name);
        declare_content = (TextView) headerView.findViewById(R.id.declare_content);
        //关注数
        mFocusNum = (TextView) headerView.findViewById(R.id.focusNum);
        mBtnFocus = (TextView) headerView.findViewById(R.id.btn_focus);
        mBtnPraise = headerView.findViewById(R.id.btn_praise);
        mBtnAward = headerView.findViewById(R.id.btn_award);
        // The award button and the list of tippers show only when the course module switch equals
        // 1.
        boolean openCourse = ModuleSwitch.getSwitch(this, "course") == 1;
        mBtnAward.setVisibility(openCourse ? View.VISIBLE : View.GONE);
        mAvatar = (ImageView) headerView.findViewById(R.id.avatar);
        award_person = (AwardPersonView) headerView.findViewById(R.id.award_person);
        award_person.setVisibility(openCourse ? View.VISIBLE : View.GONE);

        View seriesView = View.inflate(this, R.layout.include_course_series_details, null);
        mPptLayout = seriesView.findViewById(R.id.ppt_layout);
        mSeriesLayout = seriesView.findViewById(R.id.series_layout);
        mArrowLeft = seriesView.findViewById(R.id.arrow_left);
        mArrowLeft.setOnClickListener(this);
        mArrowRight = seriesView.findViewById(R.id.arrow_right);
        mArrowRight.setOnClickListener(this);
        mPptTitle = (TextView) seriesView.findViewById(R.id.ppt_title);
        mVewPager = (ViewPager) seriesView.findViewById(R.id.viewPager);
        mCoursePptMasking = seriesView.findViewById(R.id.course_ppt_masking);
        mCoursePptMasking.setOnClickListener(this);
        View includeCourseSeriesVp = (View) mVewPager.getParent();
        ViewGroup.LayoutParams layoutParams = includeCourseSeriesVp.getLayoutParams();
        // The slide area is 56% of the screen width, truncated: 1080 px gives 604 px.
        layoutParams.height = (int) (getScreenWidth() * 0.56f);
        includeCourseSeriesVp.setLayoutParams(layoutParams);
        mCourseSeriesLayout = (LinearLayout) seriesView.findViewById(R.id.course_series_layout);

        mPayLayout = findViewById(R.id.pay_layout);
        mPayText = (TextView) findViewById(R.id.pay_text);
        mPayBtn = findViewById(R.id.pay_btn);

        mBuySeriesLayout = findViewById(R.id.buy_series_layout);
        mBuySeriesBtn = findViewById(R.id.buy_series_btn);
        mBuySeriesBtn.setOnClickListener(this);

        // These are added before showCommentViews sets the adapter, because older ListView
        // versions reject header views added after an adapter is set. The order fixes them at list
        // positions 0, 1 and 2.
        mListView.addHeaderView(headerView);
        mListView.addHeaderView(seriesView);
        mListView.addHeaderView(commentTitleView);

        // Called with null to install the adapter over the still-empty mData; this also adds the
        // no-comment footer until comments arrive.
        showCommentViews(null);

    }

    public void share(View view) {
        // Title and summary come from mDetails, which the details response fills.
        toShare(mDetails.note_title, mDetails.note_summry, mCourseId);
    }

    @Override
    public void onClick(View v) {
        // Branches are checked in order. The author, back, slide arrows and video cover work
        // without a login. Every branch after the login check needs a signed-in user, and a guest
        // is sent to the login screen instead.
        if (v == mUserLayout) {
            Intent intent = new Intent(this, BigcastDetailsActivity.class);
            intent.putExtra("id", mDetails.note_authorid);
            startActivity(intent);
        } else if (v.getId() == R.id.backView) {
            finish();
        } else if (mArrowLeft == v) { // 课程PPT展示区左箭头事件
            // ViewPager clamps out-of-range items, so pressing left on the first slide stays on
            // it.
            mVewPager.setCurrentItem(mVewPager.getCurrentItem() - 1);
        } else if (mArrowRight == v) { // 课程PPT展示区右箭头事件
            mVewPager.setCurrentItem(mVewPager.getCurrentItem() + 1);
        } else if (v == mVideo) {
            // On Wi-Fi playback starts at once. Otherwise the user is asked first, and isFirstPlay
            // records that the prompt came from a tap on the cover.
            if (NetworkUtil.isWifiConnected(this)) {
                playVideo();
            } else {
                isFirstPlay = true;
                showTipNetWorkDialog();
            }
        } else if (!UserManager.getInstance().isLogin(this)) {
            Intent intent = new Intent(this, LoginTypeActivity.class);
            startActivityForResult(intent, LOGIN_REQUEST_CODE);
        } else if (v == mBtnAward) {
            toAward();
        } else if (v == mBtnPraise) {
            reqPraise();
        } else if (v == mBtnFocus) {
            String userid = UserManager.getInstance().getValue(this, "userid");
            // Following yourself is refused locally, without a request.
            if (mDetails.note_authorid.equals(userid)) {
                Toast.makeText(this, "不能关注自己", Toast.LENGTH_SHORT).show();
            } else {
                reqFocus();
            }
        } else if (v == mBottomMenuBtn) {
            Intent intent = new Intent(this, PostCommentActivity.class);

            // The draft cache key is per course, in the same way reply keys are per comment.
            String key = "coursedetails" + mCourseId;
            intent.putExtra("cache", key);
            // This uses LOGIN_REQUEST_CODE, which has the same value as REQUEST_CODE_MAIN_COM;
            // onActivityResult tells a posted comment (result with data) from a finished login (no
            // data).
            startActivityForResult(intent, LOGIN_REQUEST_CODE);
        } else if (mCollectionView.getParent() == v) {
            reqCollect();
        } else if (v == mPayBtn) {
            toPay();
        } else if (v == mBuySeriesBtn) {
            toPaySeries();

        }
    }

    /**
     * 打赏作者
     */
    private void toAward() {
        // With the compliance switch at "1", a confirmation step runs first and its result opens
        // AwardActivity; otherwise AwardActivity opens straight away. Both paths reach request
        // code 31, whose result carries the chosen amount.
        String open_reward_compliance = CacheUtils.getConfigValue(this, "open_reward_compliance");
        if("1".equals(open_reward_compliance)) {
            ConfirmingPayHelper.confirmOrderWithoutIntent(this, mDetails.note_authorid, mDetails.cert_code, REQUEST_CODE_AWARD, new ConfirmingPayNoIntentCallback(this));
        } else {
            Intent awardIntent = new Intent();
            awardIntent.setClass(this,AwardActivity.class);
            startActivityForResult(awardIntent,31);
        }
    }

    /**
     * 购买整个系列课程
     */
    final void toPaySeries() {
        // Offers one pay choice, of type 1, whose num is the user's coin balance cut to an int:
        // "12.9" becomes 12, and missing or non-numeric text becomes 0 through CoinFloat.
        ArrayList<PayChoose> list = new ArrayList<>();
        PayChoose payChoose = new PayChoose();
        payChoose.description = "";
        payChoose.type = 1;
        payChoose.name = "大咖币";

        String coin = UserManager.getInstance().getValue(this, "coin");
        float coin_ = CoinFloat(coin);
        payChoose.num = (int) coin_;
        list.add(payChoose);

        CourseDetails.SeriesInfo seriesInfo = mDetails.series_info;
        // Without series data nothing is launched and only a toast shows.
        if (seriesInfo == null) {
            showCusToast("无法获取系列");
            return;
        }
        final Intent payIntent = new Intent();
        // These extras describe the series, not this lesson: series price, author, cert code, id
        // and title, with type 5 where a single lesson uses 4.
        payIntent.putExtra("paychoosewindow_price", seriesInfo.price);
        payIntent.putExtra("paychoosewindow_pay_last", list);
        payIntent.putExtra("paychoosewindow_cert_code", seriesInfo.author_cart_code);
        payIntent.putExtra("paychoosewindow_userid", seriesInfo.author_id);
        payIntent.putExtra("paychoosewindow_product_id", seriesInfo.id);
        payIntent.putExtra("paychoosewindow_type", 5);
        payIntent.putExtra("paychoosewindow_pay_title", seriesInfo.title);
        payIntent.putExtra("paychoosewindow_no_pay_text", "系列课程");
        // Confirmation uses this lesson's author and cert code. Its result comes back under
        // SERIES_AGREEMENT_CODE and continues in onActivityResult.
        ConfirmingPayHelper.confirmOrder(this, mDetails.note_authorid, mDetails.cert_code, payIntent, SERIES_AGREEMENT_CODE, new ConfirmingPayIntentCallback(this, payIntent));
    }

    /**
     * 跳转支付
     */
    private void toPay() {
        final Intent intent = new Intent();
        // The price text goes through CoinFloat, so a price that can't be parsed is sent as 0.
        float price = CoinFloat(mDetails.note_price);
        intent.putExtra("paychoosewindow_price", price);
        intent.putExtra("paychoosewindow_pay_last", mDetails.enablePayModel);
        intent.putExtra("paychoosewindow_cert_code", mDetails.cert_code);
        intent.putExtra("paychoosewindow_userid", mDetails.note_authorid);
        intent.putExtra("paychoosewindow_product_id", mDetails.noteid);
        intent.putExtra("paychoosewindow_type", 4);
        intent.putExtra("paychoosewindow_pay_title", mDetails.note_title);
        intent.putExtra("paychoosewindow_no_pay_text", mDetails.noPayModelText);
        // With no allowed pay method, codes 502, 503 and 100 each show a message and stop; any
        // other code still goes on to confirmOrder with the empty method list.
        if (mDetails.enablePayModel.size() == 0) {
            if (mDetails.noPayModelCode == 502) {
                // Confirming this dialog opens the given app link.
                showDialog(mDetails.noPayModelText, "jingu://vipCenter");
                return;
            } else if (mDetails.noPayModelCode == 503) {
                showDialog(mDetails.noPayModelText, (String) null);
                return;
            } else if (mDetails.noPayModelCode == 100) {
                showDialog(getString(R.string.auth_user_tips), (String) null);
                return;
            }
        }
        ConfirmingPayHelper.confirmOrder(this, mDetails.note_authorid, mDetails.cert_code, intent, AGREEMENT_CODE, new ConfirmingPayIntentCallbackAlt(this, intent));
    }

    /**
     * 分享接口
     * */
    public void toShare(String note_title, String note_summary, String note_id) {
        Intent intent = new Intent(this,SharePopupWindow.class );
        String tipIcoUrl = "http://files.example/img/app_share.png";
        // The path is resolved through LinkCache first. %1s is a string with a minimum width of 1,
        // so a non-empty id is inserted unchanged.
        String shareLinkUrl = String.format(LinkCache.getInstance().resolve("/api/share/note.do?id=%1s"), note_id);
        String shareUrl = SharePopupWindow.getShareLink(note_title, note_summary, shareLinkUrl, tipIcoUrl);
        intent.putExtra("url", shareUrl);
        startActivity(intent);
    }

    @Override
    public void onPlayer() {
    }

    @Override
    public void onPlayerStart() {
        // The null check covers callbacks that arrive after onDestroy has cleared the lock.
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
    }

    @Override
    public void onPlayerPause() {
        // Because reference counting is off, releasing a lock that is not held just leaves it
        // unheld.
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Override
    public void onPlayerCompletion() {
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Override
    public void onPlayerError() {
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
        // Any row that has a view with id content gets the menu, including the course header row,
        // whose summary uses the same id.
        final TextView contentView = (TextView) view.findViewById(R.id.content);
        if (contentView != null) {
            final CommentPopupMenu popupMenu = new CommentPopupMenu(this, R.layout.include_menu_layout);
            popupMenu.inflateMenu(R.menu.comment_menu, new MenuBuilder(this));
            popupMenu.setStyle(0);
            popupMenu.setOnOptionMenuClickListener(new CopyCommentMenuListener(this, contentView, popupMenu));
            popupMenu.show(contentView);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public int onClickZoom() {
        int width;
        // Leaving full screen: if landscape was requested, go back to portrait and drop the
        // full-screen and no-limits window flags, then restore the 16:9 height from the screen
        // width and show the list and bottom menu again.
        if (mVideoFull) { // 全屏转小屏
            width = getScreenWidth();
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                WindowManager.LayoutParams attr = getWindow().getAttributes();
                attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attr);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.height = width * 9 / 16;
            mVideoLayout.setLayoutParams(params);
            mRefreshListView.setVisibility(View.VISIBLE);
            mMenuLayout.setVisibility(View.VISIBLE);
        } else { // 小屏转全屏
            // Entering full screen: the screen height is read before rotating, since the portrait
            // height becomes the landscape width. A 1080 by 1920 portrait screen gives a video
            // area 1920 px wide.
            width = getScreenHeight();
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                WindowManager.LayoutParams attr = getWindow().getAttributes();
                attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attr);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    width, LinearLayout.LayoutParams.MATCH_PARENT);
            mVideoLayout.setLayoutParams(params);
            mRefreshListView.setVisibility(View.GONE);
            mMenuLayout.setVisibility(View.GONE);
        }
        // The state flips only after the layout is applied. The returned icon matches the new
        // state: video_zoom_down while full screen, video_zoom_up otherwise.
        mVideoFull = !mVideoFull;
        return mVideoFull ? R.drawable.video_zoom_down : R.drawable.video_zoom_up;
    }

    @Override
    public void onPlayerMobileNetWork() {
        // False marks a prompt raised by the player rather than by a tap on the cover; the
        // dialog's listeners can read this flag.
        isFirstPlay = false;
        showTipNetWorkDialog();
    }

    final void playVideo() {
        // Swaps the cover for the player and plays mDetails.note_video, which a finished
        // single-lesson purchase replaces with the URL from its result.
        mVideo.setVisibility(View.GONE);
        mPlayer.setVisibility(View.VISIBLE);
        mPlayer.playVideo(mDetails.note_video);
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only leaves full screen and the activity stays.
        if (mVideoFull) { // 全屏转小屏
            onClickZoom();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // finish is also redirected while in full screen, so the title-bar back button and any
        // other finish call only shrink the video.
        if (mVideoFull) { // 全屏转小屏
            onClickZoom();
        } else {
            // After a series purchase the caller receives RESULT_OK with an empty intent;
            // otherwise no result is set here.
            if (mPaySeries) {
                setResult(RESULT_OK, new Intent());
            }
            super.finish();
        }
    }

    @Override
    public void loadmore() {
        // The page number is advanced before the request, so showCommentViews appends, since
        // mPager is no longer 1.
        mPager++;
        reqCommentData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are split first by whether data came back. A posted comment or a finished
        // payment step returns data, and a login returns none, which lets the shared value of
        // LOGIN_REQUEST_CODE and REQUEST_CODE_MAIN_COM mean either one.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case LOGIN_REQUEST_CODE: // 发布主评论
                        // The text to post comes back under the extra "key"; reqComment sends it
                        // as a top-level comment.
                        reqComment(true, data.getStringExtra("key"), null);
                        break;
                    case REQUEST_CODE_CHILD_COM: // 发布子评论
                        // The parent comment id was put into the intent by the reply button in the
                        // adapter and comes back in the result.
                        String id = data.getStringExtra(COMMENT_EXTRA);
                        reqComment(false, data.getStringExtra("key"), id);
                        break;
                    //打赏
                    case REQUEST_CODE_AWARD:
                        Intent intent = new Intent();
                        intent.setClass(CourseDetailsActivity.this, AwardActivity.class);
                        startActivityForResult(intent, 31);
                        break;
                    case 31:
                        // This is the amount chosen in AwardActivity. The coin balance is queried
                        // first, and RewardCheckCallback receives the amount.
                        final String coinNum = data.getStringExtra("price_key");
                        CoinRequest.queryCoinWithLoading(this, this, new RewardCheckCallback(this, coinNum));
                        break;
                    case AGREEMENT_CODE: //单课程 协议页返回
                        // The returned intent is reused and only retargeted, so every extra it
                        // carries goes on to PayChooseWindow.
                        data.setClass(this, PayChooseWindow.class);
                        startActivityForResult(data, TOPAY_CODE);
                        break;
                    case TOPAY_CODE: //单课程 购买页返回
                        // Marks the lesson as bought locally, takes the playable URL from the
                        // result and redraws; showViews then hides the pay bar and makes the cover
                        // start playback.
                        mDetails.authority = 1;
                        mDetails.note_video = data.getStringExtra("note_video");
                        showViews();
                        break;
                    case SERIES_AGREEMENT_CODE: //系列课程 协议页返回
                        data.setClass(this, PayChooseWindow.class);
                        startActivityForResult(data, SERIES_TOPAY_CODE);
                        break;
                    case SERIES_TOPAY_CODE: //系列课程 购买页返回
                        List<CourseDetails.SeriesList> items = mDetails.items;
                        // Every lesson in the series is marked bought locally; the strip itself is
                        // not rebuilt here.
                        for (CourseDetails.SeriesList item : items) {
                            item.authority = 1;
                        }
                        mBuySeriesLayout.setVisibility(View.GONE);
                        mPaySeries = true; // 系列课程已达购买条件
                        break;
                }

            }
        } else if(resultCode == RESULT_OK) {
            switch(requestCode) {
                case LOGIN_REQUEST_CODE:
                    // After a login the header is fetched again without a loading overlay, and
                    // comments reload from page 1.
                    rereqHeaderData();
                    mPager = 1;
                    reqCommentData();
                    break;
                case REQUEST_CODE_AWARD:
                    Intent intent = new Intent();
                    intent.setClass(CourseDetailsActivity.this, AwardActivity.class);
                    startActivityForResult(intent, 31);
                    break;
            }
        }
    }

    /**
     * 显示评论总数
     */
    private void showCommentsTotalCount(int count) {
        if (mCommentTitle != null) {
            // Zero shows the title without a count; otherwise the count is put in brackets, so 12
            // becomes "(12)".
            if (count == 0) {
                mCommentTitle.setText(getString(R.string.hot_comment_title, ""));
            } else {
                String s = "(" + count + ")";
                mCommentTitle.setText(getString(R.string.hot_comment_title, s));
            }
        }
    }

    /**
     * Parses with Float.valueOf. Null or non-numeric text is logged and gives 0: "3.5" gives 3.5
     * and "abc" gives 0.
     */
    final float CoinFloat(String text) {
        float value;
        try {
            value = Float.valueOf(text);
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }
        return value;
    }

    final void reawardGive(final String coinNum) {
        // Tips this lesson's author with the given coin text. The pop-up loading view and the
        // amount are both handed to RewardRequestCallback.
        Map<String, String> params = new HashMap<>();
        params.put("coinNum", coinNum);
        params.put("type", "4");
        params.put("contentId", mDetails.noteid);
        params.put("bignameId", mDetails.note_authorid);
        final LoadingView pop = new LoadingView(this, null, null, LoadingView.LoadingMode.POP_DIALOG);
        pop.show("打赏中...");
        RewardApi.giveReward(this, params, new RewardRequestCallback(this, pop, coinNum));
    }

    final void sortReward(Context context,String coin) {
        //将新打赏的内容加到原来的数组中，并进一步排序1.如果这个人在之前打赏过则改变其值并部分排序
        // 2.如果这个人没在则加入并且排序
        try {
            // Merges the current user's new tip into mDetails.rewardInfo in place. An entry with
            // the same user id gets the sum as a float string, so "10" plus "5" becomes "15.0".
            // Otherwise a new entry is appended and count rises by one, "3" becoming "4". The list
            // is then sorted with RewardCoinComparator.
            RewardInfo rewardInfo = mDetails.rewardInfo;
            List<Reward> rewards = rewardInfo.list;

            String userid = UserManager.getInstance().getValue(context, "userid");
            String user_ico = UserManager.getInstance().getValue(context, "user_ico");
            String user_name = UserManager.getInstance().getValue(context, "user_name");
            boolean change = false;
            for (Reward reward : rewards) {
                if (reward.userid.equals(userid)) {
                    String total = "" + (parseFloat(coin) + parseFloat(reward.coinNum));
                    reward.coinNum = total;
                    change = true;
                    break;
                }
            }
            if (!change) {
                Reward reward = new Reward();
                reward.coinNum = coin;
                reward.userIco = user_ico;
                reward.userName = user_name;
                reward.userid = userid;
                rewards.add(reward);
                int size = (int)(parseFloat(rewardInfo.count)+1.0f);
                rewardInfo.count =""+ size;
            }
            Collections.sort(rewards, new RewardCoinComparator(this));

        } catch (Exception e) {
            // Any failure, such as missing reward info, is logged, and the list stays as far as it
            // got.
            e.printStackTrace();
        }
    }

    /**
     * Like CoinFloat but silent: null or non-numeric text gives 0f.
     */
    final float parseFloat(String text) {
        float number = 0f;
        try {
            number = Float.parseFloat(text);
        } catch (Exception e) {

        }
        return number;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String uid = UserManager.getInstance().getValue(this, "userid");
        //判断用户信息发生改变
        if (mUserid == null ? uid != null : !mUserid.equals(uid)) {
            rereqHeaderData();
            mUserid = uid;
        }
        if (mReopenAwardPrice!= null) {
            // Cleared before posting so each value schedules the window only once; onDestroy
            // removes a runnable that is still pending.
            mReopenAwardPrice = null;
            handler.postDelayed(mAutoShowAwardWindow,300L);
        }
    }

    /**
     * 请求头部课程详情
     */
    @RequestTag
    private void reqHeaderData() {
        // The first load covers loadingLayout with an embedded loading view, which the callback
        // receives.
        LoadingView loading = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.IMPLANT_DIALOG);
        loading.show(getString(R.string.loading));
        Map<String, String> params = new HashMap<>();
        params.put(ID, mCourseId);
        String url = "/api/course/contentDetail.do";
        RequestManager.getInstance().get(this, params, url,
                new CourseDetailsCallback(this, CourseDetails.class, loading));
    }

    private void rereqHeaderData() {
        rereqHeaderData(null);
    }

    /**
     * 重新请求头部课程详情
     */
    final void rereqHeaderData(final HttpCallback<CourseDetails> callback) {
        // Same request as reqHeaderData but without a loading view. callback may be null, as it is
        // from the no-argument overload, and is handed to DetailsCallback.
        Map<String, String> params = new HashMap<>();
        params.put(ID, mCourseId);
        String url = "/api/course/contentDetail.do";
        RequestManager.getInstance().get(this, params, url,
                new DetailsCallback(this, CourseDetails.class, callback));
    }

    /**
     * 请求赞
     */
    private void reqPraise() {
        // The analytics event is logged before the request, whether or not the request later
        // succeeds.
        AnalyticsHelper.trackEvent("course_details_valued", 0L, SettingActivity.class.getSimpleName(), null);
        LoadingView loading = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.POP_DIALOG);
        loading.show("");
        Map<String, String> params = new HashMap<>();
        params.put("noteid", mCourseId);
        String url = "/api/noteInterface/satisfy_set.do";
        RequestManager.getInstance().get(this, params, url,
                new GoodAtCallback(this, loading));
    }

    /**
     * 请求关注大咖
     */
    private void reqFocus() {
        LoadingView loading = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.POP_DIALOG);
        loading.show("");
        Map<String, String> params = new HashMap<>();
        // Follows the lesson's author by id, sent as a POST.
        params.put("userid", mDetails.note_authorid);
        String url = "/api/bigname/notice.do";
        RequestManager.getInstance().post(this, params, url,
                new AttentionCallback(this, loading));
    }

    /**
     * 请求收藏
     */
    private void reqCollect() {
        AnalyticsHelper.trackEvent("course_details_collection", 0L, SettingActivity.class.getSimpleName(), null);
        LoadingView loading = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.POP_DIALOG);
        loading.show("");

        Map<String, String> params = new HashMap<>();
        params.put("noteid", mCourseId);
        // The endpoint follows the current state: mycollected 1 sends the cancel call, and any
        // other value sends collect.
        String url = mDetails.mycollected == 1 ? "/api/noteInterface/cancel_collect.do" :
                "/api/noteInterface/collect.do";

        RequestManager.getInstance().get(this, params, url,
                new CollectCallback(this, loading));
    }

    /**
     * 评论课程
     */
    private void reqComment(boolean mainComment, String content, String commentid) {

        LoadingView loading = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.POP_DIALOG);
        loading.show("评论中...");

        Map<String, String> params = new HashMap<>();
        params.put("noteid", mCourseId);
        // Level "1" is a top-level comment; level "2" also sends parentCommentid.
        params.put("commentLev", mainComment ? "1" : "2");
        if (!mainComment) {
            params.put("parentCommentid", commentid);
        }
        params.put("commentContent", content);
        RequestManager.getInstance().post(this, params, "/api/noteInterface/saveComment.do",
                new PostCommentCallback(this, loading) {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        // On success comments reload from page 1, replacing the list so the new
                        // comment shows where the server places it.
                        mPager = 1;
                        reqCommentData();
                    }
                });
    }

    /**
     * 根据mDetails填充界面
     */
    final void showViews() {
        // Does nothing until mDetails is set. Otherwise it redraws every header widget, which is
        // why it is called again after a purchase.
        if (mDetails != null) {
            ImageLoader.with(this).load(mDetails.note_img, mVideoThumbnail, R.drawable.course_default_image);
            mTitle.setText(mDetails.note_title);
            mContent.setText(mDetails.note_summry);
            mHat.setText(mDetails.user_title);
            declare_content.setText(mDetails.declare_content);
            mName.setText(mDetails.note_author_name);
            mFocusNum.setText(NumberFormatter.formatIntWanYi(mDetails.noticer_nums) + "人关注");

            ImageLoader.with(this).load(this.getApplicationContext(), mDetails.author_ico, mAvatar,
                    R.drawable.default_person_avatar);
            // Joins relative time, read count and like count with two spaces and leaves out zero
            // counts. With 0 readers and 5 likes, this gives the time, then "  5", then the like
            // label. A bad note_time becomes 0 through parseLong.
            String open = DateUtil.formatRelative(parseLong(mDetails.note_time))
                    + (mDetails.reader_nums == 0 ? "" : "  " + NumberFormatter.formatIntWanYi(mDetails.reader_nums) + "人看过")
                    + (mDetails.satisfied_nums == 0 ? "" : "  "+ NumberFormatter.formatIntWanYi(mDetails.satisfied_nums) + getString(R.string.good_at));
            mState.setText(open.trim());
            Drawable timeIcon = getResources().getDrawable(R.drawable.time_icon);
            // The icon is drawn 12 dp square and moved 1 dp down to line up with the text.
            timeIcon.setBounds(0, ScreenUtil.dp2px(this, 1), ScreenUtil.dp2px(this, 12), ScreenUtil.dp2px(this, 13));//调整图片与文字的大小
            mState.setCompoundDrawables(timeIcon, null, null, null);
            mState.setCompoundDrawablePadding(ScreenUtil.dp2px(this, 4));

            if (mDetails.mycollected == 1) {
                mCollectTitleView.setSelected(true);
                mCollectionView.setColorFilter(Color.parseColor("#e83737"));
            } else {
                mCollectTitleView.setSelected(false);
                mCollectionView.setColorFilter(Color.parseColor("#69696A"));
            }

            mShareView.setImageResource(R.drawable.share_svg);

            // Only a bought lesson gets a click listener on the video cover; otherwise the pay bar
            // shows payText and its button.
            if (mDetails.authority == 1) {
                mPayLayout.setVisibility(View.GONE);
                mVideo.setOnClickListener(this);
            } else {
                mPayBtn.setOnClickListener(this);
                mPayLayout.setVisibility(View.VISIBLE);
                mPayText.setText(mDetails.payText);
            }

            CourseDetails.SeriesInfo seriesInfo = mDetails.series_info;
            if (seriesInfo != null) {
                // The buy-series bar shows only when series info exists and the series is not yet
                // bought.
                mBuySeriesLayout.setVisibility(seriesInfo.authority == 1 ? View.GONE : View.VISIBLE);
            } else {
                mBuySeriesLayout.setVisibility(View.GONE);
            }

            mBottomMenuBtn.setOnClickListener(this);
            String commentAward = CacheUtils.getConfigString(this, "comment_award", "");
            String commentStatus = CacheUtils.getConfigString(this, "comment_status", "");

            // The coin-reward hint needs comment_award set and not "0", and comment_status not
            // "0": award "5" with status "1" shows it, award "0" does not.
            if (commentAward != null && !"0".equals(commentAward) && !"".equals(commentAward) && !"0".equals(commentStatus)) {
                mBottomMenuText.setText(getString(R.string.post_good_comment_for_coin, commentAward));
            } else {
                mBottomMenuText.setText(getString(R.string.post_good_comment));
            }

            // Once the lesson is liked or the author followed, the button shows as selected and
            // loses its listener, so the action can't be sent again from here.
            if ("1".equals(mDetails.mysatisfied)) {
                mBtnPraise.setSelected(true);
                mBtnPraise.setOnClickListener(null);
            } else {
                mBtnPraise.setSelected(false);
                mBtnPraise.setOnClickListener(this);
            }
            if ("1".equals(mDetails.mynoticed)) {
                mBtnFocus.setSelected(true);
                mBtnFocus.setText("已关注");
                mBtnFocus.setOnClickListener(null);
            } else {
                mBtnFocus.setSelected(false);
                mBtnFocus.setText("加关注");
                mBtnFocus.setOnClickListener(this);
            }

            mUserLayout.setOnClickListener(this);
            mBtnAward.setOnClickListener(this);
            // The tipper view gets the author, the lesson id and the same type "4" used in
            // reawardGive, then the current reward list.
            award_person.setBignameId(mDetails.note_authorid,mDetails.noteid, "4");
            award_person.setImages(mDetails.rewardInfo);
            showSeriesCourse();
        }
    }

    private void showSeriesCourse() {
        // Without slides the block is hidden and the pager listener detached. With slides, the
        // mask covers them unless the lesson is bought.
        if (mDetails.ppts.size() == 0) {
            mPptLayout.setVisibility(View.GONE);
            mVewPager.setOnPageChangeListener(null);
        } else {
            mPptLayout.setVisibility(View.VISIBLE);
            mCoursePptMasking.setVisibility(mDetails.authority == 1 ? View.GONE : View.VISIBLE);
            mVewPager.setOnPageChangeListener(mOnPageChangeListener);
            // One fresh ImageView per slide, paired by index with its image address; PPTAdapter
            // reuses these same views.
            List<View> list = new ArrayList<>();
            ArrayList<String> pptImageAddress = new ArrayList<>();
            for (int j = 0; j < mDetails.ppts.size(); j++) {
                CourseDetails.PPT ppt = mDetails.ppts.get(j);
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                list.add(imageView);
                pptImageAddress.add(ppt.pptImage);
            }
            PPTAdapter pptAdapter = new PPTAdapter(CourseDetailsActivity.this, list, pptImageAddress);
            mVewPager.setAdapter(pptAdapter);

            // A new adapter starts on the first slide, so the counter starts at 1 of N, for
            // example "1/8".
            mPptTitle.setText("1/" + list.size());
        }

        List<CourseDetails.SeriesList> seriesList = mDetails.items;
        if (seriesList.size() == 0) {
            mSeriesLayout.setVisibility(View.GONE);
        } else {
            mSeriesLayout.setVisibility(View.VISIBLE);
            showCourseSeries(seriesList);
        }
    }

    /**
     * 显示系列课程列表
     * @param seriesList
     */
    private void showCourseSeries(List<CourseDetails.SeriesList> seriesList) {
        // The strip is rebuilt from scratch on each call.
        mCourseSeriesLayout.removeAllViews();
        // Cards are 84 dp tall and 1.7 times as wide, truncated: at 3 px per dp that is 252 by 428
        // px.
        int bitmaoHeight = ScreenUtil.dp2px(this, 84);
        int mBitmapWidth = (int) (bitmaoHeight * 1.7);
        for (int i = 0; i < seriesList.size(); i++) {
            final CourseDetails.SeriesList series = seriesList.get(i);
            View seriesView = View.inflate(this, R.layout.item_course_series, null);
            TextView name = (TextView) seriesView.findViewById(R.id.name);
            TextView tag = (TextView) seriesView.findViewById(R.id.tag);
            TextView readNumText = (TextView) seriesView.findViewById(R.id.read_num);
            name.setText(series.title);
            // A trial lesson always shows the trial tag, ahead of any sign. Otherwise a non-empty
            // sign is shown, and a null or empty sign hides the tag.
            if (series.isTryPlay == 1) {
                tag.setVisibility(View.VISIBLE);
                tag.setText("试看");
            } else if (series.sign == null || "".equals(series.sign)) {
                tag.setVisibility(View.GONE);
            } else {
                tag.setVisibility(View.VISIBLE);
                tag.setText(series.sign);
            }
            readNumText.setText(NumberFormatter.formatIntWanYi(series.playNum) + "人看过");
            View containerView = seriesView.findViewById(R.id.container);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
            linearParams.width = mBitmapWidth;
            linearParams.height = bitmaoHeight;
            // The first card gets the wider outer margin on the left, the last on the right, and
            // the rest 4 dp on both sides; a strip of one card only takes the first branch.
            if (i == 0) {
                linearParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.home_topic_margin);
                linearParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.margin_4dp);
            } else if (i == seriesList.size() - 1) {
                linearParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.home_topic_margin);
                linearParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.margin_4dp);
            } else {
                linearParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.margin_4dp);
                linearParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.margin_4dp);
            }
            containerView.setLayoutParams(linearParams);
            seriesView.setOnClickListener(new SeriesClickListener(this, series));
            mCourseSeriesLayout.addView(seriesView);
            // The card for the lesson on screen is marked with a red title.
            if (series.id.equals(mCourseId)) {
                name.setTextColor(Color.parseColor("#e93030"));
            }
        }
    }

    /** 对话框确认回调 */
    interface OnDialogCallback {
        void onCallback();
    }

    /**
     * Asks to buy; confirming runs the callback.
     */
    final void showPayFloatLayoutDialog(String message, OnDialogCallback callback) {
        new ConfirmDialog.AlertDialogBuilder(this)
        .setMessage(message)
        .setConfirmListener(new DialogConfirmListener(this, callback)).build().show();
    }

    private void showDialog(String message, final String actionUrl) {
        ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this);
        builder.setMessage(message);
        // A null URL gets a single button that only closes the dialog.
        if (actionUrl != null) {
            builder.setConfirmListener(new ActionConfirmListener(this, actionUrl));
        } else {
            builder.setConfirmListener(new ConfirmYesListener(this));
        }
        builder.build().show();
    }

    final void refreshComplete() {
        // Ends the load-more state with a 500 ms delay.
        mRefreshListView.onRefreshComplete(500L);
    }

    /**
     * 检查是否需要加载更多
     *
     * @param currentCount 当前条数，小于分页条数表示没有更多了
     */
    final void checkLoadmore(int currentCount) {
        // A full page, such as 10 of 10, may have a successor, so load-more is enabled; a short
        // page, such as 7, ends paging. An empty list shows the no-more footer with empty text.
        if (currentCount >= mCount) {
            mRefreshListView.setRefreshViewLoadMore(this);
            mRefreshListView.showLoadMore();
        } else {
            if (mData.size() == 0) {
                mRefreshListView.showNoMore("");
            } else {
                mRefreshListView.showNoMore();
            }
            mRefreshListView.setRefreshViewLoadMore(null);
        }
    }

    /**
     * 显示评论列表
     * @param entity
     */
    final void showCommentViews(CommentEntity entity) {
        if (entity != null) {
            // Page 1 replaces the list and later pages append; filterData then drops repeated ids.
            showCommentsTotalCount(entity.total);
            if (mPager == 1) {
                mData.clear();
            }
            mData.addAll(entity.list);
            filterData();
        }

        // The adapter is made once and only notified afterwards, which works because it holds this
        // same mData list.
        if (mAdapter == null) {
            mAdapter = new CourseCommentAdapter(this, mData);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // The footer is removed on every call, and a new one is inflated only while the list is
        // empty, so at most one is attached.
        mListView.removeFooterView(mNoCommentView);

        if (mData.size() == 0) {
            // 没有评论
            mNoCommentView = View.inflate(this, R.layout.include_no_comment_tips, null);
            // Added as not selectable, so it is not treated as a list item.
            mListView.addFooterView(mNoCommentView, null, false);
        }
    }

    private void filterData() {
        if (mData != null && mData.size() > 0) {
            // Removes duplicate ids. LinkedHashMap keeps each id at its first position, but put
            // overwrites the value, so the last copy wins: [a1, b, a2], with a1 and a2 sharing an
            // id, becomes [a2, b]. The list is refilled in place to keep the adapter's reference.
            Map<String, CourseComment> map = new LinkedHashMap<String, CourseComment>();
            for (CourseComment data : mData) {
                map.put(data.id, data);
            }
            List<CourseComment> list = new ArrayList<CourseComment>();
            for (String key : map.keySet()) {
                list.add(map.get(key));
            }
            mData.clear();
            mData.addAll(list);
        }
    }

    /**
     * Returns 0 for null or non-numeric text.
     */
    private long parseLong(String id) {
        long i = 0;
        try {
            i = Long.parseLong(id);
        } catch (Exception e) {
        }
        return i;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lock is released and then set to null so that later player callbacks skip it. The
        // pending tip-window runnable is removed, and the receiver is unregistered only if
        // onCreate registered it.
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        mPlayer.releaseAll();
        mWakeLock = null;
        handler.removeCallbacks(mAutoShowAwardWindow);
        if (reciver != null) {
            unregisterReceiver(reciver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback pauses whenever the screen is hidden and is not resumed here.
        mPlayer.pauseAndHideLoading();
    }

    /**
     * 请求评论数据
     */
    @RequestTag
    final void reqCommentData() {
        Map<String, String> params = new HashMap<>();
        params.put("noteid", mCourseId);
        params.put("page_size", "" + mCount);
        params.put("page_no", "" + mPager);

        // The send time is stored in mReqTimestamp and also passed as the request tag, so the tag
        // of the latest request is always at hand.
        mReqTimestamp = System.currentTimeMillis();
        RequestManager.getInstance().getTagged(this,
                params, "/api/noteInterface/queryComments.do",
                new CommentLoadCallback(this, CommentEntity.class), Long.valueOf(mReqTimestamp));
    }

    /**
     * Binds comments from the activity's own list. As an inner class, its listeners call the
     * activity's startActivityForResult and showCusToast directly.
     */
    class CourseCommentAdapter extends ArrayAdapter<CourseComment> {

        final CourseDetailsActivity activity = CourseDetailsActivity.this;
        Context mContext;
        private List<CourseComment> mData;
        private Rect mRect;
        private Drawable mDrawableComment;

        /**
         * The resource id passed to ArrayAdapter goes unused because getView inflates its own
         * layout. The comment icon is loaded and bounded once and shared by all rows.
         */
        private CourseCommentAdapter(Context context, int resource, List<CourseComment> objects) {
            super(context, resource, objects);
            mContext = context;
            mData = objects;
            mRect = new Rect(0, ScreenUtil.dp2px(mContext, 1), ScreenUtil.dp2px(mContext, 14.5f),
                    ScreenUtil.dp2px(mContext, 15.5f));
            mDrawableComment = mContext.getResources().getDrawable(R.drawable.course_comment_icon);
            mDrawableComment.setBounds(mRect);
        }

        public CourseCommentAdapter(Context context, List<CourseComment> objects) {
            this(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field below is reset on each bind and the reply block is
            // cleared and rebuilt.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_course_details, null);
            }

            ImageView avatar = ViewFinder.findViewCached(convertView, R.id.avatar);
            TextView name = ViewFinder.findViewCached(convertView, R.id.name);
            TextView time = ViewFinder.findViewCached(convertView, R.id.time);
            TextView praise = ViewFinder.findViewCached(convertView, R.id.praise);
            TextView comment = ViewFinder.findViewCached(convertView, R.id.comment);
            TextView content = ViewFinder.findViewCached(convertView, R.id.content);
            ImageView vip = ViewFinder.findViewCached(convertView, R.id.vip);
            LinearLayout commentLayout = ViewFinder.findViewCached(convertView, R.id.comment_layout);

            final CourseComment entity = mData.get(position);
            ImageLoader.with(mContext).load(mContext,
                    entity.commenterIco, avatar, R.drawable.default_person_avatar);

            name.setText(entity.commenterName);
            time.setText(DateUtil.formatRelative(entity.createTime));
            praise.setText("" + entity.bestNum);
            comment.setText("" + entity.lastComments.size());
            content.setText(entity.commentContent);

            // Each row gets its own praise selector drawable, whose state follows
            // praise.setSelected below.
            Drawable drawPraise = mContext.getResources().getDrawable(R.drawable.course_details_praise_selector);
            drawPraise.setBounds(0, ScreenUtil.dp2px(mContext, 0.5f), ScreenUtil.dp2px(mContext, 12.3f),
                    ScreenUtil.dp2px(mContext, 13.3f));
            praise.setCompoundDrawables(drawPraise, null, null, null);
            praise.setCompoundDrawablePadding(ScreenUtil.dp2px(mContext, 2.5f));
            comment.setCompoundDrawables(mDrawableComment, null, null, null);
            comment.setCompoundDrawablePadding(ScreenUtil.dp2px(mContext, 2f));

            praise.setSelected(entity.iBest == 1);
            // A like needs a login and is sent only for a comment not yet liked. A reply can
            // always be posted and returns under REQUEST_CODE_CHILD_COM with the parent id.
            praise.setOnClickListener(new CourseCommentLoginListener(this, entity));

            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only logged-in users can reply; otherwise the login screen opens.
                    if (!UserManager.getInstance().isLogin(mContext)) {
                        startActivityForResult(new Intent(mContext, LoginTypeActivity.class), LOGIN_REQUEST_CODE);
                        return;
                    }
                    Intent intent = new Intent(CourseDetailsActivity.this, PostCommentActivity.class);
                    // Title and hint are HTML-formatted strings; the title names the author of the
                    // comment being replied to.
                    intent.putExtra("title_tips", Html.fromHtml(getString(R.string.course_title_tips, entity.commenterName)));
                    intent.putExtra("content_hint", Html.fromHtml(getString(R.string.course_content_tips)));
                    // Each comment replied to gets its own draft key.
                    intent.putExtra("cache", "coursedetailschild" + entity.id);

                    intent.putExtra(COMMENT_EXTRA, entity.id);
                    startActivityForResult(intent, REQUEST_CODE_CHILD_COM);
                }
            });

            // Horizontal padding applies only when replies exist.
            if (entity.lastComments.size() > 0) {
                commentLayout.setVisibility(View.VISIBLE);
                commentLayout.setPadding(ScreenUtil.dp2px(mContext, 10), 0, ScreenUtil.dp2px(mContext, 10), 0);
            } else {
                commentLayout.setVisibility(View.GONE);
            }

            commentLayout.removeAllViews();

            // Each reply is one text line with a 4.5 dp top gap; the last one also gets a 4.5 dp
            // bottom gap.
            for (int i = 0; i < entity.lastComments.size(); i++) {
                CourseComment childComment = entity.lastComments.get(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = ScreenUtil.dp2px(mContext, 4.5f);
                if (i == entity.lastComments.size() - 1) {
                    params.bottomMargin = ScreenUtil.dp2px(mContext, 4.5f);
                }

                TextView childView = new TextView(mContext);
                childView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                childView.setLineSpacing(ScreenUtil.dp2px(mContext, 1.3f), 1.1f);
                String string = childComment.commenterName + "：" + childComment.commentContent;
                SpannableStringBuilder builder = new SpannableStringBuilder(string);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#507daf"));
                // Colors the name and the full-width colon after it: for the name "abc" the span
                // covers indexes 0 up to 4, exclusive.
                builder.setSpan(colorSpan, 0, childComment.commenterName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                childView.setText(builder);

                commentLayout.addView(childView, params);
            }

            return convertView;
        }

        /**
         * 点赞接口
         */
        final void reqPraise(final CourseComment entity) {
            // Sends only the comment id. On failure the server's message is shown and the row is
            // left unchanged.
            Map<String, String> params = new HashMap<>();
            params.put("commentid", entity.id);

            RequestManager.getInstance().get(mContext,
                    params, "/api/noteInterface/setAgree.do",
                    new HttpCallback() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            // The row is updated locally only after the server accepts the like.
                            showCusToast(getString(R.string.good_at_success));
                            entity.bestNum = entity.bestNum + 1;
                            entity.iBest = 1;
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(int status, int errCode, String message, String data) {
                            super.onFailure(status, errCode, message, data);
                            showCusToast(message);
                        }
                    });
        }

    }

    /**
     * Pages over a fixed list of prebuilt ImageViews, one per slide, with their image addresses at
     * the same indexes.
     */
    static class PPTAdapter extends PagerAdapter {
        Context mContext;
        ArrayList<String> mBannersBean;
        private List<View> mBannerViews;

        PPTAdapter(Context context, List<View> views, ArrayList<String> bannersBean) {
            mContext = context;
            mBannerViews = views;
            mBannersBean = bannersBean;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // getCount equals the number of views, so the modulo leaves in-range positions
            // unchanged.
            position = position % mBannerViews.size();
            container.removeView(mBannerViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The same view object is added and returned, which is what isViewFromObject compares.
            // The image is loaded again each time the page is created.
            View itemView = mBannerViews.get(position);
            container.addView(itemView);
            ImageView view = (ImageView) itemView;
            String pptImageAddress = mBannersBean.get(position);
            ImageLoader.with(mContext).loadPlaceholder(pptImageAddress, view,R.drawable.pretermitban);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the image viewer at the tapped slide.
                    Intent intent = new Intent(mContext, ImageShowActivity.class);
                    intent.putExtra("position", position);
                    // The viewer gets every slide address plus the tapped index.
                    intent.putExtra("URL", mBannersBean);
                    mContext.startActivity(intent);
                }
            });
            return mBannerViews.get(position);
        }

        @Override
        public int getCount() {
            return mBannerViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    //网络状态变化广播接收者
    public class CoruseNetWorkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a disconnect and a switch to mobile data lead to any action; the enable and
            // Wi-Fi actions are received but do nothing.
            if ("com.network.enable".equals(intent.getAction())) {

            }
            if ("com.network.disable".equals(intent.getAction())) {
                Toast.makeText(context, "网络连接断开,请检查网络", Toast.LENGTH_SHORT).show();
            }
            if ("com.network.mobile.enable".equals(intent.getAction())) {
                //切换到手机网络时暂停播放并提示
                mPlayer.pause();
                showTipNetWorkDialog();
                // False marks this prompt as raised by a network change rather than a tap on the
                // cover.
                isFirstPlay = false;
            }
            if ("com.network.wifi.enable".equals(intent.getAction())) {

            }
        }
    }
}
