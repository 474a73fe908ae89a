/*
 * Runnable used by postPlain. On the executor thread it resolves target to a Context and fetches
 * url through RequestWrapper.requestPlain. Only when a callback was given does it post the result
 * to the owner's handler.
 */
package com.galviro.note.http;

import java.util.Map;

class GetTask implements Runnable {

    final DefaultHttpRequester owner;
    final Object target;
    final String url;
    final Map params;
    final HttpCallback callback;

    GetTask(DefaultHttpRequester owner, Object target, String url, Map params, HttpCallback callback) {
        this.owner = owner;
        this.target = target;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        final String result = RequestWrapper.requestPlain(owner.toContext(target), url, params);
        if (callback != null) {
            owner.handler.post(new GetResultRunnable(this, result));
        }
    }
}
