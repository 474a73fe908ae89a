/*
 * Loads one question's details by the id passed in the intent, shows the question, the answerer's
 * profile and stats, and either a playable voice answer or a pay-to-listen panel, then sends taps
 * to the follow, praise, collect, reward, ask and pay flows. Data arrives through reqData or
 * reqDataResume into mDetails, and showViews redraws everything from that object, so most actions
 * change a field of mDetails and then call showViews again. Paid steps go through
 * ConfirmingPayHelper and child activities, whose results come back to onActivityResult by request
 * code. RecordPlayClickListener plays the voice answer: it asks for storage permission, looks for
 * a cached copy through MediaDir, downloads on a background thread if needed, and drives a
 * progress bar from a timer. Once the answer becomes readable, mPermIntent is returned from finish
 * so the opener can update its own copy.
 */
package com.galviro.note.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.StringMap;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.galviro.note.NoteApplication;
import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.CoinRequest;
import com.galviro.note.account2.ConfirmingPayHelper;
import com.galviro.note.account2.RewardApi;
import com.galviro.note.action.ActionManager;
import com.galviro.note.activity.note.PostCommentActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.BigcastDetails;
import com.galviro.note.entity.QuestionDetails;
import com.galviro.note.entity.Reward;
import com.galviro.note.entity.RewardInfo;
import com.galviro.note.entity.stock.Fmstock;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.LinkCache;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.AnalyticsHelper;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.ModuleSwitch;
import com.galviro.note.util.NumberFormatter;
import com.galviro.note.util.PermissionUtils;
import com.galviro.note.util.RechargeDialogs;
import com.galviro.note.util.RequestTag;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.AwardPersonView;
import com.galviro.note.view.ClickableLinkMovement;
import com.galviro.note.view.ConfirmDialog;
import com.galviro.note.view.Wgfft;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for a single question and its voice answer. Click listeners for most controls are
 * attached in showViews, so those taps can only arrive after mDetails has been loaded.
 */
