/*
 * Cancel button of the order confirmation dialog; it only dismisses the dialog, so no order is
 * sent.
 */
package com.galviro.note.fragment.market;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
  final TradeFragment fragment;

  CancelClickListener(TradeFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
