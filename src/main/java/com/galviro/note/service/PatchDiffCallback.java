/*
 * Receives the patch diff response as a string, holding the context and PatchManager it was built
 * with. On success it submits a PatchDownloadTask, built from this callback and the response
 * content, to RequestExecutor. Failures only reach the base handler.
 */
package com.galviro.note.service;

import android.content.Context;

import com.alipay.euler.andfix.patch.PatchManager;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestExecutor;

final class PatchDiffCallback extends HttpCallback<String>
{
    final Context context;
    final PatchManager manager;

    PatchDiffCallback(Class<String> stringClass, Context context, PatchManager manager)
    {
        super(stringClass);
        this.context = context;
        this.manager = manager;
    }

    @Override
    public void onSuccess(String content)
    {
        super.onSuccess(content);

        RequestExecutor.getInstance().execute(new PatchDownloadTask(this,
                content));
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data)
    {
        super.onFailure(status, errCode, message, data);
    }
}
