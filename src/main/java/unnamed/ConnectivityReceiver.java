/*
 * Handles the platform's connectivity-change broadcast by resetting the Link it was built with: it
 * closes any open socket, re-derives the proxy flag from the WAP check, zeroes the last-receive
 * time and address index, then reports event 2 to the link's listener.
 */
package unnamed;

import TelneTia.Link;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class ConnectivityReceiver extends BroadcastReceiver {

	final Link link;

	public ConnectivityReceiver(Link connLink) {
		this.link = connLink;
	}

	/*
	 * 当连接的网络发生变化时，关闭当前连接并重置连接状态
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			if (Link.getSocket(link) != null) {
				// 关闭当前连接
				link.closeConnection("系统切换网络");
			}

			// 根据IsProxy判断是否需要检查
			if (Link.isProxy(link)) {
				Link.setProxy(link, Link.isWapNetwork(link));
			}

			Link.setLastRecTime(link, 0L);
			// The data-received flag is cleared only when address index 1 was in use, so this test
			// must run before the index is reset to 0.
			if (Link.getAddressIndex(link) == 1) {
				Link.setDataReceived(link, false);
			}
			Link.setAddressIndex(link, 0);
			if (Link.getLinkEvents(link) != null) {
				// 2: 网络已切换
				Link.getLinkEvents(link).OnOtherEvent(link, 2);
			}
		}
	}

}
