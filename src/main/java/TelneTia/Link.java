/*
 * Keeps one client TCP connection, plain, SSL or wrapped in HTTP POST through a proxy, to one
 * entry of a server address list, and drives it from its own thread. Callers queue Request objects
 * with addAction. run drains that queue, buildPacket frames each request (compressing bodies over
 * 512 bytes, then encrypting), and sendData writes it, connecting on demand and rotating addresses
 * on failure. Sent requests wait in sendedReqList until readPacket and dealReceiveData deliver a
 * reply with the same reqno, or until checkReSend times them out. Unmatched replies go to the
 * LinkEventsInterface as pushes. A MonitorThread and a connectivity receiver, both created in
 * init, reach this object's private state through the static accessors.
 */
package TelneTia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tztEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import unnamed.ConnectivityReceiver;
import unnamed.MonitorThread;
import unnamed.OssCompletionCallback;

/**
 * The constructor starts the thread, so an instance is live as soon as it is built. QuitLink tears
 * it down and nulls both request lists, after which the list helpers treat them as empty.
 */
public final class Link extends Thread {
	
	public static final String CommErrorMessage = "请检查网络通讯状态是否良好！";
	public static final String ConnectError = "连接服务器失败，请检查网络通讯状态是否良好！";
	public static final String ReadError = "接收数据失败，请检查网络通讯状态是否良好！";
	public static final String WriteError = "发送数据失败，请检查网络通讯状态是否良好！";
	public static final String NetworkError = "网络似乎是不通的！";
	public static final String OutTimeError = "等待应答超时，请检查网络通讯状态是否良好！";
	/**
	 * Static, so it is fetched once from the first Context and shared by every Link.
	 */
	private static ConnectivityManager connectivityManager = null;
	private BroadcastReceiver connectivityReceiver;
	private String addTag = "";
	/**
	 * Each list is also used as its own lock.
	 */
	private ArrayList<Request> sendedReqList = new ArrayList<Request>(); // 已经发送队列的包队列
	private ArrayList<Request> reqList = new ArrayList<Request>(); // 等待发送队列的包队列

	private static String version = "1.01.015 2016.12.14";
	private OssCompletionCallback[] addressList; // IP地址列表
	private String currAddress = "";
	/**
	 * Index of the next entry changeAddress will use. It is advanced after each use, so a value
	 * equal to the list length means the last entry was just tried.
	 */
	private int addressIndex = 0;
	private int port = 7778;
	private int defaultPort = 7778; // 默认端口号
	private boolean isSSL = false;
	private boolean isProxy = false; // 是否为代理访问
	private String proxyAddress = "10.0.0.172";
	/**
	 * While false, connect moves to the next address before opening a socket. A server that has
	 * delivered a packet is therefore reconnected to rather than rotated away from.
	 */
	private boolean isDataReceived = false;
	private boolean addrListChanged = false;
	private boolean pushConnected = false;
	/**
	 * Static, so setOneConnectOutTime changes it for every Link.
	 */
	private static int oneConnectOutTime = 3000; // 单个地址连接的超时时间
	private static int recOutTime = 20000; // 数据接收超时时间
	public static String CLOSEHQCONNETACTION = "com.zalravel.closehqconnectreceiver"; // 广播监听事件
	public static String CLOSETRADECONNETACTION = "com.zalravel.closetradeconnectreceiver"; // 广播监听事件
	public static String CLOSEINFOCONNETACTION = "com.zalravel.closeinfoconnectreceiver"; // 广播监听事件

	private Socket socket = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	/**
	 * Zero means no packet has arrived yet. sendData combines this with addressIndex to detect
	 * that every address failed.
	 */
	private long lastRecTime = 0;
	private long lastSendTime = 0;
	private boolean isRunning = true;
	private String serverTag = "";
	private MonitorThread monitorThread = null;
	private LinkEventsInterface linkEvents = null;
	

	public Link(Context context, String sAddress, int isSsl) {
		init(context, sAddress, defaultPort, isSsl);
	}

	public Link(Context context, String sAddress, int nPort, int isSsl) {
		init(context, sAddress, nPort, isSsl);
	}

	/*
	 * 供其他类访问内部状态
	 */
	public static void setAddressIndex(Link link, int index) {
		link.addressIndex = index;
	}

	public static int getAddressIndex(Link link) {
		return link.addressIndex;
	}

	public static void setProxy(Link link, boolean proxy) {
		link.isProxy = proxy;
	}

	public static boolean isProxy(Link link) {
		return link.isProxy;
	}

	public static void setDataReceived(Link link, boolean received) {
		link.isDataReceived = received;
	}

	public static Socket getSocket(Link link) {
		return link.socket;
	}

	public static InputStream getInputStream(Link link) {
		return link.inputStream;
	}

