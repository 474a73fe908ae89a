/*
 * Only logs a debug line when invoked; the message arguments are ignored, and the service's state,
 * including connected, is left as it was.
 */
package com.galviro.note.http;

import android.util.Log;

import io.socket.emitter.Emitter;

class MessageListener implements Emitter.Listener {

    final SocketService service;

    MessageListener(SocketService service){
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        Log.d("SocketService", "message");
    }
}
