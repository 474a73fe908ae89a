/*
 * Handles photo, video, share and upload callbacks from the main web view. Photo and video first
 * ask permissionHelper for permissions; if these are not granted, the request is handed to
 * setRequest and nothing else happens. A photo request records the redirect URL and file name,
 * then shows the photo popup. A video request is throttled and opens a video activity with request
 * code 102 and a renamed copy of the parameters. Share callbacks do nothing, and upload adds the
 * image size and CRC32.
 */
package com.zalravel.videochat.android.app;

import com.zalravel.tzt.android.widget.storage.activity.ActivityStack;
import com.zalravel.tzt.android.widget.webview.TztWebViewAudioListener;

import java.util.HashMap;
import java.util.Map;

class WebViewMediaListener implements TztWebViewAudioListener {
    final MainActivity activity;

    WebViewMediaListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPhotograph(int requestCode, String query, Map<String, String> params) {
        if (!activity.permissionHelper.requestCameraAndStorage()) {
            activity.permissionHelper.setRequest(requestCode, query, params);
            return false;
        }
        // The "url" parameter becomes redirectUrl even when it is absent.
        activity.redirectUrl = params.get("url");
        // A URL with type=3 selects popup mode 3; any other type selects mode 1.
        boolean isTypeThree = "3".equals(activity.getUrlParam(activity.redirectUrl, "type"));
        if (activity.redirectUrl != null && activity.redirectUrl.length() > 0) {
            activity.savedFileName = activity.getUrlParam(activity.redirectUrl, "val");
            // The val already in the URL is appended again; "p?type=3&val=a" becomes
            // "p?type=3&val=a&val=a".
            activity.redirectUrl += "&val=" + activity.savedFileName;
        }
        // When the URL gave no val, the "val" parameter is used as the file name.
        if (activity.savedFileName == null || activity.savedFileName.length() < 1) {
            activity.savedFileName = params.get("val");
        }
        activity.showPhotoPopup(activity.contentLayout, isTypeThree ? 3 : 1);
        return true;
    }

    @Override
    public boolean onOpenVideo(int requestCode, String query, Map<String, String> params) {
        if (!activity.permissionHelper.requestAudioAndStorage()) {
            activity.permissionHelper.setRequest(requestCode, query, params);
        } else if (System.currentTimeMillis() - activity.lastTime > 1000) {
            activity.lastTime = System.currentTimeMillis();
            // Values are read under lower-case keys and stored under the target's names, e.g.
            // "mobileno" becomes "MobileCode".
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("MobileCode", params.get("MobileNo".toLowerCase()));
            hashMap.put("CardId", params.get("CardId".toLowerCase()));
            hashMap.put("apptype", params.get("apptype".toLowerCase()));
            hashMap.put("userid", params.get("userid".toLowerCase()));
            hashMap.put("fullname", params.get("fullName".toLowerCase()));
            hashMap.put("urlfalse", params.get("urlfalse"));
            hashMap.put("urltrue", params.get("urltrue"));
            hashMap.put("tztvideourl", params.get("tztvideourl".toLowerCase()));
            hashMap.put("tztvideoport", params.get("tztvideoport".toLowerCase()));
            // An empty type was handled above, so "1".endsWith(x) is true only for "1", which
            // opens the single self-video screen; other values open the AnyChat screen.
            if (params.get("tztvideotype".toLowerCase()) == null || params.get("tztvideotype".toLowerCase()).length() < 1) {
                ActivityStack.getInstance().startActivity(TztAnyChatVideoActivity.class, hashMap, true, 102);
            } else if ("1".endsWith(params.get("tztvideotype".toLowerCase()))) {
                ActivityStack.getInstance().startActivity(TztSingleSelfVideoActivity.class, hashMap, true, 102);
            } else {
                ActivityStack.getInstance().startActivity(TztAnyChatVideoActivity.class, hashMap, true, 102);
            }
        }
        // Returns false on every path, including after a launch.
        return false;
    }

    @Override
    public boolean onShareWeiXin(int requestCode, String query, Map<String, String> params) {
        return false;
    }

    @Override
    public boolean onShareQQSpace(int requestCode, String query, Map<String, String> params) {
        return false;
    }

    @Override
    public boolean onShareSinaWeiBo(int requestCode, String query, Map<String, String> params) {
        return false;
    }

    @Override
    public Map<String, String> getUpLoadImageAddParam(byte[] imageData) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Volume is the byte count, e.g. "2048" for a 2048-byte image; ContactID is the decimal
        // CRC32 from computeCrc32.
        hashMap.put("Volume", new StringBuilder(String.valueOf(imageData.length)).toString());
        hashMap.put("ContactID", new StringBuilder(String.valueOf(activity.computeCrc32(imageData))).toString());
        return hashMap;
    }
}