	public static void setLastRecTime(Link link, long time) {
		link.lastRecTime = time;
	}

	public static boolean isRunning(Link link) {
		return link.isRunning;
	}

	public static LinkEventsInterface getLinkEvents(Link link) {
		return link.linkEvents;
	}

	public void setRecOutTime(int millis) {
		// Values outside oneConnectOutTime..60000 ms are ignored. The value only applies to
		// requests added later with RecOutTime 0.
		if (millis >= oneConnectOutTime && millis <= 1000 * 60)
			recOutTime = millis;
	}

	public void setOneConnectOutTime(int millis) {
		// Accepts 2000..10000 ms only. Other values are silently ignored.
		if (millis >= 2000 && millis <= 1000 * 10)
			oneConnectOutTime = millis;
	}

	public void setAddTag(String sTag) {
		addTag = sTag;
	}

	public void QuitLink(Context context) {
		if (connectivityReceiver != null) {
			context.unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
		// Queued requests are failed with OutTimeError and sent ones with WriteError before both
		// lists are dropped.
		closeConnection("关闭连接");
		stopThread();
		clearReqList();
		reqList = null;
		clearSendedReqList();
		sendedReqList = null;
		log("LinkNewOrQuit->LinkQuit!");
	}

	private void init(Context context, String sAddress, int nPort, int isSsl) {
		// The manager and receiver must exist, and the address list must be parsed, before
		// start(), because the thread may call connect, changeAddress and isNetworkAvailable right
		// away.
		registerNetworkReceiver(context); // 注册网络监听器
		isSSL = isSsl == 1;
		defaultPort = nPort;
		dealAddressPort(sAddress, defaultPort);
		monitorThread = new MonitorThread(this);
		monitorThread.start();
		start();
		log("LinkNewOrQuit->LinkStart! Ver=" + version);
	}

	public int GetSocketID() {
		// 0 while disconnected. Otherwise the socket's identity hash, which changes on every
		// reconnect.
		return (socket == null) ? 0 : socket.hashCode();
	}

	public boolean isPushConnected() {
		return pushConnected;
	}

	private void registerNetworkReceiver(Context parentContext) {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) parentContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		if (connectivityReceiver == null) {
			connectivityReceiver = new ConnectivityReceiver(this);
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			parentContext.registerReceiver(connectivityReceiver, filter);
		}
	}

	/*
	 * 处理IP地址和端口列表
	 */
	public void dealAddressPort(String sAddress, int nPort) {
		if (sAddress == null)
			return;
		// A trailing '&' is appended before TStream.getGyArray is called with '&' as separator.
		// For "a:80&b" with nPort 7778, the entries are a:80 and b:7778.
		if (!sAddress.endsWith("&"))
			sAddress += "&";
		String[] s_addrs = TStream.getGyArray(sAddress, '&');
		if (s_addrs.length > 0) {
			addressList = new OssCompletionCallback[s_addrs.length];
			for (int itab = 0; itab < s_addrs.length; itab++) {
				int iPos = s_addrs[itab].indexOf(":");
				addressList[itab] = new OssCompletionCallback(this);
				// Only a colon after the first character splits host from port, so ":80" keeps the
				// colon in its address. A bad port text such as "a:x" falls back to nPort.
				if (iPos > 0) {
					addressList[itab].address = s_addrs[itab].substring(0, iPos);
					addressList[itab].port = parseInt(s_addrs[itab].substring(iPos + 1, s_addrs[itab].length()), nPort);
				} else {
					addressList[itab].address = s_addrs[itab];
					addressList[itab].port = nPort;
				}
			}
		}
	}

