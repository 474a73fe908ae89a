/*
 * Loads one question's details using the id from the launching intent, shows the asker, content,
 * relative time and prices, and lets the user upload an audio answer. Tapping the answer button
 * asks for the RECORD_AUDIO permission. Once it is granted, showRecorder builds an uploader and
 * shows an action sheet, and choosing an item uploads the fixed recorder.mp3 file. The upload
 * callbacks then call reqSubmitAnswer with the file URL and the duration in seconds. On success it
 * broadcasts AQS with the question id and finishes. The answer button gets its click listener only
 * in showViews, so the permission flow cannot start before the details have loaded.
 */
package com.galviro.note.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.galviro.note.R;
import com.galviro.note.entity.QuestionDetails;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.OssUploader;
import com.galviro.note.util.PermissionUtils;
import com.galviro.note.util.RequestTag;
import com.galviro.note.view.ActionSheet;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AnswerQuestionActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, OssUploader.UploadListener {
    /**
     * Intent extra key for the question id; the same key carries the id in the success broadcast.
     */
    public static final String ID = "id";
    /**
     * Broadcast action sent after a successful answer submission; receivers find the question id
     * under ID.
     */
    public static final String AQS = "com.galviro.note.ANSWER_QUESTION_SUCCESS";

    private TextView mTime;
    private TextView mQuizzer;
    private TextView mQuestion;
    private TextView mAnswerTips;
    private QuestionDetails mDetails;

    View mAnswerBtn;
    LinearLayout loadingLayout;
    String mQuestionId;
    OssUploader mUpload;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_auestion);
        setAppCommonTitle("问股回答");

        // Must be read before reqData, since both the detail request and the submit request send
        // it as questionid.
        mQuestionId = getIntent().getStringExtra(ID);
        reqData();
    }

    @Override
    public void initViews() {
        loadingLayout = (LinearLayout) findViewById(R.id.content);
        mQuizzer = (TextView) findViewById(R.id.quizzer);
        mQuestion = (TextView) findViewById(R.id.question);
        mTime = (TextView) findViewById(R.id.time);
        mAnswerBtn = findViewById(R.id.answer_btn);
        mAnswerTips = (TextView) findViewById(R.id.answer_stock_question_tips);
    }

    @Override
    public void onClick(View v) {
        if (v == mAnswerBtn) {
            // The permissionGrant callback runs showRecorder either right away or later from
            // onRequestPermissionsResult.
            PermissionUtils.requestPermissions(this, 1, new String[]{Manifest.permission.RECORD_AUDIO}, permissionGrant);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system's answer so that the same permissionGrant callback fires when the
        // user grants the permission in the dialog.
        PermissionUtils.handleGrantResult(this, requestCode, permissions, grantResults, permissionGrant);
    }

    private PermissionUtils.PermissionGrantedCallback permissionGrant = new PermissionUtils.PermissionGrantedCallback() {
        public void onPermissionGranted(int requestCode) {
            showRecorder();
        }
    };

    @RequestTag
    private void reqData() {
        // The loading view sits inside loadingLayout, and on failure it shows the server message
        // in that same place instead of a toast.
        final LoadingView loading = new LoadingView(this, loadingLayout, this, LoadingView.LoadingMode.IMPLANT_DIALOG);
        loading.show(getString(R.string.loading));
        Map<String, String> param = new HashMap<>();
        param.put("questionid", mQuestionId);
        RequestManager.getInstance().get(this, param, "/api/question/detail.do",
                new HttpCallback<QuestionDetails>(QuestionDetails.class) {
                    @Override
                    public void onSuccess(QuestionDetails questionDetails) {
                        super.onSuccess(questionDetails);
                        loading.hide();
                        showViews(questionDetails);
                    }

                    @Override
                    public void onFailure(int status, int errCode, String message, String data) {
                        super.onFailure(status, errCode, message, data);
                        loading.showFailed(message);
                    }
                });
    }

    /**
     * mediaUrl comes from the uploader and length is the whole-second string built by getLength.
     */
    private void reqSubmitAnswer(String mediaUrl, String length) {
        Map<String, String> param = new HashMap<>();
        param.put("questionid", mQuestionId);
        param.put("question_answer_length", length);
        param.put("answer_oss_url", mediaUrl);
        RequestManager.getInstance().post(this, param, "/api/question/answer_submit.do",
                new HttpCallback() {

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        Toast.makeText(AnswerQuestionActivity.this, "回答成功", Toast.LENGTH_SHORT).show();
                        // Hides the button, tells listeners which question was answered, then
                        // closes the screen.
                        mAnswerBtn.setVisibility(View.GONE);
                        Intent intent = new Intent(AQS);
                        intent.putExtra(ID, mQuestionId);
                        sendBroadcast(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(int status, int errCode, String message, String data) {
                        super.onFailure(status, errCode, message, data);
                        showCusToast(message);
                    }
                });
    }

    /**
     * Only non-null details are stored, so a null response leaves the earlier state and views as
     * they were.
     */
    final void showViews(QuestionDetails mDetails) {
        if (mDetails != null) {
            this.mDetails = mDetails;
            showViews();
        }
    }

    private void showViews() {
        if (mDetails != null) {
            if (mDetails.question_user_name != null && mDetails.question_user_name.length() > 0) {
                SpannableStringBuilder ssb = new SpannableStringBuilder("来自" + mDetails.question_user_name + "的问题");
                // The span covers only the name: it starts at index 2, just after the
                // two-character prefix, and ends at 2 plus the name length. For example, a
                // three-character name is coloured from 2 to 5.
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#507daf")), 2, mDetails.question_user_name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mQuizzer.setText(ssb);
            } else {
                mQuizzer.setText("来自" + mDetails.question_user_name + "的问题");
            }
            mQuestion.setText(mDetails.question_content);
            mTime.setText(DateUtil.formatRelative(mDetails.question_time));
            mAnswerBtn.setOnClickListener(this);
            // The prices are joined with an empty string so they are passed to the format resource
            // as strings.
            mAnswerTips.setText(getString(R.string.answer_stock_question_tips, mDetails.question_price + "", mDetails.listen_price + ""));
        }
    }

    /**
     * Created again for each upload in the action-sheet click handler; the upload callbacks hide
     * it and rely on an upload having been started.
     */
    LoadingView loadingUtils;
    String filePath;

    final void showRecorder() {
        File root = getExternalFilesDir(null);
        // When app-specific external storage is unavailable the method returns without any
        // feedback.
        if (root != null) {
            mUpload = new OssUploader(getApplicationContext()).initClient();
            // The same path is uploaded here and measured later by getLength when the answer is
            // submitted.
            filePath = root.getAbsolutePath() + "/recorder.mp3";

            ActionSheet as = new ActionSheet.Builder(this).setItemClickListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    loadingUtils = new LoadingView(AnswerQuestionActivity.this, loadingLayout, AnswerQuestionActivity.this, LoadingView.LoadingMode.POP_DIALOG);
                    loadingUtils.show(getString(R.string.puting));
                    SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
                    String timeString = sf.format(new Date());
                    // The remote name is the question id followed by a timestamp to the second
                    // (yyyyMMddHHmmss), so uploads for one question made in different seconds get
                    // different names.
                    mUpload.setFileName(mQuestionId + timeString);
                    mUpload.uploadWithToken(filePath, OssUploader.MediaType.audio, AnswerQuestionActivity.this);
                }
            }).create();
            as.show();
        }
    }

    /**
     * Progress is not shown; the pop-up loading view stays until success or failure.
     */
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
    }

    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // Callbacks can arrive after the activity starts finishing; this check skips the UI
        // updates and the submission in that case.
        if (!isFinishing()) {
            loadingUtils.hide();
            if (mUpload != null) {
                reqSubmitAnswer(mUpload.getFileUrl(), getLength(filePath));
            }
        }
    }


    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        if (!isFinishing()) {
            loadingUtils.hide();
            // Either exception may be null, so the message is built from whichever ones are
            // present.
            String info = "";
            if (clientException != null) {
                info = "client message:\n" + clientException.getMessage();
            }
            if (serviceException != null) {
                info += "service message:\n" + serviceException.getMessage();
            }
            Toast.makeText(this, "文件上传失败\n" + info, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prepares a MediaPlayer synchronously on the file, reads the duration in milliseconds and
     * rounds it up to whole seconds. Exceptions from setDataSource or prepare are only printed,
     * and execution still goes on to read the duration.
     */
    private String getLength(String filePath) {
        String time = "";
        int second;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                final int duration = player.getDuration();
                String label = duration / 1000 + "''";
            }
        });
        second = player.getDuration();
        // Rounds up, so 12300 ms becomes 13 and 12000 ms stays 12.
        second = (int) Math.ceil(second / 1000.0);
        player.stop();
        // The player is only used to measure the file, so it is released right away to free its
        // native resources.
        player.release();
        time = "" + second;
        return time;
    }
}
