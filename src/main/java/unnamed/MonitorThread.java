package unnamed;

import TelneTia.Link;

/**
 * Reader thread of a Link: waits until the link is connected, then reads its packets; a read error closes the
 * connection and resends or fails the requests that wait for an answer.
 */
public class MonitorThread extends Thread {
	final Link link;

	public MonitorThread(Link link) {
		this.link = link;
		setDaemon(true);
	}

	public synchronized void notifyConnected() {
		notifyAll();
	}

	@Override
	public void run() {
		while (Link.isRunning(link)) {
			try {
				synchronized (this) {
					if (Link.getInputStream(link) == null) {
						wait();
						continue;
					}
				}
				Link.readPacket(link);
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				if (!Link.isRunning(link))
					return;
				Link.log(link, "MonitorThread: " + e.getMessage());
				link.closeConnection(Link.ReadError);
				Link.resendErrorReqs(link);
			}
		}
	}
}
