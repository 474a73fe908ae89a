/*
 * Part of the stand-in API server (see ApiServer): the information pages that the app's web
 * screens open by name (/api/stock/info/page.htm?name=...), as HTML made from the store's "pages".
 */
package stubserver;

import static stubserver.Store.str;

import java.util.Map;

final class PageFiles {

    private PageFiles() {
    }

    @SuppressWarnings("unchecked")
    static void register(ApiServer server) {
        ApiServer.Route page = call -> {
            Map<String, Object> named = (Map<String, Object>) call.store.section("pages").get(call.required("name"));
            if (named == null) {
                throw new ApiServer.Failure(101, "没有这个页面");
            }
            return new ApiServer.Text("<html><head><meta charset=\"utf-8\"><title>" + str(named, "title")
                    + "</title></head><body>" + str(named, "body") + "</body></html>");
        };
        server.route("/api/stock/info/page.htm", page);
        server.route("/api/stock/info/pagehtm.htm", page);
    }
}
