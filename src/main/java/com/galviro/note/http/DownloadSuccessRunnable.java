/*
 * Posted after a finished download and after any APK install has been started; passes the saved
 * file's full path to onSuccess of each non-null listener whose hashCode equals the task id.
 */
package com.galviro.note.http;

class DownloadSuccessRunnable implements Runnable {

  final UpdateService service;
    final UpdateService.DownloadTask task;
    final String path;

    DownloadSuccessRunnable(UpdateService service, UpdateService.DownloadTask task, String path) {
        this.service = service;
        this.task = task;
        this.path = path;
    }

    @Override
    public void run() {
        for (UpdateService.DownloadListener listener : service.listeners) {
            if (listener != null && listener.hashCode() == task.id) {
                listener.onSuccess(path);
            }
        }
    }
}
