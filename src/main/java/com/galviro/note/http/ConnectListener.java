/*
 * When invoked, sets the owning SocketService's connected flag to true and writes a debug log
 * line; the event arguments are ignored.
 */
package com.galviro.note.http;

import android.util.Log;

import io.socket.emitter.Emitter;

class ConnectListener implements Emitter.Listener {

    final SocketService service;

    ConnectListener(SocketService service){
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        service.connected = true;
        Log.d("SocketService", "connect");
    }
}
