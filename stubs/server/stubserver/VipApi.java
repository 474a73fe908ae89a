/*
 * Part of the stand-in API server (see ApiServer): the VIP services. The advisers' portfolios
 * (table "vipGroups": stocks joined at a time, their join price and best gain since computed from
 * the stored daily closes) shown in full to users whose month card lasts, and the VIP talk rooms
 * (table "vipRooms", hosted by experts).
 */
package stubserver;

import static stubserver.Store.millis;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VipApi {

    private VipApi() {
    }

    static void register(ApiServer server) {
        server.route("/api/vip/invest/groupList.do", call -> {
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map<String, Object> group : call.store.table("vipGroups")) {
                groups.add(obj("id", num(group, "id"), "name", str(group, "name"), "coverImage", str(group, "coverImage"),
                        "updateTime", millis(group, "time"), "action", "jingu://portfolio?id=" + num(group, "id")));
            }
            return groups;
        });
        server.route("/api/vip/invest/groupInfov2.do", call -> {
            Map<String, Object> group = call.store.get("vipGroups", call.required("id"));
            List<Map<String, Object>> parts = new ArrayList<>();
            List<Map<String, Object>> details = new ArrayList<>();
            for (Map<String, Object> join : joins(call, group)) {
                Map<String, Object> stock = MarketApi.stock(call, str(join, "stockCode"));
                parts.add(obj("id", join.get("id"), "groupId", num(group, "id"), "stockCode", join.get("stockCode"),
                        "stockName", join.get("secshortName"), "createTime", join.get("createDate"),
                        "industry", str(stock, "industry"), "joinReason", join.get("reason")));
                details.add(0, join);
            }
            boolean member = call.user != null && CardApi.cardDays(call.user) > 0;
            return obj("id", num(group, "id"), "name", str(group, "name"), "coverImage", str(group, "coverImage"),
                    "updateTime", millis(group, "time"), "profiles", str(group, "profiles"),
                    "authority", member ? 1 : 0, "action", "jingu://vipCenter", "partList", parts,
                    "detailList", details.subList(0, Math.min(3, details.size())));
        });
        // The portfolio's joins grouped by day, newest day first, paged by pageNo/pageSize.
        server.route("/api/vip/invest/detailInfo.do", call -> {
            Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
            List<Map<String, Object>> joins = joins(call, call.store.get("vipGroups", call.required("id")));
            for (int i = joins.size() - 1; i >= 0; i--) {
                Map<String, Object> join = joins.get(i);
                String day = CardApi.day(num(join, "createDate"));
                days.computeIfAbsent(day, k -> new ArrayList<>()).add(join);
            }
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> day : days.entrySet()) {
                answer.add(obj("date", day.getKey(), "vipDetail", day.getValue()));
            }
            return call.page(answer);
        });
        server.route("/api/user/card/vipLiveRoom.do", call -> {
            List<Map<String, Object>> rooms = new ArrayList<>();
            for (Map<String, Object> room : call.store.table("vipRooms")) {
                Map<String, Object> expert = call.store.get("users", room.get("expertId"));
                rooms.add(obj("title", str(room, "title"), "type", str(room, "type"), "status", str(room, "status"),
                        "online", num(room, "online"), "action", str(room, "action"), "biganme_id", num(expert, "id"),
                        "bigname_name", str(expert, "name"), "bigname_ico", str(expert, "ico")));
            }
            return rooms;
        });
    }

    /**
     * The portfolio's stocks in the order they joined (entity DetailList), each with the close of
     * its join day as joinPrice and the best close since then against it as maxchgpct.
     */
    private static List<Map<String, Object>> joins(Call call, Map<String, Object> group) {
        List<Map<String, Object>> joins = new ArrayList<>();
        for (Map<String, Object> part : Store.<Map<String, Object>>list(group, "stocks")) {
            Map<String, Object> stock = MarketApi.stock(call, str(part, "code"));
            String day = str(part, "time").substring(0, 10);
            double joinPrice = 0;
            double best = 0;
            for (List<Object> row : Store.<List<Object>>list(stock, "days")) {
                double close = ((Number) row.get(4)).doubleValue();
                if (((String) row.get(0)).compareTo(day) >= 0) {
                    joinPrice = joinPrice == 0 ? close : joinPrice;
                    best = Math.max(best, close);
                }
            }
            joins.add(obj("id", joins.size() + 1, "groupId", num(group, "id"), "stockCode", str(stock, "code"),
                    "secshortName", str(stock, "name"), "createDate", millis(part, "time"), "joinPrice", joinPrice,
                    "maxchgpct", joinPrice > 0 ? best / joinPrice - 1 : 0, "reason", str(part, "reason")));
        }
        return joins;
    }
}
