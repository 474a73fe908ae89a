/*
 * Posted by RefreshLoop after each timed sleep, so self stocks reload on the main thread.
 */
package com.galviro.note.service;

class ReloadSelfStocksTask implements Runnable {
    final RefreshLoop loop;

    ReloadSelfStocksTask(RefreshLoop loop) {
        this.loop = loop;
    }

    @Override
    public void run() {
        loop.service.loadSelfStocks();
    }
}
