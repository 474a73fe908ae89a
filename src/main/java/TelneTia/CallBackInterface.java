package TelneTia;

/**
 * Answer of one Request: the request itself, the fields that were sent and the fields received (or the error text).
 */
public interface CallBackInterface {
	void OnAns(Object reqObj, HS2013 sendObj, HS2013 recvObj);

	void OnError(Object reqObj, HS2013 sendObj, String strError);
}
