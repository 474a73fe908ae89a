/*
 * Contract for a network monitor started by register, plus a listener that is told the new
 * connected state.
 */
package com.galviro.note.util.connect;

public abstract interface ConnectivityMonitor {
    public abstract void register();

    public static abstract interface ConnectivityListener {
        public abstract void onConnectivityChanged(boolean isConnected);
    }
}
