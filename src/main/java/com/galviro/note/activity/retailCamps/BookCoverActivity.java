/*
 * Shows a training-camp book's cover page: it loads the book's details by the id from the
 * launching intent, fills the collapsing header and a scrolling content area, then lists the first
 * page of comments. Scrolling the app bar fades the title details out and the toolbar title in.
 * Reading starts from a saved bookmark or the first chapter of type "2"; a chapter that is not yet
 * paid goes through order confirmation and a payment screen, and the chapter list rides along in
 * intent extras until onActivityResult opens the reader. Praising, replying, commenting and
 * following need a login and update the shown views after each server call. A pending reply target
 * is held in two fields between opening the comment editor and handling its result.
 */
package com.galviro.note.activity.retailCamps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.BookApi;
import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.account2.NoteApi;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.BigcastDetailsActivity;
import com.galviro.note.activity.SharePopupWindow;
import com.galviro.note.activity.note.PostCommentActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.adapter.CommentListAdapter;
import com.galviro.note.entity.BookCommentModel;
import com.galviro.note.entity.BookCommentWrapper;
import com.galviro.note.entity.BookDetails;
import com.galviro.note.entity.RetailCampsCourseModel;
import com.galviro.note.entity.RetailCampsDetailsModel;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.LinkCache;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.ImageUtils;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RequestTag;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.AdapterLinearLayout;
import com.galviro.note.view.ImageTextToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the app bar offset listener in initViews, as click listener for the header and
 * content views, as pull-to-refresh listener, and as the comment adapter's listener for praise and
 * reply actions.
 */
public class BookCoverActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, CommentListAdapter.CommentListener {

    /**
     * Intent extra key for the book id; onCreate finishes the activity when it is absent or blank.
     */
    public static final String BOOK_ID = "id";

    /**
     * Request code for the order confirmation step started by ConfirmingPayHelper.confirmOrder;
     * its result carries the TOPAY_ARGUMENT and BOOKLIST extras back so toPay can continue.
     */
    private static final int AGREEMENT_ACK_CODE = 102;

    /**
     * Extra keys shared by the confirmation and payment round trips; the same keys are used to
     * write the intents and to read the results in onActivityResult.
     */
    private static final String TOPAY_ARGUMENT = "topay_argument";
    private static final String BOOKLIST = "cover_bookList";
    private static final String CHAPTERID = "cover_chapterId";
    private static final String POSITION = "cover_position";
    /**
     * Request code for BookPayWindow; a successful result carries the chapter id, chapter list and
     * position needed to open the reader.
     */
    private static final int PAY_BOOK_CODE = 434;

    /**
     * Fade duration in milliseconds for the title container animation.
     */
    private static final int ALPHA_ANIMATIONS_DURATION = 350;
    /**
     * Collapse fraction at which the title container fades out; below it, the container fades back
     * in.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.4f;

    private AdapterLinearLayout mAdapterLinearLayout;

    /**
     * Set only by updateUI; null until the first detail request succeeds, so click handlers check
     * it before use.
     */
    RetailCampsDetailsModel mRetailCampsDetailsModel;
    private LinearLayout mRetailCampsContentContaineView;

    // Title
    private View mTopActionLayout;
    private LinearLayout mTitleContinaer;
    private TextView mTitleView;

    private TextView mRetailCampsTtileView;
    private TextView mRetailCampsBgTtileView;
    private TextView mRetailCampsSubTtileView;

    private TextView mRetailCampsTeacherNameView;
    private TextView mRetailCampsTeacherProfileView;

    // ContentView
    private TextView mRetailCampsStartReadView;


    TextView mRetailCampsTeacherAddAttentionView;

    private TextView mRetailCampsCourseNewestPageView;
    private TextView mRetailCampsCourseStateView;
    private TextView mRetailCampsNewestCourseTitleView;
    private TextView mRetailCampsNewestCourseContentView;
    private TextView mRetailCampsNewestCourseTimeView;

    private ImageView mRetailCampsCourseTeacherHeadView;
    private TextView mRetailCampsCourseTeacherNameView;
    private TextView mRetailCampsCourseTeacherProfileView;
    private TextView mRetailCampsTeacherAttentedNumView;

    private ImageView mRetailCampsBookCoverView;
    /**
     * Bitmap decoded in initViews as the cover placeholder; recycled in onDestroy.
     */
    private Bitmap mTopCoverBackgound;

    CommentListAdapter mBookCommentsAdapter;
    private LinearLayout loadingLayout;
    RelativeLayout titleLayout;
    private TextView mHotCommentTitle;
    LinearLayout mNestedScrollViewContainer;
    View mEmptyView;
    View lookMoreComment;

    /**
     * Tracks the last animated state of the title container so handleAlphaOnTitle starts a fade
     * only when the threshold is crossed, not on every offset event.
     */
    private boolean mIsTitleContainerVisible = true;

    /**
     * Section titles for makeContent; each index pairs with the drawable at the same index in
     * RETAIL_RES_ID, so the two arrays must keep the same order and length.
     */
    private static String[] RETAIL_STRING = new String[]{"训练营介绍",
            "适合谁看", "你将获得", "订阅须知"};

    private static int[] RETAIL_RES_ID = new int[]{
            R.drawable.retailcamps_intro,
            R.drawable.retailcamps_who,
            R.drawable.retailcamps_get,
            R.drawable.retailcamps_yourkonw
    };

