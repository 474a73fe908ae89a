/*
 * Builds and fills the home screen as the view side of a presenter contract. onCreate attaches a
 * new HomePresenter and registers a note-status broadcast receiver. onCreateView inflates a
 * pull-to-refresh list with a large header and a footer, then calls presenter.start, which needs
 * the presenter bound through setPresenter beforehand. The presenter then pushes data into the
 * show and hide methods, which fill the banner pager, the shortcut pager, the big buttons, the
 * forecast, the VIP zones, the live card, the hot topics, the notices, the retail cards and the
 * list rows. Most header clicks funnel into onClick, which dispatches by view identity or by a
 * string stored as a tag under the view's own id. Visibility changes start and stop banner
 * auto-scroll and refresh when the login state or user id has changed.
 */
package com.galviro.note.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galviro.note.NoteApplication;
import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.MessageActivity;
import com.galviro.note.activity.SearchActivity;
import com.galviro.note.activity.StockPredictActivity;
import com.galviro.note.activity.book.BookCoverActivity;
import com.galviro.note.activity.note.NoteStatusBroadCastReceiver;
import com.galviro.note.entity.AdsInfo;
import com.galviro.note.entity.ButtonInfo;
import com.galviro.note.entity.HomeBigCastInfo;
import com.galviro.note.entity.HomeBtn;
import com.galviro.note.entity.HomeForecast;
import com.galviro.note.entity.HomeLivePlace;
import com.galviro.note.entity.HomePublicNotice;
import com.galviro.note.entity.HomeQuickItem;
import com.galviro.note.entity.HomeRetailCampsModel;
import com.galviro.note.entity.HomeVipZone;
import com.galviro.note.entity.HomeVipZoneNew;
import com.galviro.note.entity.HotContent;
import com.galviro.note.entity.HotInfo;
import com.galviro.note.entity.HotInfoTempLate;
import com.galviro.note.entity.QuestionDetails;
import com.galviro.note.entity.Recommend;
import com.galviro.note.entity.TextLinkInfo;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.fragment.home.adapter.HomeAdapter;
import com.galviro.note.fragment.home.model.BottomItem2;
import com.galviro.note.fragment.home.model.ContentItem2;
import com.galviro.note.fragment.home.model.ItemFactory;
import com.galviro.note.http.JsonParser;
import com.galviro.note.mvp.home.HomeContract;
import com.galviro.note.mvp.home.HomePresenter;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.Checks;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.AutoScrollViewPager;
import com.galviro.note.view.CircleImgView;
import com.galviro.note.view.ConfirmDialog;
import com.galviro.note.view.EndHorizontalScrollView;
import com.galviro.note.view.RollTextView;
import com.galviro.note.view.ShortCutView;
import com.galviro.note.view.WrapContentHeightViewPager;
import com.galviro.note.view.menu.PopLayout;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>,
        NoteStatusBroadCastReceiver.OnReceive, HomeContract.HomeView, EndHorizontalScrollView.OnScrollEdgeListener {
    public static final String TAG = "HomeFragment";
    /**
     * onClick treats a view carrying this string under its own id as a shortcut entry and reads
     * the HomeQuickItem stored under the key id * 2 to get the action to open.
     */
    public static final String SHORTCUT_TAG = "shout_cut_tag";
    /**
     * Marker that appendRetailCamps stores under each card's id; the card's plain tag holds the
     * book id that onClick puts into the BookCoverActivity intent.
     */
    private static final String RETAIL_TAG = "retail_onclick_tag";
    /**
     * Number of retail cards appended per page, both for the first page in showRetailCamps and for
     * each later page requested when the horizontal scroll reaches its end.
     */
    private static final int PAGE_SIZE = 6;
    /**
     * Height-to-width ratio for retail cards; with 1 each card is as tall as cardWidth, so cards
     * are square.
     */
    private static final float SCALE_ONE = 1F;
    /**
     * Marker stored under a dot's own id; the dot's plain tag holds its index, which onClick
     * passes to presenter.selectTab.
     */
    private static final String DOT_TAG = "dot_click_tag";
    /**
     * Banner height is screen width times this ratio, used both for the pager and for each page
     * image; on a 1080 px wide screen that gives (int) 340.2, so 340 px.
     */
    private static final double BANNER_RATIO = 0.3149999976158142;
    /**
     * Static, so it is shared by every instance; onCreate recomputes it, and appendRetailCamps
     * reads it for each card's width and height.
     */
    private static int cardWidth = 0;
    /**
     * Static record of the last shortcut page selected by ShortCutPageListener, used by
     * initShortCutDots to restore the highlighted dot after pages are rebuilt; reset to 0 whenever
     * a new shortcut adapter is made.
     */
    private static int currentShortCutPage = 0;
    /**
     * Holds the notices last given to showPublicNotices, in the same order as the titles handed to
     * the rolling text view, so an index into the rolled titles maps to the same entry here.
     */
    public List<HomePublicNotice> noticeList;
    private ViewGroup headerView;
    private LinearLayout bigButtonLayout;
    private ConfirmDialog dialog;
    private LayoutInflater inflater;
    private MessageActivity.MessageManager messageManager;
    /**
     * Set by findItemView to the BottomItem2 whose row the broadcast handlers update; the handlers
     * change its counts so the adapter's model matches the text they write.
     */
    ContentItem2 currentItem;
    private LinearLayout retailCampsLayout;
    private View retailCampsRoot;
    /*-----------------预测-----------------*/
    private View forecastLayout;
    private View forecastRootLayout;
    private TextView forecastTitle;
    private TextView forecastSubTitle;

    private TextView forecastTime;

    /**
     * VIP专区
     */
    private View vipZoneLayout;

    /**
     * Index i of this array pairs with index i of vipZoneTitles, vipZoneDescriptions and
     * vipZoneButtons; showVipZone fills both slots from the first two zones.
     */
    private ImageView[] vipZoneImages;

    private TextView[] vipZoneTitles;

    private TextView[] vipZoneDescriptions;

    private View[] vipZoneButtons;


    /*-----------------------直播--------------------*/
    private View livingLayout;

    private TextView livingTime;

    private ImageView livingCover;

    private TextView livingStatus;

    private TextView livingTitle;
    private TextView livingAuthor;
    private CircleImgView livingHead;

    /**
     * Created on the first addBanner call; once it is non-null, later calls skip resizing the
     * pager and adding another DotPageListener.
     */
    private RelativeLayout.LayoutParams bannerParams;
    /*-------------------滚动文字---------*/
    private RollTextView rollTextView;
    /*--------------------滚动文字标题------*/
    TextView rollTitle;
    private View rollLayout;
    private WrapContentHeightViewPager shortCutPager;
    /**
     * 动态按钮布局
     */
    private LinearLayout dynamicIconLayout;
    /**
     * 新版VIP套餐板块
     */

    private View vipNewLayout;

    private TextView vipTitle1;

    private TextView vipSubTitle1;

    private TextView vipTime1;

    private ImageView vipImage1;

    private TextView vipButton1;

    private TextView vipTitle2;

    private TextView vipSubTitle2;

    private ImageView vipImage2;

    private TextView vipButton2;

    private TextView vipTitle3;

    private TextView vipSubTitle3;

    private ImageView vipImage3;

    private TextView vipButton3;
    private View vipBtn1;
    private View vipBtn2;
    private View vipBtn3;


    private HomeContract.HomePresenterContract presenter;

    private PullToRefreshListView refreshList;
    private ListView listView;

    private HomeAdapter listAdapter = null;
    /**
     * One dot per banner page, rebuilt by initTopDots; list index equals page position, which
     * DotPageListener relies on to highlight the current page.
     */
    private ArrayList<View> topDots = new ArrayList<>();
    private ArrayList<View> shortCutDots = new ArrayList<>();
    /**
     * Cached size of topDots; DotPageListener ignores any selected position at or beyond it.
     */
    private int topDotCount = 0;
    private int shortCutDotCount = 0;
    /**
     * Shared by the top and shortcut dot setup; each init method overwrites it before selecting a
     * dot.
     */
    private int currentDotIndex = 0;
    private int pageIndex = 0;
    private View rootView = null;
    private LinearLayout hotTopicLayout = null;
    private View hotTopicTitleLayout = null;
    private LinearLayout hotTopicContainer = null;
    private View hotTopicTitle = null;
    private AutoScrollViewPager bannerPager = null;
    private View bigcastIconLayout = null;

    /**
     * Two slots filled in initViews from children 0 and 2 of the big button row; showBigButtons
     * fills at most these two.
     */
    private View[] bigButtons = new View[2];
    private TextView forecastResult = null;
    private NoteStatusBroadCastReceiver broadcastReceiver = null;
    private AdPagerAdapter adAdapter = null;
    /**
     * Login state snapshot taken in onCreate, in initViews and after each onUserVisible; a change
     * from it triggers a refresh.
     */
    private boolean lastVipState = false;
    /**
     * User id snapshot taken alongside lastVipState; a different id also triggers a refresh, so
     * switching accounts reloads data even when the login state stays true.
     */
    private long lastUserId = 0;
    private ShortCutPagerAdapter shortCutAdapter = null;
    /**
     * List position of the last clicked row, header rows included; -1 means nothing has been
     * clicked, and the broadcast handlers do nothing while it is negative.
     */
    private int clickedPosition = -1;
    /**
     * Full set of retail entries from the last rebuild; appendRetailCamps slices it into pages of
     * PAGE_SIZE.
     */
    private List<Recommend> retailCampsList = new ArrayList<>();
    /**
     * One-based number of the last retail page appended; reset to 1 on rebuild and advanced by
     * onScrollToEnd.
     */
    private int retailPage = 1;

    @Override
    public void setPresenter(HomeContract.HomePresenterContract presenter) {
        bindPresenter(presenter);
    }

    public void bindPresenter(HomeContract.HomePresenterContract presenter) {
        // Rejects a null presenter at bind time through Checks.checkNotNull rather than failing
        // later on the first presenter call.
        this.presenter = Checks.checkNotNull(presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before onCreateView runs, because onCreateView calls
        // presenter.start and the field must already be set.
        new HomePresenter().attachView(this);
        // Registers the receiver that delivers onReceiveValued and onReceivePaied; onDetach
        // unregisters the same instance.
        NoteStatusBroadCastReceiver.registerBroadCastReceiver(getContext(), getBroadcastReceiver());
        CacheUtils.clearCache(getContext());
        // cardWidth is half the text-size dimension plus half the remaining screen width, which
        // comes to about half the screen; for a 1080 px screen and a 40 px dimension, (1080 - 40)
        // / 2 = 520, then 520 + 20 = 540 px.
        int width = getResources().getDimensionPixelOffset(R.dimen.home_retail_camps_text_size);
        int divierWidth = (ScreenUtil.getScreenWidth(getContext()) - width) / 2;
        cardWidth = divierWidth + width / 2;
        // Initial snapshots so the first onUserVisible does not count the startup state as a
        // change.
        lastVipState = UserManager.getInstance().isLogin(getActivity());
        lastUserId = UserManager.getInstance().getUserId(getActivity());
    }

    private NoteStatusBroadCastReceiver getBroadcastReceiver() {
        if (broadcastReceiver == null) {
            broadcastReceiver = new NoteStatusBroadCastReceiver(this);
        }
        return broadcastReceiver;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root layout attributes are not applied;
        // the fragment container decides the size.
        rootView = inflater.inflate(R.layout.frag_home, null);
        this.inflater = inflater;
        initViews(rootView);

        // Started only after initViews, because the presenter's callbacks write into the header
        // views created there.
        presenter.start();
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        // The pull-to-refresh widget wraps a plain ListView; its refresh gesture calls onRefresh,
        // which forwards to the presenter.
        this.refreshList = view.findViewById(R.id.pull_refresh_list);
        this.refreshList.setOnRefreshListener(this);
        listView = this.refreshList.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        listView.setVerticalScrollBarEnabled(false);// 隐藏listview滚动条
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);

        // All sections from here to the footer live in this header, which becomes the list's first
        // row, so they scroll together with the list items.
        headerView = (ViewGroup) View.inflate(getActivity(), R.layout.new_header_home_item, null);
        shortCutPager = headerView.findViewById(R.id.shortcut_viewpager);
        vipNewLayout = headerView.findViewById(R.id.vip_zone_new_layout);
        vipTitle1 = headerView.findViewById(R.id.vip_title1);
        vipSubTitle1 = headerView.findViewById(R.id.vip_sub_title1);
        vipButton1 = headerView.findViewById(R.id.vip_button1);
        vipTime1 = headerView.findViewById(R.id.vip_time1);
        vipImage1 = headerView.findViewById(R.id.top_lyt_bg1);
        vipTitle2 = headerView.findViewById(R.id.vip_title2);
        vipSubTitle2 = headerView.findViewById(R.id.vip_sub_title2);
        vipButton2 = headerView.findViewById(R.id.vip_button2);
        vipImage2 = headerView.findViewById(R.id.top_lyt_bg2);
        vipTitle3 = headerView.findViewById(R.id.vip_title3);
        vipSubTitle3 = headerView.findViewById(R.id.vip_sub_title3);
        vipButton3 = headerView.findViewById(R.id.vip_button3);
        vipImage3 = headerView.findViewById(R.id.top_lyt_bg3);

        // The three new VIP buttons dispatch in onClick by identity; the scheme each opens is the
        // tag set in showVipZoneNew.
        vipBtn1 = headerView.findViewById(R.id.new_vip_btn1);
        vipBtn1.setOnClickListener(this);
        vipBtn2 = headerView.findViewById(R.id.new_vip_btn2);
        vipBtn2.setOnClickListener(this);
        vipBtn3 = headerView.findViewById(R.id.new_vip_btn3);
        vipBtn3.setOnClickListener(this);

        livingLayout = headerView.findViewById(R.id.living_root);
        livingTime = headerView.findViewById(R.id.time);
        livingStatus = headerView.findViewById(R.id.status);
        livingTitle = headerView.findViewById(R.id.living_title);
        livingAuthor = headerView.findViewById(R.id.author);
        // onClick opens the scheme stored as this layout's tag, which showLivePlace sets from the
        // place's action.
        livingLayout.setOnClickListener(this);
        livingCover = headerView.findViewById(R.id.backLayout);
        livingHead = headerView.findViewById(R.id.head);

        bigButtonLayout = headerView.findViewById(R.id.big_button);
        // Children 0 and 2 are the two buttons; the loop gives mirrored spacing. With a 16 px
        // topic margin, the first button gets a 16 px image left margin and a 4 px description
        // right margin, and the second gets 8 px and 16 px.
        bigButtons[0] = bigButtonLayout.getChildAt(0);
        bigButtons[1] = bigButtonLayout.getChildAt(2);
        for (int i = 0; i < bigButtons.length; i++) {
            View it = bigButtons[i];
            it.setOnClickListener(this);
            ImageView image = it.findViewById(R.id.right_image);
            TextView description = it.findViewById(R.id.description);
            RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            LinearLayout.LayoutParams description_params = (LinearLayout.LayoutParams) description.getLayoutParams();
            if (i == 0) {
                imageLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.home_topic_margin);
                description_params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.home_topic_margin) / 4;
            } else {
                imageLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.home_topic_margin) / 2;
                description_params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.home_topic_margin);
            }
            description.setLayoutParams(description_params);
            image.setLayoutParams(imageLayoutParams);
        }

        /*----------------预测结果-------------*/
        forecastResult = headerView.findViewById(R.id.forecast_result);
        forecastTitle = headerView.findViewById(R.id.forecast_title);
        forecastSubTitle = headerView.findViewById(R.id.forecast_sub_title);

        forecastTime = headerView.findViewById(R.id.forecast_time);
        forecastLayout = headerView.findViewById(R.id.forecast_layout);
        forecastRootLayout = headerView.findViewById(R.id.forecast_layout_root);
        forecastLayout.setOnClickListener(this);

        // ----------------------vip专区------------
        vipZoneLayout = headerView.findViewById(R.id.vip_zone);

        // Two fixed slots; showVipZone fills exactly two zones and ignores any beyond that.
        vipZoneImages = new ImageView[]{
                vipZoneLayout.findViewById(R.id.image1),
                vipZoneLayout.findViewById(R.id.image2),
        };

        vipZoneTitles = new TextView[]{
                vipZoneLayout.findViewById(R.id.live_title1),
                vipZoneLayout.findViewById(R.id.live_title2)
        };

        vipZoneDescriptions = new TextView[]{
                vipZoneLayout.findViewById(R.id.live_describe1),
                vipZoneLayout.findViewById(R.id.live_describe2)
        };

        vipZoneButtons = new View[]{
                vipZoneLayout.findViewById(R.id.vip_btn1),
                vipZoneLayout.findViewById(R.id.vip_btn2)
        };

        // --------------热点直播----------------------
        hotTopicContainer = headerView.findViewById(R.id.hot_topic_container);

        hotTopicTitle =headerView.findViewById(R.id.hot_topic_title);
        hotTopicTitleLayout = headerView.findViewById(R.id.hot_topic_title_container);
        // --------------top image----------------------
        bannerPager = headerView.findViewById(R.id.autoViewPager);
        bigcastIconLayout = headerView.findViewById(R.id.bigcast_icon_layout);
        // --------------列表尾---------------------
        View footer = (ViewGroup) View.inflate(getActivity(), R.layout.footer_home_item, null);
        retailCampsLayout = footer.findViewById(R.id.retaicamps);
        retailCampsRoot = footer.findViewById(R.id.retail_camp_root_layout);
        // Stays hidden until showRetailCamps receives a non-empty list.
        retailCampsRoot.setVisibility(View.GONE);

        ((EndHorizontalScrollView) retailCampsLayout.getParent()).setOnScrollListener(this);

        footer.findViewById(R.id.feed_back).setOnClickListener(this);

        rollTextView = headerView.findViewById(R.id.autoTextView);
        rollTextView.setOnClickListener(new NoticeClickListener(this));

        rollLayout = headerView.findViewById(R.id.rollViewParent);
        // Hidden until showPublicNotices gets at least one notice.
        rollLayout.setVisibility(View.GONE);
        rollTextView.setOnDisplayCompleteListener(new NoticeRollListener(this));
        rollTitle = headerView.findViewById(R.id.autoTextViewTitle);

        //----------------init end---------------
        listView.addHeaderView(headerView);
        listView.addFooterView(footer);
        listView.setOnItemClickListener(this);

        // The search button is looked up on the root view, outside the list header, so it stays in
        // place while the list scrolls.
        ImageView searchImage = rootView.findViewById(R.id.btn_search);
        searchImage.setOnClickListener(this);

        // Column of icon buttons filled by showHomeButton.
        dynamicIconLayout = view.findViewById(R.id.home_dynamic_img_layout);
        ensureListAdapter();

        // Refreshes the login snapshot at view creation, so onUserVisible compares against the
        // state as of this point.
        lastVipState = UserManager.getInstance().isLogin(getActivity());
        lastUserId = UserManager.getInstance().getUserId(getActivity());
    }

    @Override
    public void showHomeButton(HomeBtn btnAction) {
        // Cleared first so repeated calls replace the icons instead of stacking them.
        dynamicIconLayout.removeAllViews();
        final Activity activity = getActivity();
        // When the fragment has no activity the column is left empty.
        if (activity != null) {
            ImageView imageView;
            for (int i = 0; i < btnAction.buttons.size(); i++) {
                imageView = new ImageView(activity);
                // Each icon is a 40 dp square with 15 dp of space below; sizes are converted to
                // pixels for this screen on every pass.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dpToPx(getContext(), 40),
                        ScreenUtil.dpToPx(getContext(), 40));
                params.bottomMargin = ScreenUtil.dpToPx(getContext(), 15);
                imageView.setLayoutParams(params);
                // Loads through the application context; R.drawable.home_big is passed along with
                // the icon URL.
                ImageLoader.with(this).loadWithContext(activity.getApplicationContext(), btnAction.buttons.get(i).icon,
                        imageView, R.drawable.home_big);
                String action = btnAction.buttons.get(i).action;
                imageView.setOnClickListener(new ActionClickListener(this, action, activity));
                dynamicIconLayout.addView(imageView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Identity and id checks run first; only views matching none of them fall through to the
        // keyed-tag dispatch below.
        if (view.getId() == R.id.btn_search) {
            AnalyticsHelper.trackEvent("home_searchStock", 0, TAG, null);
            openSearch();
        } else if (view == forecastLayout) {
            AnalyticsHelper.trackEvent("home_forecast", 0, TAG, null);
            Intent intent = new Intent(getActivity(), StockPredictActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.feed_back) {
            FeedbackAPI.openFeedbackActivity();
        } else if (view == livingLayout) {
            // The tag is the live place's action, set in showLivePlace; with no tag the click does
            // nothing.
            Object temp = view.getTag();
            if (temp != null) {
                String tag = (String) temp;
                ActionManager.getInstance().openScheme(getActivity(), tag);
            }
        } else if (view == vipBtn1 || view == vipBtn2 || view == vipBtn3) {
            Object action = view.getTag();
            if (action != null) {
                String scheme = (String) action;
                ActionManager.getInstance().openScheme(getActivity(), scheme);
            }
        } else {
            // Views that take part in keyed dispatch store a marker or an action string under
            // their own id; a view without one gives null and the click is ignored.
            String tag = (String) view.getTag(view.getId());
            if (tag != null) {
                if (RETAIL_TAG.equals(tag)) {
                    // For retail cards the plain tag is the book id set in appendRetailCamps; it
                    // is passed as a string extra named "id".
                    Integer bookid = (Integer) view.getTag();
                    if (bookid != null) {
                        Intent intent = new Intent(getActivity(), BookCoverActivity.class);
                        intent.putExtra("id", String.valueOf(bookid));
                        startActivity(intent);
                        AnalyticsHelper.trackEvent("home_trainingCamp", 0, TAG, null);
                    }
                } else if (DOT_TAG.equals(tag)) {
                    Object indexTag = view.getTag();
                    if (indexTag != null) {
                        // Banner dots and shortcut dots both carry DOT_TAG, so a click on either
                        // sends its index to presenter.selectTab.
                        int index = (Integer) indexTag;
                        presenter.selectTab(index);
                    }
                } else if (SHORTCUT_TAG.equals(tag)) {
                    int id = view.getId();
                    // The shortcut item is read under the key id * 2, separate from the marker
                    // stored under id.
                    HomeQuickItem homeQuickItem = (HomeQuickItem) view.getTag(id * 2);
                    presenter.openLink(homeQuickItem.getAction());
                } else {
                    // Any other string is an action link, as set on big buttons and hot topic
                    // rows, and is handed to the presenter to open.
                    presenter.openLink(tag);
                }
            }
        }
    }

    // 列表最后一项可见时
    @Override
    public void onLastItemVisible() {
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        presenter.onRefresh();
    }

    /**
     * 点击列表
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position includes header rows; the presenter receives the header count to map it to
        // an adapter index.
        AnalyticsHelper.trackEvent("home_bigcast_item_click", 0, TAG, null);
        // Remembered so a later broadcast can find this row and update its counts.
        clickedPosition = position;
        presenter.onItemClick(position, listView.getHeaderViewsCount(), listAdapter);
    }

    /**
     * 登录点赞成功,修改listview对应的item
     */
    @Override
    public void onReceiveValued(Intent intent) {
        // Needs a prior click; findItemView also sets currentItem, so both must be non-null before
        // the row is touched.
        if (clickedPosition >= 0) {
            View itemView = findItemView(clickedPosition);
            if (itemView != null && currentItem != null) {
                TextView praiseNum = itemView.findViewById(R.id.praise_num);
                if (praiseNum != null && currentItem instanceof BottomItem2) {
                    StringBuilder sb = new StringBuilder();
                    BottomItem2 bI = (BottomItem2) currentItem;
                    praiseNum.setVisibility(View.VISIBLE);
                    // Increments the model and the row text together; for satisfyNum "9" the model
                    // becomes "10" and the row shows the formatted 10 followed by the good_at
                    // string, so a row rebuilt later from the model keeps the new count.
                    int praiNum = Integer.parseInt(bI.satisfyNum) + 1;
                    bI.satisfyNum = "" + praiNum;
                    sb.append(formatCount(bI.satisfyNum));
                    sb.append(getString(R.string.good_at));
                    praiseNum.setText(sb);
                }
            }
        }
    }

    /**
     * 付费成功后,修改对应item的阅读人数
     */
    @Override
    public void onReceivePaied(Intent intent) {
        // Same flow as onReceiveValued but for the reader count; readNum "41" becomes "42" and the
        // row shows the formatted count followed by the readers suffix.
        if (clickedPosition >= 0) {
            View itemView = findItemView(clickedPosition);
            if (itemView != null && currentItem != null) {
                TextView reading_num = itemView.findViewById(R.id.read_num);
                if (reading_num != null && currentItem instanceof BottomItem2) {
                    StringBuilder sb = new StringBuilder();
                    BottomItem2 bI = (BottomItem2) currentItem;
                    reading_num.setVisibility(View.VISIBLE);
                    int readNum = Integer.parseInt(bI.readNum) + 1;
                    bI.readNum = "" + readNum;
                    sb.append(formatCount(bI.readNum));
                    sb.append("人读过");
                    reading_num.setText(sb);
                }
            }
        }
    }

    /**
     * Any parse or formatting exception yields "0", so the row always shows some count.
     */
    private String formatCount(String inputCount) {
        try {
            return NumberFormatter.formatIntWanYi    (Integer.parseInt(inputCount));
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }

    }

    /**
     * Maps a clicked list position to the on-screen row of the nearest BottomItem2 and stores that
     * item in currentItem as a side effect. The adapter index is position minus the header count,
     * and the child index is that adapter index minus the first visible position plus the header
     * count. With one header, a click at position 4, items 3 and 4 not bottom items, item 5 a
     * bottom item and first visible position 2, the result is child 5 - 2 + 1 = 4. getChildAt
     * returns null when that row is off screen.
     */
    private View findItemView(int position) {
        int realPosition = position - listView.getHeaderViewsCount();
        // The forward search stops once it is six entries past the clicked one.
        int maxLimit = 6;
        View itemView = null;
        if (listAdapter != null) {
            ContentItem2 item = (ContentItem2) listAdapter.getItem(realPosition);
            if (item instanceof BottomItem2) {
                // 直接定位
                int i = realPosition - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount();
                itemView = listView.getChildAt(i);
                currentItem = item;
            } else {
                // 如果不是BottomItem2 需要找到下一个位置.
                int nextPosition = realPosition;
                // Steps forward from the clicked entry until it reaches a BottomItem2 or hits the
                // limit; if none is found, itemView stays null and currentItem keeps its old
                // value.
                while (!(item instanceof BottomItem2) && nextPosition - realPosition < maxLimit) {
                    item = (ContentItem2) listAdapter.getItem(++nextPosition);
                }
                if (item instanceof BottomItem2) {
                    currentItem = item;
                    int i = nextPosition - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount();
                    itemView = listView.getChildAt(i);
                }
            }
        }
        return itemView;
    }

    @Override
    public void hideLivePlace() {
        if (livingLayout != null) {
            livingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLivePlace(HomeLivePlace place) {
        if (livingLayout != null) {
            livingLayout.setVisibility(View.VISIBLE);
        }
        // The action stored here is opened by onClick when the card is tapped.
        livingLayout.setTag(place.action);
        livingAuthor.setText(place.bigname_name);
        livingTitle.setText(place.title);
        livingTime.setText(place.name);
        // Status "1" means live: the card shows the live label and image. Any other value shows
        // the replay label and stop_image.
        boolean isLiving = "1".equals(place.status);
        livingStatus.setText(isLiving ? "直播中" : "直播回放");
        // Image loads are skipped when the fragment has no activity or is detached; the text
        // fields are still set.
        if (getActivity() != null && !isDetached()) {
            ImageLoader.with(getActivity()).load(place.user_ico, livingHead);
            ImageLoader.with(getActivity())
                    .load(isLiving ? place.image : place.stop_image, livingCover, R.drawable.home_retail_camps_default);
        }
    }

    @Override
    public void showVipZoneNew(List<HomeVipZoneNew> vipZones) {
        // Fewer than two zones hides the whole section, so below this point the list has at least
        // two entries and the size > 0 and size > 1 branches always run.
        if (vipZones == null || vipZones.size() <= 1) {
            vipNewLayout.setVisibility(View.GONE);
            return;
        } else {
            vipNewLayout.setVisibility(View.VISIBLE);
        }

        int size = vipZones.size();
        if (size > 0) {
            HomeVipZoneNew vipzone1 = vipZones.get(0);
            vipTitle1.setText(vipzone1.name);
            vipSubTitle1.setText(vipzone1.profile);
            // Only the first zone shows an update time, built from updateTime parsed as a long and
            // formatted by DateUtil.formatRelative.
            String lastPublishTime = DateUtil.formatRelative(Long.parseLong(vipzone1.updateTime)) + "已更新";
            vipTime1.setText(lastPublishTime);
            if (getActivity() != null) {
                ImageLoader.with(getActivity()).load(vipzone1.image, vipImage1, R.drawable.home_retail_camps_default);
            }
            vipButton1.setText(vipzone1.btnTxt);
            // onClick reads this tag as the scheme to open for the first button; the second and
            // third buttons get theirs the same way.
            vipBtn1.setTag(vipzone1.action);
            vipBtn1.setOnClickListener(this);
        }
        if (size > 1) {
            HomeVipZoneNew vipzone2 = vipZones.get(1);
            vipTitle2.setText(vipzone2.name);
            vipSubTitle2.setText(vipzone2.profile);
            if (getActivity() != null) {
                ImageLoader.with(getActivity()).load(vipzone2.image, vipImage2, R.drawable.home_retail_camps_default);
            }
            vipButton2.setText(vipzone2.btnTxt);

            vipBtn2.setTag(vipzone2.action);
            vipBtn2.setOnClickListener(this);
        }
        if (size > 2) {
            HomeVipZoneNew vipzone3 = vipZones.get(2);
            vipTitle3.setText(vipzone3.name);
            vipSubTitle3.setText(vipzone3.profile);
            if (getActivity() != null) {
                ImageLoader.with(getActivity()).load(vipzone3.image, vipImage3, R.drawable.home_retail_camps_default);
            }
            vipButton3.setText(vipzone3.btnTxt);
            vipBtn3.setTag(vipzone3.action);
            vipBtn3.setOnClickListener(this);
        }

        // Called after filling so the button widths match how many zones arrived.
        updateVipButtonWeights(size);
    }

    /**
     * Two zones give the first two buttons equal weight and the third weight 0. Three zones give
     * 1.4, 1 and 1, so out of a total of 3.4 the first takes about 41% and each other about 29%.
     * Any other count leaves the weights as they were.
     */
    private void updateVipButtonWeights(int zoneCount) {
        final LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) vipBtn1.getLayoutParams();
        final LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) vipBtn2.getLayoutParams();
        final LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) vipBtn3.getLayoutParams();
        if (zoneCount == 2) {
            layoutParams1.weight = 1;
            layoutParams2.weight = 1;
            layoutParams3.weight = 0;
        } else if (zoneCount == 3) {
            layoutParams1.weight = 1.4f;
            layoutParams2.weight = 1;
            layoutParams3.weight = 1;
        }
    }

    @Override
    public void onUserVisible() {
        // Runs each time the tab becomes visible: restarts the refresh timer and the banner,
        // resumes the presenter, shows cached list data, then refreshes only if the account
        // changed.
        super.onUserVisible();
        registerRefreshTime();
        initTitleButton(rootView);
        if (bannerPager != null) {
            bannerPager.startAutoScroll();
        }

        presenter.onResume();
        initMessageManager();
        loadBigCastCache();
        boolean loggedIn = UserManager.getInstance().isLogin(getActivity());
        long userId = UserManager.getInstance().getUserId(getActivity());
        // Example: logged out with id 0, then logged in as user 42, causes one refresh and a
        // forecast reset; the next visibility with the same values does not.
        if (lastVipState != loggedIn || lastUserId != userId) {
            presenter.onRefresh();
            presenter.onForecastEmpty();
        }

        // The snapshot is taken after the comparison so the next visibility compares against the
        // current account.
        lastVipState = loggedIn;
        lastUserId = userId;
    }

    /**
     * Rebuilds the list from the cached JSON stored under "home_bigcast_key". If the application
     * holds a pending "read_perm" QuestionDetails, each hot content whose id matches its
     * questionid gets that read permission before items are built. Any exception, including a
     * missing activity or unparseable cache, is swallowed and the list keeps its current items.
     */
    private void loadBigCastCache() {
        try {
            String objectAsString = CacheUtils.readFile(getActivity().getApplicationContext(), "home_bigcast_key");
            if (objectAsString != null) {
                ArrayList<ContentItem2> listData = new ArrayList<>();
                List<HomeBigCastInfo> results = JsonParser.parseList(objectAsString, HomeBigCastInfo.class);
                Object extra = NoteApplication.getInstance().takeExtra("read_perm");// 获取付费息后缓存的数据,直接显示,不从缓存中获取
                if (extra != null) {
                    QuestionDetails details = (QuestionDetails) extra;
                    for (Object result : results) {
                        if (result instanceof HomeBigCastInfo) {
                            for (HotContent hotContent : ((HomeBigCastInfo) result).getHotcontents()) {
                                if (details.questionid.equals(hotContent.getContentid())) {// 如果有付费信息
                                    hotContent.setRead_perm(details.prem);
                                }
                            }
                        }
                    }
                }
                // ItemFactory turns each parsed entry into list rows in listData; results is
                // cleared afterwards because only listData is used.
                ItemFactory.buildItems(results, listData);
                results.clear();
                showBigCast(listData);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onRefreshTime(int time) {
        super.onRefreshTime(time);
        if (presenter != null) {
            presenter.onPendingRefresh();
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Stops the refresh timer and banner auto-scroll while the tab is hidden; onUserVisible
        // starts both again.
        unregisterRefreshTime();
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    private void initMessageManager() {
        // Created lazily and kept for the life of the fragment.
        if (messageManager == null) {
            messageManager = new MessageActivity.MessageManager();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showError(int state) {
        // Ends the pull-to-refresh animation and passes the error state on to the refresh widget.
        refreshList.onRefreshComplete(state);
    }

    @Override
    public void hideLoading() {
        refreshList.onRefreshComplete(0L);
    }

    @Override
    public void hideForecast() {
        // A null forecast makes showForecast hide the forecast block.
        showForecast(null);
    }

    @Override
    public void showLoading() {
        // Starts the refresh indicator, passing 300 to the refresh widget.
        refreshList.setRefreshing(300L);

    }

    /**
     * Rebuilds the banner with one page per link. Each call makes a new adapter and dot row,
     * resets auto-scroll to a 5000 ms interval and asks the presenter to select the first page.
     */
    void addBanner(List<TextLinkInfo> textLinkInfos) {
        if (getActivity() == null)
            return;

        // First call only: sizes the pager by BANNER_RATIO and adds the dot listener once, so
        // later calls do not stack listeners.
        if (bannerParams == null) {
            DotPageListener listener = new DotPageListener(this);
            bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (ScreenUtil.getScreenWidth(getContext()) * BANNER_RATIO)
            );
            bannerPager.setLayoutParams(bannerParams);
            bannerPager.addOnPageChangeListener(listener);
        }

        List<View> views = new ArrayList<>();

        View view = null;
        // One inflated page view per link; AdPagerAdapter pairs views and links by index.
        for (int i = 0; i < textLinkInfos.size(); i++) {
            view = View.inflate(getActivity(), R.layout.header_home_pager_item, null);
            views.add(view);
        }
        adAdapter = new AdPagerAdapter(this, views, textLinkInfos);
        bannerPager.setAdapter(adAdapter);
        bannerPager.startAutoScroll();
        bannerPager.setInterval(5000L);
        presenter.selectTab(0);
        // Keeps every page alive so none is destroyed while scrolling; with a single page the
        // requested limit is 0, which ViewPager raises to its minimum of 1.
        bannerPager.setOffscreenPageLimit(views.size() - 1);
        initTopDots(views.size());
    }

    /**
     * Holds the fragment weakly so a pager that outlives the fragment does not keep it in memory.
     */
    private static class DotPageListener implements ViewPager.OnPageChangeListener {
        private WeakReference<HomeFragment> host;

        public DotPageListener(HomeFragment host) {
            this.host = new WeakReference<>(host);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            HomeFragment host = this.host.get();
            if (host != null) {
                // Positions past the dot count are ignored; otherwise only the dot at the selected
                // position is marked selected.
                if (position + 1 <= host.topDotCount) {
                    for (int i = 0; i < host.topDotCount; i++) {
                        if (position == i) {
                            host.topDots.get(i).setSelected(true);
                        } else {
                            host.topDots.get(i).setSelected(false);
                        }
                    }
                }

            }
        }
    }

    /**
     * Replaces the banner dots with adCount new ones, each 16 dp wide, 4 dp tall and with 4 dp on
     * each side, then selects the first. showAds builds a banner only for a non-empty list, so
     * index 0 exists.
     */
    private void initTopDots(int adCount) {
        LinearLayout dotContainer = headerView.findViewById(R.id.dotlayout);
        if (dotContainer != null) {
            dotContainer.setVisibility(View.VISIBLE);
            dotContainer.removeAllViews();
            topDots.clear();
            int px = ScreenUtil.dpToPx(getActivity(), 4);
            int spacePx = ScreenUtil.dpToPx(getActivity(), 4);
            for (int i = 0; i < adCount; i++) {
                TextView dot = createTopDot(px, 4 * px, spacePx, i, R.drawable.find_top_dot_bg);
                dotContainer.addView(dot);
                topDots.add(dot);
            }
        }
        this.topDotCount = this.topDots.size();
        currentDotIndex = 0;
        topDots.get(currentDotIndex).setSelected(true);
    }

    /**
     * Rebuilds the shortcut dots as 6 dp squares with 4 dp on each side and hides the row when
     * there is a single page. The selected dot is the last remembered page, clamped to the new
     * count; if page 2 was selected and only 2 pages remain, dot 1 is selected.
     */
    private void initShortCutDots(int adCount) {
        LinearLayout dotContainer = headerView.findViewById(R.id.shortcut_dotlayout);
        if (adCount == 1) {
            dotContainer.setVisibility(View.GONE);
        } else {
            if (dotContainer != null) {
                dotContainer.setVisibility(View.VISIBLE);
                dotContainer.removeAllViews();
                shortCutDots.clear();
                int px = ScreenUtil.dpToPx(getActivity(), 6);
                int spacePx = ScreenUtil.dpToPx(getActivity(), 4);
                for (int i = 0; i < adCount; i++) {
                    TextView dot = createShortCutDot(px, spacePx, i, R.drawable.find_shortcut_dot_bg);
                    dotContainer.addView(dot);
                    shortCutDots.add(dot);
                }
            }

            this.shortCutDotCount = this.shortCutDots.size();
            currentDotIndex = currentShortCutPage;
            if ((currentShortCutPage + 1) > shortCutDots.size()) {
                currentDotIndex = shortCutDots.size() - 1;
            }
            shortCutDots.get(currentDotIndex).setSelected(true);
        }
    }

    /**
     * Square dot, px wide and tall; DOT_TAG under its id and its index as the plain tag route
     * clicks through onClick to presenter.selectTab.
     */
    private TextView createShortCutDot(int px, int spacePx, int i, int res) {
        TextView view = new TextView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, px);
        params.setMargins(spacePx, 0, spacePx, 0);
        view.setLayoutParams(params);
        view.setBackgroundDrawable(getResources().getDrawable(res));
        view.setTag(view.getId(), DOT_TAG);
        view.setTag(i);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Same as createShortCutDot, but the dot is px1 wide and px tall, which gives the elongated
     * banner dot.
     */
    private TextView createTopDot(int px, int px1, int spacePx, int i, int res) {
        TextView view = new TextView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px1, px);
        params.setMargins(spacePx, 0, spacePx, 0);
        view.setLayoutParams(params);
        view.setBackgroundDrawable(getResources().getDrawable(res));
        view.setTag(view.getId(), DOT_TAG);
        view.setTag(i);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void switchTab(int tab) {
        // Moves the banner pager to the given page; DotPageListener then updates the dots.
        bannerPager.setCurrentItem(tab);
    }

    @Override
    public void showForecast(HomeForecast data) {
        // Skipped when the fragment is not attached, since the text resources below need it.
        if (!isAdded() || isDetached())
            return;
        if (data == null) {
            forecastRootLayout.setVisibility(View.GONE);
        } else {

            forecastRootLayout.setVisibility(View.VISIBLE);
            // Up share is the up bonus as a percentage of the sum, rounded half-up. With up 3 and
            // down 1 the result is 75, shown as "75%". A zero up bonus stays 0 and skips the
            // division, which also covers both bonuses being zero.
            final float totalWeight = data.downBonus + data.upBonus;
            forecastTime.setText(DateUtil.parseToMillis(data.forecast_date, "MM月dd日"));
            int upPercentValue = 0;// 百分比数值/
            if (data.upBonus != 0) {
                // 求百分比，并且四舍五入
                upPercentValue = new BigDecimal(data.upBonus * 100 / totalWeight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            }
            String result;
            // Exactly 100 uses a separate string resource; all other values use home_look_up. Both
            // are rendered as HTML.
            if (upPercentValue == 100) {
                result = String.format(getString(R.string.home_look_up_small), upPercentValue + "%");
            } else {
                result = String.format(getString(R.string.home_look_up), upPercentValue + "%");
            }
            forecastResult.setText(Html.fromHtml(result));

            // Status 1 shows the running title with a join prompt; any other status shows the
            // finished title with a view prompt.
            if (data.status == 1) {
                forecastTitle.setText(Html.fromHtml(getString(R.string.home_fore_cast_running)));
                forecastSubTitle.setText("立即参与>");
            } else {
                forecastTitle.setText(Html.fromHtml(getString(R.string.home_fore_cast_over)));
                forecastSubTitle.setText("点击查看");
            }
        }
    }

    /**
     * Splits buttons into consecutive pages of divider items, with the last page holding the
     * remainder. For 19 buttons and a divider of 8: 19 % 8 = 3, so there are 3 pages of indices
     * 0-7, 8-15 and 16-18. An empty list gives no pages, and divider must be positive.
     */
    public static List<List<ButtonInfo>> splitButtons(List<ButtonInfo> buttons, int divider) {
        List<List<ButtonInfo>> result = new ArrayList<>();
        int pageCount;

        if (buttons.size() % divider == 0) {
            pageCount = buttons.size() / divider;
        } else {
            pageCount = buttons.size() / divider + 1;
        }

        for (int i = 0; i < pageCount; i++) {
            List<ButtonInfo> page = new ArrayList<>();
            // The inner bound check drops indices past the end, which only happens on the last,
            // partial page.
            for (int j = i * divider; j <= ((i + 1) * divider - 1); j++) {
                if (j <= (buttons.size() - 1)) {
                    page.add(buttons.get(j));
                }
            }
            result.add(page);
        }

        return result;
    }

    @Override
    public void showVipZone(List<HomeVipZone> vipZones) {
        // The section needs at least two zones; only the first two are shown and any others are
        // ignored.
        if (vipZones == null || vipZones.size() < 2) {
            vipZoneLayout.setVisibility(View.GONE);
            return;
        } else {
            vipZoneLayout.setVisibility(View.VISIBLE);
        }

        HomeVipZone zone = null;
        for (int i = 0; i < 2; i++) {
            zone = vipZones.get(i);
            vipZoneTitles[i].setText(zone.title);
            vipZoneDescriptions[i].setText(zone.profile);
            vipZoneButtons[i].setOnClickListener(new ZoneClickListener(this, zone));
            // A transparent placeholder is used, so nothing shows while the icon loads.
            ImageLoader.with(this).loadIcon(zone.icon, vipZoneImages[i], R.color.transparent);
        }
    }

    /**
     * Shows the shortcut buttons as pager pages of 8. Each page is a vertical container holding
     * one ShortCutView, with that page's item list as the container's tag so updatePages can read
     * it later.
     */
    @Override
    public void showQuickButtons(List<ButtonInfo> buttons) {
        ArrayList<View> pages = new ArrayList<>();
        List<List<ButtonInfo>> result = splitButtons(buttons, 8);
        List<ButtonInfo> rawShortCutList = null;
        for (int i = 0; i < result.size(); i++) {
            rawShortCutList = result.get(i);
            LinearLayout container = new LinearLayout(getActivity());
            container.setOrientation(LinearLayout.VERTICAL);
            // If the fragment loses its activity during the loop, the method returns before
            // touching the pager or its dots.
            if (getActivity() == null) {
                return;
            }
            List<HomeQuickItem> list = ShortCutView.fromButtons(rawShortCutList);
            container.addView(new ShortCutView(getActivity().getApplicationContext(), list, this));
            container.setTag(list);
            pages.add(container);
        }

        // The first call creates the adapter and page listener. A later call with the same page
        // count pushes the new items into the existing pages, which keeps the current page. A
        // different count builds a new adapter and returns to page 0, while the listener from the
        // first call stays attached.
        if (shortCutAdapter == null) {
            currentShortCutPage = 0;
            shortCutAdapter = new ShortCutPagerAdapter(pages);
            shortCutPager.setAdapter(shortCutAdapter);
            ShortCutPageListener listener = new ShortCutPageListener(this);
            shortCutPager.addOnPageChangeListener(listener);
        } else if (shortCutAdapter.getCount() == pages.size()) {
            shortCutAdapter.updatePages(pages);
        } else {
            currentShortCutPage = 0;
            shortCutAdapter = null;
            shortCutAdapter = new ShortCutPagerAdapter(pages);
            shortCutPager.setAdapter(shortCutAdapter);
        }

        // Dot count follows the page count; a single page hides the dot row.
        initShortCutDots(result.size());
    }

    @Override
    public void hideButtons() {
        // Hides the big button row together with the parent's children 1 and 2; resetBigButtons
        // makes all three visible again.
        bigButtonLayout.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) bigButtonLayout.getParent();
        parent.getChildAt(1).setVisibility(View.GONE); // 分隔线
        parent.getChildAt(2).setVisibility(View.GONE); // 分隔线
    }

    /**
     * Called before each showBigButtons, so a row hidden by hideButtons comes back when buttons
     * arrive.
     */
    private void resetBigButtons() {
        if (bigButtonLayout.getVisibility() == View.GONE) {
            bigButtonLayout.setVisibility(View.VISIBLE);
        }
        bigButtonLayout.setVisibility(View.VISIBLE);
        ViewGroup parent = (ViewGroup) bigButtonLayout.getParent();
        if (parent.getChildAt(1).getVisibility() == View.GONE) {
            parent.getChildAt(1).setVisibility(View.VISIBLE); // 分隔线
        }
        if (parent.getChildAt(2).getVisibility() == View.GONE) {
            parent.getChildAt(2).setVisibility(View.VISIBLE); // 分隔线
        }
    }

    @Override
    public void showBigButtons(List<ButtonInfo> buttons) {
        // Does nothing when the fragment is detached or no list was given.
        if (getActivity() == null || buttons == null)
            return;
        resetBigButtons();
        // Fills at most two buttons; with three or more inputs only the first two are used.
        int buttonCount = Math.min(bigButtons.length, buttons.size());
        for (int i = 0; i < buttonCount; i++) {
            View child = bigButtons[i];
            child.setVisibility(View.VISIBLE);
            TextView title = child.findViewById(R.id.title);
            ImageView image = child.findViewById(R.id.right_image);
            TextView profile = child.findViewById(R.id.description);
            ButtonInfo buttonInfo = buttons.get(i);
            // The action stored under the button's id is what onClick's keyed dispatch opens.
            child.setTag(child.getId(), buttonInfo.getAction());
            title.setText(buttonInfo.getTitle());
            String preProfile = buttonInfo.getProfile().trim();
            // The profile HTML has its rgb span colours turned into font colours before
            // Html.fromHtml renders it.
            preProfile = convertColorSpans(preProfile);
            profile.setText(Html.fromHtml(preProfile));
            ImageLoader.with(this).loadWithContext(getContext(), buttonInfo.getIcon(), image, R.drawable.home_little);
        }
        // With a single button the second becomes INVISIBLE rather than GONE, so it still takes
        // its space and the first keeps its width.
        if (buttonCount == 1) {
            bigButtons[1].setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScrollToStart() {
    }

    @Override
    public void onScrollToEnd() {
        // Asks for the next page every time the end is reached. With 14 entries, page 3 covers
        // 12-17, clipped to 14, and adds 2 cards; page 4 starts at 18, which is past the list, so
        // nothing is added.
        retailPage += 1;
        appendRetailCamps(retailPage, PAGE_SIZE);
    }

    @Override
    public void showRetailCamps(List<Recommend<HomeRetailCampsModel>> recommends) {
        // An empty list hides the footer section and leaves any existing cards in place.
        if (recommends.size() == 0) {
            retailCampsRoot.setVisibility(View.GONE);
            return;
        } else {
            retailCampsRoot.setVisibility(View.VISIBLE);
        }
        // The joined list is compared with the cache under "home_retal_camps", and the returned
        // flag says whether it changed.
        boolean updated = CacheUtils.updateCacheIfChanged(getContext(), "home_retal_camps",
                CommonUtil.joinList(recommends));
        // Rebuilds only when no cards exist yet or the cache reports a change; otherwise the cards
        // already shown, including extra pages, stay as they are.
        if (retailCampsLayout.getChildCount() == 0 || updated) {
            retailCampsLayout.removeAllViews();
            retailCampsList.clear();
            retailCampsList.addAll(recommends);
            retailPage = 1;
            appendRetailCamps(retailPage, PAGE_SIZE);
        }
    }

    /**
     * Appends cards for the half-open slice [(page - 1) * size, page * size) of retailCampsList,
     * clipped to its size; page 2 with size 6 covers entries 6 to 11. A start equal to the size
     * passes the check but adds nothing.
     */
    private void appendRetailCamps(int currentPage, int pageSize) {
        final int startIndex = (currentPage - 1) * pageSize;
        final int endIndex = currentPage * pageSize;

        if (startIndex <= retailCampsList.size()) {
            final int realEndIndex = endIndex > retailCampsList.size() ? retailCampsList.size() : endIndex;
            for (int i = startIndex; i < realEndIndex; i++) {
                Recommend recommend = retailCampsList.get(i);
                // Each Recommend's contents is cast to HomeRetailCampsModel for the book id and
                // name.
                HomeRetailCampsModel model = (HomeRetailCampsModel) recommend.contents;

                View view = inflater.inflate(R.layout.retal_camps, null);
                TextView title = view.findViewById(R.id.forecast_title);
                TextView subTitle = view.findViewById(R.id.forecast_sub_title);
                ImageView cover = view.findViewById(R.id.backLayout);
                RelativeLayout container = view.findViewById(R.id.container);
                LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) container.getLayoutParams();
                // Cards use the cardWidth computed in onCreate, and their height is that width
                // times SCALE_ONE.
                containerParams.width = cardWidth;
                containerParams.height = (int) (cardWidth * SCALE_ONE);

                RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) cover.getLayoutParams();

                // Entry 0 gets the wide topic margin on its left, entry 9 on its right, and every
                // other entry 4 dp on each side.
                if (i == 0) {
                    containerParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.home_topic_margin);
                    containerParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.margin_4dp);
                } else if (i == 9) {
                    containerParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.home_topic_margin);
                    containerParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.margin_4dp);
                } else {
                    containerParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.margin_4dp);
                    containerParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.margin_4dp);
                }
                container.setLayoutParams(containerParams);
                // Plain tag is the book id and the keyed tag is RETAIL_TAG; onClick needs both to
                // open the book cover screen.
                view.setTag(model.bookid);
                view.setTag(view.getId(), RETAIL_TAG);
                view.setOnClickListener(this);
                title.setText(model.name);
                subTitle.setText(recommend.recommended_msg);

                ImageLoader.with(getActivity()).load(recommend.image, cover, R.drawable.home_retail_camps_default);
                retailCampsLayout.addView(view);
            }
        }
    }

    /**
     * Rewrites profile HTML for Html.fromHtml. Each span whose style has a declaration starting
     * with "color: rgb" gets a color attribute in hex: rgb(255, 0, 16) gives "ff", "00" and "10",
     * so #ff0010. Components are padded to two digits. A null input returns an empty string.
     */
    private String convertColorSpans(String html) {
        if (html == null)
            return "";

        String result = "";
        Document document = Jsoup.parse(html);
        Elements elements = document.getElementsByTag("span");
        String value = null;
        String[] data = null;
        for (Element element : elements) {
            value = element.attr("style");

            StringBuilder sb = new StringBuilder();
            // Declarations are split on ";" and only the first colour declaration of each span is
            // converted, because of the break below.
            String[] propertys = value.split(";");
            for (int i = 0; i < propertys.length; i++) {
                String prop = propertys[i];
                if (prop.startsWith("color: rgb")) {
                    prop = prop.replace("color: rgb", "").replace("(", "").replace(")", "");
                    data = prop.split(",");
                    for (int j = 0; j < data.length; j++) {
                        try {
                            String s = data[j];
                            // A component that is not a number is skipped by the empty catch,
                            // which leaves a shorter hex string.
                            String hex = Integer.toHexString(Integer.valueOf(s.trim()));
                            if (hex.length() == 1) {
                                sb.append("0");
                            }
                            sb.append(hex);
                        } catch (Exception e) {

                        }
                    }
                    // The hex value goes into a color attribute because the spans are renamed to
                    // font below, and font tags with a color attribute are styled by
                    // Html.fromHtml.
                    element.attr("color", "#" + sb);
                    break;
                }
            }

        }

        // Jsoup serialises the whole parsed document, including the html, head and body wrappers
        // it adds.
        result = document.toString();

        result = result.replace("span", "font");
        // These are plain text replacements over the whole serialized document, not tag-aware, so
        // order matters. "span" becomes "font" first, then p tags become span tags. That way the only
        // span tags left come from the former paragraphs, and the next line can close each one
        // with a line break.
        result = result.replace("<p>", "<span>").replace("<p ", "<span ").replace("</p>", "</span>");
        result = result.replace("</span>", "</span><br />");
        return result;
    }

    @Override
    public void hideHotItems() {
        // Does nothing when the fragment has no activity.
        if (getActivity() == null)
            return;

        hotTopicContainer.setVisibility(View.GONE);
        hotTopicTitle.setVisibility(View.GONE);
        hotTopicTitleLayout.setVisibility(View.GONE);
    }

    @Override
    public void showHotItems(List<HotInfo> topics, List<HotInfo> topicSquare) {
        if (getActivity() == null)
            return;

        hotTopicTitle.setVisibility(View.VISIBLE);

        hotTopicContainer.setVisibility(View.VISIBLE);
        hotTopicTitleLayout.setVisibility(View.VISIBLE);
        // Cleared so each call replaces the rows; list rows are added first, then the two-column
        // grid.
        hotTopicContainer.removeAllViews();

        if (topics != null) {
            addHotTopicItems(topics);
        }

        if (topicSquare != null) {
            addHotTopicGrid(topicSquare);
        }
    }

    /**
     * An entry with a blank profile gets a compact one-line row; an entry with a profile gets a
     * two-line item. Clicks go through onClick's keyed dispatch using the action stored on each
     * view.
     */
    private void addHotTopicItems(List<HotInfo> hotInfos) {
        View view = null;
        int length = hotInfos.size();
        for (int i = 0; i < length; i++) {
            HotInfo info = hotInfos.get(i);
            if (CommonUtil.isBlank(info.getProfile())) {
                view = createHotListItem(info);
            } else {
                view = createSingleLineItem(info);
            }
            view.setOnClickListener(this);
            hotTopicContainer.addView(view);
        }
    }

    /**
     * Two-line hot item; with no icon URL it shows the template badge instead of the image. The
     * profile has its p elements removed before display.
     */
    private View createSingleLineItem(HotInfo info) {
        View inflate = inflater.inflate(R.layout.new_home_single_line_with_profile, null);
        TextView title = inflate.findViewById(R.id.news1);
        TextView profile = inflate.findViewById(R.id.news2);
        final ImageView imageView = inflate.findViewById(R.id.image);
        PopLayout popLayout = inflate.findViewById(R.id.popLayout);
        TextView text = inflate.findViewById(R.id.text);
        String icon = info.getIcon();
        if (CommonUtil.isBlank(icon)) {
            // Badge styling comes from the entry's template; a null template leaves the badge
            // unstyled, though it is still made visible.
            bindTemplate(info.getTemplate(), popLayout, text);
            popLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            popLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            loadIcon(imageView, icon);
        }
        title.setText(info.getTitle());
        profile.setText(CommonUtil.removeHtmlElement(info.getProfile(), "p"));
        // The action is stored under the view's own id for onClick's keyed dispatch.
        inflate.setTag(inflate.getId(), info.getAction());
        return inflate;
    }

    /**
     * Maps template angle values 0, 1, 2 and 3 to site modes 0, 2, 3 and 1; any other angle,
     * including -1, gives -1.
     */
    private int toSiteMode(int angle) {
        int siteMode = -1;
        switch (angle) {
            case 0:
                siteMode = 0;
                break;
            case 1:
                siteMode = 2;
                break;
            case 2:
                siteMode = 3;
                break;
            case 3:
                siteMode = 1;
                break;
        }
        return siteMode;
    }

    /**
     * Styles the badge from the template. Angle -1 gives a flat badge with 1 dp margins and no
     * bulge or offset. Any other angle gives 7 dp by 4 dp margins and adds a pre-draw listener.
     * The colour string must be in a form Color.parseColor accepts, such as "#RRGGBB", or that
     * call throws IllegalArgumentException.
     */
    private void bindTemplate(HotInfoTempLate template, PopLayout popViewGroup, TextView popContent) {
        if (template != null) {

            int angle = template.getAngle();
            String color = template.getColor();
            String text = template.getText();
            popViewGroup.setVisibility(View.VISIBLE);
            popViewGroup.setSiteMode(toSiteMode(angle));
            popViewGroup.setRadiusSize(ScreenUtil.dpToPx(getContext(), 3));
            int horizontalInnerSpace = 7;// dp
            int verticalInnerSpace = 4;// dp

            FrameLayout.LayoutParams invisibleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            invisibleParams.gravity = Gravity.CENTER;
            // Every non-flat angle adds a new pre-draw listener on the badge's view tree.
            if (angle != -1) {
                invisibleParams.setMargins(ScreenUtil.dpToPx(getContext(), horizontalInnerSpace),
                        ScreenUtil.dpToPx(getContext(), verticalInnerSpace),
                        ScreenUtil.dpToPx(getContext(), horizontalInnerSpace),
                        ScreenUtil.dpToPx(getContext(), verticalInnerSpace));
                popViewGroup.getViewTreeObserver().addOnPreDrawListener(new PreDrawOffsetListener(this, popViewGroup));
            } else {
                horizontalInnerSpace = 1;
                verticalInnerSpace = 1;
                invisibleParams.setMargins(ScreenUtil.dpToPx(getContext(), horizontalInnerSpace),
                        ScreenUtil.dpToPx(getContext(), verticalInnerSpace),
                        ScreenUtil.dpToPx(getContext(), horizontalInnerSpace),
                        ScreenUtil.dpToPx(getContext(), verticalInnerSpace));
                popViewGroup.setBulgeSize(0);// 隐藏
                popViewGroup.setOffset(0);// 偏移为0
            }
            popViewGroup.setBackgroundColor(Color.parseColor(color));
            popContent.setLayoutParams(invisibleParams);
            popContent.setText(text);
        }
    }

    /**
     * One-line hot row of fixed item height. Without an icon the image container shrinks to wrap
     * the badge; with an icon both the container and the image take the single-line width and
     * height.
     */
    private View createHotListItem(HotInfo info) {
        View view = inflater.inflate(R.layout.home_hot_list_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.me_item_height));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(layoutParams);
        ImageView image = view.findViewById(R.id.image);
        TextView content = view.findViewById(R.id.content);
        View imageLayout = view.findViewById(R.id.imageLayout);
        PopLayout popLayout = view.findViewById(R.id.popLayout);
        TextView text = view.findViewById(R.id.text);
        String icon = info.getIcon();
        if (CommonUtil.isBlank(icon)) {
            bindTemplate(info.getTemplate(), popLayout, text);
            popLayout.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            RelativeLayout.LayoutParams imageLayoutLayoutParams = (RelativeLayout.LayoutParams) imageLayout
                    .getLayoutParams();
            imageLayoutLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageLayoutLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageLayout.setLayoutParams(imageLayoutLayoutParams);
        } else {
            popLayout.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            loadIcon(image, icon);
            RelativeLayout.LayoutParams imageLayoutLayoutParams = (RelativeLayout.LayoutParams) imageLayout
                    .getLayoutParams();
            imageLayoutLayoutParams.width = getResources().getDimensionPixelOffset(R.dimen.home_single_line_width);
            imageLayoutLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.home_single_line_height);
            imageLayout.setLayoutParams(imageLayoutLayoutParams);
            ViewGroup.LayoutParams imageLayoutParams = image.getLayoutParams();
            imageLayoutParams.width = getResources().getDimensionPixelOffset(R.dimen.home_single_line_width);
            imageLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.home_single_line_height);
            image.setLayoutParams(imageLayoutParams);
        }
        content.setText(info.getTitle());
        view.setTag(view.getId(), info.getAction());

        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) content
                .getLayoutParams();
        // Right margin keeps the title clear of the row's trailing edge, using the icon-to-text
        // spacing dimension.
        contentLayoutParams.rightMargin = getResources()
                .getDimensionPixelOffset(R.dimen.marginBetweenIconAndText);
        content.setLayoutParams(contentLayoutParams);
        return view;
    }

    /**
     * A null image is ignored and a blank URL hides the image; otherwise the image is shown and
     * loaded with a placeholder.
     */
    private void loadIcon(ImageView image, String url) {
        if (image == null) {
            return;
        }
        if (CommonUtil.isBlank(url)) {
            image.setVisibility(View.GONE);
            return;
        } else {
            image.setVisibility(View.VISIBLE);
        }
        ImageLoader.with(this).load(url, image, R.drawable.home_little, new ImageLoadListener(this));
    }

    /**
     * Lays entries out two per row. Each even index starts a new horizontal row and each odd index
     * joins it, with every cell half the screen wide. The last child of each cell is its bottom
     * divider. For 5 entries the rows are [0,1], [2,3] and [4], and dividers are hidden for
     * indices 3 and 4. A full-width divider is appended afterwards, even for an empty list.
     */
    private void addHotTopicGrid(List<HotInfo> topicSquare) {
        ViewGroup view;
        ImageView image;
        LinearLayout child = null;
        TextView content;
        boolean isLeft;
        int length = topicSquare.size();
        for (int i = 0; i < length; i++) {
            isLeft = i % 2 == 0;
            if (isLeft) {
                child = new LinearLayout(getContext());
                child.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                child.setOrientation(LinearLayout.HORIZONTAL);
                hotTopicContainer.addView(child);
            }
            view = (ViewGroup) inflater.inflate(R.layout.home_hot_list_item, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(getContext()) / 2,
                    getResources().getDimensionPixelOffset(R.dimen.me_item_height));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(layoutParams);

            image = view.findViewById(R.id.image);
            content = view.findViewById(R.id.content);

            PopLayout popLayout = view.findViewById(R.id.popLayout);
            TextView text = view.findViewById(R.id.text);
            View imageLayout = view.findViewById(R.id.imageLayout);
            RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) content
                    .getLayoutParams();

            RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams) view.getChildAt(view.getChildCount() - 1)
                    .getLayoutParams();
            // Left cells get the outer padding on the left and lose the divider's right margin;
            // right cells get the padding on the right and lose the divider's left margin, so the
            // two dividers of a row meet.
            if (isLeft) {
                view.setPadding(getResources().getDimensionPixelOffset(R.dimen.home_topic_margin), 0, 0, 0);
                contentLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.more_action_title_margin_top);
                viewLayoutParams.rightMargin = 0;
            } else {
                view.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.home_topic_margin), 0);
                viewLayoutParams.leftMargin = 0;
                imageLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.more_action_title_margin_top);
                contentLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.home_topic_margin);
            }
            view.getChildAt(view.getChildCount() - 1).setLayoutParams(viewLayoutParams);
            imageLayout.setLayoutParams(imageLayoutParams);
            content.setLayoutParams(contentLayoutParams);
            String icon = topicSquare.get(i).getIcon();
            if (CommonUtil.isBlank(icon)) {
                bindTemplate(topicSquare.get(i).getTemplate(), popLayout, text);
                image.setVisibility(View.GONE);
                popLayout.setVisibility(View.VISIBLE);
            } else {
                popLayout.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                loadIcon(image, icon);
            }
            content.setText(topicSquare.get(i).getTitle());
            view.setTag(view.getId(), topicSquare.get(i).getAction());
            view.setOnClickListener(this);

            // 最后一行和倒数第二行不添加底部分隔线
            if (i == length - 1 || i == length - 2) {
                view.getChildAt(view.getChildCount() - 1).setVisibility(View.GONE);
            }
            // child is always set here, because index 0 is even and creates the first row.
            child.addView(view);

        }
        hotTopicContainer.addView(createDivider());
    }


    public View createDivider() {
        TextView divider = new TextView(getContext());
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelOffset(R.dimen.me_divider_h)));
        divider.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_common_list_divider));
        return divider;
    }

    @Override
    public void showAds(List<AdsInfo> adsInfoList) {
        View topLayout = headerView.findViewById(R.id.topPagerLayout);
        // A null or empty list hides the whole banner block, so addBanner and initTopDots only run
        // with at least one page.
        if (adsInfoList == null || adsInfoList.size() <= 0) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);

            addBanner(toTextLinks(adsInfoList));
        }
    }

    /**
     * Copies title, action and icon into TextLinkInfo objects in the same order. It then clears
     * the caller's list, so the list passed to showAds is empty afterwards. Null or empty input
     * returns an immutable empty list.
     */
    private static List<TextLinkInfo> toTextLinks(List<AdsInfo> adsInfoList) {
        List<TextLinkInfo> context = null;
        if (adsInfoList == null || adsInfoList.isEmpty()) {
            context = Collections.emptyList();
        } else {
            context = new ArrayList<>(adsInfoList.size());
            for (AdsInfo info : adsInfoList) {
                TextLinkInfo linkInfo = new TextLinkInfo();
                linkInfo.setTitle(info.getTitle());
                linkInfo.setLink(info.getAction());
                linkInfo.setPic_path(info.getIcon());
                context.add(linkInfo);
            }
            adsInfoList.clear();
        }
        return context;
    }

    private void ensureListAdapter() {
        // Creates the adapter once, and only when a context is available; showBigCast calls this
        // again in case the first attempt had no context.
        if (listAdapter == null && getContext() != null) {
            listAdapter = new HomeAdapter(getContext());
            listView.setAdapter(listAdapter);
        }
    }

    @Override
    public void showBigCast(List<ContentItem2> items) {
        ensureListAdapter();
        // The section icon is shown first and hidden again below when the list is empty.
        bigcastIconLayout.setVisibility(View.VISIBLE);
        listAdapter.setItems(items);
        if (items.size() == 0) {
            hideBigCast();
        }
    }

    public void hideBigCast() {
        bigcastIconLayout.setVisibility(View.GONE);
    }

    public void hideHeaderTips() {
        // Requires the root view, so it must not be called before onCreateView.
        Checks.checkNotNull(rootView);
        initTitleButton(rootView);
    }

    private void openSearch() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    /**
     * Opens the link for a tapped banner page. The page's Integer tag, set in instantiateItem,
     * indexes the adapter's links. Both references are weak; if the adapter is gone nothing
     * happens, and if only the fragment is gone the link is not opened but the event is still
     * tracked.
     */
    public static class AdClickListener implements View.OnClickListener {

        private WeakReference<AdPagerAdapter> adapterRef = null;
        private WeakReference<HomeFragment> hostRef = null;

        public AdClickListener(HomeFragment host, AdPagerAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
            this.hostRef = new WeakReference<>(host);
        }

        @Override
        public void onClick(View v) {
            AdPagerAdapter adapter = adapterRef.get();
            if (adapter == null)
                return;

            Object tag = v.getTag();
            if (tag instanceof Integer) {
                try {
                    TextLinkInfo linkInfo = adapter.links.get(((Integer) tag).intValue());
                    if (linkInfo != null) {
                        HomeFragment host = hostRef.get();
                        if (host != null) {
                            host.presenter.openLink(linkInfo.getLink());
                        }
                    }
                    AnalyticsHelper.trackEvent("home_adImg", 0, TAG, null);
                } catch (Exception e) {

                }
            }
        }
    }

    private static class ShortCutPageListener implements ViewPager.OnPageChangeListener {
        private WeakReference<HomeFragment> host;

        public ShortCutPageListener(HomeFragment host) {
            this.host = new WeakReference<>(host);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The static page is stored before the weak reference is checked, so initShortCutDots
            // can restore it even if the fragment was recreated.
            currentShortCutPage = position;
            HomeFragment host = this.host.get();
            if (host != null) {
                if (position + 1 <= host.shortCutDotCount) {
                    for (int i = 0; i < host.shortCutDotCount; i++) {
                        if (position == i) {
                            host.shortCutDots.get(i).setSelected(true);
                        } else {
                            host.shortCutDots.get(i).setSelected(false);
                        }
                    }
                }

            }
        }
    }

    /**
     * Banner adapter holding page views and links as parallel lists. The page count comes from
     * views, and positions are reduced modulo the link count, so with 3 links position 4 maps to
     * 1. Each page stores its index as a tag and shares one AdClickListener.
     */
    public static class AdPagerAdapter extends PagerAdapter {

        private WeakReference<HomeFragment> hostRef = null;
        private List<View> views;
        private List<TextLinkInfo> links;
        private AdClickListener clickListener;
        private RelativeLayout.LayoutParams itemParams;


        AdPagerAdapter(HomeFragment host, List<View> views, List<TextLinkInfo> links) {
            hostRef = new WeakReference<>(host);
            this.views = views;
            this.links = links;
            clickListener = new AdClickListener(host, this);
            // Every page image gets the same banner-sized layout params, computed once from the
            // host's screen width.
            itemParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (ScreenUtil.getScreenWidth(host.getContext()) * BANNER_RATIO));
        }


        /**
         * Replaces both lists in place, creating them if absent, and then tells the pager the data
         * changed.
         */
        public void updateData(List<View> views, List<TextLinkInfo> adsInfoList) {
            if (this.views == null) {
                this.views = new ArrayList<>();
            }

            if (this.links == null) {
                this.links = new ArrayList<>();
            }
            this.views.clear();
            this.links.clear();
            this.views.addAll(views);
            this.links.addAll(adsInfoList);
            this.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            position = position % links.size();
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            position = position % links.size();
            // Pages are inserted at index 0 of the container and rebound each time: image size,
            // banner image load and the click tag.
            container.addView(views.get(position), 0);
            View v = views.get(position);

            ImageView img = v.findViewById(R.id.item_img);
            img.setLayoutParams(itemParams);
            String imgPath = links.get(position).getPic_path();
            HomeFragment host = hostRef.get();
            if (host != null) {
                ImageLoader.with(host.getActivity()).loadBanner(imgPath, img, R.drawable.pretermitban);
            }
            v.setTag(Integer.valueOf(position));
            v.setOnClickListener(clickListener);
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Shortcut pager adapter over a fixed list of page containers; showQuickButtons builds a new
     * one whenever the page count changes.
     */
    class ShortCutPagerAdapter extends PagerAdapter {

        private ArrayList<View> pages;

        public ShortCutPagerAdapter(ArrayList<View> pages) {
            super();
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        /**
         * Updates the existing pages in place from new pages of the same count. For each index it
         * reads the item list from the new container's tag and passes it to the ShortCutView
         * already on screen, so the pager keeps its views and position.
         */
        public void updatePages(ArrayList<View> tempPages) {
            for (int i = 0; i < this.getCount(); i++) {
                View currentPage = pages.get(i);
                if (currentPage instanceof LinearLayout) {
                    LinearLayout lineLayout = (LinearLayout) currentPage;
                    List<HomeQuickItem> targetList = (List<HomeQuickItem>) tempPages.get(i).getTag();
                    View child = lineLayout.getChildAt(0);
                    if (child instanceof ShortCutView) {
                        ((ShortCutView) child).setShortCutSource(targetList, true);
                    }
                }
            }
        }

    }

    @Override
    public void showPublicNotices(List<HomePublicNotice> publicNotices) {
        List<CharSequence> result = new ArrayList<>();
        // Titles are collected in notice order so a rolled title's index matches noticeList.
        for (HomePublicNotice publicNotice : publicNotices) {
            result.add(publicNotice.title);
        }
        noticeList = publicNotices;
        if (rollLayout != null) {
            // An empty list hides the rolling text; the title list is passed only when there is
            // something to show.
            if (publicNotices.size() > 0) {
                rollLayout.setVisibility(View.VISIBLE);
                rollTextView.setSource(result);
            } else {
                rollLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showAdScheme(String url, String title, String tag) {
    }

    @Override
    public void showSchemes(String title, String message) {
        ConfirmDialog.AlertDialogBuilder alertDialogBuilder = new ConfirmDialog.AlertDialogBuilder(getActivity()).setTitle(
                title).setPositiveButton(getString(R.string.sure), new DialogDismissListener(this))
                .setMessage(message);
        // Any dialog this fragment is still showing is dismissed first, so only one is visible at
        // a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = alertDialogBuilder.create();
        dialog.show();
    }

    @Override
    public void hidePublicNotices() {
        if (rollLayout != null) {
            rollLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        // Unregisters the instance created by getBroadcastReceiver during onCreate, before the
        // fragment loses its context.
        NoteStatusBroadCastReceiver.unRegisterBroadCastReceiver(getContext(), broadcastReceiver);
        super.onDetach();
    }
}
