/*
 * Runs on the requester's handler thread and hands the PostTask's target, response and extra tag
 * to its callback.
 */
package com.galviro.note.http;

class PostResultRunnable implements Runnable {

    final PostTask task;
    final String result;

    PostResultRunnable(PostTask task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.callback.onResult(task.target, result, task.extra);
    }
}
