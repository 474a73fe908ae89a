/*
 * Presenter for the profile screen: start reads stored user values and decides which info rows the
 * view shows, logout runs a network logout behind a loading dialog, and the remaining handlers
 * forward straight to view methods. start and logout act only when the view is a
 * MyInformationActivity, and logout also needs attachContext called first because the loading
 * dialog uses that context.
 */
package com.galviro.note.mvp.setting;

import android.content.Context;

import com.galviro.note.account.UserManager;
import com.galviro.note.account2.UserApi;
import com.galviro.note.activity.setting.MyInformationActivity;
import com.galviro.note.util.Checks;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.NetworkUtil;
import com.galviro.note.util.PayDialogHelper;

import java.util.Map;

public class MyInformationPresenterImpl implements MyInformationContract.MyInformationPresenter{
    MyInformationContract.MyInformationView view;
    private Context context;

    @Override
    public void attachView(MyInformationContract.MyInformationView baseView) {
        this.view = Checks.checkNotNull(baseView);
    }

    @Override
    public void start() {
        // Always true, so the answer time row follows the user type alone.
        boolean showTime = true;
        if(view instanceof MyInformationActivity){
            MyInformationActivity activity = (MyInformationActivity) view;
            Map<String,String> values = UserManager.getInstance().getValues(activity,
                    "user_name",
                    "user_ico",
                    "user_flag",
                    "answer_price",
                    "answer",
                    "ability",
                    "vip");
            view.update(values.get("user_ico"),values.get("user_name"));
            String userFlag = values.get("user_flag");
            // A flag of "0" marks an ordinary user; any other value, including a missing one, gets
            // the other label. Example: "0" shows the evaluation row and hides the answer price
            // and answer time rows, while "1" does the opposite.
            boolean user = userFlag != null && userFlag.equals("0");
            String info = !user? "大咖用户" : "普通用户";
            view.showUserCardInfoView(false, info);

            String answerPrice = values.get("answer_price");
            String ability = values.get("ability");
            // A blank or missing price is shown as 0.
            String value = CommonUtil.isBlank(answerPrice) ? "0" : answerPrice;
            view.showAnswerValueView(!user, value);

            String answerInfo = values.get("answer");
            PayDialogHelper.AnswerResult result = PayDialogHelper.parseAnswer(answerInfo);
            view.showEvaluateValueView(user,result.level);

            view.showAnswerTimeValueView(user? false:showTime, ability);
        }

    }

    @Override
    public void logout() {
        if(view instanceof MyInformationActivity){
            MyInformationActivity activity = (MyInformationActivity) view;
            // Without a network the user gets a toast and no logout request is sent.
            if(NetworkUtil.isNetworkAvailable(activity)){
                LoadingView loadingView = new LoadingView(context,null,this, LoadingView.LoadingMode.POP_DIALOG);
                loadingView.show("正在退出...");
                UserApi.logout(activity,new LogoutResultCallback(this, loadingView,activity));
            }else{
                view.showToast("暂无网络连接,请连接网络后重试");
            }
        }
    }

    @Override
    public void onTakePhoto() {
        view.takePhoto();
    }

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    @Override
    public void onEditAnswerTime() {
        view.editAnswerTime();
    }

    @Override
    public void onEditNickname() {
        view.editNickName();
    }

    @Override
    public void onEditPassword() {
        view.editPswOpen();
    }

    @Override
    public void onEditDescription() {
        view.editOwnDescription();
    }

    @Override
    public void onEditAnswerValue() {
        view.editAnswerValue();
    }
}
