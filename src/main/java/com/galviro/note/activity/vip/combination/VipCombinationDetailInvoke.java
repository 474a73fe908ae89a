/*
 * Callbacks the combination detail view model and its item rows use to reach the activity:
 * permission check, navigation, messages, loading and refresh state.
 */
package com.galviro.note.activity.vip.combination;

import android.view.View;

public interface VipCombinationDetailInvoke {
   public boolean checkCanAction();
   public void lookHistories(View view);
   public void toProduct(String name, String code);
   public void showMessage(String message);
   public void showLoadingDialog();
   public void dismissLoadingDialog();
   public void setCommonTitle(String title);
   public void onRefreshComplete(boolean success);
}
