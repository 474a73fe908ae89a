/*
 * Runs on the requester's handler thread, calling the task's callback with its target, the
 * requestGet response and the extra tag.
 */
package com.galviro.note.http;

class PostWithExtraResultRunnable implements Runnable {

   final PostWithExtraTask task;
    final String result;

    PostWithExtraResultRunnable(PostWithExtraTask task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.callback.onResult(task.target, result, task.extra);
    }
}
