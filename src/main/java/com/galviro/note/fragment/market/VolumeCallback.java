/*
 * Receives the sellable volume requested when a sell form loads a stock, stores it as maxVolume
 * and updates the available label and action button; a failure shows the server message.
 */
package com.galviro.note.fragment.market;

import com.galviro.note.http.HttpCallback;

class VolumeCallback extends HttpCallback {
  final TradeFragment fragment;

  VolumeCallback(TradeFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onSuccess(Object result) {
    handleVolume((Long) result);
  }

  public void handleVolume(Long maxVolume) {
    fragment.maxVolume = maxVolume;
    fragment.updateMaxVolume(maxVolume);
  }

  @Override public void onFailure(int status, int errCode, String message, String data) {
    super.onFailure(status, errCode, message, data);
    fragment.showToast(message);
  }
}
