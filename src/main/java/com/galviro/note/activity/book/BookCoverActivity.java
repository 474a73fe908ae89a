/*
 * Shows the detail page of one book or course whose id arrives in the intent: requestData fetches
 * its details, updateUI fills the collapsing header and the section list, and getComments loads
 * the first comments. The page handles likes, replies and following the author, and a
 * start-reading path that picks the saved bookmark or the first readable chapter. When a chapter
 * comes back as ToPay, it goes through ConfirmingPayHelper and BookPayWindow before the reader
 * opens. mRetailCampsDetailsModel is stored by updateUI and checked by most click handlers.
 * mCommentLev and mParentCommentid carry a reply target across the PostCommentActivity round trip,
 * and islogin and loginUser let onResume notice a change of login.
 */
package com.galviro.note.activity.book;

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
import com.galviro.note.adapter.CommentListAdapter;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.BigcastDetailsActivity;
import com.galviro.note.activity.SharePopupWindow;
import com.galviro.note.activity.note.PostCommentActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.BookApi;
import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.account2.NoteApi;
import com.galviro.note.entity.BookCommentModel;
import com.galviro.note.entity.BookCommentWrapper;
import com.galviro.note.entity.BookDetails;
import com.galviro.note.entity.RetailCampsCourseModel;
import com.galviro.note.entity.RetailCampsDetailsModel;
import com.galviro.note.http.LinkCache;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.RequestTag;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.util.ImageUtils;
import com.galviro.note.view.AdapterLinearLayout;
import com.galviro.note.view.ImageTextToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener for app bar scrolling, clicks, pull-to-refresh and the comment
 * adapter's praise and comment callbacks, so every user action lands in a method of this class.
 */
