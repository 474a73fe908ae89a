/*
 * Shows LoadingView's failure state on the handler's thread. A message with what equal to 1
 * carries the failure text in obj, and then taps on the failed layout go to host.clickListener;
 * other what values are ignored.
 */
package com.galviro.note.util;

import android.os.Handler;
import android.os.Message;

class TitleUpdateHandler extends Handler {

    final LoadingView host;

    TitleUpdateHandler(LoadingView host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            String s = (String) msg.obj;
            host.showFailed(s);
            host.failedLayout.setOnClickListener(host.clickListener);
        }
    }
}
