/*
 * Handles the reply to a confirmed buy order: on success it clears the trade form, shows a success
 * toast and refetches holdings; on failure it shows the server message.
 */
package com.galviro.note.fragment.market;

import com.galviro.note.http.HttpCallback;

class BuySuccessCallback extends HttpCallback {
  final ConfirmClickListener confirm;

  BuySuccessCallback(ConfirmClickListener confirm) {
    this.confirm = confirm;
  }

  @Override
  public void onSuccess() {
    confirm.fragment.clearForm();
    confirm.fragment.showToast("买入成功！");
    confirm.fragment.refreshHoldings();
  }

  @Override
  public void onFailure(int status, int errCode, String message, String data) {
    confirm.fragment.showToast(message);
  }
}