public class QuestionDetailsActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
    public static final String ID = "id";
    /**
     * Request codes for child activities, matched in onActivityResult. The reward screen uses the
     * literal code 31 rather than one of these constants.
     */
    private static final int REQUEST_QUESTION = 100;
    private static final int AGREEMENT_LISTENT_CODE = 101;
    private static final int AGREEMENT_ACK_CODE=102;
    private static final int AGREEMENT_REAWARD_CODE =103;
    private static final int TOPAY_CODE = 104;
    /**
     * Created lazily in showViews the first time the answer is readable. It keeps the audio URL it
     * was built with.
     */
    private RecordPlayClickListener mRecordPlayClickListener;
    private LinearLayout mVoiceLayout;
    private ImageView mVoicePlayerico;
    private View mVoiceProgress;
    /**
     * Login state seen at the last check. onResume compares it with the current state to decide
     * whether the details must be fetched again.
     */
    private boolean mUserState;
    private TextView mQuizzer;
    private TextView mQuestion;
    private ImageView mAvatarIcon;
    private TextView mName;
    private TextView mHat;
    private TextView mIntro;
    private TextView mBtnFocus;
    private TextView mState;
    private View mContainer;
    private ViewGroup mContentLayout;
    /**
     * Question id from the intent extra ID. onCreate finishes the screen when it is absent.
     */
    private String mQuestionid;
    private TextView mSpend;
    private Wgfft mVoiceNopay;
    private View mBottomMenuBtn;
    private View mBtnPraise;

    private ImageView mCollectionView;
    private ImageView mShareView;
    private View mBtnAward;
    private TextView declare_content;
    TextView mBottomMenuText;
    /**
     * Price per question of the answerer, filled in by reqBigcast. It stays null until that
     * request returns, and CoinFloat then treats it as 0.
     */
    String mAnswerPrice;

    /**
     * Current server data for the question, null until the first successful load. Actions update
     * its fields in place before redrawing.
     */
    QuestionDetails mDetails;
    private boolean mPayState;

    private View mPraiseLayout;
    /**
     * Result handed back in finish once the answer has become readable. It carries READ_PERM = 3
     * and the question id under Q_ID.
     */
    private Intent mPermIntent;
    public static final String Q_ID="q_id";
    public static final String READ_PERM="read_perm";
    /**
     * Reward amount to reopen the reward screen with. It is set when the user picks option 0 in a
     * recharge dialog and is used once by onResume.
     */
    String mReopenAwardPrice;
    private TextView mCollectTitleView;
    /**
     * Row of avatars of users who rewarded this answer. It is redrawn from mDetails.rewardInfo.
     */
    AwardPersonView awardPersonView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_details);
        mQuestionid = getIntent().getStringExtra(ID);
        // Without an id nothing can be requested, so the user sees a parameter-error toast and the
        // screen closes.
        if (mQuestionid == null) {
            Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show();
            this.finish();
        }else{
            setAppCommonTitle("问股详情");
            // Records the login state before loading, so that onResume only refetches after the
            // state really changes.
            mUserState=UserManager.getInstance().isLogin(this);
            reqData();
        }
    }

    /**
     * Binds views and sets their initial state. The content container stays hidden until showViews
     * makes it visible after data arrives.
     */
    @Override
    public void initViews() {
        //初始化标题栏动态区域
        findViewById(R.id.share_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.collect_layout).setVisibility(View.VISIBLE);

        mContentLayout = (ViewGroup) findViewById(R.id.content);
        mVoiceProgress = findViewById(R.id.voice_progress);
        mVoicePlayerico = (ImageView) findViewById(R.id.player_btn);
        mVoiceLayout = (LinearLayout) findViewById(R.id.voice_layout);
        mQuizzer = (TextView)findViewById(R.id.quizzer);
        mQuestion = (TextView)findViewById(R.id.question);
        mAvatarIcon = (ImageView)findViewById(R.id.avatar_icon);
        findViewById(R.id.vip);
        mName = (TextView) findViewById(R.id.name);
        mHat = (TextView) findViewById(R.id.hat);
        mIntro = (TextView) findViewById(R.id.intro);
        mBtnFocus = (TextView) findViewById(R.id.btn_focus);
        mState = (TextView) findViewById(R.id.state);
        mContainer = findViewById(R.id.container);
        mContainer.setVisibility(View.GONE);

        mSpend = (TextView) findViewById(R.id.spend);

        mVoiceNopay = (Wgfft)findViewById(R.id.voice_nopay);
        mBottomMenuBtn = findViewById(R.id.menu_btn);
        mBottomMenuText = (TextView) findViewById(R.id.menu_text);
        declare_content = (TextView) findViewById(R.id.declare_content);

        mPraiseLayout = findViewById(R.id.praise_layout);
        mBtnPraise = findViewById(R.id.btn_praise);

        mBtnAward=findViewById(R.id.award_layout);
        // The remote switch "question" equal to 1 shows both the reward button and the reward
        // avatars. Any other value hides both.
        int switchState = ModuleSwitch.getSwitch(this, "question");
        mBtnAward.setVisibility(switchState == 1 ? View.VISIBLE : View.GONE);
        mCollectionView=(ImageView) findViewById(R.id.collect);

        mCollectTitleView=(TextView) findViewById(R.id.collect_title);
        mCollectionView.setImageResource(R.drawable.un_collection);
        ((View)mCollectionView.getParent()).setOnClickListener(this);

        awardPersonView=(AwardPersonView)findViewById(R.id.award_person);
        awardPersonView.setVisibility(switchState==1?View.VISIBLE :View.GONE );

        mShareView=(ImageView)findViewById(R.id.share);
        mShareView.setImageResource(R.drawable.share_svg);
        mShareView.setColorFilter(Color.parseColor("#69696A"));
    }

    /**
     * Reopens the reward screen with the remembered amount as the "price" extra. Its result
     * returns under code 31 like a normal reward. The isFinishing check keeps it from starting
     * over a closing screen.
     */
    private Runnable mAutoShowAwardWindow=new Runnable() {
        @Override
        public void run() {
            if(!isFinishing()){
                Intent data=new Intent();
                data.setClass(QuestionDetailsActivity.this,AwardActivity.class);
                data.putExtra("price",mReopenAwardPrice);
                startActivityForResult(data,31);
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        boolean userState=UserManager.getInstance().isLogin(this);
        // A changed login state, for example after coming back from the login screen, can change
        // pay and follow status, so the details are fetched again quietly.
        if(mUserState!=userState){
            mUserState=userState;
            mPayState=true;
            reqDataResume();
        }
        // The field is cleared before posting, so a later resume does not open the reward screen a
        // second time. The 300 ms delay lets the screen finish resuming first.
        if(mReopenAwardPrice!=null){
            mReopenAwardPrice=null;
            handler.postDelayed(mAutoShowAwardWindow,300);
        }
    }

    @Override
    public void finish() {
        // Only sets a result when the answer became readable during this visit. Otherwise the
        // default result is kept.
        if(mPermIntent!=null)
            setResult(Activity.RESULT_OK, mPermIntent);
        super.finish();
    }

    /**
     * Does nothing before details load. The share title is formatted from the answerer's name and
     * the question text.
     */
    public void share(View view) {
        if (mDetails != null) {
            String title =String.format(getString(R.string.question_share),mDetails.answer_username,mDetails.question_content);
            toShare(title,"",mQuestionid);
        }
    }
    @Override
    public void onClick(View v) {
        //查看大咖信息
        if(mAvatarIcon==v){
            Intent data=new Intent(this,BigcastDetailsActivity.class);
            data.putExtra("id",mDetails.answer_userid);
            startActivity(data);
            return;
        }
        // Every action below needs a logged-in user. Without one the login screen opens and the
        // tap is dropped.
        if(!UserManager.getInstance().isLogin(this)){
            Intent intent=new Intent(this,LoginTypeActivity.class);
            startActivity(intent);
            return;
        }

        //加关注
        if(mBtnFocus==v){
            // Compares the answerer id with the stored user id to block following oneself.
            if(mDetails.answer_userid.equals(UserManager.getInstance().getValue(this,"userid")))
                Toast.makeText(this,"不能关注自己",Toast.LENGTH_SHORT).show();
            else
                reqFocus();
            return;
        }
        //付费收听
        if(mVoiceNopay==v){
            AnalyticsHelper.trackEvent("question_details_pay_listen", 0, QuestionDetailsActivity.class.getSimpleName(), null);
            final Intent payData=new Intent();
            payData.putExtra("paychoosewindow_price", (float)mDetails.listen_price);
            payData.putExtra("paychoosewindow_pay_last", mDetails.enablePayModel);
            payData.putExtra("paychoosewindow_cert_code", mDetails.cert_code);
            payData.putExtra("paychoosewindow_userid", mDetails.answer_userid);
            payData.putExtra("paychoosewindow_product_id", mQuestionid);
            payData.putExtra("paychoosewindow_type",2);
            payData.putExtra("paychoosewindow_pay_title", mDetails.question_content);
            ConfirmingPayHelper.confirmOrder(this, mDetails.answer_userid, mDetails.cert_code,payData,AGREEMENT_LISTENT_CODE, new ConfirmingPayHelper.ConfirmingPayCallback() {
                @Override
                public void onFailure(String msg) {
                    showCusToast(msg);
                }
                @Override
                public void onSuccess(boolean needConfirm) {
                    // When no confirmation is needed the pay window opens at once. Otherwise
                    // nothing happens here, and the result comes back under the agreement request
                    // code.
                    if(!needConfirm)
                    {
                        payData.setClass(QuestionDetailsActivity.this, PayChooseWindow.class);
                        startActivityForResult(payData, TOPAY_CODE);
                    }
                }
            });
            return;
        } else if (mBtnPraise == v) {
            AnalyticsHelper.trackEvent("question_details_valued", 0, QuestionDetailsActivity.class.getSimpleName(), null);
            reqPraise();
            return;
        }
        else if(mBtnAward==v){
            // Config "open_reward_compliance" equal to "1" adds a confirmation step before the
            // reward screen. Any other value opens the reward screen directly.
            if ("1".equals(CacheUtils.getConfigValue(this, "open_reward_compliance"))) {
                ConfirmingPayHelper.confirmOrderWithoutIntent(this, mDetails.answer_userid, mDetails.cert_code, AGREEMENT_REAWARD_CODE, new ConfirmingPayHelper.ConfirmingPayCallback() {
                    @Override
                    public void onFailure(String msg) {
                        showCusToast(msg);
                    }

                    @Override
                    public void onSuccess(boolean needConfirm) {
                        if(!needConfirm)
                        {
                            Intent intent = new Intent();
                            intent.setClass(QuestionDetailsActivity.this, AwardActivity.class);
                            startActivityForResult(intent, 31);
                        }

                    }
                });

            } else {
                Intent intent = new Intent();
                intent.setClass(this, AwardActivity.class);
                startActivityForResult(intent, 31);
            }
        }
        else if(mCollectionView.getParent()==v){
            AnalyticsHelper.trackEvent("question_details_collection", 0, QuestionDetailsActivity.class.getSimpleName(), null);
            reqCollect();
            return;
        }else if(mBottomMenuBtn == v){
            // Asking flow: fetch the coin balance, compare it with mAnswerPrice, and either show
            // recharge tips with the balance or confirm the order and go on to toAck.
            AnalyticsHelper.trackEvent("question_details_ask", 0, QuestionDetailsActivity.class.getSimpleName(), null);

            CoinRequest.queryCoinWithLoading(this, this, new HttpCallback<String>() {
                @Override
                public void onSuccess(String coinm) {
                    super.onSuccess(coinm);
                    // Both sides go through CoinFloat, so a null or non-numeric value counts as 0.
                    // If mAnswerPrice has not loaded yet, 0 never exceeds the balance and the flow
                    // continues.
                    if (CoinFloat(coinm) < CoinFloat(mAnswerPrice)) {
                        //提示余额不足
                        RechargeDialogs.showTips(QuestionDetailsActivity.this,String.format(getString(R.string.spent_recharge_tips),coinm));
                    } else {
                        ConfirmingPayHelper.confirmOrderWithoutIntent(QuestionDetailsActivity.this,mDetails.answer_userid,mDetails.cert_code,AGREEMENT_ACK_CODE,new ConfirmingPayHelper.ConfirmingPayCallback() {
                            @Override
                            public void onFailure(String msg) {
                                showCusToast(msg);
                            }

                            @Override
                            public void onSuccess(boolean needConfirm) {
                                if(!needConfirm)
                                    toAck();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int status, int errCode, String message, String data) {
                    super.onFailure(status, errCode, message, data);
                    showCusToast(message);
                }
            });
            return;
        }
    }

    /**
     * Resolves the share path template through LinkCache and fills in the question id. The %1s
     * spec only sets a minimum width of 1, so it prints the id unchanged.
     */
    public void toShare(String title,String strContent,String questionid) {
        Intent intent = new Intent(this, SharePopupWindow.class);
        String url = LinkCache.getInstance().resolve("/api/share/question.do?id=%1s");
        url = String.format(url, questionid);

        intent.putExtra("url", SharePopupWindow.getShareLink(title,strContent , url, "http://file.sharehost.example/img/app_share.png"));
        startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored for every request code.
        if (resultCode != RESULT_OK)
            return;
        String price;
        switch (requestCode) {
            case REQUEST_QUESTION:
                 // PostCommentActivity returns the typed question under "key". It is first sent to
                 // the remind check in readyAck before it is submitted.
                 if (data != null)
                    readyAck(data.getStringExtra("key"), mDetails.answer_userid);
                break;
            case AGREEMENT_LISTENT_CODE:{
                if (data != null) {
                    // Reuses the intent returned by the agreement screen as the input to the pay
                    // window. The pay result then arrives under TOPAY_CODE.
                    data.setClass(QuestionDetailsActivity.this, PayChooseWindow.class);
                    startActivityForResult(data, TOPAY_CODE);
                }
            }
                break;
            case AGREEMENT_ACK_CODE:
                // The agreement was accepted, so asking continues as if no confirmation had been
                // needed.
                toAck();
                break;
            case AGREEMENT_REAWARD_CODE: {
                // Agreement for rewarding was accepted, so the reward screen opens under code 31.
                Intent intent = new Intent();
                intent.setClass(this, AwardActivity.class);
                startActivityForResult(intent, 31);
            }
                break;
            // The reward screen returns the chosen amount under "price_key". The balance is
            // checked before anything is sent, so the server call only goes out when the balance
            // covers the amount.
            case 31:
                price=data.getStringExtra("price_key");

                CoinRequest.queryCoinWithLoading(this, this, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String coinm) {
                        super.onSuccess(coinm);
                        if (CoinFloat(coinm) < CoinFloat(price)) {

                            RechargeDialogs.showRechargeDialog(QuestionDetailsActivity.this,
                                    getString(R.string.spent_recharge_tips, coinm),new RechargeDialogs.DialogClickListener()
                            {
                                @Override
                                public void onClick(int which) {
                                    // Option 0 of the recharge dialog saves the amount, so when
                                    // the user comes back from recharging, onResume reopens the
                                    // reward screen with it.
                                    if(which==0){
                                        mReopenAwardPrice=price;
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
                break;
            // The pay window finished with OK, so the new audio URL is applied and playback
            // starts. Falling through into default has no effect.
            case TOPAY_CODE:
                showPaySuccess(data);
            default:
                break;
        }
    }

    /**
     * Sends the reward with type "2", the same content type given to awardPersonView in showViews.
     * On success it updates the local reward list instead of refetching. On failure code 501 it
     * offers a recharge using the cached "coin" value.
     */
    final void reawardGive(String price){
        Map<String,String> params=new HashMap<>();
        params.put("coinNum", price);
        params.put("type","2");
        params.put("contentId",mDetails.questionid);
        params.put("bignameId",mDetails.answer_userid);

        LoadingView loadingView = new LoadingView(this, null, null, LoadingView.LoadingMode.POP_DIALOG);
        loadingView.show("打赏中...");
        RewardApi.giveReward(this, params, new HttpCallback(){
            @Override
            protected synchronized void onResult(Object result, String msg, Object extra) {
                super.onResult(result, msg, extra);
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                loadingView.hide();
                if(errCode == 501){
                    String coin = UserManager.getInstance().getValue(QuestionDetailsActivity.this,
                            "coin");

                    RechargeDialogs.showRechargeDialog(QuestionDetailsActivity.this,
                            getString(R.string.spent_recharge_tips, coin),new RechargeDialogs.DialogClickListener()
                    {
                        @Override
                        public void onClick(int which) {
                            if(which==0){
                                mReopenAwardPrice=price;
                            }
                        }
                    });

                }else{
                    Toast.makeText(QuestionDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                loadingView.hide();
                Toast.makeText(QuestionDetailsActivity.this,"打赏成功",Toast.LENGTH_SHORT).show();
                // The list is sorted before setImages runs, so the avatar row shows the new order
                // at once.
                sortReward(QuestionDetailsActivity.this, price);
                awardPersonView.setImages(mDetails.rewardInfo);
                AnalyticsHelper.trackEvent("question_details_reward", 0, QuestionDetailsActivity.class.getSimpleName(), null);
            }

        });
    }
    /**
     * 排序用户打赏列表
     */
    final void sortReward(Context context,String price){
        final RewardInfo rewardInfo =mDetails.rewardInfo;
        ArrayList<Reward> list=rewardInfo.list;
        String userid=UserManager.getInstance().getValue(context,"userid");
        String iconUrl=UserManager.getInstance().getValue(context,"user_ico");
        String userName=UserManager.getInstance().getValue(context,"user_name");
        boolean flag=false;
        for(Reward i:list){
            if(i.userid.equals(userid)){
                i.coinNum=""+(parseFloat(i.coinNum)+parseFloat(price));
                flag=true;
                break;
            }
        }
        if(!flag){
            Reward reward = new Reward();
            reward.coinNum=price;
            reward.userIco = iconUrl;
            reward.userName = userName;
            reward.userid=userid;
            list.add(reward);
            rewardInfo.count = "" + (int)(parseFloat(rewardInfo.count) + 1);
        }

        // The comparator swaps its operands (f2 before f1) to sort in descending order. Amounts
        // that fail to parse count as 0 and sink to the end.
        Collections.sort(list,new Comparator<Reward>() {
            @Override
            public int compare(Reward o1, Reward o2) {
                Float f1 = parseFloat(o1.coinNum);
                Float f2 = parseFloat(o2.coinNum);
                return f2.compareTo(f1);
            }
        });
    }

    /**
     * Lenient parse that returns 0 for null or non-numeric text instead of throwing.
     */
    final float parseFloat(String text){
        float value=0;
        try{
            value=Float.parseFloat(text);
        }catch (Exception e){

        }
        return value;
    }

    /**
     * Refuses questions addressed to oneself. Otherwise it opens the editor with the price in the
     * title (empty while mAnswerPrice is null) and a per-question "cache" key. The typed text
     * returns under REQUEST_QUESTION.
     */
    final void toAck(){
        if (mDetails.answer_userid.equals(UserManager.getInstance().getValue(this, "userid"))) {
            Toast.makeText(this, "不能向自己提问!", Toast.LENGTH_SHORT).show();
        } else {
            String price=mAnswerPrice;
            Intent i = new Intent(this,PostCommentActivity.class);
            i.putExtra("title_tips", Html.fromHtml(String.format(getResources().getString(R.string.question_title_tips),price==null?"":price)));
            i.putExtra("content_hint", Html.fromHtml(String.format(getResources().getString(R.string.question_ack_hint),mDetails.answer_username)));
            i.putExtra("cache","questiondetails"+mQuestionid);
            startActivityForResult(i, REQUEST_QUESTION);
        }
    }

    /**
     * Redraws the whole screen from mDetails and can be called repeatedly. A prem of "2" to "5"
     * shows the playable voice layout; any other value shows the pay panel with the listen price.
     */
    final void showViews() {
        if (mDetails != null) {
            //显示音频
            if("2".equals(mDetails.prem) ||"3".equals(mDetails.prem) ||"4".equals(mDetails.prem) || "5".equals(mDetails.prem)){
                // A prem of "2" is raised to "3" and published both through the application extra
                // and mPermIntent, so the opener learns the answer is now readable.
                if("2".equals(mDetails.prem)){
                    mDetails.prem="3";
                    NoteApplication.getInstance().putExtra(READ_PERM,mDetails);
                    mPermIntent=new Intent();
                    mPermIntent.putExtra(READ_PERM, 3);
                    mPermIntent.putExtra(Q_ID,mQuestionid);
                }
                mVoiceLayout.setVisibility(View.VISIBLE);
                mVoiceNopay.setVisibility(View.GONE);
                mVoiceNopay.setOnClickListener(null);
                // Before payment the answer is not readable, so the listener does not exist yet.
                // It is created when showPaySuccess redraws, with the URL just returned by
                // payment.
                if(mRecordPlayClickListener==null){
                    mRecordPlayClickListener = new RecordPlayClickListener(this,mDetails.answer_oss_url, mVoicePlayerico, mVoiceProgress);
                }
                mVoiceLayout.setOnClickListener(mRecordPlayClickListener);
                mPraiseLayout.setVisibility(View.VISIBLE);
                mVoiceNopay.setTips("");
            }else{
                mVoiceLayout.setVisibility(View.GONE);
                mVoiceNopay.setVisibility(View.VISIBLE);
                mVoiceNopay.setTips(getString(R.string.wgfft_tips,""+mDetails.listen_price));
                mVoiceNopay.setOnClickListener(this);
                mPraiseLayout.setVisibility(View.VISIBLE);
            }

            if (mDetails.question_user_name != null && mDetails.question_user_name.length() > 0) {
                // "来自" is two characters, so the colour span runs from 2 to 2 plus the name
                // length. For a name of 3 characters it covers indices 2 to 5, only the name.
                SpannableStringBuilder sb = new SpannableStringBuilder("来自" + mDetails.question_user_name + "的问题");
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#507daf"));
                sb.setSpan(fcs, 2, mDetails.question_user_name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mQuizzer.setText(sb);
            } else {
                mQuizzer.setText("来自的问题");
            }
            String sourse =mDetails.question_content;
            if (sourse == null)
                sourse = "";
            SpannableStringBuilder builder = new SpannableStringBuilder(sourse);
            mQuestion.setText(builder);
            mQuestion.setMovementMethod(ClickableLinkMovement.getInstance());
            mBottomMenuBtn.setOnClickListener(this);
            mSpend.setText(mDetails.question_answer_length + "\"");
            ImageLoader.with(this).load(getApplicationContext(),mDetails.answer_ico,mAvatarIcon,R.drawable.default_person_avatar);
            mAvatarIcon.setOnClickListener(this);
            mName.setText(mDetails.answer_username);
            mHat.setText(mDetails.user_title);
            mIntro.setText(mDetails.answer_profiles);
            declare_content.setText(mDetails.declare_content);

            // An answer time that cannot be parsed becomes 0 through parseLong before relative
            // formatting.
            String timeStr=DateUtil.formatRelative(parseLong(mDetails.answer_time));
            String priceStr=mDetails.question_price==0?"":"  "+"价值"+mDetails.question_price+"大咖币";
            String infoStr=mDetails.listener_nums==0?"":"  "+NumberFormatter.formatIntWanYi(mDetails.listener_nums)+"人听过";
            String goodAtStr=mDetails.satisfied_nums==0?"":"  "+NumberFormatter.formatIntWanYi(mDetails.satisfied_nums)+getString(R.string.good_at);

            // Each optional part starts with two spaces and empty parts drop out. trim removes the
            // spaces left at the start or end.
            mState.setText((timeStr+infoStr+goodAtStr ).trim());
            Drawable drawable= getResources().getDrawable(R.drawable.time_icon);
            // The drawable has no bounds of its own here, so setCompoundDrawables needs explicit
            // ones: a 10dp square moved down 1dp to line up with the text.
            drawable.setBounds(0, ScreenUtil.dp2px(this, 1),ScreenUtil.dp2px(this, 10), ScreenUtil.dp2px(this, 11));

            mState.setCompoundDrawables(drawable,null,null,null);
            mState.setCompoundDrawablePadding(ScreenUtil.dp2px(this, 2));
            // Following cannot be undone from this screen, so once followed the button loses its
            // listener.
            if (1 == mDetails.mynoticed) {
                mBtnFocus.setSelected(true);
                mBtnFocus.setText("已关注");
                mBtnFocus.setOnClickListener(null);
            } else {
                mBtnFocus.setSelected(false);
                mBtnFocus.setText("加关注");
                mBtnFocus.setOnClickListener(this);
            }


            // Praise is also one-way. A praised answer's button is selected and no longer
            // clickable.
            if (1 == mDetails.mysatisfied) {
                mBtnPraise.setSelected(true);
                mBtnPraise.setOnClickListener(null);
            } else {
                mBtnPraise.setSelected(false);
                mBtnPraise.setOnClickListener(this);
            }

            mCollectionView.setVisibility(View.VISIBLE);
            // A collected item is tinted red and its title is selected. reqCollect uses the same
            // mycollected flag to choose which endpoint to call.
            if(mDetails.mycollected == 1 ) {
                mCollectTitleView.setSelected(true);
                mCollectionView.setColorFilter(Color.parseColor("#e83737"));
            } else {
                mCollectTitleView.setSelected(false);
                mCollectionView.setColorFilter(Color.parseColor("#69696A"));
            }

            mShareView.setVisibility(View.VISIBLE);
            mPayState=false;
            // Fetches the answerer's details on every redraw to refresh mAnswerPrice and the
            // bottom button text.
            reqBigcast(mDetails.answer_userid);
            mContainer.setVisibility(View.VISIBLE);

            mBtnAward.setOnClickListener(this);
            // Gives the avatar row the answerer, the question and content type "2" before it draws
            // the current reward list.
            awardPersonView.setBignameId(mDetails.answer_userid,mDetails.questionid,"2");
            awardPersonView.setImages(mDetails.rewardInfo);
        }
    }

    /**
     * Lenient long parse that returns 0 for null or bad text.
     */
    private long parseLong(String time) {
        long timel=0;
        try{
            timel=Long.parseLong(time);
        }catch (Exception e){

        }
        return timel;
    }

    //获取大咖信息接口
    private void reqBigcast(String bigcastId){
        Map<String,String> params=new HashMap<>();
        params.put("userid",bigcastId);
        RequestManager.getInstance().get(this,params,"/api/bigname/detail.do",new HttpCallback<BigcastDetails>(BigcastDetails.class){
            @Override
            public void onSuccess(BigcastDetails details) {
                super.onSuccess(details);
                mAnswerPrice=details.answer_price;
                mBottomMenuText.setText(details.answer_price+"大咖币提问");
            }
            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
            }
        });
    }

    /**
     * Balance and price parse. For example "12.5" gives 12.5f, while null or bad text prints the
     * stack trace and gives 0.
     */
    final float CoinFloat(String coin){
        try{
            return Float.valueOf(coin);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Applies a completed payment: it stores the returned audio URL, marks the answer readable
     * ("3"), publishes that to the opener, redraws, then clicks the voice layout so the permission
     * and playback flow starts without another tap.
     */
    private void showPaySuccess(Intent data) {
        if (data != null) {
            mDetails.answer_oss_url = data.getStringExtra("answer_oss_url");
            mDetails.prem="3";
            NoteApplication.getInstance().putExtra(READ_PERM,mDetails);
            mPermIntent= new Intent();
            mPermIntent.putExtra(READ_PERM, 3);
            mPermIntent.putExtra(Q_ID,mQuestionid);

            showViews();
            if (mVoiceLayout != null) mVoiceLayout.performClick();
        }
    }

    @RequestTag
    private void reqData() {
        // Embedded loading view over the content area. On failure it stays and shows the server
        // message rather than a toast.
        final LoadingView loadingView = new LoadingView(this, mContentLayout, this, LoadingView.LoadingMode.IMPLANT_DIALOG);
        loadingView.show(getString(R.string.loading));
        Map<String,String> params=new HashMap<>();
        params.put("questionid", mQuestionid);
        RequestManager.getInstance().get(this,params,"/api/question/detail.do",new HttpCallback<QuestionDetails>(QuestionDetails.class){
            @Override
            public void onSuccess(QuestionDetails details) {
                super.onSuccess(details);
                loadingView.hide();
                mDetails=details;
                showViews();
            }
            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                loadingView.showDelayedWithMessage(message);
            }
        });

    }
    //再次请求
    private void reqDataResume() {
        Map<String,String> params=new HashMap<>();
        params.put("questionid",mQuestionid);
        RequestManager.getInstance().get(this,params,"/api/question/detail.do",new HttpCallback<QuestionDetails>(QuestionDetails.class){
            @Override
            public void onSuccess(QuestionDetails details) {
                super.onSuccess(details);
                mDetails=details;
                showViews();
            }
            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
            }
        });
    }

    //提问接口
    private void readyAck(final String content, String userid) {
        final LoadingView loading = new LoadingView(this, mContentLayout, this, LoadingView.LoadingMode.POP_DIALOG);
        loading.show(getString(R.string.puting));
        Map<String,String> map=new HashMap<>();
        map.put("answer_userid", userid);
        RequestManager.getInstance().post(this, map, "/api/question/remind.do", new HttpCallback<Object>(Object.class) {
            @Override
            public void onSuccess(final Object response) {
                super.onSuccess(response);
                loading.hide();
                if(response instanceof StringMap){
                    ConfirmDialog.AlertDialogBuilder alertDialogBuilder=new ConfirmDialog.AlertDialogBuilder(QuestionDetailsActivity.this).setMessage(""+((StringMap) response).get("msg"));
                    alertDialogBuilder.setListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void yes(Dialog dialog) {
                            dialog.dismiss();
                            reqAck(content);
                        }

                        @Override
                        public void no(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                showCusToast(message);
            }
        });
    }

    /**
     * Submits the question text with the stored question_price as total_fee. Failure code 501 is
     * treated as low balance and shows recharge tips; any other failure shows the message.
     */
    final void reqAck(String content){
        final LoadingView loading = new LoadingView(this, mContentLayout, this, LoadingView.LoadingMode.POP_DIALOG);
        loading.show(getString(R.string.puting));
        Map map=new HashMap();
        map.put("answer_userid", mDetails.answer_userid);
        map.put("total_fee",""+mDetails.question_price);
        map.put("question_content",content);
        RequestManager.getInstance().post(this, map, "/api/question/question_submit.do", new HttpCallback() {
            @Override
            public void onSuccess() {
                loading.hide();
                Toast.makeText(QuestionDetailsActivity.this,"您的提问已成功发送，请注意接收回复通知",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                loading.hide();
                if (errCode == 501) {
                    RechargeDialogs.showRechargeTips(QuestionDetailsActivity.this);
                } else {
                    showCusToast(message);
                }
            }
        });
    }
    //关注二级大咖
    private void reqFocus() {
        final LoadingView loading = new LoadingView(this, mContentLayout, this, LoadingView.LoadingMode.POP_DIALOG);
        loading.show("");
        Map<String,String> params=new HashMap<>();
        params.put("userid", mDetails.answer_userid);
        RequestManager.getInstance().get(this,params,"/api/bigname/notice.do",new HttpCallback(){
            @Override
            public void onSuccess() {
                loading.hide();
                showImageWithTextToast("关注成功", "请到个人中心查看", R.drawable.attention_ok);
                mDetails.mynoticed=1;
                showViews();
            }
            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                loading.hide();
                showCusToast(message);
            }
        });
    }
    //点赞
    private void reqPraise() {
        final LoadingView loading = new LoadingView(this, mContentLayout, this, LoadingView.LoadingMode.POP_DIALOG);
        loading.show("");
        Map<String,String> params=new HashMap<>();
        params.put("questionid",mQuestionid);
        RequestManager.getInstance().get(this, params, "/api/question/satisfy_set.do", new HttpCallback() {
            @Override
            public void onSuccess() {
                loading.hide();
                Toast.makeText(QuestionDetailsActivity.this, getString(R.string.good_at_success), Toast.LENGTH_SHORT).show();
                mDetails.satisfied_nums+=1;
                mDetails.mysatisfied=1;
                showViews();
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                loading.hide();
                showCusToast(message);
            }

        });
    }
    //收藏
    private void reqCollect() {
        if (mDetails == null)
            return;
        final LoadingView loading = new LoadingView(this, mContentLayout, this, LoadingView.LoadingMode.POP_DIALOG);
        loading.show("");
        Map<String,String> params=new HashMap<>();
        params.put("questionid",mQuestionid);
        String path = ((mDetails.mycollected == 1) ? "/api/question/cancel_collect.do" : "/api/question/collect.do");
        RequestManager.getInstance().post(this, params, path, new HttpCallback() {
            @Override
            public void onSuccess() {
                loading.hide();
                if(mDetails.mycollected == 1) {
                    mDetails.mycollected = 0;
                    Toast.makeText(QuestionDetailsActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    mDetails.mycollected = 1;
                    showImageWithTextToast("收藏成功","请到个人中心查看",R.drawable.collection_ok);
                }
                showViews();
            }
            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                loading.hide();
                showCusToast(message);
            }
        });
    }

    // ===========================Helper
    // Class==================================================
    private static class OnLinkStockSpan extends ClickableSpan {
        private Fmstock mStock;
        private Context mContext;

        public OnLinkStockSpan(Activity context, Fmstock stock) {
            mStock = stock;
            mContext = context;
        }

        @Override
        public void onClick(View widget) {
            String scheme = makeScheme(mStock);
            if (!scheme.equals("")) {
                ActionManager.getInstance().openScheme(mContext, scheme);
            }
        }

        private String makeScheme(Fmstock stock) {
            String scheme = "";
            if (stock != null) {
                try {
                    URI uri = new URI("jingu", "productdetails", null, "code=" + stock.getCode() + "&type=" + stock.getType(), null);
                    scheme = uri.toString();
                } catch (Exception e) {

                }
            }
            return scheme;
        }
    }

    /**
     * Plays the voice answer. isPlaying stays true while paused and isPauseing tells the two
     * apart, so one button toggles start, pause and resume. isDownloading blocks repeated taps
     * while a download runs.
     */
    class RecordPlayClickListener implements View.OnClickListener {
        MediaPlayer mMediaPlayer = null;
        Context mContext;
        /**
         * Created on the thread that builds the listener, which is the UI thread through
         * showViews. Timer ticks and download results are posted back through it.
         */
        private Handler mHandler=new Handler();
        private AnimationDrawable mAnim = null;
        private transient boolean isPlaying = false;
        private transient boolean isPauseing = false;
        transient boolean isDownloading =false;
        /**
         * A screen-bright wake lock that keeps the display on during playback. Because it is not
         * reference-counted, a single release undoes any number of acquires.
         */
        private PowerManager.WakeLock mWakeLock;
        private Timer mTimer;
        /**
         * Connect and read timeout in milliseconds for the audio download.
         */
        private static final int TIME_OUT = 10000;

        String mUrl;
        private View mProgress;
        private ImageView mPlayico;

        public RecordPlayClickListener(Context context, String url, ImageView playico, View progress) {
            mContext = context;
            mUrl = url;
            mPlayico = playico;
            mProgress = progress;

            PowerManager powerManager=(PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock= powerManager.newWakeLock(android.os.PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "question details player");
            mWakeLock.setReferenceCounted(false);
        }

        /**
         * @param path
         * @param earpiecePlay
         *            是否使用扬声器播放
         */
        public void startPlayRecord(String path, boolean earpiecePlay) {
            final File file = new File(path);
            if (file.exists()) {
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                mMediaPlayer = new MediaPlayer();
                // 设置播放的声音
                if (earpiecePlay) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(true);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                } else {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                }

                FileInputStream fis = null;
                try {
                    // If preparing fails, the player is released and the cached file is deleted,
                    // so the next tap downloads a fresh copy instead of failing on the same file
                    // again.
                    mMediaPlayer.reset();
                    fis = new FileInputStream(file);
                    mMediaPlayer.setDataSource(fis.getFD());
                    mMediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    file.delete();
                    Toast.makeText(QuestionDetailsActivity.this, "文件异常，请再次点击播放", Toast.LENGTH_SHORT).show();
                    return;
                } finally {
                    // The descriptor is only needed while preparing, so the stream is closed
                    // whether preparation succeeded or not.
                    IOUtils.safeClose(fis);
                }
                // Listeners are attached after playback starts. The player runs asynchronously, so
                // they are in place long before completion or an error.
                startPlayRecord();
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayRecord();
                        stopRecordProgress();
                        // stopPlayRecord has just shrunk the bar to zero, so this call afterwards
                        // leaves it full width to show that playback finished.
                        setPlayerProgress(1,1);
                    }
                });

                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        stopPlayRecord();
                        stopRecordProgress();
                        setPlayerProgress(0,1);
                        Toast.makeText(QuestionDetailsActivity.this, "语音播放异常", Toast.LENGTH_SHORT).show();
                        // An error during playback also removes the cached file and returns true,
                        // so the player does not also report completion.
                        file.delete();
                        return true;
                    }
                });
            }
        }
        /**
         * Full stop: it clears the icon, stops the timer, shrinks the bar to zero, releases the
         * player and the wake lock, and resets both flags. It does nothing unless playback was
         * started.
         */
        public void stopPlayRecord() {
            if(isPlaying) {
                mPlayico.setSelected(false);
                stopRecordProgress();
                FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.width=0;
                mProgress.setLayoutParams(layoutParams);
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                isPlaying = false;
                isPauseing =false;
                if(mWakeLock!=null)
                    mWakeLock.release();
            }
        }
        /**
         * Used both for the first start and for resume after pause. It starts the timer and takes
         * the wake lock.
         */
        private void startPlayRecord(){
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
            isPlaying=true;
            isPauseing =false;
            mPlayico.setSelected(true);
            startRecordProgress();

            if(mWakeLock!=null)
                mWakeLock.acquire();
        }
        /**
         * Pauses without releasing the player. isPlaying stays true, so the next tap resumes
         * instead of reloading. The wake lock is released while paused.
         */
        public void pausePlayRecord(){
            if(isPlaying) {
                mPlayico.setSelected(false);
                stopRecordProgress();
                if (mMediaPlayer != null) {
                    mMediaPlayer.pause();
                }
                isPauseing =true;
                if (mWakeLock != null) {
                    mWakeLock.release();
                }
            }
        }
        /**
         * Only one timer runs at a time. It ticks immediately and then every second.
         */
        private void startRecordProgress(){
            if(mTimer==null){
                mTimer=new Timer();
                mTimer.schedule(new ProgressTimerTask(), 0, 1000);
            }
        }
        final void stopRecordProgress(){
            if(mTimer!=null){
                mTimer.cancel();
                mTimer=null;
            }
        }


        /**
         * Runs on the timer thread and posts each tick to the UI thread before touching views.
         * Exceptions are caught, for example when the player was released between the tick and the
         * post.
         */
        class ProgressTimerTask extends TimerTask{
            private ProgressTimerTask() {
            }

            @Override
            public void run(){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int currentPosition = mMediaPlayer.getCurrentPosition();
                            int duration = mMediaPlayer.getDuration();
                            setPlayerProgress(currentPosition, duration);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        /**
         * Sets the bar width to the parent's width times the played fraction. For example, a 300px
         * parent at 15000 of 60000 ms gives 75px. The 3dp margins are applied again each time
         * because fresh layout params are built.
         */
        final void setPlayerProgress(int currentPosition,int duration){

            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin= ScreenUtil.dp2px(mContext,3);
            layoutParams.bottomMargin= ScreenUtil.dp2px(mContext,3);
            layoutParams.width=(int)(((float)((View)mProgress.getParent()).getWidth())*currentPosition/duration);
            mProgress.setLayoutParams(layoutParams);
        }

        @Override
        public void onClick(final View v) {
            // Ignores taps when there is no URL or a download is still running.
            if (mUrl == null || "".equals(mUrl) || isDownloading ) {
                return;
            }
            if(!isPlaying){
                String[] permissionsArrays= {
                        "android.permission.READ_EXTERNAL_STORAGE"
                };
                // Starting playback always goes through the storage permission request. The actual
                // start happens in mPermissionGrant, either directly or through
                // onRequestPermissionsResult.
                PermissionUtils.requestPermissions(QuestionDetailsActivity.this, 1, permissionsArrays, mPermissionGrant);
            }else{
                if (isPauseing)
                    startPlayRecord();
                else
                    pausePlayRecord();
            }
        }
        /**
         * Request code 1 plays the cached file when one exists, or starts a background download
         * otherwise. The flag is set before the thread starts so quick repeated taps cannot start
         * a second download.
         */
        public PermissionUtils.PermissionGrantedCallback mPermissionGrant = new PermissionUtils.PermissionGrantedCallback() {
            @Override
            public void onPermissionGranted(int requestCode) {
                switch (requestCode) {
                    case 1: {
                        // getCacheVoicePath also creates the media directory. That matters because
                        // createFile, used by the download, does not create it.
                        String path = new MediaDir().getCacheVoicePath(mContext, mUrl);
                        if (path != null) {
                            startPlayRecord(path, true);
                        } else if (!isDownloading) {
                            //从服务器下载
                            isDownloading = true;
                            new LoadVoiceThread(mUrl, QuestionDetailsActivity.this).start();
                        }
                    }
                    break;
                }
            }
        };

        /**
         * Streams the URL into the file in 10 KB chunks. It returns true only when the whole body
         * was read, and false on any exception. Both streams are closed in finally.
         */
        private boolean downloadFile(File file, String url) {
            boolean success = false;
            InputStream is = null;
            OutputStream output = null;
            try {
                URL urlkey = new URL(url);
                URLConnection conn = urlkey.openConnection();
                conn.setReadTimeout(TIME_OUT);
                conn.setConnectTimeout(TIME_OUT);
                conn.getHeaderField("Content-Disposition");
                is = conn.getInputStream();
                output = new FileOutputStream(file);
                byte[] b = new byte[10 * 1024];
                int reallength;
                long sumSize = 0;
                while ((reallength = is.read(b)) != -1) {
                    output.write(b, 0, reallength);
                    sumSize += reallength;
                }
                output.close();
                is.close();
                success = true;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.safeClose(output);
                IOUtils.safeClose(is);
            }
            return success;
        }

        /**
         * Downloads on a background thread, then hands the result to the UI thread through
         * mHandler. Success plays the file and failure deletes it, in both cases only while the
         * activity is not finishing.
         */
        class LoadVoiceThread extends Thread {

            private String mUrl;

            Activity mContext;

            LoadVoiceThread(String url, Activity context) {
                mUrl = url;
                mContext = context;
            }

            @Override
            public void run() {
                isDownloading =true;
                final File file = new MediaDir().createFile(mContext, mUrl);
                final boolean success = downloadFile(file, mUrl);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the UI thread so it changes on the same thread that reads it
                        // in onClick.
                        isDownloading =false;
                        if (success) {
                            if (!mContext.isFinishing()) {
                                startPlayRecord(file.getPath(), true);
                            }
                        } else {
                            file.delete();
                            if (!mContext.isFinishing())
                                Toast.makeText(mContext, "语音文件下载失败，请点击重新下载", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Leaving the screen pauses playback instead of stopping it, so returning and tapping resumes
     * at the same position.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mRecordPlayClickListener!=null)
            mRecordPlayClickListener.pausePlayRecord();
    }

    /**
     * Releases the player and wake lock, removes any pending reopen of the reward screen, and
     * deletes the audio cache when the time rule in MediaDir allows.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecordPlayClickListener != null) {
            mRecordPlayClickListener.stopPlayRecord();
        }
        handler.removeCallbacks(mAutoShowAwardWindow);
        new MediaDir().clearMediaDirOfTime(this);
    }

    /**
     * Forwards permission results to the player's grant callback. Permission requests only come
     * from that listener, so it exists whenever a result arrives.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.handleGrantResult(this, requestCode, permissions,grantResults, mRecordPlayClickListener.mPermissionGrant);
    }

    /**
     * Location of the audio cache: a folder on shared external storage when it is mounted, or
     * under the app's external files directory otherwise. Files are named by the md5 of their URL,
     * so the same URL always maps to the same file.
     */
    public static final class MediaDir {

        /**
         * Returns the cache file for a URL and creates it empty if missing. It does not create the
         * folder; getCacheVoicePath does that earlier in the play flow.
         */
        public File createFile(Context context, String url) {
            File dir = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dir = new File(Environment.getExternalStorageDirectory(), "/acme/media");
            } else {
                dir = new File(context.getExternalFilesDir(null), "/media");
            }
            File file = new File(dir, CommonUtil.md5(url));
            if (!file.exists())
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            return file;

        }

        /**
         * 获取缓存的语音路径，没有返回null
         */
        public String getCacheVoicePath(Context context, String url) {
            File dir = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dir = new File(Environment.getExternalStorageDirectory(), "/acme/media");
            } else {
                dir = new File(context.getExternalFilesDir(null), "/media");
            }
            if(!dir.exists()){
                dir.mkdirs();
            }
            File file = new File(dir, CommonUtil.md5(url));
            if (file.exists()) {
                return file.getPath();
            }
            return null;

        }

        /**
         * Deletes the whole cache folder and its contents right away, without checking any time.
         */
        public void clearMediaDir(Context context) {
            File dir = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dir = new File(Environment.getExternalStorageDirectory(), "/acme/media");
            } else {
                dir = new File(context.getExternalFilesDir(null), "/media");
            }
            deleteDirWithFile(dir);
        }
        /**
         * Deletes files, recurses into subfolders, then removes the folder itself. It returns
         * early when the folder is missing, is not a folder or cannot be listed.
         */
        private void deleteDirWithFile(File dir) {
            if (dir == null || !dir.exists() || !dir.isDirectory() || dir.listFiles() == null)
                return;
            for (File file : dir.listFiles()) {
                if (file.isFile())
                    file.delete();
                else if (file.isDirectory())
                    deleteDirWithFile(file);
            }
            dir.delete();
        }

        /**
         * Clears the cache at most once per 72,000,000 ms (20 hours). abs also triggers a clear
         * when the clock has moved backwards. A first run with no stored time always clears and
         * records the current time, and commit writes it synchronously.
         */
        public void clearMediaDirOfTime(Context context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("question_media_dir", Context.MODE_PRIVATE);
            long time = sharedPreferences.getLong("opt_time", 0);
            if (Math.abs(time - System.currentTimeMillis()) > 72000000) {
                sharedPreferences.edit().putLong("opt_time", System.currentTimeMillis()).commit();
                File dir = null;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    dir = new File(Environment.getExternalStorageDirectory(), "/acme/media");
                } else {
                    dir = new File(context.getExternalFilesDir(null), "/media");
                }
                deleteDirWithFile(dir);
            }
        }

    }
}
