/*
 * Posted after a failed download has been removed and its notification set to the error state;
 * calls onFail on each non-null listener whose hashCode equals the task id.
 */
package com.galviro.note.http;

class DownloadFailRunnable implements Runnable {

   final UpdateService service;
    final UpdateService.DownloadTask task;

    DownloadFailRunnable(UpdateService service, UpdateService.DownloadTask task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public void run() {
        for (UpdateService.DownloadListener listener : service.listeners) {
            if (listener != null && listener.hashCode() == task.id) {
                listener.onFail();
            }
        }
    }
}
