/*
 * When invoked, clears the owning SocketService's connected flag, as the error and disconnect
 * listeners also do, and logs connect_timeout at debug level.
 */
package com.galviro.note.http;

import android.util.Log;

import io.socket.emitter.Emitter;

class ConnectTimeoutListener implements Emitter.Listener {

    final SocketService service;

    ConnectTimeoutListener(SocketService service){
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        service.connected = false;
        Log.d("SocketService", "connect_timeout");
    }
}
