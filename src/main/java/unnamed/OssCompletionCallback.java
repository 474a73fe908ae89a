package unnamed;

import TelneTia.Link;

/**
 * One server address of a Link's address list.
 */
public class OssCompletionCallback {
	final Link link;
	public String address;
	public int port;

	public OssCompletionCallback(Link link) {
		this.link = link;
	}
}
