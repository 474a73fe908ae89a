/*
 * Shows the personal-center screen: a header that changes with login state, and a column of action
 * rows that the presenter builds on demand. SettingPresenter drives the screen through the
 * SettingView callbacks: login and unLogin pick which header to show, and the clear and create
 * methods rebuild the row container piece by piece. Clicks on fixed header views open screens
 * directly, while clicks on generated rows send the row's tag back to the presenter.
 * mHasComingBack is set in onPause and cleared in onResume, and it blocks header refreshes while
 * the screen is paused. Header data is read from UserManager's stored values rather than passed in
 * by the caller.
 */
package com.galviro.note.activity.setting;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.EvaluateWebActivity;
import com.galviro.note.activity.MessageActivity;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.activity.coupon.CouponActivity;
import com.galviro.note.activity.coupon.MonthCardCenterActivity;
import com.galviro.note.activity.note.WriteNoteActivity;
import com.galviro.note.activity.setting.activityarea.ActiveCenterActivity;
import com.galviro.note.activity.user.ActionBindPhoneActivity;
import com.galviro.note.activity.user.CheckMobileActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.account.UserManager;
import com.galviro.note.http.LinkCache;
import com.galviro.note.mvp.setting.SettingContract;
import com.galviro.note.mvp.setting.SettingPresenter;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.Checks;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.PreferenceUtil;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.CircleImgView;
import com.galviro.note.view.CustomLineLayout;

import java.util.Map;

