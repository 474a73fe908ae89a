/*
 * Receives the buyable volume requested after a quote, stores it as the fragment's maxVolume for
 * the keyboard fraction buttons and refreshes the available label and action button; a failure
 * shows the server message.
 */
package com.galviro.note.fragment.market;

import com.galviro.note.http.HttpCallback;

class QuoteVolumeCallback extends HttpCallback {
  final QuoteCallback quoteCallback;

  QuoteVolumeCallback(QuoteCallback quoteCallback) {

    this.quoteCallback = quoteCallback;
  }

  @Override public void onSuccess(Object result) {
    handleMaxVolume((Long) result);
  }

  public void handleMaxVolume(Long maxVolume) {
    quoteCallback.fragment.maxVolume = maxVolume;
    quoteCallback.fragment.updateMaxVolume(maxVolume);
  }

  @Override public void onFailure(int status, int errCode, String message, String data) {
    super.onFailure(status, errCode, message, data);
    quoteCallback.fragment.showToast(message);
  }
}
