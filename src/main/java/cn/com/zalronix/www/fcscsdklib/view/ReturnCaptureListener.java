/*
 * Dialog button handler that finishes the host screen when the MaskView's context is a
 * PreviewActivity; with any other context the click does nothing further.
 */
package cn.com.zalronix.www.fcscsdklib.view;

import android.content.DialogInterface;

import cn.com.zalronix.www.fcscsdklib.PreviewActivity;

class ReturnCaptureListener implements DialogInterface.OnClickListener {
    final MaskView maskView;

    ReturnCaptureListener(MaskView maskView) {
        this.maskView = maskView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (maskView.mContext != null && maskView.mContext instanceof PreviewActivity) {
            ((PreviewActivity) maskView.mContext).finish();
        }
    }
}
