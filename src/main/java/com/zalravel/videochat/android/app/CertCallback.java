package com.zalravel.videochat.android.app;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.NameValue;

import android.util.Log;

import com.certlib.core.error.CertOperationException;

import java.util.Map;

/**
 * Handles the reply to request 40901. Every path that sets a URL then reloads through reloadTask.
 */
class CertCallback implements CallBackInterface {
    final CertRequestListener outer;
    private final String failureUrl;
    private final String certType;
    private final String userId;
    private final String successUrl;

    CertCallback(CertRequestListener outer, String failureUrl, String certType, String userId, String successUrl) {
        this.outer = outer;
        this.failureUrl = failureUrl;
        this.certType = certType;
        this.userId = userId;
        this.successUrl = successUrl;
    }

    @Override
    public void OnError(Object sender, HS2013 request, String message) {
        outer.activity.redirectUrl = failureUrl;
        outer.activity.runOnUiThread(outer.activity.reloadTask);
    }

    @Override
    public void OnAns(Object sender, HS2013 request, HS2013 response) {
        for (Map.Entry<String, NameValue> entry : response.mHS2013.entrySet()) {
            NameValue nameValue = entry.getValue();
            Log.e("DealData", String.valueOf(nameValue.Name));
        }
        // A negative errorNo counts as failure, and the server's ErrorMessage is passed on.
        if (response.GetInt("errorNo") < 0) {
            outer.activity.sendResult(1, 0, "", response.GetString("ErrorMessage"));
            outer.activity.redirectUrl = failureUrl;
            outer.activity.runOnUiThread(outer.activity.reloadTask);
        } else {
            String gridHolder = response.GetString("grid");
            String certSn;
            String certDn;
            String pem;
            // The certificate text comes from "grid", or from "grid0" when that is absent.
            if (gridHolder == null || gridHolder.length() <= 0) {
                gridHolder = response.GetString("grid0");
            }
            String certSerial = response.GetString("cert_sn");
            // certSn holds the cert_dn field and is saved under the cert_dn key below.
            certSn = response.GetString("cert_dn");
            if (gridHolder == null || gridHolder.length() <= 0) {
                outer.activity.sendResult(1, 0, "", response.GetString("ErrorMessage"));
                outer.activity.redirectUrl = failureUrl;
            } else {
                outer.activity.getSavedPwd(outer.activity.buildCacheKey("KeyStorePwd", certType));
                certDn = userId;
                // keep only the certificate body that follows "Customers"
                int idx = gridHolder.indexOf("Customers");
                if (idx >= 0) {
                    pem = gridHolder.substring(idx, gridHolder.length());
                    int begin = pem.indexOf("-----BEGIN CERTIFICATE-----");
                    int end = pem.indexOf("-----END CERTIFICATE-----");
                    // Both markers must follow "Customers"; a missing END marker makes substring
                    // throw StringIndexOutOfBoundsException.
                    gridHolder = pem.substring("-----BEGIN CERTIFICATE-----".length() + begin, end);
                }
                // Without "Customers", the whole grid text is imported once whitespace is
                // stripped.
                pem = gridHolder.replace("\r\n", "");
                pem = pem.replace("\n", "");
                pem = pem.replace(" ", "");
                try {
                    outer.activity.keyStoreHelper.importCertificate(pem);
                    outer.activity.savePwd(outer.activity.buildCacheKey("cert_sn", certType), certSerial);
                    outer.activity.savePwd(outer.activity.buildCacheKey("cert_dn", certType), certSn);
                    outer.activity.savePwd(outer.activity.buildCacheKey("usid", certType), certDn);
                    // The stored P10 is cleared only after a successful import.
                    outer.activity.tempPath = "";
                    outer.activity.redirectUrl = successUrl;
                } catch (CertOperationException e) {
                    outer.activity.redirectUrl = failureUrl;
                    outer.activity.sendResult(1, 0, "", "导入证书失败");
                }
            }
            // Runs after an import success, an import failure and a missing grid alike.
            outer.activity.runOnUiThread(outer.activity.reloadTask);
        }
        // The progress indicator is stopped on both the error and the success branch.
        if (outer.activity.webView.getTztWebViewProgressListener() != null) {
            outer.activity.webView.getTztWebViewProgressListener().StopProgress();
        }
    }
}
