/*
 * Base for a task that builds an OkHttp Request: subclasses fill the shared builder in prepare and
 * return the request from buildResult.
 */
package com.galviro.note.http.task;

import okhttp3.Request;

public abstract class BaseTask {

    public Request.Builder result = new Request.Builder();
    public TaskConfig.Listener listener;

    public void setListener(TaskConfig.Listener listener) {
        this.listener = listener;
    }

    /**
     * Returns null unless a listener is set; prepare always runs before buildResult.
     */
    public Request run() {
        Request response = null;
        if (listener != null) {
            prepare();
            response = buildResult();
        }
        return response;
    }

    protected abstract void prepare();

    protected abstract Request buildResult();
}
