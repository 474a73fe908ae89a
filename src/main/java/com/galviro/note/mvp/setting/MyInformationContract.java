/*
 * Defines the view and presenter pair for a user profile screen. The presenter reacts to edit,
 * photo and logout actions and needs a context attached; the view carries out those actions, shows
 * toasts, updates avatar and name, and toggles four info rows, each taking a show flag plus a
 * value.
 */
package com.galviro.note.mvp.setting;

import android.content.Context;

import com.galviro.note.mvp.BasePresenter;
import com.galviro.note.mvp.BaseView;

public interface MyInformationContract {
    interface MyInformationView extends BaseView<MyInformationPresenter>{
        void showToast(String text);

        void takePhoto();

        void sendBroadCast();

        void exitSuccess(String title, boolean isLogin);

        void update(String userIco, String userName);

        void editAnswerTime();

        void editAnswerValue();

        void editNickName();

        void showUserCardInfoView(boolean show, String info);

        void showAnswerValueView(boolean show, String answerValue);

        void showEvaluateValueView(boolean show, int level);

        void showAnswerTimeValueView(boolean show, String answerTime);

        void editOwnDescription();

        void editPswOpen();
    }

    interface MyInformationPresenter extends BasePresenter<MyInformationView>{
        void attachContext(Context context);

        void logout();

        void onEditPassword();

        void onEditNickname();

        void onEditDescription();

        void onEditAnswerValue();

        void onTakePhoto();

        void onEditAnswerTime();
    }
}
