/*
 * Activity for the VIP month card centre. A user who is not logged in is sent to the login screen,
 * and this activity finishes. Otherwise it binds the layout and wires MonthCardCenterSource into
 * MonthCardCenterViewModel. The first load gets the content container; later resumes, while the
 * user is logged in, call reload() without it. It also serves the view model's callbacks: toasts
 * on the UI thread, the purchase history screen and the VIP intro web page.
 */
package com.galviro.note.activity.coupon;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.ViewGroup;

import com.galviro.note.R;
import com.galviro.note.account.UserManager;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.activity.setting.RechargeHistoryActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.binding.ActMonthCardCenterBinding;

/**
 * 月卡中心
 */

public class MonthCardCenterActivity extends BaseActivity implements MonthCenterInvokeActon{

    private ActMonthCardCenterBinding mActMonthCardCenterBinding;
    private MonthCardCenterViewModel viewModel;
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the login check so that the onResume following onCreate does not load a
        // second time.
        isFirst = true; //第一次进来
        boolean toLogin = toLoginActivity();
        if (!toLogin){
            mActMonthCardCenterBinding = DataBindingUtil.setContentView(this, R.layout.act_month_card_center);
            MonthCardCenterSource dataSource = new MonthCardCenterSource(this);
            viewModel = new MonthCardCenterViewModel(this,dataSource);
            mActMonthCardCenterBinding.setViewModel(viewModel);
            setUpTitle();
            ViewGroup view = (ViewGroup) findViewById(R.id.content_layout);
            // Only this first load receives the content_layout container; the reloads from
            // onResume call reload() with no arguments.
            viewModel.reload(view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the resume that comes right after onCreate, since onCreate has already loaded;
        // later resumes reload only for a logged-in user.
        if (!isFirst && UserManager.getInstance().isLogin(getApplicationContext())){
            viewModel.reload();
        }
        isFirst = false;
    }

    /**
     * 判断是否登录
     * @return
     */
    private boolean toLoginActivity() {
        // Holds true when the user is NOT logged in. The method then opens login, finishes, and
        // returns true so onCreate skips all setup.
        boolean isLogin =  !UserManager.getInstance().isLogin(this);
        if (isLogin){
            Intent intent = new Intent(this,LoginTypeActivity.class);
            startActivity(intent);
            finish();
        }
        return isLogin;
    }

    private void setUpTitle() {
        setAppCommonTitle("VIP用户中心");
    }

    /**
     * 显示提示
     * @param msg
     */
    @Override
    public void showToast(final String msg) {
        // Posted to the UI thread so callers on other threads, such as network callbacks, can show
        // a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCusToast(msg);
            }
        });
    }

    @Override
    public void toPayHistory() {
        Intent intent = new Intent(this, RechargeHistoryActivity.class);
        // Configures RechargeHistoryActivity through its extras: a title, the type value "2", the
        // text shown when the list is empty and a success label.
        intent.putExtra("title","购买记录");
        intent.putExtra("type", "2");
        intent.putExtra("empty", "暂无购买记录");
        intent.putExtra("success_str", "购买成功");
        startActivity(intent);
    }

    @Override
    public void onVipIntro() {
        Intent intent = new Intent(this,WebAppActivity.class);
        // A relative path handed to WebAppActivity under the "url" key.
        intent.putExtra("url", "/api/stock/info/page.htm?name=ykvip");
        startActivity(intent);
    }
}
