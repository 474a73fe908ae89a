/*
 * Part of the stand-in API server (see ApiServer): the information pages that the app's web
 * screens open by name (/api/stock/info/page.htm?name=...), as HTML made from the store's "pages";
 * the other areas build their pages (replays, live rooms' chat) with html.
 */
package stubserver;

import static stubserver.Store.str;

import java.util.Map;

final class PageFiles {

    private PageFiles() {
    }

    static void register(ApiServer server) {
        ApiServer.Route page = call -> {
            Map<String, Object> named = call.store.entry("pages", call.required("name"));
            return html(str(named, "title"), str(named, "body"));
        };
        server.route("/api/stock/info/page.htm", page);
        server.route("/api/stock/info/pagehtm.htm", page);
        server.route("/api/business/riskProtocolHtml.do", page);
    }

    /** A plain HTML page with the title and body. */
    static ApiServer.Text html(String title, String body) {
        return new ApiServer.Text("<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>");
    }
}
