package com.galviro.note.util;

/**
 * Downloads the APK into its task file off the main thread; a failure reaches the handler as
 * MSG_FAILED.
 */
class DownloadThread extends Thread {

    final DownloadAppUtils owner;
    final String url;
    final String fileName;

    DownloadThread(DownloadAppUtils owner, String url, String fileName) {
        this.owner = owner;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        try {
            owner.downloadFile(url, owner.buildApkPath(fileName, DownloadAppUtils.MSG_PROGRESS));
        } catch (Exception e) {
            e.printStackTrace();
            owner.handler.sendEmptyMessage(DownloadAppUtils.MSG_FAILED);
        }
    }
}
