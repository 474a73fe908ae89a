package TelneTia;

/**
 * Events of a Link: connected, disconnected, a packet pushed by the server, other events (1: all addresses failed,
 * 2: the network changed).
 */
public interface LinkEventsInterface {
	void OnConnected(Link link);

	void OnDisConnected(Link link, String msg);

	void OnPush(Link link, HS2013 data);

	void OnOtherEvent(Link link, int event);
}