	public int parseInt(String s, int defaultValue) {
		// Any failure, including null or non-numeric text, returns defaultValue. For example, "x"
		// with -1 gives -1.
		try {
			defaultValue = Integer.parseInt(s);
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public String getCurrAddressPort() {
		return currAddress + ":" + port;
	}

	public String getCurrAddressPort(boolean isForce, String sAddress) {
		if (addressList == null)
			return "";
		// A switch happens only when sAddress matches an entry on both host and port text. For
		// example, "h:080" does not match port 80, and text without a colon matches nothing.
		if (isForce && addressList != null && sAddress != null) {
			String s_addr = "", port_num = "";
			if (sAddress.contains(":")) {
				s_addr = sAddress.substring(0, sAddress.indexOf(":"));
				port_num = sAddress.substring(sAddress.indexOf(":") + 1, sAddress.length());
			}
			for (int itab = 0; itab < addressList.length; itab++) {
				if (addressList[itab] != null && addressList[itab].address != null && addressList[itab].address.equals(s_addr)) {
					if (port_num.equals(addressList[itab].port + "")) {
						// The connection is dropped only if the target differs from the current
						// one. Because addressIndex is set to the entry itself, a later
						// changeAddress picks the same entry again.
						if (itab != addressIndex || !s_addr.equals(currAddress) || !port_num.equals(port + "")) {
							closeConnection("设置强制服务器");
							addressIndex = itab;
							if (addressIndex < 0)
								addressIndex = addressList.length;
							currAddress = s_addr;
							port = parseInt(port_num, defaultPort);
							if (currAddress == null || currAddress.isEmpty() || port <= 0)
								changeAddress();
						}
						break;
					}
				}
			}
		}
		return getCurrAddressPort();
	}

	public String getCurrAddress() {
		return currAddress;
	}

	public int getPort() {
		return port;
	}

	private void changeAddress() {
		if (addressList != null && addressList.length > 0) {
			// With 3 entries and index 3, the modulo gives 0, entry 0 is used and the index
			// becomes 1.
			addressIndex = addressIndex % addressList.length;
			currAddress = addressList[addressIndex].address;
			port = addressList[addressIndex].port;
			addressIndex++;
		}
		log("ChangeAddress: " + currAddress + ":" + port);
	}

	/*
	 * 设置动态IP列表
	 */
	public void SetAddrList(String sAddress) {
		dealAddressPort(sAddress, defaultPort);
		// While connected, only a flag is set; run resets the index and reconnects when idle.
		// Otherwise the reset happens now, so the next connect starts from entry 0.
		if (socket != null)
			addrListChanged = true;
		else {
			addressIndex = 0;
			isDataReceived = false;
		}
		log("SetAddrList: " + sAddress);
	}

	/*
	 * 发送异步包，并指定应答接口
	 */
	public void addAction(Request req) {
		if (req.RecOutTime == 0)
			req.RecOutTime = recOutTime;
		// At 21 or more queued requests, everything queued and awaiting replies is failed and the
		// connection dropped before the new request is added.
		if (getReqListSize() > 20) {
			clearReqList();
			clearSendedReqList();
			closeConnection("请求累积");
		}
		synchronized (reqList) {
			reqList.add(req);
			log("addAction:Action=" + req.Action);
		}
		// Ends run's waitMillis early so the request is sent at once instead of after the idle
		// wait.
		wakeUp();
	}

	/*
	 * 返回等待发送的包列表的大小
	 */
	private int getReqListSize() {
		// Each list helper returns a neutral value once QuitLink has nulled the list.
		if (reqList == null)
			return 0;
		synchronized (reqList) {
			return reqList.size();
		}
	}

	/*
	 * 删除等待发送的包队列
	 */
	private void removeReq(int i) {
		if (reqList == null)
			return;
		synchronized (reqList) {
			if (i < reqList.size())
				reqList.remove(i);
		}
	}

	/*
	 * 清空等待发送的包队列
	 */
	public void clearReqList() {
		try {
			if (reqList == null)
				return;
			synchronized (reqList) {
				// Walking backwards keeps remove(i) from shifting entries not yet visited.
				// Callbacks run while the lock is held.
				for (int i = reqList.size() - 1; i >= 0; i--) {
					Request req = reqList.get(i);
					reqList.remove(i);
					req.LinkOnError(OutTimeError);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * 取出等待发送的包队列中指定index的包
	 */
	private Request getReqAt(int idx) {
		if (reqList == null)
			return null;
		synchronized (reqList) {
			if (idx < reqList.size())
				return reqList.get(idx);
		}
		return null;
	}

	/*
	 * 提供等待应答的请求数量
	 */
	private int getSendedReqCount() {
		if (sendedReqList == null)
			return 0;
		synchronized (sendedReqList) {
			return sendedReqList.size();
		}
	}

	/*
	 * 删除指定的等待应答的请求
	 */
	private boolean removeSendedReq(Request req) {
		if (sendedReqList == null)
			return true;
		synchronized (sendedReqList) {
			return sendedReqList.remove(req);
		}
	}

	/*
	 * 清空等待应答的请求列表
	 */
	public void clearSendedReqList() {
		try {
			if (sendedReqList == null)
				return;
			synchronized (sendedReqList) {
				for (int i = sendedReqList.size() - 1; i >= 0; i--) {
					Request req = sendedReqList.get(i);
					sendedReqList.remove(i);
					log("clearSendedReqList: 通讯错误！ Action=" + req.Action);
					req.LinkOnError(WriteError);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/*
	 * 返回等待应答的请求列表中的指定请求
	 */
	private Request getSendedReqAt(int idx) {
		if (sendedReqList == null)
			return null;
		synchronized (sendedReqList) {
			if (idx < sendedReqList.size())
				return sendedReqList.get(idx);
		}
		return null;
	}

	/*
	 * 根据请求存储编号提取并删除指定的等待应答的请求
	 */
	private Request removeSendedReqByNo(int tno) {
		if (sendedReqList == null)
			return null;
		synchronized (sendedReqList) {
			// Searching from the newest means that if two entries share a reqno, the latest is
			// returned. null makes dealReceiveData treat the reply as a push.
			for (int i = sendedReqList.size() - 1; i >= 0; i--) {
				Request req = sendedReqList.get(i);
				if (req.reqno == tno) {
					sendedReqList.remove(i);
					return req;
				}
			}
		}
		return null;
	}

	/*
	 * 添加一个等待应答的请求
	 */
	private void addSendedReq(Request req) {
		if (sendedReqList == null)
			return;
		synchronized (sendedReqList) {
			sendedReqList.add(req);
		}
	}

	/*
	 * 校验码计算
	 */
	public long calculateCrc32(byte[] bytes) {
		// The checksum is an unsigned 32-bit value held in a long.
		CRC32 crc = new CRC32();
		crc.update(bytes);
		return crc.getValue();
	}

	/*
	 * 发送指定index的请求包
	 */
	private void sendReqAt(int idx) {
		Request req = getReqAt(idx);
		if (req == null)
			return;
		byte[] bytes = null;
		// If framing throws, nothing is sent and run still removes the entry from the queue.
		try {
			bytes = buildPacket(req);
		} catch (Exception ex) {
			return;
		}
		sendData(req, bytes);
		return;
	}

	/*
	 * 组包发送
	 */
	private void sendData(Request req, byte[] buf) {
		while (isRunning) {
			// Retries continue for at most 10 s measured from req.nSendTime. Each failed attempt
			// closes the socket and forces the next connect onto another address.
			if (System.currentTimeMillis() - req.nSendTime < 1000 * 10) {
				try {
					if (connect()) {
						// In proxy mode every packet is preceded by an HTTP POST header whose
						// Content-Length is the packet size.
						if (isProxy) {
							OutputStream out = outputStream;
							String head_str = buildHttpHeader(buf.length, currAddress, Integer.toString(port));
							out.write(head_str.getBytes());
						}
						outputStream.write(buf);
						outputStream.flush();
						log("flush:Action=" + req.Action);
						// The request is recorded as awaiting a reply only after a successful
						// flush.
						addSendedReq(req);
						lastSendTime = System.currentTimeMillis();
						return;
					} else
						throw new Exception(ConnectError);
				} catch (Exception ex) {
					closeConnection(ex.getMessage());
					if (isNetworkAvailable()) {
						if (isWapNetwork()) {
							// For example, with 2 addresses both tried, addressIndex is 2. With
							// lastRecTime 0 the whole list has failed without a packet, so proxy
							// mode is tried; if proxy mode had already been on, event 1 is
							// reported.
							if (addressIndex >= addressList.length && lastRecTime == 0) {
								if (isProxy) {
									linkEvents.OnOtherEvent(this, 1);
								}
								isProxy = true; // 尝试使用WAP方式连接
								log("SendTcpData: 尝试使用WAP方式连接！");
							}
						} else {
							isProxy = false;
							if (addressIndex >= addressList.length && lastRecTime == 0) {
								linkEvents.OnOtherEvent(this, 1);
							}
						}
						// Forces rotation to the next address on the retry.
						isDataReceived = false;
						try {
							Thread.sleep(10);
						} catch (Exception ex2) {
						}
					} else {
						// With no network at all, the request fails at once instead of retrying.
						req.LinkOnError(NetworkError);
						return;
					}
				}
			} else {
				if (req != null) {
					closeConnection("连接超时");
					req.LinkOnError(ConnectError);
				}
				return;
			}
		}
	}

	public void stopThread() {
		// The flag ends the loops, and the interrupts break any wait or sleep so the loops notice
		// it.
		isRunning = false;
		interrupt();
		monitorThread.interrupt();
	}

	/*
	 * 主运行线程 用于释放等待发送的包列表数据包，读取接收数据和合并得到指定的命令数据包。如果有错误，关闭连接
	 */
	@Override
	public void run() {
		while (isRunning) {
			try {

				// Sends strictly from the head. Each sendData may block up to 10 s before the
				// entry is removed.
				while (getReqListSize() > 0) {
					sendReqAt(0);
					removeReq(0);
				}
				if (getSendedReqCount() > 0) {
					// A null stream means the connection was closed while replies were awaited, so
					// those requests are re-queued or failed.
					if (inputStream == null) {
						resendErrorReqs();
						continue;
					}
					if (!checkReSend()) { // 直接等待收包
						// Waits up to 3 s for replies. addAction can wake this early.
						waitMillis(3000);
						continue;
					}
					// Something was re-queued after a timeout, so the old socket is dropped and
					// the resend uses a fresh one.
					closeConnection("等待应答超时");
				} else {
					synchronized (this) {
						if (reqList == null || reqList.size() <= 0)
							waitMillis(59000);
					}
					if (addrListChanged) {
						addressIndex = 0;
						isDataReceived = false;
						addrListChanged = false;
						closeConnection("地址列表已经改变");
						continue;
					}
					if (!isProxy && getReqListSize() <= 0)
						sendHeartBeat();
				}
			} catch (Exception ex) {
				log("Link.Run: " + ex.getMessage());
			}
		}
	}

	public static boolean resendErrorReqs(Link link) {
		return link.resendErrorReqs();
	}

	private boolean resendErrorReqs() {
		// Empties the whole list. Each request with IsRetry set gets one more attempt with a fresh
		// send time; the rest fail with WriteError.
		synchronized (sendedReqList) {
			boolean resent = false;
			for (int i = sendedReqList.size() - 1; i >= 0; i--) {
				Request req = sendedReqList.get(i);
				sendedReqList.remove(i);
				if (req.IsRetry) { // 需要重新发送
					req.IsRetry = false;
					req.nSendTime = System.currentTimeMillis();
					addAction(req);
					log("checkErrorReSend: 错误重发！ Action=" + req.Action);
					resent = true;
				} else {
					log("checkErrorReSend: 通讯错误！ Action=" + req.Action);
					req.LinkOnError(WriteError);
				}
			}
			return resent;
		}
	}

	private boolean checkReSend() {
		boolean resent = false;
		long tick_now = System.currentTimeMillis();
		// Counts down from a snapshot of the size. For example, with RecOutTime 20000, a request
		// sent at t expires at t+20001 but not at t+20000.
		for (int i = getSendedReqCount() - 1; i >= 0; i--) {
			Request req = getSendedReqAt(i);
			if (req == null)
				continue;
			if ((tick_now - req.nSendTime) > req.RecOutTime) {
				if (!removeSendedReq(req))
					continue;
				if (req.IsRetry) { // 需要重新发送
					log("CheckReSend: 超时重发！ Action=" + req.Action + ",nDelta=" + (tick_now - req.nSendTime));
					req.IsRetry = false;
					req.nSendTime = tick_now;
					addAction(req);
					resent = true;
				} else {
					log("CheckReSend: 通讯超时！ Action=" + req.Action + ",nDelta=" + (tick_now - req.nSendTime));
					req.LinkOnError(Link.OutTimeError);
				}
			}
		}
		return resent;
	}

	/*
	 * 建立连接
	 */
	private boolean connect() {
		try {
			// Reuses an open socket. In proxy mode a socket silent for more than 9 s is replaced.
			if (socket != null && socket.isConnected() && !socket.isOutputShutdown() && !socket.isInputShutdown() && (!isProxy || System.currentTimeMillis() - lastRecTime <= 1000 * 9))
				return true;
			int itab = 1;
			// Waits at most 6 × 50 ms while the monitor thread is runnable before opening a new
			// socket.
			while (monitorThread.getState() == State.RUNNABLE && itab <= 6) {
				waitMillis(50);
				itab++;
			}
			if (!isDataReceived) {
				changeAddress();
			}
			log("Connect: " + currAddress + ":" + port + ", IsProxy=" + isProxy + ", IsSSL=" + isSSL);
			if (!isSSL) {
				socket = new Socket();
			} else {
				socket = new EasySSLSocketFactory().createSocket();
			}
			// In proxy mode the socket goes to the proxy on port 443 or 80. The real server is
			// named only in the HTTP header.
			if (!isProxy)
				socket.connect(new InetSocketAddress(currAddress, port), oneConnectOutTime);
			else
				socket.connect(new InetSocketAddress(proxyAddress, isSSL ? 443 : 80), oneConnectOutTime);
			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();
			monitorThread.notifyConnected();
			if (linkEvents != null) {
				pushConnected = true;
				linkEvents.OnConnected(this);
			}
			// Cleared so that a connection that fails before delivering a packet moves to the next
			// address next time.
			isDataReceived = false;
			return true;
		} catch (Exception ex) {
			log("Connect: " + ex.getMessage());
			return false;
		}
	}

	public static void readPacket(Link link) throws Exception {
		link.readPacket();
	}

	private void readPacket() throws Exception {
		// In proxy mode, each packet is preceded by an HTTP response header that must be skipped
		// first.
		if (isProxy)
			skipHttpHeader();
		byte[] buffer = new byte[6];
		int offset = 0;
		// read may return fewer bytes than asked, so the loop runs until all 6 header bytes (magic
		// and length) are in.
		do {
			int readLen = 0;
			try {
				readLen = inputStream.read(buffer, offset, buffer.length - offset);
				if (readLen < 0) {
					throw new Exception("Read End(-1)!");
				}
			} catch (Exception ex) {
				throw new Exception(ex.getMessage());
			}
			offset += readLen;
		} while (offset < buffer.length);
		// Bytes DD 07 give 0x07DD, which is 2013, the value buildPacket writes.
		int code = getInt(buffer, 0, 2);
		if (code != 0x07DD)
			throw new Exception("数据包头校验错误！");

		int len = getInt(buffer, 2, 4);
		if (len < 0)
			throw new Exception("数据包长度错误！");
		// The initial capacity is capped at 8192 so a large declared length does not preallocate
		// memory. A read of 0 or less also ends the stream.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(len, 8192) + 6);
		bos.write(buffer, 0, 6); // 已经接收了6字节
		byte[] chunk = new byte[8192];
		int remaining = len;
		while (remaining > 0) {
			int readLen = 0;
			int chunkLen = Math.min(chunk.length, remaining);
			try {
				readLen = inputStream.read(chunk, 0, chunkLen);
				if (readLen <= 0) {
					throw new Exception("Read End(-1)!");
				}
			} catch (Exception ex) {
				throw new Exception(ex.getMessage());
			}
			bos.write(chunk, 0, readLen);
			remaining -= readLen;
		}
		byte[] tmpBuffer = bos.toByteArray();
		// Even a header-only packet, such as the one sendHeartBeat writes, updates lastRecTime;
		// checkRecData then rejects it because its length is 0.
		isDataReceived = true;
		lastRecTime = System.currentTimeMillis();
		dealReceiveData(tmpBuffer);
	}

	private void dealReceiveData(byte[] buffer) {
		StringBuffer sbOnlyID = new StringBuffer();

		byte[] data = checkRecData(buffer, sbOnlyID);
		if (data == null) {
			log("DealReceiveData: 数据包解析错误！");
			return;
		}
		// A non-numeric id gives -1 and becomes a push. So does a reqno with no waiting request,
		// such as one already timed out.
		int reqno = parseInt(sbOnlyID.toString(), -1);
		if (reqno <= 0) {
			pushData(data);
		} else {
			Request req = removeSendedReqByNo(reqno);
			if (req != null) {
				req.LinkOnAns(data);
			} else {
				pushData(data);
			}
		}
	}

	private final void pushData(byte[] data) {
		if (linkEvents != null) {
			HS2013 hs2013 = new HS2013();
			hs2013.SetBuffer(data);
			linkEvents.OnPush(this, hs2013);
		}
	}

	/*
	 * 读取接收数据过程中的回调接口设置
	 */
	public final void SetLinkEvens(LinkEventsInterface linkInterface) {
		linkEvents = linkInterface;
	}

	/**
	 * Assembles unsigned little-endian bytes nibble by nibble; masking with 0x0F avoids sign
	 * extension. For example, {0x10, 0x27} gives 0x2710 = 10000. With len 4, a top byte of 0x80 or
	 * more gives a negative result.
	 */
	public static int getInt(byte[] buffer, int offset, int len) {
		int reInt = 0;
		for (int i = 0; i < len; i++) {
			byte packed = buffer[i + offset];
			int lowNibble = (packed & 0x0F) << (i * 8);
			int highNibble = ((packed >> 4) & 0x0F) << (i * 8 + 4);
			reInt += lowNibble + highNibble;
		}
		return reInt;
	}

	public static int GetLen(byte[] buffer, int offset, int len) {
		// Same as getInt, but an offset past the buffer gives -1 instead of an exception.
		int slen = -1;
		try {
			slen = getInt(buffer, offset, len);
		} catch (Exception ex) {

		}
		return slen;
	}

	public static String getString(byte[] buffer, int offset, int len) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			char ch = (char) (buffer[i + offset]);
			if (ch == '\0')
				break;
			sb.append(ch);
		}
		return sb.toString();
	}

	/**
	 * @param sbOnlyID
	 *            一键通信包存储号
	 */
	private byte[] checkRecData(byte[] buffer, StringBuffer sbOnlyID) {
		// Layout: magic(2), body length(4, must equal buffer.length-6), command(2), type(2, must
		// be 2), id length(2) and id, tag length(2) and tag, uncompressed length(4), then the
		// encrypted payload. With id "12" and an empty tag, the payload starts at 20.
		byte[] tmpData = null;
		try {
			int txid = getInt(buffer, 0, 2);
			if (txid != 0x07DD) {
				// 不是一键通信校验返回null
				return null;
			}
			int tlen = getInt(buffer, 2, 4);
			if (tlen == 0) {
				// 协议错误返回null
				return null;
			}
			if (tlen + 6 != buffer.length) {
				// 协议错误返回null
				return null;
			}
			int cmdno = getInt(buffer, 6, 2);
			if (cmdno < 0 || cmdno > 65535) {
				// 协议错误返回null
				return null;
			}
			int strtype = getInt(buffer, 8, 2);
			if (strtype != 0x02) {
				// 协议错误返回null
				return null;
			}
			int sonlyid = GetLen(buffer, 10, 2);
			if (sonlyid < 0) {
				// 协议错误返回null
				return null;
			}
			String s_onlyid = getString(buffer, 12, sonlyid);
			sbOnlyID.append(s_onlyid);
			int strpos = 12 + sonlyid;
			int stag = GetLen(buffer, strpos, 2);
			strpos = strpos + 2;
			if (stag < 0) {
				// 协议错误返回null
				return null;
			}
			String s_tag = getString(buffer, strpos, stag);
			if (s_tag != null && s_tag.length() > 0)
				serverTag = s_tag;
			strpos = strpos + stag;
			int encryptlen = getInt(buffer, strpos, 4);
			strpos = strpos + 4;
			tmpData = new byte[buffer.length - strpos];
			System.arraycopy(buffer, strpos, tmpData, 0, tmpData.length);
			tmpData = tztEncrypt.decrypt(tmpData);
			// A length of 0 means the sender did not compress, matching buildPacket's srclen of 0.
			if (encryptlen > 0) {
				tmpData = decompress(tmpData, 0, encryptlen);
			}
			if (tmpData == null) {
				return null;
			}
		} catch (Exception ex) {
			log("CheckRecData2013: " + ex.getMessage());
			return null;
		}
		return tmpData;
	}

	/**
	 * 压缩Buffer
	 * 
	 * @param input
	 *            要压缩的Buffer
	 * @return 压缩后的Buffer
	 */
	public static byte[] compress(byte[] input) {
		// Deflates in 512-byte steps. If an exception occurs, the original input is returned.
		Deflater compresser = new Deflater();
		compresser.setInput(input);
		compresser.finish();
		byte[] bt = input;
		ByteArrayOutputStream bos = new ByteArrayOutputStream(512);
		try {
			byte[] buf = new byte[512];
			while (!compresser.finished()) {
				int bytes = compresser.deflate(buf);
				bos.write(buf, 0, bytes);
			}
			compresser.end();
			bt = bos.toByteArray();
			bos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bt;
	}

	/**
	 * 解压缩一个压缩过的的 Buffer
	 * 
	 * @param input
	 *            要解压缩的Buffer
	 * @param off
	 *            压缩数据的起始位置
	 * @param chklen
	 *            解压的长度
	 * 
	 * @return 解压后的Buffer
	 */
	public static byte[] decompress(byte[] input, int off, int chklen) throws DataFormatException {
		if (chklen < 0)
			throw new DataFormatException("invalid length: " + chklen);
		// Output is capped at chklen bytes. It may be shorter, because the loop stops when inflate
		// returns 0, meaning more input is needed or the stream has ended.
		ByteArrayOutputStream output = new ByteArrayOutputStream(Math.min(chklen, 4096));
		byte[] buf = new byte[Math.min(chklen, 4096)];
		Inflater decompresser = new Inflater();
		decompresser.setInput(input, off, input.length - off);
		try {
			int idx = 0;
			while (idx < chklen) {
				int result = decompresser.inflate(buf, 0, Math.min(buf.length, chklen - idx));
				if (result <= 0) {
					break;
				}
				output.write(buf, 0, result);
				idx += result;
			}
		} finally {
			// end() releases the Inflater's native memory even when inflate throws.
			decompresser.end();
		}
		return output.toByteArray();
	}

	private void sendHeartBeat() {
		if (outputStream != null) {
			// A header-only packet: the magic and a zero length, as readPacket expects. It is not
			// flushed explicitly.
			byte[] buffer = new byte[] { (byte) 0xDD, 0x07, 0, 0, 0, 0 };
			try {
				outputStream.write(buffer);
				log("SendHeartBeat: OK!");
			} catch (Exception ex) {
				log("SendHeartBeat: " + ex.getMessage());
				closeConnection("心跳发送失败");
			}
		}
	}

	/*
	 * 拼装发送数据
	 */
	private final byte[] buildPacket(Request req) throws IOException {
		byte[] packet = req.GetBuffer();
		if (packet == null)
			return null;
		int srclen = 0;
		// Only bodies over 512 bytes are compressed. srclen then carries the original size, and 0
		// means uncompressed.
		if (packet.length > 512) {
			srclen = packet.length;
			packet = compress(packet);
		}
		byte[] encrypt = tztEncrypt.encrypt(packet);
		int cmdno = req.Action;
		String tmpreqno = Integer.toString(req.reqno);
		// Counts everything after the 6-byte magic and length fields. For example, reqno 7, an
		// empty tag and 100 encrypted bytes give 2+2+2+1+0+2+4+100 = 113.
		int tlen = 2 + 2 + 2 + tmpreqno.getBytes().length + serverTag.getBytes().length + 2 + 4 + encrypt.length;

		TStream header = new TStream();
		TStream.WriteInt(header, 2013, 2);
		TStream.WriteInt(header, tlen, 4);
		TStream.WriteInt(header, cmdno, 2);
		TStream.WriteInt(header, 2, 2);
		TStream.WriteUTF2(header, Integer.toString(req.reqno));
		TStream.WriteUTF2(header, serverTag);
		TStream.WriteInt(header, srclen, 4);
		byte[] headerBytes = header.toByteArray();
		byte[] buffer = new byte[headerBytes.length + encrypt.length];
		System.arraycopy(headerBytes, 0, buffer, 0, headerBytes.length);
		System.arraycopy(encrypt, 0, buffer, headerBytes.length, encrypt.length);
		return buffer;
	}

	private synchronized void wakeUp() {
		// Both methods use this object's monitor, so a notify from addAction ends run's waitMillis
		// early. Interrupts are swallowed, and the loop then rechecks isRunning.
		notify();
	}

	private synchronized void waitMillis(int millis) {
		try {
			wait(millis);
		} catch (Exception ex) {
		}
	}

	/*
	 * 关闭当前连接
	 */
	public final void closeConnection(String msg) {
		// Can be called repeatedly. OnDisConnected fires only when a socket was actually open, and
		// msg is passed as the reason.
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (Exception ex) {
			}
			inputStream = null;
		}
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (Exception ex) {
			}
			outputStream = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception ex) {
			}
			socket = null;
			if (linkEvents != null) {
				pushConnected = false;
				linkEvents.OnDisConnected(this, msg);
			}
			log("CloseConnection: " + currAddress + ":" + port + " OK!(" + msg + ")");
		} else
			log("CloseConnection: " + currAddress + ":" + port + " Closed!(" + msg + ")");
	}

	public static boolean isWapNetwork(Link link) {
		return link.isWapNetwork();
	}

	/*
	 * 判断是否为WAP网络
	 */
	private boolean isWapNetwork() {
		// True only for a mobile network whose extra info ends in "wap", case-insensitive. As a
		// side effect it sets proxyAddress for the next proxy connect.
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			String extra = netInfo.getExtraInfo();
			if (extra != null)
				extra = extra.toLowerCase(Locale.CHINA);
			if (extra != null && extra.endsWith("wap")) {
				if (extra.equals("ctwap"))
					proxyAddress = "10.0.0.200";
				else
					proxyAddress = "10.0.0.172";
				return true;
			}
		}
		return false;
	}

	/*
	 * 检查网络是否通顺
	 */
	private boolean isNetworkAvailable() {
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		// Also counts a network that is still connecting. No active network gives false.
		return !(netInfo == null || (!netInfo.isAvailable() && !netInfo.isConnectedOrConnecting()));
	}

	/*
	 * 构建一个HTTP头,用于代理访问
	 */
	private final String buildHttpHeader(int bodyLen, String address, String port) {
		return "POST / HTTP/1.1\r\n" + "Connection: Keep-Alive\r\n" + "Accept: application/octet-stream, */*\r\n" + "Content-Type: application/octet-stream\r\n" + "User-Agent: Nokia6610/1.0 (5.52) Profile/MIDP-1.0 Configuration/CLDC-1.0\r\n"
				+ "X-Online-Host: " + address + ":" + port + "\r\n" + "Host: " + address + ":" + port + "\r\n" + "Content-Length: " + bodyLen + "\r\n\r\n";
	}

	/*
	 * 代理访问时，跳过代理返回的HTTP报头
	 */
	private final void skipHttpHeader() throws Exception {
		while (true) {
			int ch = inputStream.read();
			if (ch < 0)
				throw new Exception();
			// Reads until CR LF CR LF. End of stream throws, which aborts readPacket.
			if (ch == '\r' && inputStream.read() == '\n' && inputStream.read() == '\r' && inputStream.read() == '\n')
				break;
		}
	}

	public static void log(Link link, String msg) {
		link.log(msg);
	}

	private void log(String msg) {
		// Prefixes every line with addTag and this instance's hash so that several links can be
		// told apart.
		Log.i("Link", addTag + ";" + hashCode() + "-" + msg);
	}

	/**
	 * 取得服务器反馈数据的时间
	 */
	public long getReqTime() {
		// -1 until the first packet. Otherwise the last receive time minus the last send time,
		// which is negative if a send followed the last receipt.
		if (lastRecTime <= 0)
			return -1;
		return (lastRecTime - lastSendTime);
	}

}
