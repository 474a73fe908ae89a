/*
 * ServiceConnection that copies the bound SocketService, its socket and its connected state into
 * the owning ApiRequest, like SocketServiceConnection but without sending a pending message or
 * unbinding itself.
 */
package com.galviro.note.http;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class DefaultServiceConnection implements ServiceConnection {
    final ApiRequest owner;

    DefaultServiceConnection(ApiRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        SocketService.SocketBinder binder = (SocketService.SocketBinder)  service;
        owner.socketService = binder.getService();
        owner.socket = owner.socketService.getSocket();
        owner.useSocket = owner.socketService.isConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.socketService = null;
    }
}
