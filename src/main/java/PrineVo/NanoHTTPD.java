/*
 * Runs a minimal HTTP/1.1 server. start binds a server socket and runs a daemon accept thread that
 * starts one daemon thread per connection, each running an HTTPSession. The session reads the
 * request line, the headers, the query and an optional body, puts query and form fields into a
 * case-insensitive Parms, and calls the subclass's serve. When serve returns null, the session
 * thread waits up to 61 seconds for SendResponse from another thread, and otherwise answers 503.
 * Response.send writes the status, the headers and the body with either Content-Length or chunks,
 * and the socket is closed after every request.
 */
package PrineVo;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Small HTTP server of the local web pages. Each request is handed to serve() with its headers (headerParms), its
 * query and form parameters (parms) and the raw header map. serve() may return null and answer later through
 * IHTTPSession.SendResponse, from another thread.
 */
public abstract class NanoHTTPD {
	protected final Context context;
	/**
	 * When null, start binds to the port on all local addresses.
	 */
	protected final String myHostname;
	public final int myPort;
	/**
	 * Created by start; closing it in stop makes accept throw, which ends the accept thread.
	 */
	private ServerSocket myServerSocket;

	public NanoHTTPD(Context context, String hostname, int port) {
		this.context = context;
		this.myHostname = hostname;
		this.myPort = port;
	}

	/**
	 * Called once per request on that connection's own thread; method is null for a verb outside
	 * Method, and returning null defers the answer to IHTTPSession.SendResponse.
	 */
	public abstract Response serve(IHTTPSession session, String uri, Method method, Parms headerParms, Parms parms,
			Map<String, String> headers);

	/**
	 * Plain-text 404 whose body is custStr in UTF-8, or empty when custStr is null.
	 */
	public Response createNotFound(String custStr, String filename) {
		return new Response(Response.Status.NOT_FOUND, "text/plain; charset=utf-8", custStr);
	}

	/**
	 * Called when a response could not be written to the web view; reqName is the error, clientPath the page asked.
	 */
	public void webReloadDelayCycle(String reqName, String clientPath) {
	}

	/**
	 * Time at which the web view of these pages was created, -1 when unknown.
	 */
	public long getWebViewInitTime() {
		return -1;
	}

