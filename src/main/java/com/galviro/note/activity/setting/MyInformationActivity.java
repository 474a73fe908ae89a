/*
 * Shows and edits the signed-in user's profile: a presenter built in onCreate receives this
 * activity as its view and calls back into the display, edit and logout methods here. Text edits
 * go to EditSingleTextActivity with request code 17, come back through onActivityResult, and are
 * posted to the server as one key/value pair. The title extra does double duty: it is sent to the
 * editor, and its returned value tells onActivityResult which field changed. The avatar goes
 * through a permission request, then PhotoPicker, then an image upload, then the same save call
 * with the uploaded URL. The loadingUtils dialog and the picked bitmap are fields shared between
 * the start of a save and its asynchronous callback.
 */
package com.galviro.note.activity.setting;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.account.PushNotificationDao;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.EditSingleTextActivity;
import com.galviro.note.activity.EvaluateWebActivity;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.activity.user.CheckMobileActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.manager.PhotoPicker;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.mvp.setting.MyInformationContract;
import com.galviro.note.mvp.setting.MyInformationPresenterImpl;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.BadgeUtils;
import com.galviro.note.util.PermissionUtils;
import com.galviro.note.util.glide.ImageLoader;
import com.galviro.note.view.ConfirmDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Title: MyInformationActivity
 * @Package com.galviro.note.activity.setting
 * @Description: 用户资料信息
 */
