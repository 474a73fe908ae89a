/*
 * Part of the stand-in API server (see ApiServer): one request, with its parameters and the user
 * of its session cookie.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Call {

    final ApiServer server;
    final Store store;
    final Map<String, String> params;
    /** The session of the request's cookie, or null. */
    final String session;
    /** Set when this call opens a session (login): the reply sets the cookie. */
    String newSession;
    Map<String, Object> user;
    /** errmessage of a success. */
    String message = "";

    Call(ApiServer server, Map<String, String> params, String session) {
        this.server = server;
        this.store = server.store;
        this.params = params;
        this.session = session;
        Object userId = session == null ? null : server.sessions.get(session);
        user = userId == null ? null : store.find("users", userId);
    }

    /** The logged-in user; errcode 100 (RESP_CODE_AUTH) when there is none. */
    Map<String, Object> user() throws ApiServer.Failure {
        if (user == null) {
            throw new ApiServer.Failure(100, "请先登录");
        }
        return user;
    }

    /** The user's id, or 0 for a guest. */
    long userId() {
        return user == null ? 0 : Store.num(user, "id");
    }

    String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    /** A required parameter; errcode 101 (RESP_CODE_ILLEGALARGUMENT) when it is missing. */
    String required(String name) throws ApiServer.Failure {
        String value = param(name);
        if (value.isEmpty()) {
            throw new ApiServer.Failure(101, "缺少参数 " + name);
        }
        return value;
    }

    int intParam(String name, int otherwise) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The page that page_no/page_size (or pageNo/pageSize) ask for, 1-based, 10 a page by default. */
    <T> List<T> page(List<T> items) {
        int pageNo = Math.max(1, intParam("page_no", intParam("pageNo", 1)));
        int pageSize = Math.max(1, intParam("page_size", intParam("pageSize", 10)));
        int from = Math.min(items.size(), (pageNo - 1) * pageSize);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize)));
    }
}
