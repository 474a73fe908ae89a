package TelneTia;

/**
 * One request sent on a Link: action number, its fields, and the callback that gets the answer or the error. The
 * Link matches the answer to the request by reqno.
 */
public class Request {
	private static int lastReqno = 0;

	public Link link;
	public int Action;
	public int reqno;
	public long nSendTime;
	public int RecOutTime;
	public boolean IsRetry;
	public final HS2013 sendData = new HS2013();
	private final CallBackInterface callBack;

	public Request(Link link, int action, CallBackInterface callBack) {
		this.link = link;
		this.Action = action;
		this.callBack = callBack;
		synchronized (Request.class) {
			reqno = ++lastReqno;
		}
	}

	public void SetString(String key, String value) {
		sendData.SetString(key, value);
	}

	public void SetInt(String key, int value) {
		sendData.SetInt(key, value);
	}

	public void SetBytes(String key, byte[] value) {
		sendData.SetBytes(key, value);
	}

	public int GetInt(String key) {
		return sendData.GetInt(key);
	}

	public int GetInt(String key, int defValue) {
		return sendData.GetInt(key, defValue);
	}

	public byte[] GetBuffer() {
		return sendData.getBuffer();
	}

	public void SendReq() {
		nSendTime = System.currentTimeMillis();
		if (link == null) {
			LinkOnError(Link.ConnectError);
			return;
		}
		link.addAction(this);
	}

	public void LinkOnAns(byte[] data) {
		HS2013 recv = new HS2013();
		recv.SetBuffer(data);
		if (callBack != null)
			callBack.OnAns(this, sendData, recv);
	}

	public void LinkOnError(String error) {
		if (callBack != null)
			callBack.OnError(this, sendData, error);
	}
}
