/*
 * Translates a payment response into calls on a wrapped HttpCallback. A successful body is parsed
 * with Gson into BookDetails.PayOver. A failure with errCode 1001 instead has its data parsed into
 * BookDetails.ToPay and is still delivered through onSuccess, so the wrapped callback must check
 * the runtime type it receives. Parse errors and every other failure reach its onFailure, and a
 * null wrapped callback is skipped on each path.
 */
package com.galviro.note.account2;

import com.galviro.note.entity.BookDetails;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.JsonUtil;

final class BookPayCallback extends HttpCallback {

    final HttpCallback callback;

    BookPayCallback(Class<?> modelClass, HttpCallback callback) {
        super(modelClass);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        parseSuccess((String)result);
    }

    public void parseSuccess(String body) {
        super.onSuccess(body);
        try {
            BookDetails.PayOver pays = JsonUtil.getGson().fromJson(body, BookDetails.PayOver.class);
            if (callback != null) {
                callback.onSuccess(pays);
            }
        } catch (Exception e) {
            if (callback != null) {
                // A parse failure is reported with status and errCode both 0 and the raw body as
                // data.
                callback.onFailure(0, 0, "数据解析错误", body);
            }
        }
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        if (errCode == 1001) {
            try {
                BookDetails.ToPay pre = JsonUtil.getGson().fromJson(data, BookDetails.ToPay.class);
                if (callback != null) {
                    callback.onSuccess(pre);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailure(status, errCode, "数据解析错误", data);
                }
            }
        } else {
            if (callback != null) {
                callback.onFailure(status, errCode, message, data);
            }
        }
    }
}
