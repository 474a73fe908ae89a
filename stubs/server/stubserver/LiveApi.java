/*
 * Part of the stand-in API server (see ApiServer): the replays of the experts' live rooms
 * (table "liveReplays": managerId is the expert, time "yyyy-MM-dd HH:mm", action what a tap opens:
 * the replay's page, served here).
 */
package stubserver;

import static stubserver.Store.millis;
import static stubserver.Store.newestFirst;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LiveApi {

    private LiveApi() {
    }

    static void register(ApiServer server) {
        // One expert's replays, newest first, paged by pageNo/pageSize (VideoListModel).
        server.route("/live/liveroomh5/getWonderfulBackItems.do", call -> {
            Map<String, Object> expert = call.store.get("users", call.required("managerId"));
            List<Map<String, Object>> replays = new ArrayList<>();
            for (Map<String, Object> replay : call.store.table("liveReplays")) {
                if (num(replay, "managerId") == num(expert, "id")) {
                    replays.add(obj("contentId", str(replay, "id"), "title", str(replay, "title"),
                            "videoImage", str(replay, "image"), "action", str(replay, "action"),
                            "contentCreateTime", millis(replay, "time"), "authorId", str(expert, "id"),
                            "authorName", str(expert, "name"), "authorIco", str(expert, "ico"),
                            "managerId", str(expert, "id")));
                }
            }
            return call.page(newestFirst(replays, "contentCreateTime"));
        });
        // Each replay's page, the address its action names: title, expert, time and description.
        for (Map<String, Object> stored : server.store.table("liveReplays")) {
            server.route("/live/replay/" + str(stored, "id") + ".htm", call -> {
                Map<String, Object> replay = call.store.get("liveReplays", stored.get("id"));
                Map<String, Object> expert = call.store.find("users", replay.get("managerId"));
                return PageFiles.html(str(replay, "title"), "<h3>" + str(replay, "title") + "</h3><p><a href=\"jingu://bigname?id="
                        + str(expert, "id") + "\">" + str(expert, "name") + "</a> " + str(replay, "time") + "</p><p>"
                        + str(replay, "describe") + "</p>");
            });
        }
    }
}
