/*
 * Connects the web view's certificate requests to local key generation and the server call.
 * onRequestCER redirects straight to success when a key-store password and a signature for the
 * request id are already cached; otherwise it falls through to onCreateP10. onCreateP10 requires a
 * card id, stores the key-store password, generates a key pair and a flattened P10 request into
 * activity.tempPath, then calls sendCertRequest. That method sends the P10 with the card id,
 * subject DN, transaction id, name and mobile number, and hands the reply to a CertCallback. Name,
 * card id and mobile keys are looked up in lower case.
 */
package com.zalravel.videochat.android.app;

import TelneTia.Request;

import android.widget.Toast;

import com.certlib.core.error.CertOperationException;
import com.zalravel.tzt.android.base.AppSession;
import com.zalravel.tzt.android.widget.webview.TztWebViewCERRequestListener;

import java.util.Map;

class CertRequestListener implements TztWebViewCERRequestListener {
    final MainActivity activity;

    CertRequestListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestCER(int requestId, String query, Map<String, String> param) {
        // Resetting to 0 lets ReloadUrlTask act, since it only reloads when lastRequestCode is 0
        // or more.
        activity.lastRequestCode = 0;
        // The card id kept in suffix is what buildSubjectDn later receives.
        activity.suffix = param.get("CardId".toLowerCase());
        String errorUrl = param.get("urlfalse");
        String successUrl = param.get("urltrue");
        String certType = param.get("tztcerttype");
        // A missing cert type defaults to "0", so cache keys still carry a type part.
        if (certType == null || certType.length() <= 0) {
            certType = "0";
        }
        String keyPwd = activity.getSavedPwd(activity.buildCacheKey("KeyStorePwd", certType));
        boolean hasPwd = keyPwd != null && keyPwd.length() > 0;
        // The signature is looked up only when a password exists, and getSignature is called
        // twice: once for null, once for length.
        boolean hasSign = hasPwd
                && activity.requestListener.getSignature(new StringBuilder(String.valueOf(requestId)).toString(), certType) != null
                && activity.requestListener.getSignature(new StringBuilder(String.valueOf(requestId)).toString(), certType).length() > 0;
        // When already enrolled, no key is generated and no request is sent.
        if (hasSign) {
            activity.redirectUrl = successUrl;
            activity.runOnUiThread(activity.reloadTask);
            return;
        }
        onCreateP10(requestId, query, param);
    }

    @Override
    public void onCreateP10(int requestId, String query, Map<String, String> param) {
        activity.lastRequestCode = 0;
        // The progress started here is stopped in CertCallback.OnAns.
        if (activity.webView.getTztWebViewProgressListener() != null) {
            activity.webView.getTztWebViewProgressListener().StartProgress();
        }
        activity.suffix = param.get("CardId".toLowerCase());
        String errorUrl = param.get("urlfalse");
        String successUrl = param.get("urltrue");
        String certType = param.get("tztcerttype");
        if (certType == null || certType.length() <= 0) {
            certType = "0";
        }
        // An empty card id aborts before any key material is generated.
        if (activity.suffix == null || activity.suffix.length() <= 0) {
            activity.sendResult(1, 0, "", "身份证号不能为空！");
            activity.redirectUrl = errorUrl;
            activity.runOnUiThread(activity.reloadTask);
            return;
        }
        // The value saved is the cache key string itself, stored under that same key.
        activity.savePwd(activity.buildCacheKey("KeyStorePwd", certType), activity.buildCacheKey("KeyStorePwd", certType));
        try {
            // The key pair must exist before createP10, which builds the request with a DN derived
            // from the card id.
            activity.keyStoreHelper.generateKeyPair();
            activity.tempPath = activity.keyStoreHelper.createP10(activity.buildSubjectDn(activity.suffix));
            activity.tempPath = activity.tempPath.replace("\r\n", "");
            activity.tempPath = activity.tempPath.replace("\n", "");
            activity.tempPath = activity.tempPath.replace(" ", "");
            sendCertRequest(requestId, query, param);
        } catch (CertOperationException e) {
            activity.redirectUrl = errorUrl;
            activity.runOnUiThread(activity.reloadTask);
            Toast.makeText(activity.getApplicationContext(), "生成p10失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendCertRequest(int requestId, String query, Map<String, String> param) {
        String userId = param.get("CardId".toLowerCase());
        String errorUrl = param.get("urlfalse");
        String successUrl = param.get("urltrue");
        String certType = param.get("tztcerttype");
        String fullName = param.get("fullName".toLowerCase());
        String mobileNo = param.get("MobileNo".toLowerCase());
        // The mobile number fills the global AppSession.mobileCode only when that field is still
        // empty.
        if (AppSession.mobileCode == null || AppSession.mobileCode.equals("")) {
            AppSession.mobileCode = mobileNo;
        }
        if (activity.webView.getTztWebViewProgressListener() != null) {
            activity.webView.getTztWebViewProgressListener().StartProgress();
        }
        // The CertCallback arguments follow its constructor order: failure URL, cert type, user
        // id, success URL.
        Request request = new Request(activity.appSession.getJyLink(), 40901, new CertCallback(this, errorUrl, certType, userId, successUrl));
        request.SetString("CardId", userId);
        // Sends the P10 that onCreateP10 left in tempPath, so this must run after it.
        request.SetString("p10", activity.tempPath);
        request.SetString("dn", activity.buildSubjectDn(userId));
        request.SetString("tranid", activity.timestamp);
        request.SetString("fullname", fullName);
        request.SetString("mobileno", mobileNo);
        // Headers are filled before SendReq, so they are part of the sent request.
        activity.fillRequestHeaders(request);
        request.SendReq();
    }
}
