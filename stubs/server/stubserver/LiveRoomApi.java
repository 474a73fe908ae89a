/*
 * Part of the stand-in API server (see ApiServer): the experts' live rooms (account2/LiveRoomApi,
 * entity/LiveEntity): a room's state, its stream and chat page, and its ticket, paid in coins or,
 * while it lasts, with the month card; the user's consent to the adviser terms.
 */
package stubserver;

import static stubserver.Store.has;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

import java.util.Map;

final class LiveRoomApi {

    private LiveRoomApi() {
    }

    static void register(ApiServer server) {
        server.route("/live/liveroomv2/info.do", LiveRoomApi::info);
        server.route("/live/liveroomv2/payticket.do", call -> {
            Map<String, Object> room = call.store.get("liveRooms", call.required("roomid"));
            DetailApi.pay(call, room, num(room, "price"), call.param("payType"), "直播间门票",
                    call.store.find("users", room.get("authorid")));
            call.message = "支付成功";
            return null;
        });
        // The room's chat page (its info's html): the expert and the room's messages, as they were said.
        server.route("/live/chat.htm", call -> {
            Map<String, Object> room = call.store.get("liveRooms", call.required("roomid"));
            Map<String, Object> expert = call.store.find("users", room.get("authorid"));
            StringBuilder messages = new StringBuilder();
            for (Map<String, Object> message : Store.<Map<String, Object>>list(room, "messages")) {
                messages.append("<li>").append(str(call.store.find("users", message.get("userid")), "name")).append(' ')
                        .append(str(message, "time")).append("：").append(str(message, "text")).append("</li>");
            }
            return PageFiles.html(str(expert, "name") + "的直播间", "<p><a href=\"jingu://bigname?id=" + str(expert, "id")
                    + "\">" + str(expert, "name") + "</a></p><ul>" + messages + "</ul>");
        });
        server.route("/api/protocol/save.do", call -> {
            call.user().put("protocol", true);
            return null;
        });
    }

    /**
     * The room: a ticket is due unless the room is free, the user is its expert or has one. The app
     * keeps the stream behind the ticket's cover until it is paid.
     */
    private static Object info(Call call) throws ApiServer.Failure {
        Map<String, Object> room = call.store.get("liveRooms", call.required("roomid"));
        Map<String, Object> expert = call.store.find("users", room.get("authorid"));
        boolean admitted = num(room, "price") == 0 || call.userId() == num(room, "authorid")
                || has(room, "buyers", call.userId());
        Map<String, Object> ticket = obj("price", String.valueOf(num(room, "price")),
                "priceDesc", num(room, "price") + "大咖币", "payType", "1", "payText", "大咖币支付",
                "expireDesc", str(room, "expire"));
        for (Map<String, Object> way : DetailApi.payModels(call)) {
            if (num(way, "type") == 2) {
                ticket.put("other", obj("payType", "2", "payText", "月卡会员免费入场"));
            }
        }
        return obj("status", str(room, "status"), "needPay", admitted ? "0" : "1",
                "url", str(room, "url"), "html", str(room, "html"), "page", str(room, "page"),
                "noPermCoverImage", str(room, "page"), "startpage", "", "ticketdescribe", str(room, "describe"),
                "ticketInfo", ticket, "userid", String.valueOf(room.get("authorid")), "cert_code", str(expert, "cert_code"));
    }
}