    /**
     * Book id from the launching intent; used for detail, chapter list, comment and bookmark
     * requests.
     */
    String mBookId = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the content view first lets the view fields be filled before requestData's
        // callback calls updateUI on them.
        setContentView(R.layout.act_retail_camps_copy);

        Intent intent = getIntent();
        if (intent.hasExtra(BOOK_ID)) {
            mBookId = intent.getStringExtra(BOOK_ID);
        }

        // A missing or blank id shows an error toast and closes the screen.
        if (CommonUtil.isBlank(mBookId)) {
            showCusToast("参数不正确");
            finish();
        }
        // Snapshot of login state and user id; onResume compares against it to decide whether the
        // follow state must be fetched again.
        isLogin = UserManager.getInstance().isLogin(this);
        loginUser = UserManager.getInstance().getValue(this, "userid");
        requestData(mBookId);
    }

    /**
     * One content section for createContentView: a title, an icon resource and the text rows shown
     * under it.
     */
    private static class TestModel {
        public String title;
        public int resId;
        public List<String> contents;
    }

    private boolean isLogin;
    private String loginUser = "";

    /**
     * The fraction p is how far the bar has collapsed: with a total scroll range of 400 px and an
     * offset of -160, p is 0.4, which hides the title container and sets the toolbar alpha to 0.4.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float offset = Math.abs(verticalOffset);
        float wholeDistance = appBarLayout.getTotalScrollRange();

        float p = offset / wholeDistance;

        handleAlphaOnTitle(p);

        handleToolbar(p);
    }

    /**
     * Snaps the fraction near the ends so the toolbar is fully hidden or fully shown there: 0.05
     * becomes 0, 0.95 becomes 1, and 0.5 stays 0.5.
     */
    private void handleToolbar(float percentage) {
        if (percentage < 0.1)
            percentage = 0f;
        if (percentage > 0.9)
            percentage = 1f;
        mTopActionLayout.setAlpha(percentage);
        mTitleView.setAlpha(percentage);
    }

    /**
     * At 0.4 or more the title details fade out once; dropping back below 0.4 fades them in once,
     * guarded by mIsTitleContainerVisible.
     */
    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTitleContainerVisible) {
                mIsTitleContainerVisible = false;
                startAlphaAnimation(mTitleContinaer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
            }

        } else {

            if (!mIsTitleContainerVisible) {
                startAlphaAnimation(mTitleContinaer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTitleContainerVisible = true;
            }
        }
    }

    /**
     * The visibility argument only chooses the fade direction; the view's own visibility is never
     * changed, and fillAfter keeps the end alpha once the animation finishes.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    /**
     * Looks up the header views, inflates the content container into the nested scroll area, and
     * prepares the empty-comment and look-more views without attaching them; getComments and
     * showEmptyView attach those later.
     */
    @Override
    public void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        loadingLayout = (LinearLayout)findViewById(R.id.contents);
        ImageView ivShare = (ImageView) findViewById(R.id.right_image);
        ivShare.setImageResource(R.drawable.share_svg);

        ivShare.setOnClickListener(this);
        findViewById(R.id.gobackView).setOnClickListener(this);
        findViewById(R.id.backView).setOnClickListener(this);

        mTitleView = (TextView) findViewById(R.id.appCommonTitle_tv);
        mTitleView.setAlpha(0);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(this);

        mNestedScrollViewContainer = (LinearLayout) findViewById(R.id.nested_scrollview_container);
        // The app bar takes 40 percent of the screen height; on a 1920 px screen that is 768 px.
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenHeight(getApplicationContext())
                * 0.4));
        appBarLayout.setLayoutParams(layoutParams);
        // setElevation exists only from API 21, so older devices keep the default shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            appBarLayout
                    .setElevation(0);
        }

        mRetailCampsStartReadView = (TextView) findViewById(R.id.start_red);
        mRetailCampsStartReadView.setOnClickListener(this);
        mTitleContinaer = (LinearLayout) findViewById(R.id.title_container);
        mTopActionLayout = findViewById(R.id.top_lyt_bg);
        mRetailCampsTtileView = (TextView) findViewById(R.id.retail_camp_title);
        mRetailCampsBgTtileView = (TextView) findViewById(R.id.retail_camp_bg_title);
        mRetailCampsSubTtileView = (TextView) findViewById(R.id.retail_camp_subtitle);

        mRetailCampsTeacherNameView = (TextView) findViewById(R.id.retail_camp_teacher_name);
        mRetailCampsTeacherProfileView = (TextView) findViewById(R.id.retail_camp_teacher_pro);

        mRetailCampsBookCoverView = (ImageView) findViewById(R.id.retail_camp_cover);
        // The decoded placeholder is shown until updateUI loads the real cover with the same
        // drawable as fallback.
        mTopCoverBackgound = BitmapFactory.decodeResource(getResources(), R.drawable.shxlybg);
        mRetailCampsBookCoverView.setImageBitmap(mTopCoverBackgound);


        View contentView = View.inflate(this, R.layout.retail_camps_content_container, null);
        mRetailCampsContentContaineView = (LinearLayout) contentView.findViewById(R.id.retail_camp_content_container);
        mRetailCampsCourseNewestPageView = (TextView) contentView.findViewById(R.id.retail_camp_course_newest_page);
        mRetailCampsCourseStateView = (TextView) contentView.findViewById(R.id.retail_camp_course_state);
        mRetailCampsNewestCourseTitleView = (TextView) contentView.findViewById(R.id.retail_camp_course_title);
        mRetailCampsNewestCourseContentView = (TextView) contentView.findViewById(R.id.retail_camp_course_content);
        mRetailCampsNewestCourseTimeView = (TextView) contentView.findViewById(R.id.retail_camp_course_time);
        TextView mRetailCampsCourseAllView = (TextView) contentView.findViewById(R.id.retail_camp_course_all);
        mRetailCampsCourseTeacherHeadView = (ImageView) contentView.findViewById(R.id.img_teacher_icon);
        mRetailCampsCourseTeacherNameView = (TextView) contentView.findViewById(R.id.text_teachername);
        mRetailCampsCourseTeacherProfileView = (TextView) contentView.findViewById(R.id.hat);
        mRetailCampsTeacherAttentedNumView = (TextView) contentView.findViewById(R.id.intro);

        mRetailCampsTeacherAddAttentionView = (TextView) contentView.findViewById(R.id.attention);
        mRetailCampsTeacherAddAttentionView.setOnClickListener(this);

        mRetailCampsCourseAllView.setOnClickListener(this);
        mRetailCampsCourseTeacherHeadView.setOnClickListener(this);

        mNestedScrollViewContainer.addView(contentView);
        mAdapterLinearLayout = (AdapterLinearLayout) contentView.findViewById(R.id.adapter_linearLayout);
        mAdapterLinearLayout.setVisibility(View.VISIBLE);
        // The adapter calls back into praise and comment on this activity for each comment row's
        // actions.
        mBookCommentsAdapter = new CommentListAdapter(this);
        mBookCommentsAdapter.setListener(this);
        mAdapterLinearLayout.setAdapter(mBookCommentsAdapter);

        mHotCommentTitle = (TextView) contentView.findViewById(R.id.comment_title);
        // Shown in place of the comment list when there are no comments; tapping it opens the
        // comment editor for a top-level comment.
        mEmptyView = View.inflate(this, R.layout.include_no_comment_tips, null);
        ((TextView) mEmptyView.findViewById(R.id.emptylyt)).setText("还没有评论，快来发表你的看法吧");
        mEmptyView.setOnClickListener(this);
        lookMoreComment = View.inflate(this, R.layout.look_more_comments, null);
        lookMoreComment.setOnClickListener(this);

        mRetailCampsNewestCourseTitleView.setOnClickListener(this);
        mRetailCampsNewestCourseContentView.setOnClickListener(this);
    }

    /**
     * The loading view stores the book id under the same "data" key as this method's annotation
     * value.
     */
    @RequestTag(value = "data")
    private void requestData(final String bookId) {
        final LoadingView loadingView = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.IMPLANT_DIALOG);
        loadingView.putParamIfAbsent("data", new String[]{bookId});
        loadingView.show(getString(R.string.loading));
        BookApi.getBookDetail(this, bookId, new HttpCallback<RetailCampsDetailsModel>() {
            @Override
            public void onSuccess(RetailCampsDetailsModel detailsModel) {
                // On success the title bar is hidden and the details fill the page; on failure the
                // loading view shows the server's message instead.
                loadingView.hide();
                titleLayout.setVisibility(View.GONE);
                updateUI(detailsModel);
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                loadingView.showDelayedWithMessage(message);
            }
        });
    }

    /**
     * Fills every header and content view from the details; a null model leaves the page
     * unchanged. It also starts the comment request and schedules the content sections.
     */
    final void updateUI(RetailCampsDetailsModel detailsModel) {
        if (detailsModel != null) {
            mRetailCampsDetailsModel = detailsModel;
            setText(mRetailCampsTtileView, detailsModel.name);

            setText(mTitleView, detailsModel.name);

            // The background label is sized to the title text plus 24 dp of padding: a title
            // measuring 200 px on a density-3 screen gives 200 + 72 = 272 px.
            float originWidth = mRetailCampsTtileView.getPaint().measureText(detailsModel.name);

            float newWidth = originWidth + ScreenUtil.dp2px(this, 24);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRetailCampsBgTtileView.getLayoutParams();
            lp.width = (int) newWidth;
            mRetailCampsBgTtileView.setLayoutParams(lp);

            setText(mRetailCampsSubTtileView, detailsModel.title);
            setText(mRetailCampsTeacherNameView, detailsModel.userName);
            setText(mRetailCampsTeacherProfileView, detailsModel.userTitle);

            ImageLoader.with(this).loadImage(detailsModel.bookCover, mRetailCampsBookCoverView, R.drawable.shxlybg);
            String updateateTips = String.format(getString(R.string.retail_camps_update_string), detailsModel.lastPart,
                    detailsModel.lastChapter);
            setText(mRetailCampsCourseNewestPageView, updateateTips);
            // Status "1" picks the first label; any other value, including null, picks the second.
            setText(mRetailCampsCourseStateView, "1".equals(detailsModel.status)?"连载中":"已完结");
            setText(mRetailCampsNewestCourseTitleView, detailsModel.lastChapterTitle);
            // The short content is HTML, so it is parsed into a Spanned and uses the Spanned
            // overload of setText.
            if (detailsModel.lastChapterShortContent != null) {
                setText(mRetailCampsNewestCourseContentView, Html.fromHtml(detailsModel.lastChapterShortContent));
            }
            setText(mRetailCampsCourseTeacherNameView, detailsModel.userName);
            setText(mRetailCampsCourseTeacherProfileView, detailsModel.userTitle);

            mRetailCampsNewestCourseTimeView.setText(DateUtil.formatRelative(detailsModel.lastUpdateTime));
            mRetailCampsTeacherAttentedNumView.setText(detailsModel.noticeNum + "人关注");

            ImageLoader.with(this).loadAvatar(this, detailsModel.userIco, mRetailCampsCourseTeacherHeadView,
                    R.drawable.default_person_avatar);

            // myNotice "1" marks the author as already followed; the selected state switches the
            // button's look and its text.
            if ("1".equals(detailsModel.myNotice)) {
                mRetailCampsTeacherAddAttentionView.setSelected(true);
                mRetailCampsTeacherAddAttentionView.setText("已关注");
            } else {
                mRetailCampsTeacherAddAttentionView.setSelected(false);
                mRetailCampsTeacherAddAttentionView.setText("加关注");
            }

            getComments(mRetailCampsDetailsModel.bookid);

            // Building the sections is posted with a 10 ms delay on the content container, so it
            // runs on the main thread after the current layout pass instead of inside this call.
            mRetailCampsContentContaineView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    makeContent(mRetailCampsDetailsModel.profile, mRetailCampsDetailsModel.whoSuits,
                            mRetailCampsDetailsModel.willGet,
                            mRetailCampsDetailsModel.subscribeNotice);
                }
            }, 10);


        }
    }

    /**
     * Comments are reloaded on every resume so a comment posted elsewhere shows up. When login
     * state or user id changed since the last check, only the follow state is fetched again, then
     * the snapshot is updated for the next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(mRetailCampsDetailsModel!=null){
            getComments(mRetailCampsDetailsModel.bookid);
        }
        boolean curIsLogin = UserManager.getInstance().isLogin(this);
        String userid = UserManager.getInstance().getValue(this, "userid");
        if (curIsLogin != isLogin || !loginUser.equals(userid)) {
            BookApi.getBookDetail(this, mBookId, new HttpCallback<RetailCampsDetailsModel>() {
                @Override
                public void onSuccess(RetailCampsDetailsModel detailsModel) {
                    if ("1".equals(detailsModel.myNotice)) {
                        mRetailCampsTeacherAddAttentionView.setSelected(true);
                        mRetailCampsTeacherAddAttentionView.setText("已关注");
                    } else {
                        mRetailCampsTeacherAddAttentionView.setSelected(false);
                        mRetailCampsTeacherAddAttentionView.setText("加关注");
                    }
                }

                @Override
                public void onFailure(int status, int errCode, String message, String data) {
                    showCusToast(message);
                }
            });
        }
        isLogin = curIsLogin;
        loginUser = userid;
    }

    /**
     * Null text or a null view leaves the view untouched, so missing fields keep the layout's
     * default text.
     */
    private static void setText(TextView textView, String text) {
        if (text != null && textView != null) {
            textView.setText(text);
        }
    }

    private static void setText(TextView textView, Spanned text) {
        if (text != null && textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Pull-to-refresh repeats the initial detail request for the same book.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData(mBookId);
    }

    /**
     * Builds up to four sections in fixed order, skipping each blank argument; with only the
     * profile and the will-get text set, two sections are built, using indexes 0 and 2 of the
     * title and icon arrays.
     */
    final void makeContent(String syContent, String whoContent, String getContent, String readContent) {

        List<TestModel> datas = new ArrayList<>();

        if (!CommonUtil.isBlank(syContent)) {
            TestModel model = new TestModel();
            model.title = RETAIL_STRING[0];
            model.resId = RETAIL_RES_ID[0];
            // Each section holds one text row, added through an anonymous ArrayList with an
            // instance initializer.
            model.contents = new ArrayList<String>() {
                {
                    add(syContent);
                }
            };
            datas.add(model);
        }

        //适合谁看
        if (!CommonUtil.isBlank(whoContent)) {
            TestModel model = new TestModel();
            model.title = RETAIL_STRING[1];
            model.resId = RETAIL_RES_ID[1];
            model.contents = new ArrayList<String>() {
                {
                    add(whoContent);
                }
            };
            datas.add(model);
        }
        // 你将获得
        if (!CommonUtil.isBlank(getContent)) {
            TestModel model = new TestModel();
            model.title = RETAIL_STRING[2];
            model.resId = RETAIL_RES_ID[2];
            model.contents = new ArrayList<String>() {
                {
                    add(getContent);
                }
            };
            datas.add(model);
        }
        // 订阅须知
        if (!CommonUtil.isBlank(readContent)) {
            TestModel model = new TestModel();
            model.title = RETAIL_STRING[3];
            model.resId = RETAIL_RES_ID[3];
            model.contents = new ArrayList<String>() {
                {
                    add(readContent);
                }
            };
            datas.add(model);
        }

        createContentView(this, datas);

    }

    /**
     * For each section, inflates an item, sets its icon and title, adds one text row per content
     * string and a divider, then appends the item to the content container; a null list adds
     * nothing.
     */
    private void createContentView(Context context, List<TestModel> datas) {
        if (datas != null) {
            int count = datas.size();
            for (int i = 0; i < count; i++) {
                TestModel data = datas.get(i);

                View bannerContainer = View.inflate(context, R.layout.retail_camps_content_item, null);
                LinearLayout rootLyt = (LinearLayout) bannerContainer.findViewById(R.id.root_lyt);
                TextView textView = (TextView) bannerContainer.findViewById(R.id.title);
                ImageView iconView = (ImageView) bannerContainer.findViewById(R.id.icon);

                iconView.setImageResource(data.resId);

                if (data.contents != null) {
                    int conentCount = data.contents.size();
                    for (int j = 0; j < conentCount; j++) {
                        View subView = View.inflate(this, R.layout.retail_camps_content_text_item, null);
                        TextView contentView = (TextView) subView.findViewById(R.id.title);
                        contentView.setText(data.contents.get(j));
                        rootLyt.addView(subView);
                    }
                }

                textView.setText(data.title);
                rootLyt.addView(createFullDivider(context));
                mRetailCampsContentContaineView.addView(bannerContainer);
            }
        }
    }

    /**
     * 创建一条近16dp两个item相隔的分割线
     */
    public static TextView createFullDivider(Context context) {
        TextView divider = new TextView(context);

        Resources resources = context.getResources();
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(
                R.dimen.me_divider_h));
        param.topMargin = ScreenUtil.dp2px(context, 16);

        divider.setLayoutParams(param);
        divider.setBackgroundDrawable(resources.getDrawable(R.drawable.app_common_list_divider));

        return divider;
    }


    /**
     * Requires a login; otherwise the login screen opens and nothing is sent.
     */
    @Override
    public void praise(String id) {
        if (!toLogin()) return;

        final LoadingView loadingView = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show("");

        BookApi.likeComment(this, id, new BookApi.BookResultCallback() {
            @Override
            public void result(boolean success, Object object, String message) {
                if (success) {
                    // An empty server message is replaced with the app's default praise text.
                    if (message == null || message.isEmpty()) message = getString(R.string.good_at_success);
                    List<BookCommentModel> list = mBookCommentsAdapter.getComments();
                    // With no loaded comments, or none whose id matches, the loading view is
                    // hidden and no toast or view update follows.
                    if (list == null || list.isEmpty()) {
                        loadingView.hide();
                        return;
                    }
                    int pos = -1;
                    int length = list.size();
                    BookCommentModel model;
                    for(int i=0; i<length; i++) {
                        model = list.get(i);
                        if(id != null && id.equals(model.id)) {
                            pos = i;
                            break;
                        }
                    }

                    if (pos == -1) {
                        loadingView.hide();
                        return;
                    }
                    // The model is updated in place: marked praised and its agree count raised by
                    // one, so a count of "7" becomes "8" before the row view is updated.
                    model = list.get(pos);
                    model.iBest = "1";
                    model.agreeNum = "" + (Integer.parseInt(model.agreeNum) + 1);
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    updateCommentPraised(id);
                } else {
                    showCusToast(message);
                }
                loadingView.hide();
            }
        });
    }

    /**
     * The reply target is stored for toComment, which runs when PostCommentActivity returns under
     * PostCommentActivity.REQUEST_CODE. The draft cache key includes the parent id, so each reply target keeps its
     * own draft.
     */
    @Override
    public void comment(String commentLevel, String parentCommentId, String toName) {
        if (!toLogin()) return;
        mCommentLev = commentLevel;
        mParentCommentid = parentCommentId;
        Intent intent = new Intent(this, PostCommentActivity.class);
        intent.putExtra("title_tips", "回复" + toName);
        intent.putExtra("cache", "retailcamoscopy" + parentCommentId);
        startActivityForResult(intent, PostCommentActivity.REQUEST_CODE);
    }

    /**
     * Pending reply target, written by comment() or the empty-view click and consumed by toComment
     * when the editor returns.
     */
    String mCommentLev = null;
    String mParentCommentid = null;
    /**
     * If both fields are null the comment is sent at level "1" with no parent; otherwise the
     * stored target is used and cleared, so the next submission without a new target becomes
     * top-level.
     */
    private void toComment(String comment) {
        String commentLevel = null;
        String parentCommentId = null;
        if (mCommentLev == null && mParentCommentid == null) {
            commentLevel = "1";
        } else {
            commentLevel = mCommentLev;
            parentCommentId = mParentCommentid;
            mCommentLev = null;
            mParentCommentid = null;
        }

        BookApi.saveComment(this, mBookId, commentLevel,
                parentCommentId, comment, new BookApi.BookResultCallback() {
                    @Override
                    public void result(boolean success, Object object, String message) {
                        if (success) {
                            showCusToast(message);
                            // After a successful post the first page of comments is loaded again
                            // to show the new comment.
                            getComments(mBookId);
                        } else {
                            showCusToast(message);
                        }
                    }
                });
    }

    /**
     * Changes the row on screen without reloading: finds the comment's index in the adapter and
     * uses the child view at that index, so it relies on the children of mAdapterLinearLayout
     * being in adapter order.
     */
    public void updateCommentPraised(String id) {
        if (mBookCommentsAdapter == null) return;

        List<BookCommentModel> list = mBookCommentsAdapter.getComments();
        if (list == null || list.isEmpty()) return;

        int pos = 0;
        int length = list.size();
        for(int i=0; i<length; i++) {
            BookCommentModel model = list.get(i);
            if(id != null && id.equals(model.id)) {
                pos = i;
                break;
            }
        }

        View subView = mAdapterLinearLayout.getChildAt(pos);
        if (subView == null) return;

        View praiseLyt = subView.findViewById(R.id.goodView);
        ImageView praiseImg = (ImageView) subView.findViewById(R.id.goodimg);
        TextView praiseCountTv = (TextView) subView.findViewById(R.id.goodnums);

        // A row missing any of the praise views is left as it is.
        if (praiseLyt == null || praiseImg == null || praiseCountTv == null) return;

        // Removing the listener stops the same row from being praised again; the icon and color
        // switch to the praised look.
        praiseLyt.setOnClickListener(null);
        praiseImg.setImageResource(R.drawable.has_praise);
        praiseCountTv.setTextColor(Color.parseColor("#ea4f4d"));

        // The shown count is parsed from the row's text and raised by one, matching the increment
        // already made to the model in praise.
        int count = Integer.parseInt(praiseCountTv.getText().toString());
        count = count + 1;
        praiseCountTv.setText(count + "");

    }

    /**
     * Returns true when logged in; otherwise opens the login screen and returns false so callers
     * stop.
     */
    private boolean toLogin() {
        boolean login = true;
        if (!UserManager.getInstance().isLogin(this)) {
            login = false;
            startActivity(new Intent(this, LoginTypeActivity.class));
        }
        return login;
    }

    /**
     * Header and layout views are matched by id; views inflated in initViews, such as the empty
     * view and look-more footer, are matched by reference.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();

        if (vid == R.id.retail_camp_course_all) {
            if (mRetailCampsDetailsModel != null) {
                Intent intent = new Intent(this, BookAllListActivity.class);
                intent.putExtra("book_id", mRetailCampsDetailsModel.bookid);
                startActivity(intent);
            }
        } else if (vid == R.id.attention) {
            // toLogin runs only after the model check passes, so the login screen is never opened
            // before details have loaded.
            if (mRetailCampsDetailsModel != null && toLogin()) {
                attention(mRetailCampsDetailsModel.userid);
            }

        }else if (vid == R.id.gobackView || vid == R.id.backView) {
            finish();
        }
        else if (vid == R.id.img_teacher_icon) {
            if (mRetailCampsDetailsModel != null) {
                Intent intent = new Intent(this, BigcastDetailsActivity.class);
                intent.putExtra("id", mRetailCampsDetailsModel.userid);
                startActivity(intent);
            }
        }
        else if(vid == R.id.right_image) {
            toShare();
        }
        else if(v == mEmptyView) {
            if (!toLogin()) {
                return;
            }
            mCommentLev = "1";
            mParentCommentid = null;
            Intent intent = new Intent(getApplicationContext(), PostCommentActivity.class);
            intent.putExtra("cache", "retailcampsCopy");
            startActivityForResult(intent, PostCommentActivity.REQUEST_CODE);
        }
        else if(v == lookMoreComment) {
            Intent intent = new Intent(this, AllCommentActivity.class);
            intent.putExtra("id", mRetailCampsDetailsModel.bookid);
            startActivity(intent);
        }
        else if(v == mRetailCampsStartReadView) {
            if (mRetailCampsDetailsModel != null) {
                lookBookmark();
            }
        }
        else if(v == mRetailCampsNewestCourseContentView || mRetailCampsNewestCourseTitleView == v) {
            if (mRetailCampsDetailsModel != null) {
                lookChapterById(mRetailCampsDetailsModel.lastChapterId);
            }
        }
    }

    /**
     * Without a saved bookmark, fetches the chapter list and opens the first chapter of type "2":
     * perm 1 opens it at once, otherwise the chapter content decides between opening it and the
     * payment path. With a bookmark, the work goes to lookChapterById.
     */
    private void lookBookmark() {
        final String bookmark = findBookmark();
        if (bookmark == null) {//未记录

            final LoadingView loadingView = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.POP_DIALOG);
            loadingView.show(getString(R.string.loading));
            BookApi.getChapterList(this, mBookId, new HttpCallback<RetailCampsCourseModel>() {
                @Override
                public void onSuccess(final List<RetailCampsCourseModel> list) {
                    loadingView.hide();
                    final int position = findFristPosition(list);
                    if (position == -1) {
                        showCusToast("没有可阅读内容!");
                    } else {
                        final RetailCampsCourseModel model = list.get(position);
                        // perm 1 skips the content request and opens the reader directly.
                        if (model.perm == 1) {
                            startReadDetails(mBookId, model.id, list, position);
                        } else {
                            BookApi.getChapterContent(BookCoverActivity.this, model.id, new HttpCallback<Object>() {
                                @Override
                                public void onSuccess(Object object) {
                                    if (object instanceof BookDetails.PayOver) {
                                        startReadDetails(mBookId, model.id, list, position);
                                    } else if (object instanceof BookDetails.ToPay) {
                                        // The payment request is filled with this book and
                                        // chapter, then packed with a copy of the list into the
                                        // intent handed to confirmOrder, so onActivityResult can
                                        // rebuild both under AGREEMENT_ACK_CODE.
                                        final BookDetails.ToPay toPay = (BookDetails.ToPay) object;
                                        ArrayList<RetailCampsCourseModel> lists = new ArrayList<>();
                                        lists.addAll(list);
                                        toPay.bookid = mBookId;
                                        toPay.chapterid = model.id;
                                        Intent intent = new Intent();
                                        intent.putExtra(TOPAY_ARGUMENT, toPay);
                                        intent.putExtra(BOOKLIST, lists);
                                        ConfirmingPayHelper.confirmOrder(BookCoverActivity.this, toPay.userid, toPay.cert_code, intent,
                                                AGREEMENT_ACK_CODE, new ConfirmingPayHelper.ConfirmingPayCallback() {
                                                    @Override
                                                    public void onFailure(String message) {
                                                        showCusToast(message);
                                                    }

                                                    @Override
                                                    public void onSuccess(boolean isConfirmingPay) {
                                                        // When the helper reports no confirmation step is
                                                        // pending, payment starts at once; otherwise the
                                                        // confirmation result arrives in onActivityResult.
                                                        if (!isConfirmingPay) {
                                                            toPay(toPay, lists);
                                                        }

                                                    }
                                                });
                                    }
                                }

                                @Override
                                public void onFailure(int status, int errCode, String message, String data) {
                                    showCusToast(message);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(int status, int errCode, String message, String data) {
                    loadingView.hide();
                    showCusToast(message);
                }
            });

        } else {
            lookChapterById(bookmark);
        }
    }

    /**
     * Requests the chapter content first: a paid chapter loads the list and opens the reader, a
     * chapter that needs payment loads the list and starts order confirmation. Any other result
     * only hides the loading view.
     */
    private void lookChapterById(final String chapterId) {

        final LoadingView loadingView = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show(getString(R.string.loading));

        BookApi.getChapterContent(this, chapterId, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                loadingView.hide();
                if (object instanceof BookDetails.PayOver) {

                    BookApi.getChapterList(BookCoverActivity.this, mBookId, new HttpCallback<RetailCampsCourseModel>() {
                        @Override
                        public void onSuccess(final List<RetailCampsCourseModel> list) {
                            // The reader gets the chapter's index in the list; if it is absent the
                            // first type "2" chapter's index is used, and with neither a toast is
                            // shown.
                            int position = findPositionByList(list, chapterId);
                            if (position == -1) {
                                position = findFristPosition(list);
                            }
                            if (position == -1) {
                                showCusToast("没有可阅读内容!");
                            } else {
                                startReadDetails(mBookId, chapterId, list, position);
                            }
                        }

                        @Override
                        public void onFailure(int status, int errCode, String message, String data) {
                            showCusToast(message);
                        }
                    });
                } else if (object instanceof BookDetails.ToPay) {
                    final BookDetails.ToPay toPay = (BookDetails.ToPay) object;
                    BookApi.getChapterList(BookCoverActivity.this, mBookId, new HttpCallback<RetailCampsCourseModel>() {
                        @Override
                        public void onSuccess(List<RetailCampsCourseModel> list) {
                            final ArrayList<RetailCampsCourseModel> lists = new ArrayList<>();
                            lists.addAll(list);
                            toPay.bookid = mBookId;
                            toPay.chapterid = chapterId;
                            Intent intent = new Intent();
                            intent.putExtra(TOPAY_ARGUMENT, toPay);
                            intent.putExtra(BOOKLIST, lists);
                            ConfirmingPayHelper.confirmOrder(BookCoverActivity.this, toPay.userid, toPay.cert_code, intent,
                                    AGREEMENT_ACK_CODE, new ConfirmingPayHelper.ConfirmingPayCallback() {
                                        @Override
                                        public void onFailure(String message) {
                                            showCusToast(message);
                                        }

                                        @Override
                                        public void onSuccess(boolean isConfirmingPay) {
                                            if (!isConfirmingPay) {
                                                toPay(toPay, lists);
                                            }

                                        }
                                    });
                        }

                        @Override
                        public void onFailure(int status, int errCode, String message, String data) {
                            showCusToast(message);
                        }
                    });

                }
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                loadingView.hide();
                showCusToast(message);
            }
        });
    }

    /**
     * Reads the saved bookmark for this book through BookDetailsActivity's manager; null means
     * none is stored.
     */
    private String findBookmark() {
        BookDetailsActivity.BookMarkManager bookMarkManager = new BookDetailsActivity.BookMarkManager();
        return bookMarkManager.getBookmark(this, mBookId);
    }

    /**
     * Returns the index of the first chapter whose id equals the given id, or -1 when none match
     * or the list is empty.
     */
    final int findPositionByList(List<RetailCampsCourseModel> list, String id) {
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(id)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Returns the index of the first chapter of type "2", or -1 if none: for types "1", "2", "2"
     * it returns 1.
     */
    final int findFristPosition(List<RetailCampsCourseModel> list) {
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type.equals("2")) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // PostCommentActivity.REQUEST_CODE is the request code used by both comment entry points, the reply in comment() and
            // the empty view click.
            if (requestCode == PostCommentActivity.REQUEST_CODE && data != null) {
                String comment = data.getStringExtra("key");
                toComment(comment);
            } else if (requestCode == AGREEMENT_ACK_CODE) {
                // Restores the payment request and chapter list that lookBookmark or
                // lookChapterById put into the confirmation intent, then moves on to payment.
                BookDetails.ToPay toPay = data.getParcelableExtra(TOPAY_ARGUMENT);
                ArrayList<RetailCampsCourseModel> lists = data.getParcelableArrayListExtra(BOOKLIST);
                toPay(toPay, lists);
            } else if (requestCode == PAY_BOOK_CODE && data != null) {
                // 购买成功
                String chapterId = data.getStringExtra(CHAPTERID);
                ArrayList<RetailCampsCourseModel> lists = data.getParcelableArrayListExtra(BOOKLIST);
                // The position defaults to 0 when the payment result carries none.
                int position = data.getIntExtra(POSITION, 0);
                startReadDetails(mBookId, chapterId, lists, position);
            }
        }
    }

    /**
     * Opens the payment window with the request, chapter id, list and the chapter's index in the
     * list (-1 if absent); its result returns under PAY_BOOK_CODE.
     */
    final void toPay(BookDetails.ToPay toPay, ArrayList<RetailCampsCourseModel> list) {
        Intent intent = new Intent(this, BookPayWindow.class);
        intent.putExtra("topay_data", toPay);
        intent.putExtra(CHAPTERID, toPay.chapterid);
        intent.putExtra(BOOKLIST, list);
        intent.putExtra(POSITION, findPositionByList(list, toPay.chapterid));
        startActivityForResult(intent, PAY_BOOK_CODE);
    }

    /**
     * The list is copied into an ArrayList because the intent extra needs a concrete ArrayList,
     * while callers may pass any List.
     */
    final void startReadDetails(String bookId, String chapterId, List<RetailCampsCourseModel> list, int position) {
        Intent intent = new Intent(this, BookDetailsActivity.class);
        intent.putExtra("chapterid", chapterId);
        intent.putExtra("BookId", bookId);
        ArrayList<RetailCampsCourseModel> chapters = new ArrayList<>();
        chapters.addAll(list);
        intent.putExtra("book_list", chapters);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private void toShare() {
        // The share event is tracked on every tap, even before details have loaded; the share
        // window opens only once the model is set.
        AnalyticsHelper.trackEvent("trainingCamp_share", 0L, BookCoverActivity.class.getSimpleName(), null);
        if (mRetailCampsDetailsModel != null) {
            Intent intent1 = new Intent(this, SharePopupWindow.class);
            StringBuilder shareContent = new StringBuilder();

            // The share title is the book name and its title joined by a dash, for example
            // "Name-Subtitle", with the profile as the description.
            shareContent.append(mRetailCampsDetailsModel.name).append("-").append(mRetailCampsDetailsModel.title);
            intent1.putExtra("url", SharePopupWindow.getShareLink(shareContent.toString()
                    , mRetailCampsDetailsModel.profile
                    , String.format(LinkCache.getInstance().resolve("/api/share/book.do?id=%1s"), mRetailCampsDetailsModel.bookid),
                    "http://files.example/img/app_share.png"));
            startActivity(intent1);
        }
    }

    /**
     * Following a null user id or the logged-in user's own id is refused with a toast before any
     * request.
     */
    public void attention(String userid) {

        if (userid == null || userid.equals(UserManager.getInstance().getValue(this, "userid"))) {
            Toast.makeText(this,"不能关注自己", Toast.LENGTH_SHORT).show();
            return;
        }
        final LoadingView loadingView = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show("");

        NoteApi.followBigName(BookCoverActivity.this, userid, new NoteApi.ResultListener() {
            @Override
            public void success(String message) {
                loadingView.hide();
                // An empty server message is replaced with a default success text before the image
                // toast.
                if (message == null || message.isEmpty()) message = "关注成功";
                showImageWithTextToast(message, null, R.drawable.attention_ok);
                hasAttention();
            }

            @Override
            public void fail(String message) {
                loadingView.hide();
                showCusToast(message);

            }
        });
    }

    @Override
    public void showImageWithTextToast(String message, String message1, int imageRes) {
        new ImageTextToast.ImageToastBuilder(this)
                .setMessage(message)
                .setSubMessage(message1)
                .setImageRes(imageRes)
                .build()
                .show();

    }

    /**
     * Switches the follow button to its followed state through runOnUiThread, so it can be called
     * from any thread.
     */
    public void hasAttention() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRetailCampsTeacherAddAttentionView.setVisibility(View.VISIBLE);
                mRetailCampsTeacherAddAttentionView.setSelected(true);
                mRetailCampsTeacherAddAttentionView.setText("已关注");
            }
        });
    }

    /**
     * Loads the first page of comments with fixed arguments. On success the list replaces the
     * adapter's contents and the look-more footer is attached; a null result, a failure, or an
     * empty list while the adapter is empty shows the empty view instead.
     */
    private void getComments(String bookId) {
        BookApi.getBookComments(this, bookId, "1", "1", "5", new BookApi.BookResultCallback() {
            @Override
            public void result(boolean success, Object object, String message) {
                if (success) {
                    if (object == null) {
                        showEmptyView();
                    } else {
                        BookCommentWrapper wrapper = (BookCommentWrapper) object;
                        List<BookCommentModel> list = wrapper.list;

                        // An empty result while the adapter still holds comments goes to the
                        // replace branch, which clears the adapter and keeps the footer.
                        if (list.size() == 0 && mBookCommentsAdapter.getCount() == 0) {
                            showEmptyView();
                        } else {
                            mBookCommentsAdapter.clearComments();
                            mBookCommentsAdapter.addComments(list);
                            // Each view is removed before it is added, because adding a view that
                            // already has a parent throws and the footer would otherwise be added
                            // on every reload.
                            mNestedScrollViewContainer.removeView(mEmptyView);
                            mNestedScrollViewContainer.removeView(lookMoreComment);
                            mNestedScrollViewContainer.addView(lookMoreComment);
                            showCommentsTotalCount(wrapper.total);
                        }

                    }
                } else {
                    showEmptyView();
                }
            }
        });
    }

    /**
     * The hot comment title's format slot gets nothing for a total of 0 and the count in
     * parentheses otherwise, so a total of 12 fills "(12)".
     */
    final void showCommentsTotalCount(int total) {
        if (mHotCommentTitle != null) {
            String title = getString(R.string.hot_comment_title);
            if (total == 0) {
                mHotCommentTitle.setText(String.format(title, ""));
            } else {
                mHotCommentTitle.setText(String.format(title, "(" + total + ")"));
            }
        }
    }

    /**
     * The empty view is shown only when no comments are loaded, and removed first so repeated
     * calls never add it twice.
     */
    final void showEmptyView() {
        if (mBookCommentsAdapter == null || mBookCommentsAdapter.getCount() == 0) {
            mNestedScrollViewContainer.removeView(mEmptyView);
            mNestedScrollViewContainer.addView(mEmptyView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the placeholder bitmap decoded in initViews.
        ImageUtils.recycleBitmap(mTopCoverBackgound);
    }
}
