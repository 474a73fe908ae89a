/*
 * When invoked, sets the owning SocketService's connected flag to false and logs a debug line; the
 * arguments are not read.
 */
package com.galviro.note.http;

import android.util.Log;

import io.socket.emitter.Emitter;

class DisconnectListener implements Emitter.Listener {

    final SocketService service;

    DisconnectListener(SocketService service){
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        service.connected = false;
        Log.d("SocketService", "disconnect");
    }
}