public class BookCoverActivity extends BaseActivity implements
        AppBarLayout.OnOffsetChangedListener, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, CommentListAdapter.CommentListener {
    /**
     * Intent extra key for the book id. onCreate reads it into mBookId, and a blank value shows a
     * toast and calls finish.
     */
    public static final String BOOK_ID = "id";
    /**
     * Length in milliseconds of each fade of the title container, used by handleAlphaOnTitle.
     */
    private static final int ALPHA_ANIMATIONS_DURATION = 350;
    /**
     * Collapse fraction at which the title details fade out. With a scroll range of 500 px, an
     * offset of -200 gives 0.4, so the container hides, while -150 gives 0.3 and it stays shown.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.4f;
    /**
     * Request codes must stay distinct: PostCommentActivity.REQUEST_CODE for comments, AGREEMENT_ACK_CODE and PAY_BOOK_CODE for
     * payment.
     */
    private static final int PAY_BOOK_CODE = 434;
    /**
     * Section titles matched by index with RETAIL_RES_ID. makeContent uses index 0 for profile, 1
     * for whoSuits, 2 for willGet and 3 for subscribeNotice, so both arrays must keep the same
     * order and length.
     */
    private static String[] RETAIL_STRING = {"训练营介绍", "适合谁看", "你将获得", "订阅须知"};
    private static int[] RETAIL_RES_ID = {R.drawable.retailcamps_intro,
            R.drawable.retailcamps_who, R.drawable.retailcamps_get,
            R.drawable.retailcamps_yourkonw};
    /**
     * Passed to ConfirmingPayHelper.confirmOrder with an intent holding TOPAY_ARGUMENT and
     * BOOKLIST. onActivityResult reads those same keys back under this code.
     */
    private static final int AGREEMENT_ACK_CODE = 102;
    /**
     * Key for the BookDetails.ToPay parcel in the confirm-order intent.
     */
    private static final String TOPAY_ARGUMENT = "topay_argument";
    /**
     * Key for the chapter list in the confirm-order intent, the BookPayWindow intent and the
     * payment result.
     */
    private static final String BOOKLIST = "cover_bookList";
    /**
     * Key for the chapter id sent to BookPayWindow and read back from its result.
     */
    private static final String CHAPTERID = "cover_chapterId";
    /**
     * Key for the chapter's index in the list, sent to BookPayWindow and read back with a default
     * of 0.
     */
    private static final String POSITION = "cover_position";

    private LinearLayout mTitleContinaer;
    private View mTopActionLayout;
    /**
     * Remembers the last fade direction, so handleAlphaOnTitle starts an animation only when the
     * threshold is crossed and not on every offset callback.
     */
    private boolean mIsTitleContainerVisible = true;
    private TextView mRetailCampsTtileView;
    private TextView mRetailCampsBgTtileView;
    private TextView mRetailCampsSubTtileView;
    private TextView mRetailCampsTeacherNameView;
    private TextView mRetailCampsTeacherProfileView;
    private ImageView mRetailCampsBookCoverView;
    private LinearLayout mRetailCampsContentContaineView;
    private AdapterLinearLayout mAdapterLinearLayout;
    LinearLayout mNestedScrollViewContainer;
    /**
     * Placeholder cover decoded in initViews and shown until ImageLoader replaces it. onDestroy
     * recycles it.
     */
    private Bitmap mTopCoverBackgound;
    CommentListAdapter mBookCommentsAdapter;
    private TextView mRetailCampsCourseNewestPageView;
    private TextView mRetailCampsCourseStateView;
    private TextView mRetailCampsNewestCourseTitleView;
    private TextView mRetailCampsNewestCourseContentView;
    private TextView mRetailCampsNewestCourseTimeView;
    private ImageView mRetailCampsCourseTeacherHeadView;
    private TextView mRetailCampsCourseTeacherNameView;
    private TextView mRetailCampsCourseTeacherProfileView;
    private LinearLayout loadingLayout;
    private TextView mRetailCampsStartReadView;
    private TextView mRetailCampsTeacherAttentedNumView;
    TextView mRetailCampsTeacherAddAttentionView;
    private TextView mTitleView;
    View mEmptyView;
    View lookMoreComment;

    private TextView mHotCommentTitle;

    /**
     * Set only by updateUI when data is non-null. Until then, the click handlers that read it do
     * nothing.
     */
    RetailCampsDetailsModel mRetailCampsDetailsModel;
    RelativeLayout titleLayout;
    /**
     * Stays null when the intent lacks BOOK_ID.
     */
    String mBookId = null;
    /**
     * Snapshot of the login state taken in onCreate and refreshed at the end of each onResume.
     */
    private boolean islogin = false;
    /**
     * User id paired with islogin. A different id in onResume triggers a refresh of the follow
     * state.
     */
    private String loginUser = "";
    /**
     * Reply level for the next posted comment. When it and mParentCommentid are both null,
     * toComment posts a top-level comment with level "1".
     */
    String mCommentLev = null;
    /**
     * Parent comment id for a reply. toComment clears it after use.
     */
    String mParentCommentid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_retail_camps_copy);
        Intent intent = getIntent();
        // Without the extra, mBookId stays null, and the blank check below catches it.
        if (intent.hasExtra(BOOK_ID)) {
            mBookId = intent.getStringExtra(BOOK_ID);
        }
        if (CommonUtil.isBlank(mBookId)) {
            showCusToast("参数不正确");
            finish();
        }
        // These values become the baseline that onResume compares against after returning from a
        // login or another screen.
        islogin = UserManager.getInstance().isLogin(this);
        loginUser = UserManager.getInstance().getValue(this, "userid");
        // requestData uses loadingLayout and titleLayout, which are assigned in initViews.
        requestData(mBookId);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The offset is 0 when fully expanded and grows more negative as the bar collapses. With
        // an offset of -300 and a range of 600, the percentage is 0.5, which drives both the title
        // fade and the toolbar alpha.
        float percentage = Math.abs(offset)
                / (float) appBarLayout.getTotalScrollRange();
        handleAlphaOnTitle(percentage);
        handleToolbar(percentage);
    }

    /**
     * Snaps values near the ends so the toolbar is fully clear or fully opaque at the extremes.
     * 0.05 becomes 0, 0.95 becomes 1, and 0.5 stays 0.5.
     */
    private void handleToolbar(float alpha) {
        if (alpha < 0.1) {
            alpha = 0f;
        }
        if (alpha > 0.9) {
            alpha = 1f;
        }
        mTopActionLayout.setAlpha(alpha);
        mTitleView.setAlpha(alpha);
    }

    /**
     * Only a crossing of PERCENTAGE_TO_HIDE_TITLE_DETAILS starts a fade. mIsTitleContainerVisible
     * records the new direction, so repeated offsets on the same side do nothing.
     */
    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTitleContainerVisible) {
                mIsTitleContainerVisible = false;
                startAlphaAnimation(mTitleContinaer, ALPHA_ANIMATIONS_DURATION,
                        View.INVISIBLE);
            }

        } else {

            if (!mIsTitleContainerVisible) {
                startAlphaAnimation(mTitleContinaer, ALPHA_ANIMATIONS_DURATION,
                        View.VISIBLE);

                mIsTitleContainerVisible = true;
            }
        }
    }

    /**
     * The visibility argument only chooses the fade direction: VISIBLE fades from 0 to 1, and
     * anything else fades from 1 to 0. The view's own visibility property is not set, and
     * setFillAfter holds the final alpha once the animation ends.
     */
    public static void startAlphaAnimation(View v, long duration,
                                           int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE) ? new AlphaAnimation(
                0f, 1f) : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    @Override
    public void initViews() {
        // titleLayout is hidden once details load successfully in requestData.
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // Host layout that each LoadingView in this class draws into.
        loadingLayout = (LinearLayout) findViewById(R.id.contents);

        // title
        ImageView right = (ImageView) findViewById(R.id.right_image);
        right.setImageResource(R.drawable.share_svg);
        right.setOnClickListener(this);
        findViewById(R.id.gobackView).setOnClickListener(this);
        findViewById(R.id.backView).setOnClickListener(this);

        mTitleView = (TextView) findViewById(R.id.appCommonTitle_tv);
        // Starts transparent. handleToolbar raises it toward 1 as the app bar collapses.
        mTitleView.setAlpha(0);

        AppBarLayout topContainerBarLayout = (AppBarLayout) findViewById(
                R.id.app_bar);

        // Registers onOffsetChanged, which drives both the title fade and the toolbar alpha.
        topContainerBarLayout.addOnOffsetChangedListener(this);

        mNestedScrollViewContainer = (LinearLayout) findViewById(
                R.id.nested_scrollview_container);

        // The header takes 40% of the screen height. On a 1920 px tall screen, the app bar gets
        // 768 px.
        int height = (int) (ScreenUtil.getScreenHeight(getApplicationContext()) * 0.4);
        topContainerBarLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height));

        // setElevation exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            topContainerBarLayout.setElevation(0.0f);
        }
        mRetailCampsStartReadView = (TextView) findViewById(R.id.start_red);
        mRetailCampsStartReadView.setOnClickListener(this);
        mTitleContinaer = (LinearLayout) findViewById(
                R.id.title_container);
        mTopActionLayout = findViewById(R.id.top_lyt_bg);

        mRetailCampsTtileView = (TextView) findViewById(
                R.id.retail_camp_title);
        mRetailCampsBgTtileView = (TextView) findViewById(
                R.id.retail_camp_bg_title);
        mRetailCampsSubTtileView = (TextView) findViewById(
                R.id.retail_camp_subtitle);
        mRetailCampsTeacherNameView = (TextView) findViewById(
                R.id.retail_camp_teacher_name);
        mRetailCampsTeacherProfileView = (TextView) findViewById(
                R.id.retail_camp_teacher_pro);
        mRetailCampsBookCoverView = (ImageView) findViewById(
                R.id.retail_camp_cover);
        // Decoded once and kept in a field so onDestroy can recycle it.
        mTopCoverBackgound = BitmapFactory.decodeResource(getResources(),
                R.drawable.shxlybg);
        mRetailCampsBookCoverView.setImageBitmap(mTopCoverBackgound);

        //content View
        View mNestedscrollview = View.inflate(this,
                R.layout.retail_camps_content_container, null);
        mRetailCampsContentContaineView = (LinearLayout) mNestedscrollview
                .findViewById(R.id.retail_camp_content_container);
        mRetailCampsCourseNewestPageView = (TextView) mNestedscrollview
                .findViewById(R.id.retail_camp_course_newest_page);
        mRetailCampsCourseStateView = (TextView) mNestedscrollview
                .findViewById(R.id.retail_camp_course_state);
        mRetailCampsNewestCourseTitleView = (TextView) mNestedscrollview
                .findViewById(R.id.retail_camp_course_title);
        mRetailCampsNewestCourseContentView = (TextView) mNestedscrollview
                .findViewById(R.id.retail_camp_course_content);
        mRetailCampsNewestCourseTimeView = (TextView) mNestedscrollview
                .findViewById(R.id.retail_camp_course_time);

        TextView retailCampsCourseAllView = (TextView) mNestedscrollview
                .findViewById(R.id.retail_camp_course_all);
        mRetailCampsCourseTeacherHeadView = (ImageView) mNestedscrollview
                .findViewById(R.id.img_teacher_icon);
        mRetailCampsCourseTeacherNameView = (TextView) mNestedscrollview
                .findViewById(R.id.text_teachername);
        mRetailCampsCourseTeacherProfileView = (TextView) mNestedscrollview
                .findViewById(R.id.hat);
        mRetailCampsTeacherAttentedNumView = (TextView) mNestedscrollview
                .findViewById(R.id.intro);
        mRetailCampsTeacherAddAttentionView = (TextView) mNestedscrollview.findViewById(R.id.attention);
        mRetailCampsTeacherAddAttentionView.setOnClickListener(this);
        retailCampsCourseAllView.setOnClickListener(this);
        mRetailCampsCourseTeacherHeadView.setOnClickListener(this);
        // The body goes in first, so the empty view and lookMoreComment, added later by
        // getComments or showEmptyView, appear below it.
        mNestedScrollViewContainer.addView(mNestedscrollview);
        mAdapterLinearLayout = (AdapterLinearLayout) mNestedscrollview
                .findViewById(R.id.adapter_linearLayout);
        mAdapterLinearLayout.setVisibility(View.VISIBLE);
        // The adapter reports praise and comment taps back to this activity through setListener.
        mBookCommentsAdapter = new CommentListAdapter(this);
        mBookCommentsAdapter.setListener(this);
        mAdapterLinearLayout.setAdapter(mBookCommentsAdapter);

        mHotCommentTitle = (TextView) mNestedscrollview.findViewById(R.id.comment_title);
        // Inflated but not attached. showEmptyView and getComments add it to or remove it from
        // mNestedScrollViewContainer as the comment count changes.
        mEmptyView = View.inflate(this, R.layout.include_no_comment_tips, null);
        TextView emptyTips = (TextView) mEmptyView.findViewById(R.id.emptylyt);
        emptyTips.setText("还没有评论，快来发表你的看法吧");
        // A tap here starts a top-level comment through onClick.
        mEmptyView.setOnClickListener(this);

        // Also detached at first. getComments appends it after the comment list whenever comments
        // load.
        lookMoreComment = View.inflate(this, R.layout.look_more_comments, null);
        lookMoreComment.setOnClickListener(this);

        // Both views open the newest chapter by lastChapterId through onClick.
        mRetailCampsNewestCourseTitleView.setOnClickListener(this);
        mRetailCampsNewestCourseContentView.setOnClickListener(this);

    }

    /**
     * The "data" key given to putParamIfAbsent below matches this method's RequestTag value, and
     * the stored value is the bookId argument.
     */
    @RequestTag("data")
    private void requestData(String bookId) {
        final LoadingView loadingView = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.IMPLANT_DIALOG);
        loadingView.putParamIfAbsent("data", new String[]{bookId});
        loadingView.show(getString(R.string.loading));
        BookApi.getBookDetail(this, bookId, new HttpCallback<RetailCampsDetailsModel>() {
            @Override
            public void onSuccess(RetailCampsDetailsModel data) {
                // On success the title bar is hidden and the UI filled. On failure the error is
                // shown inside the same loading view, and the title bar is left as it was.
                loadingView.hide();
                titleLayout.setVisibility(View.GONE);
                updateUI(data);
            }

            @Override
            public void onFailure(int errorCode, int failNo,
                                  String errorMessage, String errorDetail) {
                super.onFailure(errorCode, failNo, errorMessage, errorDetail);
                loadingView.showFailed(errorMessage);
            }
        });
    }

    /**
     * Null data is ignored and leaves the screen as it was. Otherwise the model is stored first,
     * because the click handlers, getComments and the delayed makeContent all read the field.
     */
    final void updateUI(RetailCampsDetailsModel retailCampsDetailsModel) {
        if (retailCampsDetailsModel != null) {
            mRetailCampsDetailsModel = retailCampsDetailsModel;
            setText(mRetailCampsTtileView, retailCampsDetailsModel.name);
            setText(mTitleView, retailCampsDetailsModel.name);
            // measureText returns the rendered width of the name in the title view's paint. Adding
            // 24 dp gives the width of the background label. For a 300 px name where 24 dp is 48
            // px, the label becomes 348 px wide.
            float measureTextHeight = mRetailCampsTtileView.getPaint().
                    measureText(retailCampsDetailsModel.name);
            measureTextHeight += ScreenUtil.dip2px(BookCoverActivity.this, 24);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRetailCampsBgTtileView.getLayoutParams();
            int width = (int) measureTextHeight;
            layoutParams.width = width;
            mRetailCampsBgTtileView.setLayoutParams(layoutParams);
            setText(mRetailCampsSubTtileView, retailCampsDetailsModel.title);
            setText(mRetailCampsTeacherNameView,
                    retailCampsDetailsModel.userName);
            setText(mRetailCampsTeacherProfileView,
                    retailCampsDetailsModel.userTitle);
            // Shows shxlybg until the remote cover arrives.
            ImageLoader.with(this).load(retailCampsDetailsModel.bookCover, mRetailCampsBookCoverView, R.drawable.shxlybg);
            // The update line is formatted from retail_camps_update_string with lastPart and
            // lastChapter in that order.
            setText(mRetailCampsCourseNewestPageView,
                    String.format(
                            getString(R.string.retail_camps_update_string),
                            retailCampsDetailsModel.lastPart,
                            retailCampsDetailsModel.lastChapter));
            // Status "1" selects the first label. Any other value, null included, selects the
            // second.
            setText(mRetailCampsCourseStateView, "1".equals(retailCampsDetailsModel.status) ? "连载中" : "已完结");
            setText(mRetailCampsNewestCourseTitleView,
                    retailCampsDetailsModel.lastChapterTitle);
            // Html.fromHtml is called only for non-null content. Otherwise the view keeps its
            // previous text.
            if (retailCampsDetailsModel.lastChapterShortContent != null) {
                setText(mRetailCampsNewestCourseContentView,
                        Html.fromHtml(retailCampsDetailsModel.lastChapterShortContent));
            }
            setText(mRetailCampsCourseTeacherNameView,
                    retailCampsDetailsModel.userName);
            setText(mRetailCampsCourseTeacherProfileView,
                    retailCampsDetailsModel.userTitle);
            // These two calls set text directly rather than through the null-skipping setText
            // helpers.
            mRetailCampsNewestCourseTimeView
                    .setText(DateUtil
                            .formatRelative(retailCampsDetailsModel.lastUpdateTime));
            mRetailCampsTeacherAttentedNumView
                    .setText(retailCampsDetailsModel.noticeNum + "人关注");

            ImageLoader.with(this).load(this,retailCampsDetailsModel.userIco, mRetailCampsCourseTeacherHeadView, R.drawable.default_person_avatar);
            //是否已经关注
            if("1".equals(retailCampsDetailsModel.myNotice)) {
                mRetailCampsTeacherAddAttentionView.setSelected(true);
                mRetailCampsTeacherAddAttentionView.setText("已关注");
            } else {
                mRetailCampsTeacherAddAttentionView.setSelected(false);
                mRetailCampsTeacherAddAttentionView.setText("加关注");
            }
            // Comments load only after the model is stored, so the views attached by getComments
            // can rely on it.
            getComments(mRetailCampsDetailsModel.bookid);
            // makeContent runs after a 10 ms delay on the container's message queue. It reads
            // mRetailCampsDetailsModel at run time, not at posting time. The sections are appended
            // to the container without clearing it.
            mRetailCampsContentContaineView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    makeContent(mRetailCampsDetailsModel.profile,
                            mRetailCampsDetailsModel.whoSuits, mRetailCampsDetailsModel.willGet,
                            mRetailCampsDetailsModel.subscribeNotice);
                }
            }, 10);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Comments are refreshed on every resume once details exist, for example after returning
        // from posting or from the full comment list.
        if (mRetailCampsDetailsModel != null) {
            getComments(mRetailCampsDetailsModel.bookid);
        }
        boolean loginState = UserManager.getInstance().isLogin(this);
        String userId = UserManager.getInstance().getValue(this, "userid");
        // A change in login state or user id since the last snapshot re-fetches the details. Only
        // the follow button is updated from the response.
        if (loginState != islogin || !loginUser.equals(userId)) {
            BookApi.getBookDetail(this, mBookId, new HttpCallback<RetailCampsDetailsModel>() {
                @Override
                public void onSuccess(RetailCampsDetailsModel data) {
                    if("1".equals(data.myNotice)) {
                        mRetailCampsTeacherAddAttentionView.setSelected(true);
                        mRetailCampsTeacherAddAttentionView.setText("已关注");
                    } else {
                        mRetailCampsTeacherAddAttentionView.setSelected(false);
                        mRetailCampsTeacherAddAttentionView.setText("加关注");
                    }
                }

                @Override
                public void onFailure(int errorCode, int failNo,
                                      String errorMessage, String errorDetail) {
                    showCusToast(errorMessage);
                }
            });
        }
        // The snapshot is updated whether or not a refresh was started, so the next resume
        // compares against the current user.
        islogin = loginState;
        loginUser = userId;
    }

    /**
     * A null view or value leaves the view's existing text in place.
     */
    private static void setText(TextView view, String value) {
        if (value != null && view != null) {
            view.setText(value);
        }
    }

    /**
     * Same null rule as the String overload, for HTML-formatted text.
     */
    private static void setText(TextView view, Spanned value) {
        if (value != null && view != null) {
            view.setText(value);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-to-refresh repeats the full detail load with the same mBookId.
        requestData(mBookId);
    }

    final void makeContent(final String profile, final String whoSuits,
                           final String willGet, final String subscribeNotice) {
        // Sections are added in a fixed order and blank fields are skipped. If only profile and
        // willGet are filled, two sections are built, using titles and icons 0 and 2.
        List<TestModel> modelList = new ArrayList<TestModel>();
        if (!CommonUtil.isBlank(profile)) {
            TestModel model = new TestModel();
            model.title = RETAIL_STRING[0];
            model.resId = RETAIL_RES_ID[0];
            // Each section holds a single text row. The double-brace form creates an anonymous
            // ArrayList subclass holding that one string.
            model.contents = new ArrayList<String>() {{
                add(profile);
            }};
            modelList.add(model);
        }

        if (!CommonUtil.isBlank(whoSuits)) {
            TestModel model = new TestModel();
            model.title = RETAIL_STRING[1];
            model.resId = RETAIL_RES_ID[1];
            model.contents = new ArrayList<String>() {{
                add(whoSuits);
            }};
            modelList.add(model);
        }

        if (!CommonUtil.isBlank(willGet)) {
            TestModel model = new TestModel();
            model.title = RETAIL_STRING[2];
            model.resId = RETAIL_RES_ID[2];
            model.contents = new ArrayList<String>() {{
                add(willGet);
            }};
            modelList.add(model);
        }

        if (!CommonUtil.isBlank(subscribeNotice)) {
            TestModel model = new TestModel();
            model.title = RETAIL_STRING[3];
            model.resId = RETAIL_RES_ID[3];
            model.contents = new ArrayList<String>() {{
                add(subscribeNotice);
            }};
            modelList.add(model);
        }

        // Every model built here has exactly one content row.
        createContentView(this, modelList);
    }

    /**
     * For each model, one item view is inflated, its icon set, one text row added per content
     * string, its title set and a divider appended, then the item is added to
     * mRetailCampsContentContaineView. A null list adds nothing.
     */
    private void createContentView(Context context,
                                   List<BookCoverActivity.TestModel> list) {
        if (list != null) {
            int modelCount = list.size();
            for (int i = 0; i < modelCount; i++) {
                TestModel testModel = list.get(i);
                View contentView = View.inflate(context,
                        R.layout.retail_camps_content_item, null);
                LinearLayout rootLyt = (LinearLayout) contentView
                        .findViewById(R.id.root_lyt);
                TextView contentTitle = (TextView) contentView
                        .findViewById(R.id.title);
                ImageView imageIconView = (ImageView) contentView
                        .findViewById(R.id.icon);
                // resId comes from RETAIL_RES_ID, so it always names one of the four section
                // drawables.
                imageIconView.setImageResource(testModel.resId);
                if (testModel.contents != null) {
                    int size = testModel.contents.size();
                    for (int j = 0; j < size; j++) {
                        View textItemView = View
                                .inflate(this,
                                        R.layout.retail_camps_content_text_item,
                                        null);
                        TextView textItemTiltleView = (TextView) textItemView
                                .findViewById(R.id.title);
                        textItemTiltleView.setText(testModel.contents.get(j));
                        rootLyt.addView(textItemView);
                    }
                }
                contentTitle.setText(testModel.title);
                // The divider is added after the text rows, so it ends each section.
                rootLyt.addView(createFullDivider(context));
                mRetailCampsContentContaineView.addView(contentView);
            }
        }
    }

    /**
     * Builds a full-width line from a plain TextView: its height is me_divider_h, it has a 16 dp
     * top margin, and its background is the list divider drawable.
     */
    public static TextView createFullDivider(Context context) {
        TextView textview = new TextView(context);
        Resources resources = context.getResources();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelOffset(R.dimen.me_divider_h));
        params.topMargin = ScreenUtil.dip2px(context, 16);
        textview.setLayoutParams(params);
        textview.setBackgroundDrawable(resources
                .getDrawable(R.drawable.app_common_list_divider));
        return textview;
    }


    @Override
    public void praise(final String id) {
        // A logged-out user is sent to the login screen, and no request is made.
        if (toLogin()) {
            final LoadingView loadingView = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.POP_DIALOG);
            loadingView.show("");
            BookApi.likeComment(this, id, new BookApi.BookResultCallback() {
                @Override
                public void result(boolean ok, Object msg, String errorTip) {
                    if (ok) {
                        // The server's message is shown on success when present. Otherwise the
                        // good_at_success string is used.
                        String text = errorTip;
                        if (text == null || text.isEmpty()) {
                            text = getString(R.string.good_at_success);
                        }
                        List<BookCommentModel> commentList = mBookCommentsAdapter.getComments();
                        // With no loaded comments or no matching id, the loading view is hidden
                        // and the method returns without a toast.
                        if (commentList == null || commentList.isEmpty()) {
                            loadingView.hide();
                            return;
                        }
                        int commentCount = commentList.size();
                        int commentPostion = -1;
                        for (int i = 0; i < commentCount; i++) {
                            BookCommentModel model = commentList.get(i);
                            if (id != null && id.equals(model.id)) {
                                commentPostion = i;
                                break;
                            }
                        }
                        if (commentPostion == -1) {
                            loadingView.hide();
                            return;
                        }
                        // The matched model is marked with iBest "1", and its agreeNum string is
                        // incremented: "7" becomes "8".
                        BookCommentModel mode = commentList.get(commentPostion);
                        mode.iBest = "1";
                        int like = Integer.parseInt(mode.agreeNum);
                        like++;
                        mode.agreeNum = like + "";
                        Toast.makeText(getApplicationContext(),
                                text, Toast.LENGTH_SHORT).show();
                        // The row is updated in place instead of reloading the whole list.
                        updateCommentPraised(id);
                    } else {
                        showCusToast(errorTip);
                    }
                    // Reached on success with a match and on failure, so the loading view is
                    // hidden on every path.
                    loadingView.hide();
                }
            });
        }
    }

    @Override
    public void comment(String lev, String parentCommentid,
                        String replyCommentName) {
        if (toLogin()) {
            // Kept until PostCommentActivity returns under PostCommentActivity.REQUEST_CODE, where toComment reads
            // them.
            this.mCommentLev = lev;
            this.mParentCommentid = parentCommentid;
            Intent intent = new Intent(this, PostCommentActivity.class);
            // The "cache" extra below is built from the parent id, so each reply target gets its
            // own value.
            intent.putExtra("title_tips","回复" + replyCommentName);
            intent.putExtra("cache", "retailcamoscopy" + parentCommentid);
            startActivityForResult(intent, PostCommentActivity.REQUEST_CODE);
        }
    }

    private void toComment(String content) {
        String commentLev, parentCommentid;
        // Both fields null means a top-level post with level "1" and no parent. Otherwise the
        // stored reply target is used and then cleared, so the next post starts from the default
        // again.
        if (mCommentLev == null && mParentCommentid == null) {
            commentLev = "1";
            parentCommentid = null;
        } else {
            commentLev = mCommentLev;
            parentCommentid = mParentCommentid;
            mCommentLev = null;
            mParentCommentid = null;
        }
        BookApi.saveComment(this, mBookId, commentLev, parentCommentid, content,
                new BookApi.BookResultCallback() {
                    @Override
                    public void result(boolean ok, Object msg, String errorTip) {
                        if (ok) {
                            // On success the server message is shown and the comment page is
                            // reloaded for mBookId, so the new comment appears.
                            showCusToast(errorTip);
                            getComments(mBookId);
                        } else {
                            showCusToast(errorTip);
                        }
                    }
                });
    }

    /**
     * Finds the comment's index in the adapter list and changes the child at that same index in
     * mAdapterLinearLayout, which relies on the children following the adapter's order. When no id
     * matches, the index stays 0.
     */
    public void updateCommentPraised(String commentId) {
        if (mBookCommentsAdapter == null) {
            return;
        }
        List<BookCommentModel> commentList = mBookCommentsAdapter.getComments();
        if (commentList == null || commentList.isEmpty()) {
            return;
        }
        int commentCount = commentList.size();
        int commentPostion = 0;
        for (int i = 0; i < commentCount; i++) {
            BookCommentModel model = commentList.get(i);
            if (commentId != null && commentId.equals(model.id)) {
                commentPostion = i;
                break;
            }
        }
        View subView = mAdapterLinearLayout.getChildAt(commentPostion);
        if (subView != null) {
            View praiseView = subView.findViewById(R.id.goodView);
            ImageView praiseImg = (ImageView) subView
                    .findViewById(R.id.goodimg);
            TextView praiseCount = (TextView) subView
                    .findViewById(R.id.goodnums);
            if (praiseView != null && praiseImg != null && praiseCount != null) {
                // Removing the click listener stops the same row from being praised again until
                // the list is rebuilt.
                praiseView.setOnClickListener(null);
                praiseImg.setImageResource(R.drawable.has_praise);
                praiseCount.setTextColor(Color.parseColor("#ea4f4d"));
                // The count is read from the row's text, not from the model. "8" becomes "9".
                int praiseCountStr = Integer.parseInt(praiseCount.getText()
                        .toString());
                praiseCountStr++;
                praiseCount.setText(praiseCountStr + "");
            }
        }
    }

    /**
     * 判断是否登录
     */
    private boolean toLogin() {
        // Returns true when logged in. Otherwise it opens LoginTypeActivity and returns false, and
        // callers skip their action.
        boolean hasLogin = true;
        if (!UserManager.getInstance().isLogin(this)) {
            hasLogin = false;
            startActivity(new Intent(this, LoginTypeActivity.class));
        }
        return hasLogin;
    }

    @Override
    public void onClick(View v) {
        // Views from the layout are matched by id. The inflated empty view, lookMoreComment and a
        // few fields are matched by reference.
        int id = v.getId();
        if (id == R.id.retail_camp_course_all) {
            if (mRetailCampsDetailsModel != null) {
                Intent intent = new Intent(this, BookAllListActivity.class);
                intent.putExtra("book_id", mRetailCampsDetailsModel.bookid);
                startActivity(intent);
            }
        } else if (id == R.id.attention) {// 关注
            // The null check comes first, so the login screen opens only once the details have
            // loaded.
            if (mRetailCampsDetailsModel != null && toLogin()) {
                attention(mRetailCampsDetailsModel.userid);
            }
        } else if (id == R.id.gobackView) {
            finish();
        } else if (id == R.id.backView) {
            finish();
        } else if (id == R.id.img_teacher_icon) {
            // 进入大牛详情页面
            if (mRetailCampsDetailsModel != null) {
                Intent intent = new Intent(this, BigcastDetailsActivity.class);
                intent.putExtra("id", mRetailCampsDetailsModel.userid);
                startActivity(intent);
            }
        } else if (id == R.id.right_image) {// 分享
            toShare();
        } else if (v == mEmptyView) {
            // A tap on the empty view presets a top-level reply, so toComment takes its else
            // branch with level "1" and a null parent.
            if(toLogin()) {
                mCommentLev = "1";
                mParentCommentid = null;
                Intent intent = new Intent(getApplicationContext(),
                        PostCommentActivity.class);
                intent.putExtra("cache", "retailcampsCopy");
                startActivityForResult(intent, PostCommentActivity.REQUEST_CODE);
            }
        } else if (v == lookMoreComment) {
            // 查看全部评论
            Intent intent = new Intent(this, AllCommentActivity.class);
            // lookMoreComment is attached only inside getComments, whose callers run after
            // updateUI has stored the model.
            intent.putExtra("id", mRetailCampsDetailsModel.bookid);
            startActivity(intent);
        } else if (v == mRetailCampsStartReadView) {
            if(mRetailCampsDetailsModel != null) {
                lookBookmark();
            }
        } else if (v == mRetailCampsNewestCourseContentView || mRetailCampsNewestCourseTitleView == v) {
            if(mRetailCampsDetailsModel != null) {
                lookChapterById(mRetailCampsDetailsModel.lastChapterId);
            }
        }
    }

    /**
     * A saved bookmark goes straight to lookChapterById. Without one, the chapter list is fetched
     * and the first chapter of type "2" is opened directly when perm is 1. Otherwise its content
     * is fetched: PayOver opens the reader, and ToPay starts the order confirmation.
     */
    private void lookBookmark() {
        String chapterid = findBookmark();
        if(chapterid == null) {
            final LoadingView loadingView = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.POP_DIALOG);
            loadingView.show(getString(R.string.loading));
            BookApi.getChapterList(this, mBookId, new HttpCallback<RetailCampsCourseModel>() {

                @Override
                public void onSuccess(final List<RetailCampsCourseModel> data) {
                    loadingView.hide();
                    // With chapter types ["1","2","2"], the position is 1. With no type "2" at
                    // all, it is -1 and only a toast is shown.
                    final int position = findFristPosition(data);
                    if(position == -1){
                        showCusToast("没有可阅读内容!");
                    } else {
                        final RetailCampsCourseModel fristModel = data.get(position);
                        if(fristModel.perm == 1) {
                            startReadDetails(mBookId, fristModel.id, data, position);
                        } else {
                            // The loading view was already hidden, so this content request runs
                            // with no loading view.
                            BookApi.getChapterContent(BookCoverActivity.this, fristModel.id, new HttpCallback<Object>() {
                                @Override
                                public void onSuccess(Object chapterData) {
                                    if(chapterData instanceof BookDetails.PayOver) {
                                        startReadDetails(mBookId, fristModel.id, data, position);
                                    } else if (chapterData instanceof BookDetails.ToPay) {
                                        final BookDetails.ToPay topayRaw = (BookDetails.ToPay) chapterData;
                                        // The list is copied into an ArrayList so it can go into
                                        // the intent that confirmOrder receives.
                                        final ArrayList<RetailCampsCourseModel> bookListRaw = new ArrayList<RetailCampsCourseModel>();
                                        bookListRaw.addAll(data);
                                        topayRaw.bookid = mBookId;
                                        topayRaw.chapterid = fristModel.id;
                                        final Intent intent = new Intent();
                                        intent.putExtra(TOPAY_ARGUMENT, topayRaw);
                                        intent.putExtra(BOOKLIST, bookListRaw);
                                        ConfirmingPayHelper.confirmOrder(BookCoverActivity.this, topayRaw.userid, topayRaw.cert_code,
                                                intent, AGREEMENT_ACK_CODE, new ConfirmingPayHelper.ConfirmingPayCallback() {
                                                    @Override
                                                    public void onFailure(String errorMessage) {
                                                        showCusToast(errorMessage);
                                                    }

                                                    @Override
                                                    public void onSuccess(boolean payed) {
                                                        // An unpaid confirmation goes straight to
                                                        // BookPayWindow. When payed is true, this callback
                                                        // does nothing further.
                                                        if(!payed) {
                                                            toPay(topayRaw, bookListRaw);
                                                        }
                                                    }
                                                });
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, int failNo,
                                                      String errorMessage, String errorDetail) {
                                    showCusToast(errorMessage);
                                }

                            });
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, int failNo,
                                      String errorMessage, String errorDetail) {
                    loadingView.hide();
                    showCusToast(errorMessage);
                }
            });
        } else {
            lookChapterById(chapterid);
        }
    }

    /**
     * Fetches the chapter's content first. PayOver fetches the chapter list and opens the reader.
     * ToPay fetches the list and runs the same confirmation flow as lookBookmark. A result of any
     * other type does nothing.
     */
    private void lookChapterById(final String id) {
        final LoadingView loadingView = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show(getString(R.string.loading));
        BookApi.getChapterContent(this, id, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                loadingView.hide();
                if(data instanceof BookDetails.PayOver) {
                    BookApi.getChapterList(BookCoverActivity.this, mBookId, new HttpCallback<RetailCampsCourseModel>() {
                        @Override
                        public void onSuccess(List<RetailCampsCourseModel> data) {
                            // The position is the chapter's own index when it is listed. Otherwise
                            // it is the first type "2" chapter, and if neither exists a toast is
                            // shown.
                            int position = findPositionByList(data, id);
                            if(position == -1){
                                position = findFristPosition(data);
                            }
                            if(position == -1){
                                showCusToast("没有可阅读内容!");
                            } else {
                                startReadDetails(mBookId, id, data, position);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, int failNo,
                                              String errorMessage, String errorDetail) {
                            showCusToast(errorMessage);
                        }
                    });
                } else if(data instanceof BookDetails.ToPay) {
                    final BookDetails.ToPay topayRaw = (BookDetails.ToPay) data;
                    BookApi.getChapterList(BookCoverActivity.this, mBookId, new HttpCallback<RetailCampsCourseModel>() {
                        @Override
                        public void onSuccess(List<RetailCampsCourseModel> data) {
                            final ArrayList<RetailCampsCourseModel> bookListRaw = new ArrayList<RetailCampsCourseModel>();
                            bookListRaw.addAll(data);
                            // bookid and chapterid are written onto the ToPay object so toPay and
                            // BookPayWindow know which chapter is being bought.
                            topayRaw.bookid = mBookId;
                            topayRaw.chapterid = id;
                            final Intent intent = new Intent();
                            intent.putExtra(TOPAY_ARGUMENT, topayRaw);
                            intent.putExtra(BOOKLIST, bookListRaw);
                            ConfirmingPayHelper.confirmOrder(BookCoverActivity.this, topayRaw.userid, topayRaw.cert_code,
                                    intent, AGREEMENT_ACK_CODE, new ConfirmingPayHelper.ConfirmingPayCallback() {
                                        @Override
                                        public void onFailure(String errorMessage) {
                                            showCusToast(errorMessage);
                                        }

                                        @Override
                                        public void onSuccess(boolean payed) {
                                            if(!payed) {
                                                toPay(topayRaw, bookListRaw);
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onFailure(int errorCode, int failNo,
                                              String errorMessage, String errorDetail) {
                            showCusToast(errorMessage);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, int failNo,
                                  String errorMessage, String errorDetail) {
                // The loading view is hidden on failure as well as on success.
                super.onFailure(errorCode, failNo, errorMessage, errorDetail);
                loadingView.hide();
                showCusToast(errorMessage);
            }
        });
    }

    private String findBookmark() {
        // A new BookMarkManager is created on each call. A null result means no bookmark, which
        // lookBookmark checks.
        BookDetailsActivity.BookMarkManager bookmarkInstace = new BookDetailsActivity.BookMarkManager();
        String chapterid = bookmarkInstace.getBookmark(this, mBookId);
        return chapterid;
    }

    /**
     * Linear scan that returns the first index whose id equals chapterid, or -1. For ids [a, b, c]
     * and "c", it returns 2.
     */
    final int findPositionByList(List<RetailCampsCourseModel> bookList, String chapterid) {
        int size = bookList.size();
        int position = -1;
        for(int i = 0; i < size; i++){
            RetailCampsCourseModel model = bookList.get(i);
            if(model.id.equals(chapterid)) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Returns the index of the first chapter with type "2", or -1 for an empty list or when none
     * match. Types ["1","1","2"] give 2.
     */
    final int findFristPosition(List<RetailCampsCourseModel> bookList) {
        int size = bookList.size();
        int position = -1;
        for(int i = 0; i < size; i++){
            RetailCampsCourseModel model = bookList.get(i);
            if(model.type.equals("2")) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Only RESULT_OK results are handled. PostCommentActivity.REQUEST_CODE is a posted comment, AGREEMENT_ACK_CODE is a
     * confirmed order to pay, and PAY_BOOK_CODE is a finished payment that opens the reader.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A comment result without data is skipped. The text comes from the "key" extra.
            if (requestCode == PostCommentActivity.REQUEST_CODE && data != null) {
                String content = data.getStringExtra("key");
                toComment(content);
            } else if (requestCode == AGREEMENT_ACK_CODE) {
                // Reads back the ToPay object and chapter list that were put on the intent handed
                // to confirmOrder.
                final BookDetails.ToPay topayRaw = data.getParcelableExtra(TOPAY_ARGUMENT);
                final ArrayList<RetailCampsCourseModel> bookListRaw = data.getParcelableArrayListExtra(BOOKLIST);
                toPay(topayRaw, bookListRaw);
            } else if (requestCode == PAY_BOOK_CODE) {
                if (data != null) {
                    final String chapterid = data.getStringExtra(CHAPTERID);
                    final ArrayList<RetailCampsCourseModel> bookList = data.getParcelableArrayListExtra(BOOKLIST);
                    // Defaults to position 0 when the extra is absent.
                    final int position = data.getIntExtra(POSITION, 0);
                    startReadDetails(mBookId, chapterid, bookList, position);
                }
            }
        }
    }

    /**
     * Opens BookPayWindow for a result under PAY_BOOK_CODE. The position comes from
     * findPositionByList and is -1 when the chapter is not in the list.
     */
    final void toPay(BookDetails.ToPay topayRaw, ArrayList<RetailCampsCourseModel> bookListRaw) {
        Intent intent = new Intent(this, BookPayWindow.class);
        intent.putExtra("topay_data", topayRaw);
        intent.putExtra(CHAPTERID, topayRaw.chapterid);
        intent.putExtra(BOOKLIST, bookListRaw);
        intent.putExtra(POSITION, findPositionByList(bookListRaw, topayRaw.chapterid));
        startActivityForResult(intent, PAY_BOOK_CODE);
    }

    final void startReadDetails(String bookid, String chapterid,
                                List<RetailCampsCourseModel> bookListRaw, int position) {
        Intent read = new Intent(this, BookDetailsActivity.class);
        read.putExtra("chapterid", chapterid);
        read.putExtra("BookId", bookid);
        // The List parameter is copied into a concrete ArrayList, because Intent has no putExtra
        // overload for a plain List.
        final ArrayList<RetailCampsCourseModel> bookList = new ArrayList<RetailCampsCourseModel>();
        bookList.addAll(bookListRaw);
        read.putExtra("book_list", bookList);
        read.putExtra("position", position);
        startActivity(read);
    }

    private void toShare() {
        // The share event is tracked even when the details have not loaded and nothing is shared.
        AnalyticsHelper.trackEvent(
                "trainingCamp_share", 0, BookCoverActivity.class.getSimpleName(), null);
        if (mRetailCampsDetailsModel != null) {
            Intent intent = new Intent(this, SharePopupWindow.class);
            StringBuilder nameAndTitle = new StringBuilder();
            // The share title is "name-title". The description is the profile, and the page link
            // is resolved through LinkCache with the book id formatted in.
            nameAndTitle.append(mRetailCampsDetailsModel.name).append("-").append(mRetailCampsDetailsModel.title);
            String url = SharePopupWindow.getShareLink(nameAndTitle.toString(),
                    mRetailCampsDetailsModel.profile,
                    String.format(LinkCache.getInstance().resolve("/api/share/book.do?id=%1s"), mRetailCampsDetailsModel.bookid),
                    "http://file.example/img/app_share.png");
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * 关注
     */
    public void attention(final String userid) {
        // A null id or the current user's own id shows a toast and returns without a request.
        if (userid == null
                || (userid != null && userid.equals(UserManager.getInstance().getValue(this, "userid")))) {
            Toast.makeText(this, "不能关注自己", Toast.LENGTH_SHORT).show();
            return;
        }
        final LoadingView loadingView = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show("");
        NoteApi.followBigName(this, userid, new NoteApi.ResultListener() {
            @Override
            public void success(String ok) {
                loadingView.hide();
                String tips = "关注成功";
                // An empty success message falls back to the default follow text.
                if (ok == null || ok.isEmpty()) {
                    ok = tips;
                }
                showImageWithTextToast(ok, null, R.drawable.attention_ok);
                // The button is only ever set to followed here. This method makes no unfollow
                // request.
                hasAttention();
            }

            @Override
            public void fail(String errorMsg) {
                loadingView.hide();
                showCusToast(errorMsg);
            }
        });
    }

    @Override
    public void showImageWithTextToast(String toastContent,
                                       String toastSubContent, int resId) {
        ImageTextToast.ImageToastBuilder builder = new ImageTextToast.ImageToastBuilder(
                this).setMessage(toastContent)
                .setSubMessage(toastSubContent).setImageRes(resId);
        builder.build().show();
    }

    public void hasAttention() {
        // runOnUiThread lets this be called from a callback on any thread, and the view changes
        // still happen on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRetailCampsTeacherAddAttentionView.setVisibility(View.VISIBLE);
                mRetailCampsTeacherAddAttentionView.setSelected(true);
                mRetailCampsTeacherAddAttentionView.setText("已关注");
            }
        });
    }

    private void getComments(String id) {
        BookApi.getBookComments(this, id, "1", "1", "5",
                new BookApi.BookResultCallback() {
                    @Override
                    public void result(boolean ok, Object msg, String errorTip) {
                        // A failed request or a null payload shows the empty view, which
                        // showEmptyView adds only while the adapter is empty.
                        if (ok) {
                            if (msg == null) {
                                showEmptyView();
                            } else {
                                BookCommentWrapper wrapper = (BookCommentWrapper) msg;
                                List<BookCommentModel> commentList = wrapper.list;
                                // The empty view is shown only when both the new page and the
                                // adapter are empty. An empty page while rows exist takes the else
                                // branch, which clears the adapter.
                                if (commentList.size() == 0
                                        && mBookCommentsAdapter.getCount() == 0) {
                                    showEmptyView();
                                } else {
                                    mBookCommentsAdapter.clearComments();
                                    mBookCommentsAdapter
                                            .addComments(commentList);
                                    // Each view is removed before being added, because a view that
                                    // already has a parent cannot be added again. This also keeps
                                    // lookMoreComment as the last child.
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
     * The hot_comment_title format gets an empty string for 0 and "(n)" otherwise, so a total of
     * 12 fills in "(12)".
     */
    final void showCommentsTotalCount(int count) {
        if(mHotCommentTitle != null) {
            String title = getString(R.string.hot_comment_title);
            if(count == 0) {
                mHotCommentTitle.setText(String.format(title, ""));
            } else {
                mHotCommentTitle.setText(String.format(title, "(" + count + ")"));
            }
        }
    }

    final void showEmptyView() {
        // Adds the empty view only while no comments are loaded. Removing it first avoids adding a
        // view that already has a parent and puts it at the end.
        if (mBookCommentsAdapter == null
                || mBookCommentsAdapter.getCount() == 0) {
            mNestedScrollViewContainer.removeView(mEmptyView);
            mNestedScrollViewContainer.addView(mEmptyView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The placeholder cover is recycled when the activity is destroyed.
        ImageUtils.recycleBitmap(mTopCoverBackgound);
    }

    /**
     * One content section built by makeContent: a title, an icon drawable id and the text rows
     * shown under it.
     */
    private static class TestModel {
        public String title;
        public int resId;
        public List<String> contents;
    }
}