/**
 * Activity that acts both as the click handler for every clickable view it owns and as the
 * presenter's view, so one onClick routes all taps.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener
        , SettingContract.SettingView {

    /**
     * Holds the generated rows, dividers and margins in insertion order; clearActionViewContainer
     * empties it and findItemByTag scans it.
     */
    private LinearLayout mActionItemGroup = null;

    //right btn for jump to write note page
    TextView mRightTextView;

    /**
     * Created in onCreate; setPresenter leaves this field unchanged.
     */
    SettingContract.SettingPresenterContract mPresenter;

    private CircleImgView mHeadView;
    private View mNameLayout, mUnLoginNameLayout;
    private TextView mNameTextView;
    private TextView mTitleTextView;
    private TextView mDescriptionView;
    private TextView mGetMoreBigCastMoneyView, mBigCastCoinView;
    private TextView mMyAttentionView, mMyHistoryView, mMyCollectionView, mMyCouponView;
    private View mLaurel, mVipBrand, mUserActionLayout, mUserRechargetLayout;
    private TextView mVipTime;
    private TextView mRegisterButton, mLoginButton;
    /**
     * Recharge config flag read once in initViews, defaulting to "0"; it sets the button label
     * there and picks the target screen in toRecharge.
     */
    private String open_recharge;
    /**
     * Last formatted activity-area text, kept so an activity_area row rebuilt later without a
     * description can show it again.
     */
    private String mLastActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view is attached before loadVersion and refreshView so that any callbacks those
        // calls make already have a view to reach.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        mPresenter = new SettingPresenter(this);
        mPresenter.attachView(this);
        mPresenter.loadVersion();
        mPresenter.refreshView();
        PreferenceUtil.initStatusBar(this);
    }

    @Override
    public void initViews() {
        setAppCommonTitle("个人中心");
        ((ImageView) findViewById(R.id.cover)).setImageResource(R.drawable.setting_bg_svg);
        // The fields below are only valid after this runs, so initListener and every header method
        // rely on initViews having been called first.
        mRightTextView = (TextView) findViewById(R.id.right_text);
        mActionItemGroup = (LinearLayout) findViewById(R.id.product_container);
        mHeadView = (CircleImgView) findViewById(R.id.head_view);
        mLaurel = findViewById(R.id.laurel);
        mVipBrand = findViewById(R.id.vip_brand);
        mVipTime = (TextView) findViewById(R.id.vip_time);
        mNameTextView = (TextView) findViewById(R.id.name);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mDescriptionView = (TextView) findViewById(R.id.description);
        mGetMoreBigCastMoneyView = (TextView) findViewById(R.id.more);
        mMyAttentionView = (TextView) findViewById(R.id.my_attention);
        mMyHistoryView = (TextView) findViewById(R.id.my_history);
        mMyCouponView = (TextView) findViewById(R.id.my_card);
        mMyCollectionView = (TextView) findViewById(R.id.my_collection);
        mBigCastCoinView = (TextView) findViewById(R.id.bigcast);
        mNameLayout = findViewById(R.id.name_layout);
        mUnLoginNameLayout = findViewById(R.id.unlogin_layout);
        mUserActionLayout = findViewById(R.id.user_action);
        mUserRechargetLayout = findViewById(R.id.user_coin);
        mRegisterButton = (TextView) findViewById(R.id.register);
        mLoginButton = (TextView) findViewById(R.id.login);
        // With the default "0", a missing config entry behaves like the claim mode.
        open_recharge = CacheUtils.getConfigString(this, "openRecharge", "0");
        // Only "0" and "1" change the label; any other value keeps the text from the layout, while
        // toRecharge still treats it like "1".
        if ("0".equals(open_recharge)) {
            mGetMoreBigCastMoneyView.setText("领取");
        }
        if ("1".equals(open_recharge)) {
            mGetMoreBigCastMoneyView.setText("充值");
        }
    }

    @Override
    public void initListener() {
        // Rows built later get their listener in createItem, so only the fixed header views are
        // wired here.
        mRightTextView.setOnClickListener(this);
        mGetMoreBigCastMoneyView.setOnClickListener(this);
        mHeadView.setOnClickListener(this);
        mNameLayout.setOnClickListener(this);
        findViewById(R.id.my_attention_parent).setOnClickListener(this);
        findViewById(R.id.my_collection_parent).setOnClickListener(this);
        findViewById(R.id.my_history_parent).setOnClickListener(this);
        findViewById(R.id.my_coupon_parent).setOnClickListener(this);
        mRegisterButton.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
    }

    @Override
    public void login() {
        // Posted to the UI thread so the header can be updated whichever thread the presenter
        // calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While paused (mHasComingBack true) the whole refresh is skipped, including the
                // presenter's start and account queries.
                if (!mHasComingBack) {
                    mPresenter.start();
                    showLoginUI();
                    mPresenter.loadAccountInfo();
                    mPresenter.queryUserInfo();
                }
            }
        });
    }

    @Override
    public void unLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hidden even when paused, unlike the rest of the unlogged header, which waits for
                // the next unLogin call in the foreground.
                mRightTextView.setVisibility(View.GONE);
                if (!mHasComingBack) {
                    mPresenter.start();
                    showUnLoginUI();
                }
            }
        });
    }

    final void showLoginUI() {
        mUserActionLayout.setVisibility(View.VISIBLE);
        mNameLayout.setVisibility(View.VISIBLE);
        mUnLoginNameLayout.setVisibility(View.GONE);
        // Reads all header values in one call; if the map comes back empty, the header is made
        // visible but its texts and avatar keep their previous contents.
        Map<String, String> userMap = UserManager.getInstance().getValues(this,
                "user_ico", "user_flag", "user_name", "user_profiles", "user_title"
                , "notice_num", "collect_note_num", "collect_question_num", "coin", "vip", "vip_expire_date");
        if (!userMap.isEmpty()) {
            String imageUrl = userMap.get("user_ico");
            ImageLoader.with(this).load(this, imageUrl, mHeadView, R.drawable.default_person_avatar);
            // Zero width and a fully transparent color remove the avatar ring for every logged-in
            // user.
            mHeadView.setBorderWidth(ScreenUtil.dipToPx(this, 0.0F));
            mHeadView.setBorderColor(Color.parseColor("#00000000"));
            mLaurel.setVisibility(View.GONE);
            mVipBrand.setVisibility(View.GONE);
            String strVip = userMap.get("vip");
            // Only the exact value "1" counts as VIP. The expiry is parsed as epoch milliseconds
            // and shown as a yyyy-MM-dd date; a blank value leaves the old text, and a non-numeric
            // one makes Long.parseLong throw.
            if ("1".equals(strVip)) {
                //vip到期
                mVipTime.setVisibility(View.VISIBLE);
                String strExpireDate = userMap.get("vip_expire_date");
                if (!CommonUtil.isBlank(strExpireDate)){
                    String date = DateUtil.formatMillis(Long.parseLong(strExpireDate), "yyyy-MM-dd");
                    mVipTime.setText("VIP有效期至" + date);
                }
            } else {
                mVipTime.setVisibility(View.GONE);
            }
            //判断身份
            boolean native_user = true;
            // A missing flag keeps the user native and "0" also means native; any other value, for
            // example "2", marks a non-native user who gets a title and the write-note button.
            if (userMap.containsKey("user_flag")) {
                native_user = "0".equals(userMap.get("user_flag"));
            }
            //显示title
            if (!native_user) {
                String title = userMap.get("user_title");
                mTitleTextView.setVisibility(View.VISIBLE);
                ((ViewGroup) mTitleTextView.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
                mTitleTextView.setText(title);
            } else {
                mTitleTextView.setVisibility(View.GONE);
                ((ViewGroup) mTitleTextView.getParent()).getChildAt(1).setVisibility(View.GONE);
            }
            mUserRechargetLayout.setVisibility(View.VISIBLE);
            //如果是普通用户,显示充值.否则消失
            if (native_user) {
                mGetMoreBigCastMoneyView.setVisibility(View.VISIBLE);
                mRightTextView.setVisibility(View.GONE);
            } else {
                mGetMoreBigCastMoneyView.setVisibility(View.GONE);
                mRightTextView.setVisibility(View.VISIBLE);
                mRightTextView.setText("写笔记");
            }
            //显示用户昵称
            String strUserName = userMap.get("user_name");
            if (strUserName != null) {
                // Names longer than 16 chars are cut to their first 16, so a 20-char name shows
                // chars 0 to 15; a null name leaves the previous text on screen.
                if (strUserName.length() > 16) {
                    strUserName = strUserName.substring(0, 16);
                }
                mNameTextView.setText(strUserName);
            }
            //显示签名
            String strUserSignature = userMap.get("user_profiles");
            if (strUserSignature != null) {
                // Same 16-char cut as the name, applied to the signature.
                if (strUserSignature.length() > 16) {
                    strUserSignature = strUserSignature.substring(0, 16);
                }
                mDescriptionView.setText(strUserSignature);
            }
            String noticeNum = userMap.get("notice_num");
            // Missing or empty counts default to "0", so the formatted strings always get a
            // number.
            if (noticeNum == null || noticeNum.isEmpty()) {
                noticeNum = "0";
            }
            String noteNum = userMap.get("collect_note_num");
            String questionNum = userMap.get("collect_question_num");
            if (noteNum == null || noteNum.isEmpty()) {
                noteNum = "0";
            }
            if (questionNum == null || questionNum.isEmpty()) {
                questionNum = "0";
            }
            // The two collect counts are summed, for example "3" notes and "5" questions show 8; a
            // non-numeric stored value throws NumberFormatException here.
            int collectNum = Integer.parseInt(noteNum) + Integer.parseInt(questionNum);
            // History is always passed as "0"; no stored value feeds it.
            String history = "0";
            myAttentionAndHistory(noticeNum, history, collectNum + "");

            String coin = userMap.get("coin");
            // A blank coin balance is shown as 0.
            if (CommonUtil.isBlank(coin)) {
                coin = "0";
            }
            mBigCastCoinView.setText("大咖币余额:" + coin);
        }
    }

    final void showUnLoginUI() {
        //未登录
        mUserActionLayout.setVisibility(View.GONE);
        mUserRechargetLayout.setVisibility(View.GONE);

        // The transparent image is set first and then replaced by the default avatar, so the
        // loaded user picture never stays after logout.
        mHeadView.setImageResource(R.color.transparent);
        mHeadView.setImageResource(R.drawable.default_person_avatar);
        mNameLayout.setVisibility(View.GONE);
        mUnLoginNameLayout.setVisibility(View.VISIBLE);
        mHeadView.setBorderWidth(ScreenUtil.dipToPx(this, 0.0F));
        mHeadView.setBorderColor(Color.parseColor("#00000000"));
        mLaurel.setVisibility(View.GONE);
        mVipBrand.setVisibility(View.GONE);
        mVipTime.setVisibility(View.GONE);
    }

    /**
     * Fills the three counters from string resources rendered as HTML; a null argument shows a
     * plain "0" instead. showLoginUI always passes non-null values.
     */
    private void myAttentionAndHistory(String attention, String history, String collection) {
        if (attention != null) {
            mMyAttentionView.setText(Html.fromHtml(String.format(getResources().getString(R.string.my_attend), attention)));
        } else {
            mMyAttentionView.setText("0");
        }
        if (history != null) {
            mMyHistoryView.setText(Html.fromHtml(String.format(getResources().getString(R.string.my_history), history)));
        } else {
            mMyHistoryView.setText("0");
        }
        if (collection != null) {
            mMyCollectionView.setText(Html.fromHtml(String.format(getResources().getString(R.string.my_collection), collection)));
        } else {
            mMyCollectionView.setText("0");
        }
    }

    /**
     * True from onPause until the next onResume; login and unLogin check it to skip header work in
     * the background.
     */
    boolean mHasComingBack = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the presenter call so any login or unLogin callback it triggers is
        // allowed to update the header.
        mHasComingBack = false;
        mPresenter.logoutAccount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before the presenter call so callbacks made during or after pausing skip the header
        // refresh.
        mHasComingBack = true;
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.checkUpdate();
        // Only asks the VM to collect garbage; it does not force a collection.
        System.gc();
    }

    @Override
    public View findItemByTag(String tag) {
        // Linear scan of direct children only, returning the first row whose tag equals the given
        // one; a null container, a null tag or no match gives null.
        if (mActionItemGroup != null && tag != null) {
            for (int i = 0; i < mActionItemGroup.getChildCount(); i++) {
                View child = mActionItemGroup.getChildAt(i);
                if (tag.equals(child.getTag())) {
                    return child;
                }
            }
        }
        return null;
    }

    @Override
    public void showLastActive(String content) {
        // Searches the whole window instead of the row container, so the activity_area row can be
        // found wherever it sits.
        ViewGroup window = (ViewGroup) getWindow().getDecorView();
        if (window != null) {
            CustomLineLayout layout = (CustomLineLayout) window.findViewWithTag("activity_area");
            if (layout != null) {
                // Stored only when the row exists, so text sent before the rows are built is lost
                // rather than saved for later.
                mLastActive = String.format(getResources().getString(R.string.activity_area), content);

                //save string
                layout.getRightTextView().setText(Html.fromHtml(mLastActive));
            }
        }
    }

    @Override
    public void clearActionViewContainer() {
        // Fails fast if initViews has not set the container yet.
        Checks.checkNotNull(mActionItemGroup);
        mActionItemGroup.removeAllViews();
    }

    /**
     * Only an activity_area row with no description of its own falls back to the saved text; every
     * other row keeps its description, null included.
     */
    private CharSequence prepareDescription(CharSequence description, String tag){
        if ("activity_area".equals(tag) && description == null && mLastActive != null){
            description = Html.fromHtml(mLastActive);
        }
        return description;
    }

    @Override
    public void createItem(int iconRes, String content, CharSequence description, String tag, int num) {
        CustomLineLayout customLineLayout = new CustomLineLayout(this);
        // Each row fills the width and takes its height from the setting_item dimension.
        customLineLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.setting_item)));
        int size = getResources().getDimensionPixelSize(R.dimen.me_item_img_w);
        customLineLayout.setImageSize(size);
        //fall back to the saved activity text
        description = prepareDescription(description, tag);
        // A null description uses the three-argument setViews, and a present one uses the
        // four-argument form.
        if (description == null) {
            customLineLayout.setViews(getResources().getDrawable(iconRes), content, null);
        } else {
            customLineLayout.setViews(getResources().getDrawable(iconRes), content, description, null);
        }
        mActionItemGroup.addView(customLineLayout);
        // The tag is what onClick passes to the presenter and what findItemByTag and
        // showLastActive search for, so it must be a String.
        customLineLayout.setTag(tag);
        customLineLayout.setOnClickListener(this);

        TextView tvDesc = customLineLayout.getContentTextView();
        // A positive count shows a red dot after the row's content text; zero or a negative count
        // clears any drawable left from before.
        if (num > 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.circle_red);
            // setCompoundDrawables draws nothing without bounds; here they are 20 by 20 pixels.
            drawable.setBounds(0, 0, 20, 20);// 必须设置，否则无效
            tvDesc.setCompoundDrawables(null, null, drawable, null);
        } else {
            tvDesc.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void createFullDivider() {
        // Full-width divider whose height comes from me_divider_h; it has no click listener, so
        // onClick never sees it.
        TextView tv = new TextView(getApplicationContext());
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.me_divider_h)));
        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_common_list_divider));
        mActionItemGroup.addView(tv);
    }

    @Override
    public void createMiddleDivider() {
        View tv = new View(getApplicationContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.me_divider_h));
        // The left margin reuses the setting_item dimension, so this divider starts indented from
        // the left edge.
        param.leftMargin = getResources().getDimensionPixelOffset(R.dimen.setting_item);
        tv.setLayoutParams(param);
        tv.setBackgroundDrawable(getResources().getDrawable(R.color.account_online_grey_white));
        mActionItemGroup.addView(tv);
    }

    @Override
    public void createMargin() {
        View tv = new View(getApplicationContext());
        // Full-width grey gap with the margin_6dp height, used to separate groups of rows.
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.margin_6dp)));
        tv.setBackgroundDrawable(getResources().getDrawable(R.color.account_online_grey_white));
        mActionItemGroup.addView(tv);
    }

    @Override
    public void createEmptyView() {
        View tv = new View(getApplicationContext());
        // Spacer in the common background color, sized by the share_change_font_bottom dimension.
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.share_change_font_bottom)));
        tv.setBackgroundColor(getResources().getColor(R.color.common_background));
        mActionItemGroup.addView(tv);
    }

    @Override
    public void openMyInformation() {
        this.startActivity(new Intent(this, MyInformationActivity.class));
    }

    @Override
    public void openSecuritiesBusiness() {
        this.startActivity(new Intent(this, MyBrokerActivity.class));
    }

    @Override
    public void aboutUsOpen() {
        this.startActivity(new Intent(this, AboutUsActivity.class));
    }

    @Override
    public void settingOpen() {
        this.startActivity(new Intent(this, SubSettingAct.class));
    }

    @Override
    public void openInviteGift() {
        // Logged-out users go to the login screen with an action extra that names the invite-gift
        // target instead of opening the gift screen.
        if (!UserManager.getInstance().isLogin(this)) {
            Intent intent = new Intent(this, LoginTypeActivity.class);
            intent.putExtra("action", "jingu://invite_gift");
            startActivity(intent);
        } else {
            this.startActivity(new Intent(this, InviteGiftActivity.class));
        }
    }

    @Override
    public void openBigCast() {
        //bigcast
        Intent intent = new Intent(this, WebAppActivity.class);
        // Passes a relative route with launchUrl false, unlike the manual and claim pages, which
        // resolve their path through LinkCache first.
        intent.putExtra("url", "/#/my_index");
        intent.putExtra("launchUrl", false);
        startActivity(intent);
    }

    @Override
    public void finishSelf() {
        this.finish();
    }

    @Override
    public void openMySpent() {
        startActivity(new Intent(this, MySpentActivity.class));
        // The analytics calls here and below send an event name, a zero value, this class's simple
        // name and no extra data.
        AnalyticsHelper.trackEvent("selfCenter_income_outCome_record", 0L, SettingActivity.class.getSimpleName(), null);
    }

    @Override
    public void openMyMessageCenter() {
        startActivity(new Intent(this, MessageActivity.class));
        AnalyticsHelper.trackEvent("selfCenter_myMessages", 0L, SettingActivity.class.getSimpleName(), null);
    }

    @Override
    public void openVipZone() {
        startActivity(new Intent(this, MonthCardCenterActivity.class));
    }

    @Override
    public void openVipTask() {
    }

    @Override
    public void editPassword() {
        Intent changePwd = new Intent(this, CheckMobileActivity.class);
        // The forget_pwd extra sends CheckMobileActivity into its password flow.
        changePwd.putExtra("forget_pwd", "forget_pwd");
        this.startActivity(changePwd);
    }

    @Override
    public void howToUseApp() {
        //点击使用手册
        Intent intent = new Intent(this, WebAppActivity.class);
        // The relative path is resolved to a full address by LinkCache before it goes to the web
        // screen.
        intent.putExtra("url", LinkCache.getInstance().resolve("/api/stock/info/page.htm?name=sysc"));
        intent.putExtra("title", "使用手册");
        startActivity(intent);
    }

    @Override
    public void shareAppDownloadLink() {
        startActivity(new Intent(this, AppDownloadLinkActivity.class));
        AnalyticsHelper.trackEvent("selfCenter_gotoShare", 0L, SettingActivity.class.getSimpleName(), null);
    }

    @Override
    public void setPresenter(SettingContract.SettingPresenterContract presenter) {
    }

    @Override
    public void userMsgRegister() {
        this.startActivity(new Intent(this, UserMessageRegisterActivity.class));
    }

    @Override
    public void riskEvaluat() {
        this.startActivity(new Intent(this, EvaluateWebActivity.class));
    }

    private void toMyAttention() {
        startActivity(new Intent(this, MyAttentionActivity.class));
        AnalyticsHelper.trackEvent("selfCenter_myFocused", 0L, SettingActivity.class.getSimpleName(), null);
    }

    private void toMyHistory() {
        startActivity(new Intent(this, MyFootHistoryActivity.class));
        AnalyticsHelper.trackEvent("selfCenter_myTrack", 0L, SettingActivity.class.getSimpleName(), null);
    }

    private void toMyCollection() {
        startActivity(new Intent(this, MyCollectionActivity.class));
        AnalyticsHelper.trackEvent("selfCenter_myCollection", 0L, SettingActivity.class.getSimpleName(), null);
    }

    @Override
    public void toActivityArea() {
        startActivity(new Intent(this, ActiveCenterActivity.class));
    }

    @Override
    public void openAccountSafe() {
        final Intent apply = new Intent(this, ActionBindPhoneActivity.class);
        this.startActivity(apply);
    }

    private void toCoupon() {
        startActivity(new Intent(this, CouponActivity.class));
    }

    private void toLogin() {
        Intent action = new Intent(this, LoginTypeActivity.class);
        // The type extra tells LoginTypeActivity which mode to open: 1 here for login, 2 in
        // toRegister.
        action.putExtra("type", 1);
        startActivity(action);
    }

    private void toRegister() {
        Intent action = new Intent(this, LoginTypeActivity.class);
        action.putExtra("type", 2);
        startActivity(action);
    }

    private void toRecharge() {
        // "0" opens the claim web page and logs an event; any other value, "1" included, opens the
        // recharge screen without logging.
        if ("0".equals(open_recharge)) {
            Intent newWinIntent = new Intent(this, WebAppActivity.class);
            newWinIntent.putExtra("url", LinkCache.getInstance().resolve("/api/stock/info/pagehtm.htm?name=nxng"));
            startActivity(newWinIntent);
            AnalyticsHelper.trackEvent("selfCenter_getCoin", 0L, SettingActivity.class.getSimpleName(), null);
        } else {
            startActivity(new Intent(this, ReadyRechargeActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title-bar, login and register views are matched by reference before any id check.
        if (v == mRightTextView) {
            startActivity(new Intent(this, WriteNoteActivity.class));
        } else if (v == mLoginButton) {
            toLogin();
        } else if (v == mRegisterButton) {
            toRegister();
        } else if (id == R.id.head_view || id == R.id.name_layout) {
            if (UserManager.getInstance().isLogin(getApplicationContext())) {
                openMyInformation();
            } else {
                toLogin();
            }
        } else if (id == R.id.more) {
            //充值
            toRecharge();
        } else if (id == R.id.my_attention_parent) {
            //我的热点关注
            toMyAttention();
        } else if (id == R.id.my_history_parent) {
            //我的热点足迹
            toMyHistory();
        } else if (id == R.id.my_coupon_parent) {
            //我的优惠卡券
            toCoupon();
        } else if (id == R.id.my_collection_parent) {
            toMyCollection();
        } else {
            // Any other view reaching here is treated as a generated row and its tag is cast to
            // String; views without a tag are ignored.
            Object obj = v.getTag();
            if (obj != null) {
                String tag = (String) obj;
                mPresenter.onAccountNameChanged(tag);
            }
        }
    }
}
