/*
 * Part of the stand-in API server (see ApiServer): the object storage (Aliyun OSS) that the app
 * uploads pictures and recorded answers to and plays them back from. The OSS client addresses a
 * server that is not Aliyun's by path, /<bucket>/<key>: a PUT there keeps the bytes in memory, a
 * GET returns them (404 for a key never put). Signatures are not checked.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ObjectFiles {

    /** The bucket that the app's oss_bucket setting names. */
    static final String BUCKET = "app-files";

    private ObjectFiles() {
    }

    static void register(HttpServer http) {
        Map<String, byte[]> objects = new ConcurrentHashMap<>();
        http.createContext("/" + BUCKET + "/", exchange -> {
            String key = exchange.getRequestURI().getPath();
            byte[] body = new byte[0];
            int status = 200;
            if ("PUT".equals(exchange.getRequestMethod())) {
                byte[] object = exchange.getRequestBody().readAllBytes();
                objects.put(key, object);
                exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(object)) + "\"");
            } else if (objects.containsKey(key)) {
                body = objects.get(key);
            } else {
                status = 404;
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }
}
