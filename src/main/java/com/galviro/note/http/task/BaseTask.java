package com.galviro.note.http.task;

import c.as;

public abstract class BaseTask {

    public as.a_2 result = new as.a_2();
    public TaskConfig.Listener listener;

    public void setListener(TaskConfig.Listener listener) {
        this.listener = listener;
    }

    /**
     * Returns null without calling prepare or buildResult when no listener is set. When a listener
     * is set, prepare always runs before buildResult.
     */
    public as run() {
        as response = null;
        if (listener != null) {
            prepare();
            response = buildResult();
        }
        return response;
    }

    protected abstract void prepare();

    protected abstract as buildResult();
}
