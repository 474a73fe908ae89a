/*
 * Posted on each whole-percent advance of a download. On the service's handler thread it first
 * redraws the task's notification, then calls onProgress on each non-null listener whose hashCode
 * equals the task id.
 */
package com.galviro.note.http;

class DownloadProgressRunnable implements Runnable {

    final UpdateService service;
    final UpdateService.DownloadTask task;
    final int progress;
    final String path;

    DownloadProgressRunnable(UpdateService service, UpdateService.DownloadTask task, int progress, String path) {
        this.service = service;
        this.task = task;
        this.progress = progress;
        this.path = path;
    }

    @Override
    public void run() {
        service.updateNotification(task.id, progress, path);
        for (UpdateService.DownloadListener listener : service.listeners) {
            if (listener != null && listener.hashCode() == task.id) {
                listener.onProgress(progress);
            }
        }
    }
}
