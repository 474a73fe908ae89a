/*
 * Loads one expert's profile from /api/bigname/detail.do by the userid extra, keeps it in mDetails
 * and draws it into the views that initViews finds. The follow button changes the follow state on
 * the server through NoteApi and, on success, flips mDetails.mynoticed and redraws everything from
 * it. Clicks before the details arrive are ignored, and a user who is not logged in is sent to the
 * login screen instead.
 */
package com.galviro.note.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.account2.NoteApi;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.entity.BigcastDetails;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.glide.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 达人详情: the expert's profile with a follow button. Extra "id": the expert's userid.
 */
public class BigcastDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as userid both for the details request and for the follow and unfollow calls.
     */
    private String mUserId;
    /**
     * Null until the request succeeds; onClick checks it before making any follow call.
     */
    private BigcastDetails mDetails;

    private ImageView mAvatar;
    private TextView mName;
    private TextView mUserTitle;
    private TextView mCounts;
    private TextView mGoodAt;
    private TextView mProfile;
    private TextView mFollow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_bigcast_details);
        setAppCommonTitle("达人详情");
        requestDetails();
    }

    @Override
    public void initViews() {
        mAvatar = (ImageView) findViewById(R.id.bigcast_avatar);
        mName = (TextView) findViewById(R.id.bigcast_name);
        mUserTitle = (TextView) findViewById(R.id.bigcast_title);
        mCounts = (TextView) findViewById(R.id.bigcast_counts);
        mGoodAt = (TextView) findViewById(R.id.bigcast_good_at);
        mProfile = (TextView) findViewById(R.id.bigcast_profile);
        mFollow = (TextView) findViewById(R.id.bigcast_follow);
    }

    @Override
    public void initListener() {
        mFollow.setOnClickListener(this);
    }

    private void requestDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", mUserId);
        RequestManager.getInstance().get(this, params, "/api/bigname/detail.do",
                new HttpCallback<BigcastDetails>(BigcastDetails.class) {
                    @Override
                    public void onSuccess(BigcastDetails details) {
                        super.onSuccess(details);
                        // Kept so that showDetails and the follow toggle can redraw from it later
                        // without another request.
                        mDetails = details;
                        showDetails();
                    }

                    @Override
                    public void onFailure(int status, int errCode, String message, String data) {
                        super.onFailure(status, errCode, message, data);
                        showCusToast(message);
                    }
                });
    }

    private void showDetails() {
        ImageLoader.with(this).load(mDetails.user_ico, mAvatar, R.drawable.default_person_avatar);
        mName.setText(mDetails.user_name);
        mUserTitle.setText(mDetails.user_title);
        // Null counts show as 0. For example, fans "12", notes null and answers "3" give 粉丝 12  笔记
        // 0  回答 3.
        mCounts.setText("粉丝 " + valueOf(mDetails.user_noticer_nums) + "  笔记 " + valueOf(mDetails.user_note_nums)
                + "  回答 " + valueOf(mDetails.user_answer_nums));
        // Without a good_at value the line is left empty rather than showing the prefix alone.
        mGoodAt.setText(mDetails.good_at == null ? "" : "擅长：" + mDetails.good_at);
        mProfile.setText(mDetails.user_profiles);
        // mynoticed 1 means already followed, and any other value shows the follow prompt. The
        // selected state follows the same test.
        mFollow.setText(mDetails.mynoticed == 1 ? "已关注" : "+关注");
        mFollow.setSelected(mDetails.mynoticed == 1);
    }

    private static String valueOf(String count) {
        return count == null ? "0" : count;
    }

    @Override
    public void onClick(View v) {
        if (v == mFollow && mDetails != null) {
            if (!UserManager.getInstance().isLogin(this)) {
                startActivity(new Intent(this, LoginTypeActivity.class));
                return;
            }
            NoteApi.ResultListener listener = new NoteApi.ResultListener() {
                @Override
                public void success(String message) {
                    // The request succeeded, so the local state is flipped instead of reloading
                    // the details: 1 becomes 0, and any other value becomes 1.
                    mDetails.mynoticed = mDetails.mynoticed == 1 ? 0 : 1;
                    showDetails();
                }

                @Override
                public void fail(String message) {
                    showCusToast(message);
                }
            };
            // The current state picks the call: followed experts are unfollowed, and others are
            // followed.
            if (mDetails.mynoticed == 1) {
                NoteApi.unfollowBigName(this, mUserId, listener);
            } else {
                NoteApi.followBigName(this, mUserId, listener);
            }
        }
    }
}
