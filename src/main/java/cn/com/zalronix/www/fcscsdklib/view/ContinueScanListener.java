/*
 * Dialog button handler that restarts the scan animation on the given MaskView, which also resets
 * its 30-second timeout clock and cancels the dialog if showing.
 */
package cn.com.zalronix.www.fcscsdklib.view;

import android.content.DialogInterface;

class ContinueScanListener implements DialogInterface.OnClickListener {
    final MaskView maskView;

    ContinueScanListener(MaskView maskView) {
        this.maskView = maskView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        maskView.startScanAnim();
    }
}
