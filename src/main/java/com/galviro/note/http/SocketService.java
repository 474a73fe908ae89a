package com.galviro.note.http;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * Holds the quote socket that ApiRequest emits on. It connects when the service is created and
 * closes when it is destroyed; the listeners keep connected up to date. The address is the
 * setting "socket" in the link cache, ApiRequest.SOCKET_URL by default.
 */
public class SocketService extends Service {

    boolean connected;

    private Socket socket;

    private final SocketBinder binder = new SocketBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        String url = getSharedPreferences("com.galviro.HttpUrlcache", Context.MODE_MULTI_PROCESS)
                .getString("socket", ApiRequest.SOCKET_URL);
        try {
            socket = IO.socket(url);
            socket.on(Socket.EVENT_CONNECT, new ConnectListener(this));
            socket.on(Socket.EVENT_CONNECT_ERROR, new ConnectErrorListener(this));
            socket.on(Socket.EVENT_CONNECT_TIMEOUT, new ConnectTimeoutListener(this));
            socket.on(Socket.EVENT_DISCONNECT, new DisconnectListener(this));
            socket.on(Socket.EVENT_MESSAGE, new MessageListener(this));
            socket.connect();
        } catch (Exception e) {
            Log.w("SocketService", "bad socket url " + url);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (socket != null) {
            socket.off();
            socket.disconnect();
        }
        super.onDestroy();
    }

    public Socket getSocket() {
        return socket;
    }

    public boolean isConnected() {
        return connected;
    }

    public class SocketBinder extends Binder {
        public SocketService getService() {
            return SocketService.this;
        }
    }
}
