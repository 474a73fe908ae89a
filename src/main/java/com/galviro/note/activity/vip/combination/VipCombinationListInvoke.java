/*
 * Callbacks through which the combination list view model asks its screen to show messages and
 * loading state.
 */
package com.galviro.note.activity.vip.combination;

public interface VipCombinationListInvoke {

    void showMessage(String message);

    void showLoadingDialog();

    void dismissLoadingDialog();
}
