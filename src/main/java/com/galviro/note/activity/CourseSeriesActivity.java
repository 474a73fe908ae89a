/*
 * Shows one course series: it fetches the series details by the id in the launching Intent, fills
 * a ListView whose header views are the banner, a tab bar, the summary, the catalog heading and an
 * empty-state view, and lists the series' courses as rows with an author footer. showViews is the
 * single render step; the initial load, the reload after the logged-in user changes, the share
 * broadcast, a successful follow and a payment result all update mDetails and then call it. A
 * pinned copy of the tab bar (mMockTitleTab) is shown or hidden from onScroll, and both tab bars
 * are kept in the same selected state. Access is gated by payType: share-to-watch series are
 * unlocked by ids saved in SharedPreferences, and paid series go through ConfirmingPayHelper and
 * PayChooseWindow.
 */
package com.galviro.note.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.PayChoose;
import com.galviro.note.entity.SeriesDetails;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.LinkCache;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.RequestTag;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.ConfirmDialog;
import com.galviro.note.view.RoundBackgroundSpan;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseSeriesActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    public static final String TITLE = "title";
    public static final String ID = "id";
    private static final String TAG = "CourseSeriesActivity";
    /**
     * Request codes for startActivityForResult; onActivityResult tells the agreement,
     * series-payment and single-course results apart by these values.
     */
    private static final int SERIES_AGREEMENT_CODE = 0x114;
    private static final int SERIES_TOPAY_CODE = 0x115;
    private static final int COURSE_TOPAY_CODE = 0x116;
    /**
     * Banner height as a fraction of screen width; on a 1080 px wide screen the cover is
     * (int)(1080 * 0.44) = 475 px tall.
     */
    private static final double BANNER_SCALE = 0.4399999976158142;

    private TextView mTitle;
    private ImageView mAvatar;
    private TextView mLesson;
    private TextView mBtnFocus;
    private ImageView mCoverImage;
    private TextView mIntro;
    private TextView mName;
    private TextView mHat;
    private TextView mFocusNum;
    private TextView mUpdateStatus;
    private ListView mListView;
    View mContentContainer;
    private View mCourseDataNo;
    private View mDetailsBtn;
    private LinearLayout mContentLayout;
    private View mUserFooter;
    View mScourseSpace;

    private TextView mMenuBtn1;
    private TextView mMenuBtn2;

    /**
     * In-list tab bar row, found once in onScroll; its top edge decides whether the pinned copy of
     * the tabs is shown.
     */
    private View itemHeaderFilterView;
    private int mMockStickyTopViewTopSpace;

    /**
     * Tab buttons inside the list header and their pinned copies; index 0 is the first tab and
     * index 1 the catalog tab in both lists, and clickTab/setSelectTab rely on this order.
     */
    private List<View> mTabBtnList = new ArrayList<>();
    private List<View> mMockBtnList = new ArrayList<>();
    private ParentAdapter mAdapter;

    String mId;
    SeriesDetails mDetails;
    private String mLoginUserid;
    private View mMockTitleTab;
    /**
     * Opens the share popup for this series; it does nothing until mDetails has loaded, because
     * the title and profile come from it.
     */
    final View.OnClickListener mShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mDetails != null) {
                String body = getString(R.string.app_name) + "-" + mDetails.title;
                Intent intent = new Intent(CourseSeriesActivity.this, SharePopupWindow.class);
                String shareUrl = String.format(LinkCache.getInstance().resolve("/api/share/course.do?id=%1s"), mId);
                intent.putExtra("url", SharePopupWindow.getShareLink(body, mDetails.profile, shareUrl, "http://file.notes.example/img/app_share.png"));
                startActivity(intent);
            }
        }
    };
    /**
     * Fires when the share popup reports a share; the series id is recorded so that isShared
     * passes, and re-rendering hides the share-to-watch bar.
     */
    private BroadcastReceiver mShareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.galviro.note.ShareClickIcon".equals(intent.getAction())) {
                saveShare(mId);
                showViews();
            }
        }
    };
    /**
     * Opens the first course flagged isTryPlay == 1 and stops there; showViews only attaches this
     * listener when such a course exists.
     */
    private final View.OnClickListener mTryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (SeriesDetails.Courselist else_one : mDetails.items) {
                if (else_one.isTryPlay == 1) {
                    Intent intent = new Intent(CourseSeriesActivity.this, CourseDetailsActivity.class);
                    intent.putExtra("id", else_one.id);
                    startActivity(intent);
                    break;
                }
            }
        }
    };

    /**
     * Sends guests to login first; a logged-in user goes straight into the series payment flow.
     */
    private final View.OnClickListener mPayListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!UserManager.getInstance().isLogin(CourseSeriesActivity.this)) {
                Intent loginIntent = new Intent(CourseSeriesActivity.this, LoginTypeActivity.class);
                startActivity(loginIntent);
            } else {
                toPaySeries();
            }
        }
    };

    /**
     * Row data for ParentAdapter, shared by reference with it; showViews refills it in place so
     * the adapter sees the new items after notifyDataSetChanged.
     */
    private List<Object> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_series);
        setAppCommonTitle(getIntent().getStringExtra(TITLE));
        mId = getIntent().getStringExtra(ID);
        // Without a series id there is nothing to load, so the activity finishes before the
        // request and before the receiver is registered; onDestroy tolerates that missing
        // registration.
        if (mId == null) {
            showCusToast("参数错误");
            finish();
            return;
        }
        reqData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galviro.note.ShareClickIcon");
        registerReceiver(mShareReceiver, filter);
        // Remembers who was logged in at creation so onResume can reload when the account changes,
        // for example after a login started from this screen.
        mLoginUserid = UserManager.getInstance().getValue(this, "userid");
    }

    @Override
    public void initViews() {
        mContentLayout = (LinearLayout) findViewById(R.id.content);
        mMenuBtn1 = (TextView) findViewById(R.id.menu_btn1);
        mMenuBtn2 = (TextView) findViewById(R.id.menu_btn2);
        mContentContainer = findViewById(R.id.container);
        mListView = (ListView) findViewById(R.id.listView);

        mMockTitleTab = findViewById(R.id.mock_title_tab);
        View btn = mMockTitleTab.findViewById(R.id.tab_btn1);
        btn.setOnClickListener(this);
        mMockBtnList.add(btn);
        View btn2 = mMockTitleTab.findViewById(R.id.tab_btn2);
        btn2.setOnClickListener(this);
        mMockBtnList.add(btn2);

        // Adds the header views in a fixed order: 0 cover, 1 tab bar, 2 summary, 3 catalog
        // heading, 4 empty-state view. clickTab, onScroll and onItemClick all depend on these
        // positions and on the count of five.
        View header = View.inflate(this, R.layout.include_course_series_header, null);
        mTitle = (TextView) header.findViewById(R.id.title);
        mLesson = (TextView) header.findViewById(R.id.lesson);
        mIntro = (TextView) header.findViewById(R.id.intro);
        mDetailsBtn = header.findViewById(R.id.details_btn);
        mDetailsBtn.setOnClickListener(this);
        mListView.setFocusable(false);
        mListView.setDividerHeight(0);
        mListView.setSelector(R.color.transparent);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mListView.setDivider(null);
        View headerbtn = View.inflate(this, R.layout.include_course_serise_tab_bar, null);
        mTabBtnList.add(headerbtn.findViewById(R.id.tab_btn1));
        mTabBtnList.get(mTabBtnList.size() - 1).setOnClickListener(this);
        mTabBtnList.add(headerbtn.findViewById(R.id.tab_btn2));
        mTabBtnList.get(mTabBtnList.size() - 1).setOnClickListener(this);

        // The cover starts 1 px tall so the list has no blank banner slot; showCoverImage sets the
        // real height only when the series has an ad image.
        mCoverImage = new ImageView(this);
        mCoverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ListView.LayoutParams layoutParams = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 1);
        mCoverImage.setLayoutParams(layoutParams);

        View included = View.inflate(this, R.layout.include_course_series_catalog_tab, null);
        mUpdateStatus = (TextView) included.findViewById(R.id.update_status);
        View noCourse = View.inflate(this, R.layout.include_course_no_data, null);
        mCourseDataNo = noCourse.findViewById(R.id.no_course_layout);

        mListView.addHeaderView(mCoverImage);
        mListView.addHeaderView(headerbtn);
        mListView.addHeaderView(header);
        mListView.addHeaderView(included);
        mListView.addHeaderView(noCourse);
        mUserFooter = View.inflate(this, R.layout.include_bigcast_focus_info, null);
        mFocusNum = (TextView) mUserFooter.findViewById(R.id.focusNum);
        mBtnFocus = (TextView) mUserFooter.findViewById(R.id.btn_focus);
        mAvatar = (ImageView) mUserFooter.findViewById(R.id.avatar);
        mAvatar.setOnClickListener(this);
        mHat = (TextView) mUserFooter.findViewById(R.id.hat);
        mName = (TextView) mUserFooter.findViewById(R.id.name);
        mListView.addFooterView(mUserFooter);
        View space = View.inflate(this, R.layout.include_scouse_series_space, null);
        mScourseSpace = space.findViewById(R.id.scourse_space);
        // The spacer footer is not selectable; showSpaceHeight resizes its inner view so that a
        // short catalog can still scroll to the top.
        mListView.addFooterView(space, null, false);
        // The adapter is attached only after every header and footer has been added, and the first
        // tab is then marked selected through the normal click path.
        showCourse();
        btn.performClick();
    }

    /**
     * Gives the banner its width-based height and makes it clickable; a banner with no ad image
     * keeps its 1 px height and gets no click handler.
     */
    private void showCoverImage() {
        ListView.LayoutParams layoutParams = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth(this) * BANNER_SCALE));
        mCoverImage.setLayoutParams(layoutParams);
        mCoverImage.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String loginidNew = UserManager.getInstance().getValue(this, "userid");
        // Reloads without a loading overlay when the stored user id changed since the last check,
        // so authority and follow state match the current account.
        if (!mLoginUserid.equals(loginidNew)) {
            reReqData();
            mLoginUserid = loginidNew;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is not registered when onCreate finished early, and unregistering it would
        // then throw, so the failure is ignored.
        try {
            unregisterReceiver(mShareReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * 首次进入界面
     */
    @RequestTag
    private void reqData() {
        // The loading view is placed over mContentLayout; on failure it stays up and shows the
        // server message in place of the content.
        final LoadingView loading = new LoadingView(this, mContentLayout, this, LoadingView.LoadingMode.IMPLANT_DIALOG);
        loading.show(getString(R.string.loading));
        Map<String, String> body = new HashMap<>();
        body.put(ID, mId);
        RequestManager.getInstance().post(this, body, "/api/course/series/detail.do",
                new HttpCallback<SeriesDetails>(SeriesDetails.class) {
                    @Override
                    public void onSuccess(SeriesDetails details) {
                        super.onSuccess(details);
                        loading.hide();
                        mDetails = details;
                        showViews();
                    }

                    @Override
                    public void onFailure(int status, int errCode, String message, String data) {
                        super.onFailure(status, errCode, message, data);
                        loading.showDelayedWithMessage(message);
                    }
                });
    }


    /**
     * 返回刷新界面
     */
    private void reReqData() {
        // Silent refresh: the same request as reqData without a loading view, and a failure leaves
        // the current content as it is.
        Map<String, String> body = new HashMap<>();
        body.put(ID, mId);
        RequestManager.getInstance().post(this, body, "/api/course/series/detail.do", new HttpCallback<SeriesDetails>(SeriesDetails.class) {
            @Override
            public void onSuccess(SeriesDetails details) {
                super.onSuccess(details);
                mDetails = details;
                showViews();
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
            }
        });
    }

    /**
     * Renders every view from mDetails and does nothing while it is null. It is safe to call
     * repeatedly because it resets the bottom-bar listeners and visibility and rebuilds mData each
     * time.
     */
    final void showViews() {
        if (mDetails != null) {
            if (mDetails.adsImage != null && !"".equals(mDetails.adsImage)) {
                showCoverImage();
                ImageLoader.with(this).loadImage(mDetails.adsImage, mCoverImage, R.drawable.pretermitban);
            }
            mTitle.setText(mDetails.title);

            // The playNum and authorNoticeNum counts go through NumberFormatter before display.
            mLesson.setText("共" + mDetails.lesson + "课时    " + NumberFormatter.formatIntWanYi(mDetails.playNum) + "人看过");
            mIntro.setText(mDetails.profile);
            mName.setText(mDetails.authorName);
            mFocusNum.setText(NumberFormatter.formatWanOnly(mDetails.authorNoticeNum) + "人关注");
            mHat.setText(mDetails.authorTitle);

            ImageLoader.with(this).load(getApplicationContext(), mDetails.authorIco, mAvatar, R.drawable.default_person_avatar);
            // The series is labelled as still updating while the announced lesson count exceeds
            // the number of courses returned; otherwise it is labelled finished.
            mUpdateStatus.setText(mDetails.lesson > mDetails.items.size() ? "更新中" : "已完结");
            //存在购买的情况
            mMenuBtn2.setOnClickListener(null);
            mMenuBtn1.setOnClickListener(null);
            ((View) mMenuBtn1.getParent()).setVisibility(View.VISIBLE);
            // payType 1 asks for a share: the bar shows just the share button until this id is
            // recorded as shared, and then the whole bar is hidden.
            if (mDetails.payType == 1) {
                if (!isShared(mId)) {
                    mMenuBtn2.setVisibility(View.VISIBLE);
                    mMenuBtn2.setText("分享后可观看");
                    mMenuBtn2.setOnClickListener(mShareListener);
                    mMenuBtn1.setVisibility(View.GONE);
                } else {
                    ((View) mMenuBtn1.getParent()).setVisibility(View.GONE);
                }
            } else if (mDetails.payType == 2) {
                if (mDetails.authority != 1) {
                    mMenuBtn2.setVisibility(View.VISIBLE);
                    // The price is cast to int for the label, so a price of 9.9 shows as 9.
                    mMenuBtn2.setText((int) mDetails.price + "大咖币/系列");
                    mMenuBtn2.setOnClickListener(mPayListener);
                    boolean trys = false;
                    for (SeriesDetails.Courselist else_one : mDetails.items) {
                        if (else_one.isTryPlay == 1) {
                            trys = true;
                            break;
                        }
                    }
                    if (trys) {
                        mMenuBtn1.setVisibility(View.VISIBLE);
                        mMenuBtn1.setText("免费试看");
                        mMenuBtn1.setOnClickListener(mTryListener);
                    } else {
                        mMenuBtn1.setVisibility(View.GONE);
                    }
                } else {
                    ((View) mMenuBtn1.getParent()).setVisibility(View.GONE);
                }
            } else {
                ((View) mMenuBtn1.getParent()).setVisibility(View.GONE);
            }

            // Once the author is followed, the button loses its click listener, so onClick is
            // never reached for it.
            if (mDetails.isNoticeAuthor == 1) {
                mBtnFocus.setSelected(true);
                mBtnFocus.setText("已关注");
                mBtnFocus.setOnClickListener(null);
            } else {
                mBtnFocus.setSelected(false);
                mBtnFocus.setText("加关注");
                mBtnFocus.setOnClickListener(this);
            }
            mData.clear();
            mData.addAll(mDetails.items);
            // The empty-state header shows only when the series has no courses. showSpaceHeight
            // gets at least 1 so the spacer is sized as if one row were there.
            mCourseDataNo.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
            showSpaceHeight(Math.max(mData.size(), 1));
            showCourse();
        }
    }

    /**
     * Builds the pay request with coin as the only payment choice, holding the user's stored coin
     * balance. It hands the request to ConfirmingPayHelper, which receives the agreement request
     * code with it.
     */
    final void toPaySeries() {
        ArrayList<PayChoose> choosePays = new ArrayList<>();
        PayChoose coin = new PayChoose();
        coin.description = "";
        coin.type = 1;
        coin.name = "大咖币";
        // mInt turns a missing or non-numeric stored balance into 0.
        coin.num = mInt(UserManager.getInstance().getValue(CourseSeriesActivity.this, "coin"));
        choosePays.add(coin);
        final Intent intent = new Intent();
        intent.putExtra("paychoosewindow_price", mDetails.price);
        intent.putExtra("paychoosewindow_pay_last", choosePays);
        intent.putExtra("paychoosewindow_cert_code", mDetails.authorCertCode);
        intent.putExtra("paychoosewindow_userid", mDetails.authorId);
        intent.putExtra("paychoosewindow_product_id", mId);
        intent.putExtra("paychoosewindow_type", 5);
        intent.putExtra("paychoosewindow_pay_title", mDetails.title);
        intent.putExtra("paychoosewindow_no_pay_text", "系列课程");

        ConfirmingPayHelper.confirmOrder(this, mDetails.authorId, mDetails.authorCertCode, intent, SERIES_AGREEMENT_CODE, new ConfirmingPayHelper.ConfirmingPayCallback() {
            @Override
            public void onSuccess(boolean isSigned) {
                // When isSigned is false the pay window is opened directly with the prepared
                // Intent; when it is true this callback starts nothing.
                if (!isSigned) {
                    intent.setClass(CourseSeriesActivity.this, PayChooseWindow.class);
                    startActivityForResult(intent, SERIES_TOPAY_CODE);
                }
            }

            @Override
            public void onFailure(String msg) {
                showCusToast(msg);
            }
        });
    }

    /**
     * Parses text as an int; any failure, null text included, yields 0.
     */
    private int mInt(String text) {
        int data = 0;
        try {
            data = Integer.parseInt(text);
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * With a url, the dialog offers confirm and cancel, and confirm opens the url through
     * ActionManager; with a null url it shows a single dismiss button.
     */
    private void showDialog(String msg, final String url) {
        ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this);
        builder.setMessage(msg);
        if (url != null) {
            builder.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void yes(Dialog dialog) {
                    dialog.dismiss();
                    ActionManager.getInstance().openScheme(CourseSeriesActivity.this, url);
                }

                @Override
                public void no(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        } else {
            builder.setYesListener(new ConfirmDialog.ConfirmDialogYesListener() {
                @Override
                public void yes(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        builder.build().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, so returning from the course or
        // pay screens without success changes nothing.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case SERIES_AGREEMENT_CODE: {
                    //从协议界面返回的
                    data.setClass(this, PayChooseWindow.class);
                    startActivityForResult(data, SERIES_TOPAY_CODE);
                    break;
                }
                case SERIES_TOPAY_CODE: {
                    // After a successful payment, the series and every course are marked as owned
                    // locally and re-rendered, without asking the server again.
                    mDetails.authority = 1;
                    for (SeriesDetails.Courselist else_one : mDetails.items) {
                        else_one.authority = 1;
                    }
                    showViews();
                    break;
                }
                case COURSE_TOPAY_CODE: {
                    mDetails.authority = 1;
                    for (SeriesDetails.Courselist else_one : mDetails.items) {
                        else_one.authority = 1;
                    }
                    showViews();
                    break;
                }
            }
        }
    }

    /**
     * 设置内容高度
     */
    private void showSpaceHeight(int listCount) {
        // Pads the spacer footer so the catalog can scroll up to the top of the container.
        // Example: 3 rows at 100 px with a 1200 px container and 40 dp = 120 px gives a spacer of
        // 1200 - 300 - 120 = 780 px. If the container is not taller than the rows, the spacer
        // keeps its current height.
        final int listHeigh = listCount * getResources().getDimensionPixelOffset(R.dimen.course_series_item_height);
        final int min_content_space_height = ScreenUtil.dpToPx(this, 40);
        mContentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so each call measures just once, on the next layout
                // pass after the data change.
                mContentContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int contentHeight = mContentContainer.getHeight();
                if (contentHeight > listHeigh) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.height = Math.max(0, contentHeight - listHeigh - min_content_space_height);
                    mScourseSpace.setLayoutParams(params);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == mBtnFocus) {
            if (!UserManager.getInstance().isLogin(CourseSeriesActivity.this)) {
                Intent intent = new Intent(CourseSeriesActivity.this, LoginTypeActivity.class);
                startActivity(intent);
            } else {
                // Following one's own account is refused locally, before any request is sent.
                if (mDetails.authorId.equals(UserManager.getInstance().getValue(CourseSeriesActivity.this, "userid"))) {
                    Toast.makeText(CourseSeriesActivity.this, "不能关注自己", Toast.LENGTH_SHORT).show();
                } else {
                    reqFocus();
                }
            }
        } else if (mDetailsBtn == v) {
            ActionManager.getInstance().openScheme(this, mDetails.profileLink);
        } else if (mCoverImage == v) {
            ActionManager.getInstance().openScheme(this, mDetails.adsLink);
        } else if (mAvatar == v) {
            Intent intent = new Intent(this, BigcastDetailsActivity.class);
            intent.putExtra("id", mDetails.authorId);
            startActivity(intent);
        } else {
            // Any other view is treated as a tab button; a view in neither list gives -1, which
            // clickTab ignores.
            int pos = findClickBtnInBtnList(v);
            clickTab(pos);
        }
    }

    /**
     * @return 按钮在标签列表中的位置，未找到时返回 -1
     */
    private int findClickBtnInBtnList(View v) {
        // The in-list bar is checked before the pinned bar, and both map to the same index, so
        // either copy selects the same tab.
        for (View view : mTabBtnList) {
            if (v == view) {
                return mTabBtnList.indexOf(view);
            }
        }
        for (View view : mMockBtnList) {
            if (v == view) {
                return mMockBtnList.indexOf(v);
            }
        }
        return -1;
    }

    /**
     * Selects both copies of a tab and jumps the list: tab 0 goes to position 0 (the cover) and
     * tab 1 to position 3 (the catalog heading).
     */
    private void clickTab(int pos) {
        if (pos == 0) {
            mTabBtnList.get(0).setSelected(true);
            mMockBtnList.get(0).setSelected(true);
            mTabBtnList.get(1).setSelected(false);
            mMockBtnList.get(1).setSelected(false);
            mListView.setSelection(0);
        } else if (pos == 1) {
            mTabBtnList.get(0).setSelected(false);
            mMockBtnList.get(0).setSelected(false);
            mTabBtnList.get(1).setSelected(true);
            mMockBtnList.get(1).setSelected(true);
            mListView.setSelection(3);
        }
    }

    /**
     * Only changes the selected state, with no scroll, because onScroll calls this on every scroll
     * event; an invalid index leaves the state unchanged.
     */
    private void setSelectTab(int index) {
        try {
            if (index == 0) {
                mTabBtnList.get(0).setSelected(true);
                mMockBtnList.get(0).setSelected(true);
                mTabBtnList.get(1).setSelected(false);
                mMockBtnList.get(1).setSelected(false);
            } else if (index == 1) {
                mTabBtnList.get(0).setSelected(false);
                mMockBtnList.get(0).setSelected(false);
                mTabBtnList.get(1).setSelected(true);
                mMockBtnList.get(1).setSelected(true);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // List positions include the five header views, so position 5 is mData index 0. A click on
        // a header or footer gives an index outside mData; the resulting exception is caught and
        // the click does nothing.
        int headercount = mListView.getHeaderViewsCount();
        try {
            final SeriesDetails.Courselist courselist = (SeriesDetails.Courselist) mData.get(pos - headercount);
            // An owned course opens only if the share gate is passed, and otherwise the user is
            // prompted to share. An unowned course prompts purchase for logged-in users and sends
            // guests to login.
            if (courselist.authority == 1) {
                if (mDetails.payType == 1 && !isShared(mId)) {
                    showDialog("分享给好友后就能免费查看系列课程。", new OnDialogCallback() {
                        @Override
                        public void onCallback() {
                            mShareListener.onClick(null);
                        }
                    });
                } else {
                    Intent intent = new Intent(this, CourseDetailsActivity.class);
                    intent.putExtra("id", courselist.id);
                    // Started for a result so that a purchase made from the course page unlocks
                    // the whole list here through COURSE_TOPAY_CODE.
                    startActivityForResult(intent, COURSE_TOPAY_CODE);
                }
            } else if (UserManager.getInstance().isLogin(this)) {
                showDialog("购买系列后即可畅观全部课程，是否立即购买？", new OnDialogCallback() {
                    @Override
                    public void onCallback() {
                        toPaySeries();
                    }
                });
            } else {
                Intent loginIntent = new Intent(this, LoginTypeActivity.class);
                startActivity(loginIntent);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Confirm dismisses the dialog and then runs the callback if there is one; cancel only
     * dismisses.
     */
    private void showDialog(String msg, final OnDialogCallback callback) {
        ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this);
        builder.setMessage(msg);
        builder.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void yes(Dialog dialog) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCallback();
                }
            }

            @Override
            public void no(Dialog dialog) {
                dialog.dismiss();
            }
        });
        builder.build().show();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    /**
     * Keeps the pinned tab bar in step with the list. The copy stays hidden while the in-list tab
     * bar (header position 1) is at or below the top edge, and it is shown once that bar scrolls
     * above it. From position 3 onward the catalog tab is selected.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (itemHeaderFilterView == null) {
            // getChildAt takes an index among the visible children, so header position 1 is child
            // 1 - firstVisibleItem. This gives a child only while that header is on screen;
            // otherwise it is null and the lookup is retried on the next scroll.
            itemHeaderFilterView = mListView.getChildAt(1 - firstVisibleItem);
        }
        if (itemHeaderFilterView != null) {
            mMockStickyTopViewTopSpace = itemHeaderFilterView.getTop();
        }
        if (mMockStickyTopViewTopSpace >= 0) {
            mMockTitleTab.setVisibility(View.INVISIBLE);
        } else {
            mMockTitleTab.setVisibility(View.VISIBLE);
        }
        // Once rows past the tab bar head the list, the pinned copy is shown even if the cached
        // bar still reports a non-negative top.
        if (firstVisibleItem > 1)
            mMockTitleTab.setVisibility(View.VISIBLE);
        if (firstVisibleItem >= 3) {
            setSelectTab(1);
        } else if (firstVisibleItem <= 2) {
            setSelectTab(0);
        }
    }

    /**
     * The adapter is created once over the shared mData list; later calls only notify it that the
     * list changed.
     */
    private void showCourse() {
        if (mAdapter == null) {
            mAdapter = new ParentAdapter(this, mData);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Follows the series author. On success the follow flag and follower count are updated
     * locally, for example 99 to 100 followers, and the screen is re-rendered without a reload.
     */
    private void reqFocus() {
        final LoadingView loadingView = new LoadingView(this);
        loadingView.show("");
        Map<String, String> body = new HashMap<>();
        body.put("userid", mDetails.authorId);
        RequestManager.getInstance().post(this, body, "/api/bigname/notice.do", new HttpCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                loadingView.hide();
                showImageWithTextToast("关注成功", "请到个人中心查看", R.drawable.attention_ok);
                mDetails.isNoticeAuthor = 1;
                mDetails.authorNoticeNum++;
                showViews();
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
     * Appends the id to a comma-joined string in SharedPreferences. From empty, saving "12" stores
     * ",12", and saving it again stores ",12,12"; the leading comma and repeats do not affect
     * isShared. commit() writes synchronously.
     */
    final void saveShare(String seriesid) {
        if (seriesid != null) {
            SharedPreferences preferences = getSharedPreferences("course_series_share", MODE_PRIVATE);
            String sharedIds = preferences.getString("series_share", "");
            sharedIds += ("," + seriesid);
            preferences.edit().putString("series_share", sharedIds).commit();
        }
    }

    private String getShareSeriesid() {
        SharedPreferences preferences = getSharedPreferences("course_series_share", MODE_PRIVATE);
        return preferences.getString("series_share", "");
    }

    /**
     * Splits the stored string on commas and looks for an exact match, skipping empty pieces. For
     * ",12,34", "12" matches and "1" does not; a null id never matches.
     */
    private boolean isShared(String seriesid) {
        String ids = getShareSeriesid();
        String[] idse = ids.split(",");
        boolean is = false;
        for (int i = 0; i < idse.length; i++) {
            if (!idse[i].equals("") && idse[i].equals(seriesid)) {
                is = true;
                break;
            }
        }
        return is;
    }

    interface OnDialogCallback {
        void onCallback();
    }

    /**
     * Builds the course rows from mData, which holds only SeriesDetails.Courselist items, and
     * reuses converted views through a ViewHolder kept in the view tag.
     */
    private static class ParentAdapter extends ArrayAdapter<Object> {
        private List<Object> mData;
        private Context mContext;
        private DecimalFormat mFormat;

        private ParentAdapter(Context context, List<Object> data) {
            super(context, 0, data);
            this.mData = data;
            this.mContext = context;
            mFormat = new DecimalFormat("00");
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            // Recycled views are reused only when their tag is a ViewHolder; any other view is
            // inflated again.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(mContext, R.layout.item_course_serise, null);
                viewHolder = new ViewHolder();
                viewHolder.cover = (ImageView) view.findViewById(R.id.cover);
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
                viewHolder.author = (TextView) view.findViewById(R.id.author);
                viewHolder.readNum = (TextView) view.findViewById(R.id.read_num);
                view.setTag(viewHolder);
            }
            SeriesDetails.Courselist course = (SeriesDetails.Courselist) mData.get(position);
            ImageLoader.with(mContext).load(mContext, course.authorIco, viewHolder.avatar, R.drawable.default_person_avatar);
            ImageLoader.with(mContext).load(course.coverImage, viewHolder.cover, R.drawable.course_default_image);
            // setText replaces the whole title, so a badge appended earlier to a recycled view
            // does not pile up.
            viewHolder.title.setText(course.title);
            viewHolder.title.getPaint();
            // A trial badge takes precedence over the course's own sign text; each badge is drawn
            // as a rounded red label at three quarters of the title size, after a space.
            if (course.isTryPlay == 1) {
                SpannableStringBuilder spanStr = new SpannableStringBuilder("试看");
                int padding = ScreenUtil.dpToPx(mContext, 3);
                spanStr.setSpan(new RoundBackgroundSpan(mContext.getResources().getColor(R.color.white), padding, Color.parseColor("#e93030")), 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new RelativeSizeSpan(0.75f), 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.title.append(" ");
                viewHolder.title.append(spanStr);
            } else if (course.sign != null && !"".equals(course.sign)) {
                SpannableStringBuilder spanStr = new SpannableStringBuilder(course.sign);
                int padding = ScreenUtil.dpToPx(mContext, 3);
                spanStr.setSpan(new RoundBackgroundSpan(mContext.getResources().getColor(R.color.white)
                        , padding, Color.parseColor("#e93030")), 0, spanStr.length()
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new RelativeSizeSpan(0.75f), 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.title.append(" ");
                viewHolder.title.append(spanStr);
            }
            viewHolder.author.setText(course.authorName);
            // The row subtitle joins the relative creation time and the formatted play count.
            viewHolder.readNum.setText(DateUtil.formatRelative(course.createTime) + "  " + NumberFormatter.formatWanOnly(course.playNum) + "人看过");
            return view;
        }

        /**
         * Caches the row's child views so getView does not repeat findViewById on recycled rows.
         */
        private static class ViewHolder {
            private ImageView cover;
            private TextView title;
            private ImageView avatar;
            private TextView author;
            private TextView readNum;
        }
    }


}
