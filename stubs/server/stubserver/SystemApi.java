/*
 * Part of the stand-in API server (see ApiServer): what the app's system side asks: whether a pushed
 * message (the store's "pushes", by id) is still current, the notes of the floating window's list,
 * and the release file that the init data's version names, which this server does not hold (404).
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

final class SystemApi {

    private SystemApi() {
    }

    static void register(ApiServer server, HttpServer http) {
        // The milliseconds the message stays current: negative once it has expired.
        server.route("/api/push/getMessageIsExpire.do", call -> Store.millis(
                call.store.get("pushes", call.required("messageId")), "expire") - System.currentTimeMillis());
        server.route("/api/noteInterface/index.do", call -> call.page(ContentApi.notes(call)));
        http.createContext("/download/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
    }
}
