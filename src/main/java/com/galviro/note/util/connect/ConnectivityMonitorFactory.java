/*
 * Picks a monitor based on the ACCESS_NETWORK_STATE permission. With the permission, a
 * DefaultConnectivityMonitor reports to the listener; without it, a NullConnectivityMonitor is
 * returned and no change is ever reported.
 */
package com.galviro.note.util.connect;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class ConnectivityMonitorFactory {

    public ConnectivityMonitor create(Context context, ConnectivityMonitor.ConnectivityListener listener) {
        boolean hasPermission = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
        return hasPermission ? new DefaultConnectivityMonitor(context, listener) : new NullConnectivityMonitor();
    }

}
