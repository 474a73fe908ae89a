/*
 * Handles the server's reply to a certificate request. An error callback, a negative errorNo or an
 * empty certificate field points the activity's redirectUrl at the failure URL. Otherwise the
 * certificate text is cut down to its base64 body and imported into the key store, and the serial,
 * DN and user id are cached under keys built from the cert type. Each outcome then posts the
 * activity's reload task on the UI thread, which loads whatever redirectUrl was set. OnAns also
 * stops the web view's progress indicator.
 */
package com.zalravel.videochat.android.app;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.NameValue;

import android.util.Log;

import com.certlib.core.error.CertOperationException;

import java.util.Map;

class CertCallback implements CallBackInterface {
    /**
     * Gives access to MainActivity through listener.activity; every effect of this callback goes
     * through that activity.
     */
    final CertRequestListener listener;
    /**
     * The two URLs select the page loaded after the outcome; certType becomes part of each cache
     * key; userId is stored as "usid".
     */
    private final String failureUrl;
    private final String certType;
    private final String userId;
    private final String successUrl;

    CertCallback(CertRequestListener listener, String failureUrl, String certType, String userId, String successUrl) {
        this.listener = listener;
        this.failureUrl = failureUrl;
        this.certType = certType;
        this.userId = userId;
        this.successUrl = successUrl;
    }

    @Override
    public void OnError(Object sender, HS2013 request, String message) {
        // redirectUrl must be set before posting, because the reload task reads it only when it
        // runs on the UI thread.
        listener.activity.redirectUrl = failureUrl;
        listener.activity.runOnUiThread(listener.activity.reloadTask);
    }

    @Override
    public void OnAns(Object sender, HS2013 request, HS2013 response) {
        // Logs only the name of each response field; the outcome does not depend on this loop.
        for (Map.Entry<String, NameValue> entry : response.mHS2013.entrySet()) {
            NameValue nameValue = entry.getValue();
            Log.e("DealData", String.valueOf(nameValue.Name));
        }
        // A negative errorNo counts as failure, and the server's ErrorMessage is forwarded through
        // sendResult.
        if (response.GetInt("errorNo") < 0) {
            listener.activity.sendResult(1, 0, "", response.GetString("ErrorMessage"));
            listener.activity.redirectUrl = failureUrl;
            listener.activity.runOnUiThread(listener.activity.reloadTask);
        } else {
            String gridHolder = response.GetString("grid");
            String certDn;
            String usid;
            String pem;
            // Falls back to "grid0" when "grid" is absent or empty.
            if (gridHolder == null || gridHolder.length() <= 0) {
                gridHolder = response.GetString("grid0");
            }
            String certSn = response.GetString("cert_sn");
            certDn = response.GetString("cert_dn");
            // With neither field filled, only the failure URL is set; the reload after this branch
            // still loads it.
            if (gridHolder == null || gridHolder.length() <= 0) {
                listener.activity.sendResult(1, 0, "", response.GetString("ErrorMessage"));
                listener.activity.redirectUrl = failureUrl;
            } else {
                listener.activity.getSavedPwd(listener.activity.buildCacheKey("KeyStorePwd", certType));
                usid = userId;
                // keep only the certificate body that follows "Customers"
                int idx = gridHolder.indexOf("Customers");
                // For example, "...Customers...-----BEGIN CERTIFICATE-----\nMIIB\n-----END
                // CERTIFICATE-----" yields "\nMIIB\n", which excludes both markers.
                if (idx >= 0) {
                    pem = gridHolder.substring(idx, gridHolder.length());
                    int begin = pem.indexOf("-----BEGIN CERTIFICATE-----");
                    int end = pem.indexOf("-----END CERTIFICATE-----");
                    gridHolder = pem.substring("-----BEGIN CERTIFICATE-----".length() + begin, end);
                }
                // CRLF goes first, then lone LF, then spaces, leaving one unbroken base64 string,
                // as onCreateP10 does for the P10.
                pem = gridHolder.replace("\r\n", "");
                pem = pem.replace("\n", "");
                pem = pem.replace(" ", "");
                try {
                    // The cached values are written only after the import succeeds; if the import
                    // throws, nothing is saved and the failure URL is used.
                    listener.activity.keyStoreHelper.importCertificate(pem);
                    listener.activity.savePwd(listener.activity.buildCacheKey("cert_sn", certType), certSn);
                    listener.activity.savePwd(listener.activity.buildCacheKey("cert_dn", certType), certDn);
                    listener.activity.savePwd(listener.activity.buildCacheKey("usid", certType), usid);
                    // Clears the P10 that onCreateP10 left in tempPath.
                    listener.activity.tempPath = "";
                    listener.activity.redirectUrl = successUrl;
                } catch (CertOperationException e) {
                    listener.activity.redirectUrl = failureUrl;
                    listener.activity.sendResult(1, 0, "", "导入证书失败");
                }
            }
            // A single reload serves both branches of the certificate check.
            listener.activity.runOnUiThread(listener.activity.reloadTask);
        }
        if (listener.activity.webView.getTztWebViewProgressListener() != null) {
            listener.activity.webView.getTztWebViewProgressListener().StopProgress();
        }
    }
}
