package com.galviro.note.util;

/**
 * Once the network is back, goes on with the download from the bytes already in the task file.
 */
class NetworkRetryThread extends Thread {

    final DownloadAppUtils.AppDownloadNetWorkChangeReceiver receiver;

    NetworkRetryThread(DownloadAppUtils.AppDownloadNetWorkChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        DownloadAppUtils owner = receiver.owner;
        new DownloadThread(owner, owner.downloadUrl, owner.fileName).run();
    }
}
