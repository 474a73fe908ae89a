/*
 * Runnable used by postTagged and post. On the executor thread it resolves target to a Context and
 * calls RequestWrapper.request. With a callback, the result and extra tag are posted to the
 * owner's handler; without one, nothing is posted.
 */
package com.galviro.note.http;

import java.util.Map;

class PostTask implements Runnable {

    final DefaultHttpRequester owner;
    final Object target;
    final String url;
    final Map params;
    final HttpCallback callback;
    final Object extra;

    PostTask(DefaultHttpRequester owner, Object target, String url, Map params, HttpCallback callback, Object extra) {
        this.owner = owner;
        this.target = target;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public void run() {
        final String result = RequestWrapper.request(owner.toContext(target), url, params);
        if (callback != null) {
            owner.handler.post(new PostResultRunnable(this, result));
        }
    }
}