	public void start() throws IOException {
		myServerSocket = new ServerSocket();
		// An unknown host or a port already in use throws IOException out of start, before any
		// thread is started.
		myServerSocket.bind(myHostname != null ? new InetSocketAddress(InetAddress.getByName(myHostname), myPort)
				: new InetSocketAddress(myPort));
		// The accept loop runs on its own daemon thread so start returns at once, and daemon
		// threads do not keep the process alive.
		Thread accept = new Thread(new Runnable() {
			public void run() {
				while (!myServerSocket.isClosed()) {
					try {
						// Blocks until a client connects; once stop closes the socket it throws,
						// and the loop returns.
						final Socket socket = myServerSocket.accept();
						// Each connection gets its own thread, so a session blocked in serve or
						// waiting for a deferred answer does not stall the others.
						Thread t = new Thread(new Runnable() {
							public void run() {
								new HTTPSession(socket).execute();
							}
						});
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						// Any accept failure ends the loop for good, not only the one caused by
						// stop.
						return;
					}
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	/**
	 * Only stops new connections; sessions already running go on until they finish.
	 */
	public void stop() {
		try {
			myServerSocket.close();
		} catch (Exception e) {
		}
	}

	public enum Method {
		GET, PUT, POST, DELETE, HEAD, OPTIONS;

		/**
		 * Matches without regard to case; an unknown verb gives null, which is passed to serve as
		 * it is.
		 */
		static Method lookup(String method) {
			for (Method m : values()) {
				if (m.toString().equalsIgnoreCase(method))
					return m;
			}
			return null;
		}
	}

	/**
	 * String map whose keys are looked up without regard to case; get gives "" for an absent key, getName the key as
	 * it was first given.
	 */
	public static class Parms extends TreeMap<String, String> {
		public Parms() {
			// With CASE_INSENSITIVE_ORDER, "Content-Length" and "content-length" are one key; a
			// later put replaces the value, but TreeMap keeps the key spelling first stored.
			super(String.CASE_INSENSITIVE_ORDER);
		}

		@Override
		public String get(Object key) {
			String value = super.get(key);
			return value == null ? "" : value;
		}

		public String getName(String key) {
			// ceilingKey gives the smallest stored key not below key in case-insensitive order, so
			// if it equals key ignoring case it is the stored spelling: with "Token" stored,
			// getName("token") gives "Token".
			String name = ceilingKey(key);
			return name != null && name.equalsIgnoreCase(key) ? name : key;
		}

		public int getInt(String key, int defValue) {
			try {
				// get gives "" for a missing key, which fails to parse, so an absent, blank or
				// non-numeric value yields defValue; " 12 " gives 12 after the trim.
				return Integer.parseInt(get(key).trim());
			} catch (NumberFormatException e) {
				return defValue;
			}
		}
	}

	public interface IHTTPSession {
		String getQueryString();

		String getContentString();

		void SendResponse(Response response);
	}

	public static class Response {
		public enum Status {
			OK(200, "OK"), REDIRECT(301, "Moved Permanently"), NOT_MODIFIED(304, "Not Modified"),
			PARTIAL_CONTENT(206, "Partial Content"), RANGE_NOT_SATISFIABLE(416, "Requested Range Not Satisfiable"),
			BAD_REQUEST(400, "Bad Request"), FORBIDDEN(403, "Forbidden"), NOT_FOUND(404, "Not Found"),
			INTERNAL_ERROR(500, "Internal Server Error"), INTERNAL_ERROR503(503, "Service Unavailable");

			private final int requestStatus;
			private final String description;

			Status(int requestStatus, String description) {
				this.requestStatus = requestStatus;
				this.description = description;
			}

			/**
			 * A code not listed here gives null.
			 */
			public static Status lookup(int requestStatus) {
				for (Status status : values()) {
					if (status.requestStatus == requestStatus)
						return status;
				}
				return null;
			}

			/**
			 * Status line text, for example "404 Not Found" for NOT_FOUND.
			 */
			public String getDescription() {
				return requestStatus + " " + description;
			}
		}

		private final Status status;
		private final String mimeType;
		private final InputStream data;
		/**
		 * LinkedHashMap keeps headers in the order added; adding the same name again replaces its
		 * value in place.
		 */
		private final Map<String, String> header = new LinkedHashMap<String, String>();
		/**
		 * When true, the body is sent in chunks and no Content-Length is written.
		 */
		private boolean chunkedTransfer;

		public Response(Status status, String mimeType, InputStream data) {
			this.status = status;
			this.mimeType = mimeType;
			this.data = data;
		}

		/**
		 * A null text becomes an empty body.
		 */
		public Response(Status status, String mimeType, String txt) {
			this(status, mimeType, new ByteArrayInputStream(toBytes(txt)));
		}

		private static byte[] toBytes(String txt) {
			try {
				return txt == null ? new byte[0] : txt.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				return new byte[0];
			}
		}

		public void addHeader(String name, String value) {
			header.put(name, value);
		}

		public void setChunkedTransfer(boolean chunkedTransfer) {
			this.chunkedTransfer = chunkedTransfer;
		}

		/**
		 * Writes the status line, Content-Type if set, the added headers, Connection: close and
		 * the length header, then a blank line and the body, and closes the body stream at the
		 * end.
		 */
		void send(OutputStream out) throws IOException {
			StringBuilder head = new StringBuilder("HTTP/1.1 " + status.getDescription() + "\r\n");
			if (mimeType != null)
				head.append("Content-Type: ").append(mimeType).append("\r\n");
			for (Map.Entry<String, String> e : header.entrySet())
				head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
			head.append("Connection: close\r\n");
			// For a ByteArrayInputStream, available() is the exact count of unread bytes, so
			// Content-Length matches the body; with chunked transfer this value is not written.
			int length = data == null ? 0 : data.available();
			head.append(chunkedTransfer ? "Transfer-Encoding: chunked\r\n" : "Content-Length: " + length + "\r\n");
			out.write((head + "\r\n").getBytes("UTF-8"));
			byte[] buf = new byte[16 * 1024];
			if (chunkedTransfer) {
				for (int read; data != null && (read = data.read(buf)) > 0;) {
					// Each chunk is its size in hex, CRLF, the bytes and CRLF, so a read of 300
					// bytes gives the size line "12c".
					out.write((Integer.toHexString(read) + "\r\n").getBytes("UTF-8"));
					out.write(buf, 0, read);
					out.write("\r\n".getBytes("UTF-8"));
				}
				// A zero-size chunk and an empty trailer end the chunked body.
				out.write("0\r\n\r\n".getBytes("UTF-8"));
			} else {
				// Sends at most length bytes, so the body never exceeds the declared
				// Content-Length, and a stream that ends early stops the loop.
				for (int read; length > 0 && (read = data.read(buf, 0, Math.min(buf.length, length))) > 0;) {
					out.write(buf, 0, read);
					length -= read;
				}
			}
			out.flush();
			if (data != null)
				data.close();
		}
	}

	/**
	 * State of one connection, used by its session thread; only SendResponse comes from another
	 * thread, handing over asyncResponse under this object's monitor.
	 */
	private class HTTPSession implements IHTTPSession {
		private final Socket socket;
		private String queryString = "";
		private String contentString = "";
		private String uri = "";
		private Response asyncResponse;

		HTTPSession(Socket socket) {
			this.socket = socket;
		}

		public String getQueryString() {
			return queryString;
		}

		public String getContentString() {
			return contentString;
		}

		/**
		 * If execute is already waiting, notifyAll wakes it; if the answer arrives before execute
		 * checks, its null check finds it and skips the wait.
		 */
		public synchronized void SendResponse(Response response) {
			asyncResponse = response;
			notifyAll();
		}

		/**
		 * Handles exactly one request per connection; every path ends in the finally block that
		 * closes the socket.
		 */
		void execute() {
			try {
				InputStream in = new BufferedInputStream(socket.getInputStream());
				// A request line such as "GET /a?x=1 HTTP/1.1" splits into method, target and
				// version; fewer than two parts ends the session without a reply.
				String[] requestLine = readLine(in).split(" ");
				if (requestLine.length < 2)
					return;
				Method method = Method.lookup(requestLine[0]);
				uri = requestLine[1];
				Parms headerParms = new Parms();
				Parms parms = new Parms();
				Map<String, String> headers = new HashMap<String, String>();
				// Headers end at the first empty line, and because readLine returns "" at end of
				// stream, a closed connection also ends the loop.
				for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
					int colon = line.indexOf(':');
					// Lines with no colon, or starting with one, are skipped; names are
					// lower-cased, and a repeated header keeps only its last value.
					if (colon > 0) {
						String name = line.substring(0, colon).trim();
						headers.put(name.toLowerCase(Locale.US), line.substring(colon + 1).trim());
						headerParms.put(name.toLowerCase(Locale.US), line.substring(colon + 1).trim());
					}
				}
				// The query is split off before the path is decoded, so an encoded "?" in the path
				// stays part of the path.
				int q = uri.indexOf('?');
				if (q >= 0) {
					queryString = uri.substring(q + 1);
					uri = uri.substring(0, q);
					decodeParms(queryString, parms);
				}
				// Only the path is percent-decoded here; a malformed escape throws and ends in the
				// catch block.
				uri = URLDecoder.decode(uri, "UTF-8");
				// A missing or unparsable Content-Length means no body is read.
				int length = headerParms.getInt("content-length", 0);
				if (length > 0) {
					byte[] body = new byte[length];
					int off = 0;
					// If the client sends fewer bytes than declared, only the off bytes actually
					// read are decoded.
					for (int read; off < length && (read = in.read(body, off, length - off)) > 0;)
						off += read;
					contentString = new String(body, 0, off, "UTF-8");
					// Form fields are added after the query fields, so a name present in both
					// keeps the body's value.
					if (headerParms.get("content-type").startsWith("application/x-www-form-urlencoded"))
						decodeParms(contentString, parms);
				}
				Response response = serve(this, uri, method, headerParms, parms, headers);
				if (response == null) {
					// The check and the wait share the monitor with SendResponse, so an answer set
					// between them cannot be missed; after 61 seconds with no answer, response
					// stays null.
					synchronized (this) {
						if (asyncResponse == null)
							wait(61000);
						response = asyncResponse;
					}
				}
				// No answer from serve or SendResponse in time becomes a 503 whose text is "503
				// Service Unavailable".
				if (response == null)
					response = new Response(Response.Status.INTERNAL_ERROR503, "text/plain; charset=utf-8",
							Response.Status.INTERNAL_ERROR503.getDescription());
				response.send(socket.getOutputStream());
			} catch (Exception e) {
				// Any failure, including a broken write to the client, is logged and passed to
				// webReloadDelayCycle with its message and the path.
				Log.e("NanoHTTPD", uri + ": " + e.getMessage());
				webReloadDelayCycle(String.valueOf(e.getMessage()), uri);
			} finally {
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}

		/**
		 * Reads single bytes up to LF, drops every CR and decodes the rest as UTF-8; reading no
		 * further than the LF leaves the body bytes in the stream for the later read.
		 */
		private String readLine(InputStream in) throws IOException {
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
				if (c != '\r')
					line.write(c);
			}
			return line.toString("UTF-8");
		}

		/**
		 * "a=1&b&&c=x%20y" gives a=1, b="" and c="x y"; empty pieces are skipped, names are
		 * trimmed but values are not, and a repeated name keeps its last value.
		 */
		private void decodeParms(String query, Parms p) throws UnsupportedEncodingException {
			for (String pair : query.split("&")) {
				if (pair.length() == 0)
					continue;
				int eq = pair.indexOf('=');
				p.put(URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8").trim(),
						eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "");
			}
		}
	}
}