public class MyInformationActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, PhotoPicker.OnBitmapListener,
        MyInformationContract.MyInformationView {

    /**
     * Each constant pairs the editor's dialog title with the server parameter name. The title also
     * comes back as "title_key", and onActivityResult matches results by comparing titles, so
     * every title must stay distinct.
     */
    enum EditType {
        /**
         * ICON gets no hint because it never opens the text editor; it only supplies the request
         * key for the uploaded avatar URL.
         */
        NAME("修改昵称", "user_name", "请输入昵称"), DESCRIPTION("修改个人简介", "user_profiles", "请输入简介"), VALUE("修改回答价值", "answer_price", "请输入回答价值"), ICON("修改头像",
                "user_ico"), TIME("修改回答时长", "ability", "请输入回答时长");

        private String name;
        private String requestKey;
        private String defulatValue;

        /**
         * Used only by ICON, which leaves the hint null.
         */
        private EditType(String name, String requestKey) {
            this(name, requestKey, null);
        }

        private EditType(String name, String requestKey, String defulatValue) {
            this.name = name;
            this.requestKey = requestKey;
            this.defulatValue = defulatValue;
        }

        public String getName() {
            return name;
        }

        public String getRequestKey() {
            return requestKey;
        }

        public String getDefulatValue() {
            return defulatValue;
        }
    }

    private final static String TAG = "MyInformationActivity";
    /**
     * Last picked image; it is kept so the avatar view can show it once the server accepts the new
     * icon URL.
     */
    Bitmap bitmap;
    /**
     * Replaced by each saveInfomation or uploadToOSS call, and hidden by the request callbacks
     * through whichever instance the field holds when they run.
     */
    LoadingView loadingUtils;                //显示加载框
    View mEditTitleIconButton;      //用户头像所在的RootView

    ImageView mImageView;           //用户头像

    private TextView mNickNameTextView;     //用户昵称
    private TextView mOwnDescriptionTextView;   //个人简介
    private TextView mAnswerValueTextView;      //回答价值
    private TextView mAnswerTimeValueTextView;  //回答时长
    private TextView mUserCardTextView;         //用户身份
    private ImageView riskView_arra;            //风险测评的跳向

    private View applyBigCastButton;    //申请大咖按钮

    PhotoPicker photoPicker;   //选择图片
    MyInformationContract.MyInformationPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_user_information);

        photoPicker = new PhotoPicker();

        mPresenter = new MyInformationPresenterImpl();
        // attachView and attachContext come before start() so the presenter has both the view and
        // a context when it starts.
        mPresenter.attachView((MyInformationContract.MyInformationView) this);
        mPresenter.attachContext(this);

        mPresenter.start();
    }

    /**
     * Looks up the views that the presenter callbacks write to; mRiskView and mRiskViewValue are
     * declared further down the class. Here only the avatar row gets a click listener. The other
     * rows are wired in initListener, and applyBigCastButton gets one only when
     * showUserCardInfoView enables it.
     */
    @Override
    public void initViews() {
        setAppCommonTitle("我的资料");
        mEditTitleIconButton = findViewById(R.id.edit_photo);
        mImageView = (ImageView) findViewById(R.id.iconImg);
        mNickNameTextView = (TextView) findViewById(R.id.nick_name);
        mOwnDescriptionTextView = (TextView) findViewById(R.id.edit_own_description_value);
        mAnswerValueTextView = (TextView) findViewById(R.id.edit_answer_value);
        mAnswerTimeValueTextView = (TextView) findViewById(R.id.edit_answer_time_value);
        mUserCardTextView = (TextView) findViewById(R.id.infoView_value);
        mRiskView = findViewById(R.id.riskView);
        mRiskViewValue = (TextView) findViewById(R.id.riskView_value);
        riskView_arra = (ImageView) findViewById(R.id.riskView_arra);

        mEditTitleIconButton.setOnClickListener(this);

        applyBigCastButton = findViewById(R.id.infoView);
    }

    @Override
    public void initListener() {
        View mEditNickNameButton = findViewById(R.id.edit_nick_name);
        View mEditPassWord = findViewById(R.id.edit_password);
        View mEditDescriptionButton = findViewById(R.id.edit_own_description);
        View mEditAnswerValueButton = findViewById(R.id.edit_answer);
        View mEditAnswerTimeButton = findViewById(R.id.edit_answer_time);

        TextView mExitButton = (TextView) findViewById(R.id.exit_user);

        mEditNickNameButton.setOnClickListener(this);
        mEditPassWord.setOnClickListener(this);
        mExitButton.setOnClickListener(this);
        mEditDescriptionButton.setOnClickListener(this);
        mEditAnswerValueButton.setOnClickListener(this);
        mEditAnswerTimeButton.setOnClickListener(this);
    }

    @Override
    public void setPresenter(MyInformationContract.MyInformationPresenter presenter) {

    }

    @Override
    public void showAnswerValueView(boolean isDaka, String value) {
        // Fills the resource's format placeholder with the value and renders the result as HTML.
        // It then shows or hides the whole parent row depending on isDaka.
        mAnswerValueTextView.setText(Html.fromHtml(String.format(getResources().getString(R.string.my_information_value), value)));
        ((View) mAnswerValueTextView.getParent()).setVisibility(isDaka ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAnswerTimeValueView(boolean isDaka, String value) {
        // Same pattern as showAnswerValueView, but for the answer-time row and its own format
        // resource.
        mAnswerTimeValueTextView.setText(Html.fromHtml(String.format(getResources().getString(R.string.my_information_time_value), value)));
        ((View) mAnswerTimeValueTextView.getParent()).setVisibility(isDaka ? View.VISIBLE : View.GONE);
    }


    private TextView mRiskViewValue;
    private View mRiskView;

    @Override
    public void showEvaluateValueView(boolean hasEvaluate, int resultValue) {
        // The risk row is hidden whatever hasEvaluate and resultValue are.
        mRiskView.setVisibility(View.GONE);
    }

    /**
     * Maps resultValue to an entry of the evaluate_value string array and removes the row's click
     * listener; for example, 0 returns the first entry. An index outside the array throws into the
     * catch, which makes the row clickable (opening the evaluation page in onClick) and returns a
     * fixed placeholder text.
     */
    private String getEvaluateValue(int resultValue) {
        String value;
        try {
            mRiskView.setOnClickListener(null);
            riskView_arra.setVisibility(View.GONE);
            String[] valueArray = getResources().getStringArray(R.array.evaluate_value);
            value = valueArray[resultValue];
        } catch (Exception e) {
            mRiskView.setOnClickListener(this);
            riskView_arra.setVisibility(View.GONE);
            value = "还未测评";
        }
        return value;
    }

    @Override
    public void showUserCardInfoView(boolean isBigName, String resultValue) {
        mUserCardTextView.setText(resultValue);
        // The identity row opens the apply screen only when isBigName is true; otherwise its
        // listener is removed and tapping does nothing.
        applyBigCastButton.setOnClickListener(isBigName ? this : null);
    }

    @Override
    public void update(String icon, String userName) {
        // The default avatar drawable is passed alongside the icon URL so the view still shows an
        // avatar when no icon URL is available.
        ImageLoader.with(this).loadImage(getApplicationContext(), icon, mImageView, R.drawable.default_person_avatar);
        // A null or empty name keeps whatever the nickname view already shows.
        if (userName != null && userName.length() != 0) {
            mNickNameTextView.setText(userName);
        }

    }

    @Override
    public void showToast(String msg) {
        showCusToast(msg);
    }

    @Override
    public void sendBroadCast() {
        // Broadcasts this action string so other components listening for it can react to the
        // logout.
        Intent intent = new Intent("com.app.loginOut");
        sendBroadcast(intent);
    }


    /**
     * 退出用户成功后 用户 相关的 用户信息缓存 和 cookies 和 badge 都清除，并且 重写登录
     */
    @Override
    public void exitSuccess(String msg, boolean success) {

        //清空用户信息
        UserManager.getInstance().logout(getApplicationContext());
        // Both the request layer's session and its login state are cleared, not only the cached
        // user.
        RequestManager.getInstance().clearSession(getApplicationContext());
        RequestManager.getInstance().logout(getApplicationContext());

        //清空 cookies
        WebAppActivity.WebAppManager webAppManager = new WebAppActivity.WebAppManager(getApplicationContext());
        webAppManager.clearCookies();

        //清空推送
        new PushNotificationDao(getApplicationContext()).deleteAllMsgs();
        clearAllNotification();
        sendBroadCast();
        BadgeUtils.clearBadge();

        // Navigation is posted on handler 100 ms later instead of running at once. finish
        // afterwards removes this screen, so back does not return to the signed-out profile.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyInformationActivity.this, "退出账号成功", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(MyInformationActivity.this, LoginTypeActivity.class));
                finish();
            }
        }, 100);

    }

    /**
     * 清除所有推送的集合
     */
    private void clearAllNotification() {
        // cancelAll removes every notification this app has posted.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    @Override
    public void editNickName() {
        Intent intent = new Intent(this, EditSingleTextActivity.class);
        // The current text is passed as the editor's starting value, and the enum title as
        // title_key, which onActivityResult uses to tell which field changed.
        intent.putExtra("value_key", mNickNameTextView.getText().toString());
        intent.putExtra("title_key", EditType.NAME.getName());
        intent.putExtra("default_value_key", EditType.NAME.getDefulatValue());

        // All text edits share request code 17; onActivityResult tells them apart by title, not by
        // code.
        startActivityForResult(intent, 17);
    }

    @Override
    public void editOwnDescription() {
        Intent intent = new Intent(this, EditSingleTextActivity.class);
        intent.putExtra("value_key", mOwnDescriptionTextView.getText().toString());
        intent.putExtra("title_key", EditType.DESCRIPTION.getName());
        intent.putExtra("default_value_key", EditType.DESCRIPTION.getDefulatValue());

        startActivityForResult(intent, 17);
    }

    @Override
    public void editAnswerValue() {
        Intent intent = new Intent(this, EditSingleTextActivity.class);
        String tempValue = mAnswerValueTextView.getText().toString();

        // The displayed text is rendered with a currency suffix, so the suffix is stripped before
        // it is sent as the starting value; for example "20大咖币" becomes "20". Empty text is passed
        // as is.
        if (tempValue.isEmpty()) {
            intent.putExtra("value_key", tempValue);

        } else {
            intent.putExtra("value_key", tempValue.replace("大咖币", ""));
        }

        intent.putExtra("title_key", EditType.VALUE.getName());
        intent.putExtra("default_value_key", EditType.VALUE.getDefulatValue());
        // Requests numeric input from the editor, since the price is a number.
        intent.putExtra("input_type_key", EditSingleTextActivity.InputType.NUMBER);

        startActivityForResult(intent, 17);
    }

    @Override
    public void editAnswerTime() {
        Intent intent = new Intent(this, EditSingleTextActivity.class);
        String timeString = mAnswerTimeValueTextView.getText().toString();

        // As with the price, the unit suffix is removed, so "30分钟" becomes "30" before editing.
        if (timeString.isEmpty()) {
            intent.putExtra("value_key", timeString);

        } else {
            intent.putExtra("value_key", timeString.replace("分钟", ""));
        }

        intent.putExtra("title_key", EditType.TIME.getName());
        intent.putExtra("default_value_key", EditType.TIME.getDefulatValue());
        intent.putExtra("input_type_key", EditSingleTextActivity.InputType.NUMBER);

        startActivityForResult(intent, 17);

    }

    @Override
    public void editPswOpen() {
        // This screen finishes before the mobile-check screen opens with the forget_pwd flag, so
        // it is not left on the back stack.
        finish();
        Intent intentPws = new Intent(this, CheckMobileActivity.class);
        intentPws.putExtra("forget_pwd", "forget_pwd");
        startActivity(intentPws);
    }

    /**
     * Most rows only forward to the presenter; the logout row first asks for confirmation in a
     * dialog.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_photo: {
                mPresenter.onTakePhoto();
                break;
            }
            case R.id.edit_nick_name: {
                mPresenter.onEditNickname();
                break;
            }
            case R.id.edit_password: {
                mPresenter.onEditPassword();
                break;
            }
            case R.id.exit_user: {
                ConfirmDialog.AlertDialogBuilder cusAlertDialog = new ConfirmDialog.AlertDialogBuilder(this);
                cusAlertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Logout is requested only from the positive button; cancel just closes the
                // dialog.
                cusAlertDialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.logout();
                        dialog.dismiss();
                    }
                });
                cusAlertDialog.setMessage(R.string.exit_content_tips).setTitle(R.string.exit_title_tips);
                cusAlertDialog.create().show();
                break;
            }
            case R.id.edit_own_description: {
                mPresenter.onEditDescription();
                break;
            }
            case R.id.edit_answer: {
                mPresenter.onEditAnswerValue();
                break;
            }
            case R.id.edit_answer_time: {
                mPresenter.onEditAnswerTime();
                break;
            }
            case R.id.infoView: {
                toApplyBigCast();
                break;
            }
        }

        // The risk row has no case in the switch; it is matched by reference, and it only has this
        // listener after getEvaluateValue's fallback path.
        if (v == mRiskView) {
            startActivity(new Intent(MyInformationActivity.this, EvaluateWebActivity.class));
        }
    }

    private void toApplyBigCast() {
        Intent applyBigCast = new Intent(this, ApplyBigCastActivity.class);
        // Started with code 1; since that is not 17, an OK result lands in the photoPicker branch
        // of onActivityResult.
        startActivityForResult(applyBigCast, 1);
    }

    /**
     * Shows the upload dialog, then uploads the local file. On success the returned URL is saved
     * under the icon key through save, whose callback hides this same dialog. On error the dialog
     * is hidden and the message is toasted through runOnUiThread.
     */
    public void uploadToOSS(final String imagePath) {
        loadingUtils = new LoadingView(this, null, this, LoadingView.LoadingMode.POP_DIALOG);
        loadingUtils.show("上传图片中...");

        ImageLoader.upload(this, imagePath, new ImageLoader.UploadCallback() {
            @Override
            public void error(final String error) {
                loadingUtils.hide();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void success(String url) {
                Log.v(TAG, "url:" + url);
                save(EditType.ICON.getRequestKey(), url, "修改头像");
            }

            @Override
            public void progress(long currentSize, long totalSize) {
                Log.v(TAG, "current size is : " + currentSize + ", total size is : " + totalSize);

            }
        });
    }

    //调用相机和读取sd卡权限
    private int REQUEST_TAKE_PHOTO_PERMISSION = 1;
    /**
     * Code 1 matches REQUEST_TAKE_PHOTO_PERMISSION. Once the permission is granted, the picker
     * opens anchored to the avatar row, with this activity registered to receive the chosen
     * bitmap.
     */
    private PermissionUtils.PermissionGrantedCallback mPermissionGrant = new PermissionUtils.PermissionGrantedCallback() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 1:
                    checkPNotNull();
                    photoPicker.show(MyInformationActivity.this, mEditTitleIconButton);
                    photoPicker.setOnBitmapListener(MyInformationActivity.this);
                    break;
            }

        }
    };

    @Override
    public void takePhoto() {
        // Camera and storage read share one request code; system results come back through
        // onRequestPermissionsResult, which hands them to the same callback.
        PermissionUtils.requestPermissions(this, REQUEST_TAKE_PHOTO_PERMISSION, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, mPermissionGrant);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.handleGrantResult(this, requestCode, permissions, grantResults,
                mPermissionGrant);
    }

    /**
     * Recreates the picker if it was cleared, so show in the permission callback never runs on
     * null.
     */
    final void checkPNotNull() {
        if (null == photoPicker)
            photoPicker = new PhotoPicker();
    }

    @Override
    public void onBitmap(Bitmap bitmap, String filePath) {
        // The bitmap is kept for display after the save succeeds; the local path is what gets
        // uploaded.
        this.bitmap = bitmap;
        if (photoPicker != null) {
            photoPicker.dismiss();
        }
        uploadToOSS(filePath);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a cancelled edit or pick leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 17) {
                // Missing extras, or a null value or title, end handling without any save.
                if (data == null || !data.hasExtra("value_key")) {
                    return;
                }

                String value = data.getStringExtra("value_key");
                String requestKey = data.getStringExtra("title_key");
                if (requestKey == null || value == null) {
                    return;
                }

                // The returned title picks the field. For example, a result carrying the nickname
                // title updates the name view and posts the value under user_name.
                if (EditType.NAME.getName().equals(requestKey)) {
                    mNickNameTextView.setText(value);
                    saveInfomation(EditType.NAME.getRequestKey(), value, requestKey);

                } else if (EditType.DESCRIPTION.getName().equals(requestKey)) {
                    mOwnDescriptionTextView.setText(value);
                    saveInfomation(EditType.DESCRIPTION.getRequestKey(), value, requestKey);

                } else if (EditType.VALUE.getName().equals(requestKey)) {
                    // Rendered with the same format as showAnswerValueView, so the row looks as it
                    // would after a reload; the raw value is what gets saved.
                    mAnswerValueTextView.setText(Html.fromHtml(String.format(getResources().getString(R.string.my_information_value), value)));
                    saveInfomation(EditType.VALUE.getRequestKey(), value, requestKey);

                } else if (EditType.TIME.getName().equals(requestKey)) {
                    mAnswerTimeValueTextView.setText(Html.fromHtml(String.format(getResources().getString(R.string.my_information_time_value), value)));
                    saveInfomation(EditType.TIME.getRequestKey(), value, requestKey);
                }

            } else {
                // Any other request code, such as a camera or gallery result, is passed to the
                // picker.
                photoPicker.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Shows the saving dialog, then posts. The avatar path calls save directly, because
     * uploadToOSS has already shown its own dialog.
     */
    public void saveInfomation(String editKey, String editValue, String editTitle) {
        loadingUtils = new LoadingView(this, null, this, LoadingView.LoadingMode.POP_DIALOG);
        loadingUtils.show(getString(R.string.puting));
        save(editKey, editValue, editTitle);
    }

    public void save(final String postKey, String postValue, final String successCut) {
        // A single-entry map keyed by the field's server name, for example {user_profiles:
        // newText}, posted to the settings endpoint.
        Map<String, String> postMap = new LinkedHashMap<String, String>();
        postMap.put(postKey, postValue);

        RequestManager.getInstance().post(this, postMap, "/api/bigname/user_set.do", new HttpCallback() {

            @Override
            public void onSuccess() {
                super.onSuccess();

                showCusToast(successCut+ "成功");
                // For the icon key, the picked bitmap is shown directly instead of reloading the
                // uploaded URL.
                if (EditType.ICON.getRequestKey().equals(postKey)) {     //修改头像 设置上传的图片到控件
                    if(bitmap!=null) {
                        mImageView.setImageBitmap(bitmap);
                    }
                }
                loadingUtils.hide();

            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                // The dialog is hidden on both outcomes, and the toast joins successCut (the edit
                // title) with the result word.
                loadingUtils.hide();
                showCusToast(successCut+ "失败");
            }
        });
    }


}
