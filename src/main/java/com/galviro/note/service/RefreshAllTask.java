/*
 * Main-thread hop that RefreshLoop uses to run refreshAll on its service.
 */
package com.galviro.note.service;

class RefreshAllTask implements Runnable {
    final RefreshLoop loop;

    RefreshAllTask(RefreshLoop loop) {
        this.loop = loop;
    }

    @Override
    public void run() {
        loop.service.refreshAll();
    }
}
