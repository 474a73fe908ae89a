package com.galviro.note.util.connect;

import android.content.Context;

public class ConnectivityMonitorFactory {

    public ConnectivityMonitor create(Context context, ConnectivityMonitor.ConnectivityListener listener) {
        boolean hasPermission = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0;
        return hasPermission ? new DefaultConnectivityMonitor(context, listener) : new NullConnectivityMonitor();
    }

}
