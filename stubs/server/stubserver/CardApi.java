/*
 * Part of the stand-in API server (see ApiServer): the user's cards and vouchers (the month card
 * of vip_start_date..vip_expire_date, and `tickets` 体验券 valid over ticket_dates, those used kept in
 * used_tickets) for the coupon screens, and the VIP user centre (the card's state and the card
 * packages of "products").
 */
package stubserver;

import static stubserver.Store.list;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CardApi {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private CardApi() {
    }

    static void register(ApiServer server) {
        // type 1: cards, type 2: vouchers; enableList those in force, disableList the expired ones.
        server.route("/api/user/card/enableList.do", call -> cards(call, true));
        server.route("/api/user/card/disableList.do", call -> cards(call, false));
        server.route("/API/user/myCoupons", call -> {
            List<Map<String, Object>> answer = new ArrayList<>();
            for (boolean card : new boolean[] {true, false}) {
                for (Map<String, Object> item : items(call.user(), card)) {
                    if (num(item, "isEnable") == 1) {
                        answer.add(obj("coupon_name", item.get("name"), "coupon_logo", "",
                                "coupon_mome", item.get("description") + "，有效期至" + day(num(item, "expiryDate"))));
                    }
                }
            }
            return answer;
        });
        server.route("/api/user/card/vipZone.do", call -> {
            Map<String, Object> user = call.user();
            long end = millis(str(user, "vip_expire_date"));
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> product : call.store.table("products")) {
                if ("2".equals(str(product, "type"))) {
                    goods.add(obj("name", str(product, "name"), "price", Double.parseDouble(str(product, "price")),
                            "image", str(product, "image"), "link", str(product, "link")));
                }
            }
            return obj("user_name", str(user, "name"), "user_ico", str(user, "ico"), "vip_expire_date", end,
                    "vip_status", end == 0 ? 0 : cardDays(user) > 0 ? 1 : -1, "goods", goods,
                    "func_service", list(call.store.section("texts"), "vip_func_service"),
                    "content_service", list(call.store.section("texts"), "vip_content_service"));
        });
    }

    private static Object cards(Call call, boolean enabled) throws ApiServer.Failure {
        boolean card = "1".equals(call.required("type"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : items(call.user(), card)) {
            if ((num(item, "isEnable") == 1) == enabled) {
                if (!enabled && !card) {
                    // Among the others, a ticket's isEnable tells an expired one (1) from a used one (0).
                    item.put("isEnable", item.remove("used") == null ? 1 : 0);
                }
                list.add(item);
            }
        }
        return obj("list", list, "banner", "");
    }

    /** The user's month card or vouchers as entity CouponInfo, dates in epoch millis. */
    private static List<Map<String, Object>> items(Map<String, Object> user, boolean card) {
        List<Map<String, Object>> items = new ArrayList<>();
        long now = System.currentTimeMillis();
        if (card) {
            long end = millis(str(user, "vip_expire_date"));
            if (end > 0) {
                long left = cardDays(user);
                items.add(obj("type", 1, "name", "月卡", "description", "月卡会员，VIP内容免费看",
                        "effectiveDate", String.valueOf(millis(str(user, "vip_start_date"))),
                        "expiryDate", String.valueOf(end), "leftTime", left, "isEnable", left > 0 ? 1 : 0,
                        "action", "jingu://vipCenter", "bignameIco", str(user, "ico")));
            }
        } else {
            List<Object> dates = list(user, "ticket_dates");
            long from = dates.size() > 1 ? millis((String) dates.get(0)) : 0;
            long end = dates.size() > 1 ? millis((String) dates.get(1)) : 0;
            List<Object> used = list(user, "used_tickets");
            for (int i = 1; i <= used.size() + num(user, "tickets"); i++) {
                Map<String, Object> ticket = obj("type", 2, "name", "体验券", "description", "可免费阅读一篇付费内容",
                        "goodsNo", "T" + num(user, "id") + "-" + i, "effectiveDate", String.valueOf(from),
                        "expiryDate", String.valueOf(end), "isEnable", i > used.size() && end + DAY_MS > now ? 1 : 0, "action", "");
                if (i <= used.size()) {
                    ticket.put("used", true);
                }
                items.add(ticket);
            }
        }
        return items;
    }

    /** Days left on the user's month card (vip_expire_date, yyyy-MM-dd), its last day included; 0 without one. */
    static long cardDays(Map<String, Object> user) {
        long end = millis(str(user, "vip_expire_date"));
        return end == 0 ? 0 : Math.max(0, (end - System.currentTimeMillis()) / DAY_MS + 1);
    }

    /** The user's tickets that may still be used: none once their dates have passed. */
    static long ticketsLeft(Map<String, Object> user) {
        List<Object> dates = list(user, "ticket_dates");
        return dates.size() > 1 && millis((String) dates.get(1)) + DAY_MS > System.currentTimeMillis() ? num(user, "tickets") : 0;
    }

    /** Uses one ticket: it is kept as used under the next number. */
    static void useTicket(Map<String, Object> user) {
        user.put("tickets", num(user, "tickets") - 1);
        list(user, "used_tickets").add("T" + num(user, "id") + "-" + (list(user, "used_tickets").size() + 1));
    }

    static long millis(String day) {
        try {
            return day.isEmpty() ? 0 : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(millis);
    }
}
