/*
 * Declares the contract between the settings screen and its presenter. The presenter side covers
 * the account, version, update check, cache and settings loading, while the view side exposes
 * navigation targets plus building blocks for the settings list: dividers, items, empty views,
 * margins and lookup of an item by tag. Two smaller interfaces group the item clicks and the three
 * outcomes of a logout dialog.
 */
package com.galviro.note.mvp.setting;

import android.view.View;

import com.galviro.note.mvp.BasePresenter;
import com.galviro.note.mvp.BaseView;

/**
 * 契约类
 */
public interface SettingContract {

    interface SettingPresenterContract extends BasePresenter<SettingView> {

        void onAccountNameChanged(String account);

        void loadVersion();

        void checkUpdate();

        void logoutAccount();

        void onResume();

        /**
         * ToggleCallback calls clearCache on the SettingPresenter when a push status change is
         * reported.
         */
        void clearCache();

        void loadSettings();

        void refreshView();

        boolean isLoggedIn();

        void loadAccountInfo();

        void queryUserInfo();
    }

    interface SettingView extends BaseView<SettingPresenterContract> {

        void unLogin();

        void login();

        // 记录上次活跃时间
        void showLastActive(String lastActive);

        void toActivityArea();

        void settingOpen();

        void finishSelf();

        void riskEvaluat();

        void aboutUsOpen();

        void openBigCast();

        void shareAppDownloadLink();

        void clearActionViewContainer();

        View findItemByTag(String tag);

        void createFullDivider();

        void createMiddleDivider();

        /**
         * Each row gets a String tag, and findItemByTag also takes a String tag.
         */
        void createItem(int iconImageId, String tag, CharSequence text, String newIdentifyContent, int splitLineIdentify);

        void createEmptyView();

        void createMargin();

        void userMsgRegister();

        void openInviteGift();

        void editPassword();

        void openMyInformation();

        void openMyMessageCenter();

        void openMySpent();

        void openVipZone();

        void openVipTask();

        void openAccountSafe();

        void openSecuritiesBusiness();

        void howToUseApp();

    }

    interface SettingItemClicks {
        void onClickAccountSafe();

        void onClickPassword();

        void onClickMessage();

        void onClickSpent();

        void onClickVip();

        void onClickShare();
    }

    /**
     * onDismiss is declared apart from onConfirm and onCancel, so the dialog closing can be
     * handled on its own.
     */
    interface LogoutDialogCallback {
        void onConfirm();

        void onCancel();

        void onDismiss();
    }
}
