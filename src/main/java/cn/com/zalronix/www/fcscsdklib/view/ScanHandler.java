/*
 * Tick handler for the MaskView scan loop: each MSG_UPDATE_SCAN_LINE message redraws the view and
 * calls loopScan, which queues the next tick or ends on timeout.
 */
package cn.com.zalronix.www.fcscsdklib.view;

import android.os.Handler;
import android.os.Message;

class ScanHandler extends Handler {

    final MaskView maskView;

    ScanHandler(MaskView maskView) {
        this.maskView = maskView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MaskView.MSG_UPDATE_SCAN_LINE) {
            maskView.postInvalidate();
            maskView.loopScan();
        }
    }
}
