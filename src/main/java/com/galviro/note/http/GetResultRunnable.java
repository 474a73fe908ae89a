/*
 * Hands a GetTask's response string to its callback, together with the task's target and a null
 * extra.
 */
package com.galviro.note.http;

class GetResultRunnable implements Runnable {

    final GetTask task;
    final String result;

    GetResultRunnable(GetTask task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.callback.onResult(task.target, result, null);
    }
}
