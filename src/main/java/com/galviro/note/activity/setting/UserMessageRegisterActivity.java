/*
 * Reads a name and an ID number and rejects the form if either is blank. It posts both fields
 * while a loading view is shown. On success it marks the cached user as registered, starts the
 * evaluation screen with a copy of this screen's extras when the register type is 1, and then
 * closes. On failure it hides the loading view and shows the server message, leaving the input in
 * place for another try.
 */
package com.galviro.note.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.EvaluateWebActivity;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.LoadingView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户信息登记: name and ID number are saved to /api/user/saveUserRegistration.do, and the user's
 * "registration" becomes "1". With "user_message_register_type" 1 (neither registered nor
 * evaluated, see PayDialogHelper) the risk evaluation opens next, with this screen's extras.
 */
public class UserMessageRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mNameView;
    private EditText mIdCardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_message_register);
        setAppCommonTitle("用户信息登记");
    }

    @Override
    public void initViews() {
        mNameView = (EditText) findViewById(R.id.et_name);
        mIdCardView = (EditText) findViewById(R.id.et_id_card);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both values are trimmed, so input made only of spaces counts as blank.
        String name = mNameView.getText().toString().trim();
        String idCard = mIdCardView.getText().toString().trim();
        if (CommonUtil.isBlank(name) || CommonUtil.isBlank(idCard)) {
            showCusToast("请填写完整的登记信息");
            return;
        }
        // A new LoadingView is made for each submit and is final so both callbacks can hide it.
        final LoadingView loadingView = new LoadingView(this);
        loadingView.show("");
        // A LinkedHashMap keeps name ahead of idCard in the parameter order.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("name", name);
        params.put("idCard", idCard);
        RequestManager.getInstance().post(this, params, "/api/user/saveUserRegistration.do", new HttpCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                loadingView.hide();
                // The cached property is updated locally, so later checks of registration see "1"
                // without reloading the user.
                UserManager.getInstance().updateProperty(getApplicationContext(), "registration", "1");
                showCusToast("登记成功");
                if (getIntent().getIntExtra("user_message_register_type", 0) == 1) {
                    Intent evaluate = new Intent(UserMessageRegisterActivity.this, EvaluateWebActivity.class);
                    // replaceExtras copies every extra of this screen, including
                    // user_message_register_type, onto the evaluation intent.
                    evaluate.replaceExtras(getIntent());
                    startActivity(evaluate);
                }
                // finish runs in both branches, so after a successful save this screen is never
                // left behind the evaluation screen.
                finish();
            }

            @Override
            public void onFailure(int status, int errCode, String message, String data) {
                super.onFailure(status, errCode, message, data);
                // The loading view is hidden first, so the toast is not covered and the button can
                // be tapped again.
                loadingView.hide();
                showCusToast(message);
            }
        });
    }
}
