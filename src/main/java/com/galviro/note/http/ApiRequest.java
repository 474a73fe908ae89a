/*
 * Sends named events with JSON payloads over a socket.io socket obtained from a bound
 * SocketService. When a socket is cached and was connected at the last bind, send emits at once;
 * otherwise it starts and binds the service and parks the message in a SocketServiceConnection.
 * That connection's onServiceConnected caches the service, its socket and its connected flag in
 * the package-visible fields, then emits the parked message. Each emit carries a SocketCallback,
 * which forwards the server's acknowledgement through the handler only when a listener is set.
 */
package com.galviro.note.http;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class ApiRequest {
    private static final boolean DEBUG = false;
    private static final String TAG = "SocketHelper";
    public static final String SOCKET_URL = "http://192.168.2.107:9102/quotes_main";

    /**
     * 市场指数行情
     */
    public static final String STOCK_INDEX_LIST = "stock.stockindexlist";

    /**
     * 商品涨跌排行榜
     */
    public static final String UP_DOWN_LIST = "stock.updownlist";

    /**
     * 交易中的商品行情
     */
    public static final String TRADE_UP_DOWN_LIST = "stock.tradeupdownlist";

    /**
     * These event names, like the three above, are the event argument passed to send and emitted
     * as the socket event name.
     */
    public static final String STOCK_INFO_APP = "stock.stockinfoapp";

    public static final String STOCK_NEW_DATA = "stock.stocknewdata";

    public static final String STOCK_MINUTE = "stock.stockminute";

    public static final String STOCK_DAYS = "stock.stockdays";

    public static final String STOCK_WEEKS = "stock.stockweeks";

    public static final String STOCK_MONTHS = "stock.stockmonths";

    public static final String STOCK_SEARCH = "stock.search";

    public static final String FM_STOCKS = "stock.fmstocks";

    public static final String TRADE_LIST = "stock.tradelist";

    public static final String STOCK_UP_DOWN_LIST = "stock.stockupdownlist";

    /**
     * socketService, socket and useSocket are written by the service connections and read by send,
     * so a send before the first bind always goes through connect.
     */
    SocketService socketService;

    io.socket.client.Socket socket;

    MessageListener listener;

    /**
     * Posts acknowledgement work back to the Looper of the thread that built this object.
     */
    Handler handler;

    boolean useSocket;

    private Context context;

    private SocketServiceConnection connection;

    @Deprecated
    private ServiceConnection serviceConnection = new DefaultServiceConnection(this);

    public ApiRequest(Context context) {
        this.context = context;
        // Handler() binds to the calling thread's Looper, so the constructor must run on a thread
        // that has one, such as the main thread.
        this.handler = new Handler();
    }

    /**
     * Each call replaces connection; an earlier binding is released here if it has bound, else
     * releases itself once its message is emitted. The event and payload wait inside it until
     * the service binds.
     */
    private void connect(String event, String payload) {
        if (connection != null && connection.bound) {
            context.unbindService(connection);
        }
        connection = new SocketServiceConnection(event, payload);
        Intent intent = new Intent(context, SocketService.class);
        intent.setAction("com.galviro.live.socketservice");
        // Starting the service as well as binding keeps it alive after every client unbinds;
        // BIND_AUTO_CREATE alone would create it for the binding only.
        context.startService(intent);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void disconnect() {
        context.unbindService(connection);
        connection = null;
    }

    public void send(String event) {
        send(event, new JSONObject());
    }

    /**
     * Each map entry becomes a string-valued JSON member, so {id=7} is sent as {"id":"7"}; a
     * failing put is logged and only that key is dropped.
     */
    public void send(String event, Map<String, String> params) {
        JSONObject message = new JSONObject();
        for (String key: params.keySet()) {
            try {
                message.put(key, params.get(key));
            } catch (Exception e) {
                Log.w(TAG, "Json error");
            }
        }
        send(event, message);
    }

    public void send(String event, JSONObject params) {
        // useSocket is the connected state seen at the last bind, so while it is false every send
        // rebinds through connect.
        if (useSocket && socket != null) {
            emit(event, params.toString());
        } else {
            connect(event, params.toString());
        }
    }

    private void emit(String event, String payload) {
        try {
            // The payload goes out as a single JSON string argument rather than a JSON object; an
            // exception is logged and the message is dropped without retry.
            this.socket.emit(event, new Object[]{payload}, new SocketCallback(this, event));
        } catch (Exception e) {
            Log.w(TAG, "socket connect error");
        }
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public interface MessageListener {
        void onMessage(String event, String response);
    }

    private class SocketServiceConnection implements ServiceConnection {
        private String event;
        private String payload;
        private boolean bound;

        public SocketServiceConnection(String event, String payload) {
            this.event = event;
            this.payload = payload;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SocketService.SocketBinder binder = (SocketService.SocketBinder)  service;
            socketService = binder.getService();
            socket = socketService.getSocket();
            // Captured once per bind; a socket that later connects or drops does not change
            // useSocket until the next bind.
            useSocket = socketService.isConnected();
            // 服务绑定后再发送等待中的消息
            emit(event, payload);
            // If another send replaced connection while this one was binding, this connection
            // unbinds itself after emitting, so only the newest connection stays bound.
            bound = this == connection;
            if (!bound) {
                context.unbindService(this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the service reference is cleared; socket and useSocket keep their values, so
            // send may still emit on the cached socket.
            socketService = null;
        }
    }
}
