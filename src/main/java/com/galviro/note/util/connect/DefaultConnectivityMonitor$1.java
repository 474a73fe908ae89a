/*
 * Broadcast receiver bound to a DefaultConnectivityMonitor. On each broadcast it re-reads
 * connectivity through the monitor's isConnected(Context) and writes the result into the monitor's
 * shared isConnected field.
 */
package com.galviro.note.util.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

		class DefaultConnectivityMonitor$1 extends BroadcastReceiver {
			final DefaultConnectivityMonitor monitor;

			DefaultConnectivityMonitor$1(DefaultConnectivityMonitor monitor) {
				this.monitor = monitor;
			}

			@Override
			public void onReceive(Context context, Intent intent) {
				boolean wasConnected = this.monitor.isConnected;
				this.monitor.isConnected = this.monitor.isConnected(context);
				// Comparing with the previous value means repeated broadcasts with the same state
				// give the listener one callback, not several.
				if (wasConnected != this.monitor.isConnected) {
					this.monitor.listener.onConnectivityChanged(this.monitor.isConnected);
				}

			}
		}
