/*
 * Handles the reply to a confirmed sell order: on success it clears the form, shows a success
 * toast and refetches holdings; on failure it shows the server message.
 */
package com.galviro.note.fragment.market;

import com.galviro.note.http.HttpCallback;

class SellSuccessCallback extends HttpCallback {
  final ConfirmClickListener confirm;

  SellSuccessCallback(ConfirmClickListener confirm) {
    this.confirm = confirm;
  }

  @Override public void onSuccess() {
    confirm.fragment.clearForm();
    confirm.fragment.showToast("卖出成功！");
    confirm.fragment.refreshHoldings();
  }

  @Override public void onFailure(int status, int errCode, String message, String data) {
    confirm.fragment.showToast(message);
  }
}
