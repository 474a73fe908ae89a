/* Stand-in for com.intsig.idcardscan.sdk.IDCardScanSDK (IntSig ID-card OCR engine with its licence check, not
 * served by any registry). The OCR engine is not rebuilt: starting it always fails with 202 (unknown error), so the
 * scan screen tells the user to go back and take a photo instead; nothing is ever detected or read. */
package com.intsig.idcardscan.sdk;

import android.app.Activity;

public class IDCardScanSDK {

    public int initIDCardScan(Activity activity, String appKey) {
        return 202;
    }

    public int[] detectBorder(byte[] data, int width, int height, int left, int top, int right, int bottom) {
        return null;
    }

    public ResultData recognize(byte[] data, int width, int height, String imageFolder) {
        return null;
    }

    public void release() {
    }
}
