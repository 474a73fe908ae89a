/*
 * No-op monitor: register does nothing, so no change is ever reported.
 */
package com.galviro.note.util.connect;

public class NullConnectivityMonitor implements ConnectivityMonitor {
    @Override
    public void register() {

    }
}
