/*
 * Part of the stand-in API server (see ApiServer): where coins come from and go: signing in,
 * recharge packages and their orders, and the guess-the-index game (bets in coins, comments). Payment
 * itself (WeChat Pay) can't be had: an order stays unpaid, so a recharge is never confirmed.
 */
package stubserver;

import static stubserver.CardApi.day;
import static stubserver.Store.list;
import static stubserver.Store.millis;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Routes registered on ApiServer read and change the Store tables (products, orders, signGifts,
 * ledger, forecasts, bets, predictComments) and the logged-in user's map, mostly through the Call
 * of each request. Signing in appends today's yyyy-MM-dd to the user's signs and adds the config
 * award, plus a gift's coins when the month's count reaches its days, to coin, with a ledger row.
 * An order is stored with status 3 before its WeChat Pay fields are signed with MD5. round()
 * returns the last stored forecast while its forecast_date is ahead, and otherwise inserts one
 * closing at 15:00 on the next weekday, so it expects at least one stored round. A bet must name
 * that round, be the user's first on it and lie within forecastConfig's range, and AccountApi.pay
 * is called before the bet row is inserted.
 */
final class CoinApi {

    private CoinApi() {
    }

    static void register(ApiServer server) {
        server.route("/api/user/sign/detail.do", CoinApi::signDetail);
        server.route("/api/user/sign/sign.do", CoinApi::sign);
        server.route("/api/user/sign.do", CoinApi::sign);
        // Packages: type 1 coins (RechargeActivity), type 2 cards (CouponBuyRecommendModel).
        server.route("/api/rechargev2/recommend.do", call -> {
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Map<String, Object> product : call.store.table("products")) {
                if (str(product, "type").equals(call.required("type"))) {
                    answer.add(obj("id", product.get("id"), "name", str(product, "name"), "price", str(product, "price"),
                            "image", str(product, "image"), "link", str(product, "link")));
                }
            }
            return answer;
        });
        server.route("/api/rechargev2/order.do", CoinApi::order);
        server.route("/api/rechargev2/recharge.do", call -> {
            Map<String, Object> order = call.store.get("orders", call.required("outTradeNo"));
            if (num(order, "userid") != call.userId() || num(order, "status") != 2) {
                throw new ApiServer.Failure(-1, "订单未支付");
            }
            return obj("type", call.store.get("products", order.get("productid")).get("type"));
        });
        // The user's orders of one type, newest first (RechargeHistoryModel).
        server.route("/api/rechargev2/logs.do", call -> {
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Map<String, Object> order : call.store.table("orders")) {
                if (num(order, "userid") == num(call.user(), "id") && str(order, "type").equals(call.param("type"))) {
                    answer.add(0, obj("name", str(order, "name"), "gatherTime", String.valueOf(num(order, "time")),
                            "gatherStatus", num(order, "status")));
                }
            }
            return call.page(answer);
        });
        server.route("/api/forecastv2/detail.do", call -> forecast(call, round(call)));
        server.route("/api/forecastv2/forecast.do", CoinApi::bet);
        server.route("/api/forecastv2/forecastLog.do", call -> {
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Map<String, Object> bet : call.store.table("bets")) {
                if (num(bet, "userid") == num(call.user(), "id")) {
                    answer.add(0, myBet(call, bet));
                }
            }
            return answer;
        });
        // The game's comments (PredictComment): type 2 the newest, type 1 the agreed ones, most agreed first.
        server.route("/api/forecastv2/commentList.do", call -> {
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Map<String, Object> comment : call.store.table("predictComments")) {
                if (num(comment, "parentId") == 0 && (call.param("type").equals("2") || !list(comment, "agrees").isEmpty())) {
                    comments.add(comment);
                }
            }
            Comparator<Map<String, Object>> newest = Comparator.comparingLong(comment -> -millis(comment, "time"));
            comments.sort(call.param("type").equals("2") ? newest
                    : Comparator.comparingInt((Map<String, Object> comment) -> -list(comment, "agrees").size()).thenComparing(newest));
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Map<String, Object> comment : call.page(comments)) {
                answer.add(comment(call, comment));
            }
            return answer;
        });
        // A comment on the round (level 1), or a reply to one (level 2, parentId).
        server.route("/api/forecastv2/saveComment.do", call -> {
            Map<String, Object> user = call.user();
            Map<String, Object> round = call.store.get("forecasts", call.required("forecastId"));
            long parent = call.param("level").equals("2") ? num(call.store.get("predictComments", call.required("parentId")), "id") : 0;
            return String.valueOf(call.store.insert("predictComments", obj("forecastid", round.get("id"), "userid", user.get("id"),
                    "content", call.required("content"), "time", System.currentTimeMillis(), "parentId", parent)).get("id"));
        });
        server.route("/api/forecast/agree.do", call -> {
            Map<String, Object> comment = call.store.get("predictComments", call.required("id"));
            if (!Store.mark(comment, "agrees", num(call.user(), "id"), true)) {
                throw new ApiServer.Failure(-1, "您已经赞过了");
            }
            return null;
        });
    }

    /** A comment as PredictComment: its author's side in that round, its agrees and its replies. */
    private static Map<String, Object> comment(Call call, Map<String, Object> comment) {
        Map<String, Object> author = call.store.find("users", comment.get("userid"));
        long side = 0;
        for (Map<String, Object> bet : call.store.table("bets")) {
            if (num(bet, "forecastid") == num(comment, "forecastid") && num(bet, "userid") == num(comment, "userid")) {
                side = num(bet, "type");
            }
        }
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Map<String, Object> reply : call.store.table("predictComments")) {
            if (num(reply, "parentId") == num(comment, "id")) {
                replies.add(comment(call, reply));
            }
        }
        return obj("id", String.valueOf(comment.get("id")), "userName", str(author, "name"), "userIco", str(author, "ico"),
                "content", str(comment, "content"), "createTime", String.valueOf(millis(comment, "time")),
                "forecastType", side, "agreeNum", list(comment, "agrees").size(),
                "iBest", Store.has(comment, "agrees", call.userId()) ? 1 : 0, "lastComments", replies);
    }

    /** This month's sign-ins (SignViewModel); the gifts are reached by the count of days. */
    private static Object signDetail(Call call) throws ApiServer.Failure {
        String month = day(System.currentTimeMillis()).substring(0, 8);
        List<Integer> days = new ArrayList<>();
        for (Object signed : list(call.user(), "signs")) {
            if (String.valueOf(signed).startsWith(month)) {
                days.add(Integer.parseInt(String.valueOf(signed).substring(8)));
            }
        }
        List<Map<String, Object>> gifts = new ArrayList<>();
        for (Map<String, Object> gift : call.store.table("signGifts")) {
            gifts.add(obj("days", num(gift, "days"), "title", str(gift, "title"), "image", str(gift, "image"),
                    "status", days.size() >= num(gift, "days") ? 1 : 0));
        }
        return obj("isSign", list(call.user(), "signs").contains(day(System.currentTimeMillis())), "signDays", days.size(),
                "signList", days, "gifts", gifts);
    }

    /** Signs in for today: the sign-in award of the app config, and a gift's coins on the day it is reached. */
    private static Object sign(Call call) throws ApiServer.Failure {
        Map<String, Object> user = call.user();
        String today = day(System.currentTimeMillis());
        if (list(user, "signs").contains(today)) {
            throw new ApiServer.Failure(-1, "今日已签到");
        }
        list(user, "signs").add(today);
        @SuppressWarnings("unchecked")
        Map<String, Object> appconf = (Map<String, Object>) call.store.section("init").get("appconf");
        long coins = num(appconf, "sign_award");
        int signed = 0;
        for (Object day : list(user, "signs")) {
            signed += String.valueOf(day).startsWith(today.substring(0, 8)) ? 1 : 0;
        }
        for (Map<String, Object> gift : call.store.table("signGifts")) {
            coins += num(gift, "days") == signed ? num(gift, "coin") : 0;
        }
        user.put("coin", num(user, "coin") + coins);
        call.store.insert("ledger", obj("userid", user.get("id"), "kind", "income", "title", "签到",
                "content", "签到奖励", "coin", coins, "time", System.currentTimeMillis()));
        call.message = "签到成功，获得" + coins + "大咖币";
        return String.valueOf(coins);
    }

    /** An unpaid order of a package; the answer is what the app hands WeChat Pay (PayOrderCallback). */
    private static Object order(Call call) throws ApiServer.Failure {
        Map<String, Object> user = call.user();
        Map<String, Object> product = call.store.get("products", call.required("productId"));
        Map<String, Object> order = call.store.insert("orders", obj("userid", user.get("id"), "productid", product.get("id"),
                "type", str(product, "type"), "name", str(product, "name"), "price", str(product, "price"),
                "time", System.currentTimeMillis(), "status", 3));
        Map<String, Object> pay = call.store.section("pay");
        Map<String, Object> answer = obj("appid", str(pay, "appid"), "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "package", "Sign=WXPay", "partnerid", str(pay, "partnerid"), "prepayid", "prepay-" + order.get("id"),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat Pay's signature of the fields above, in this order, with the merchant's key.
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, Object> field : answer.entrySet()) {
            signed.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(signed.append("key=").append(str(pay, "key")).toString().getBytes(StandardCharsets.UTF_8));
            answer.put("sign", String.format("%032X", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        answer.put("out_trade_no", String.valueOf(order.get("id")));
        return answer;
    }

    /** The newest round of the game; once its close has passed, the round of the next weekday opens. */
    private static Map<String, Object> round(Call call) {
        List<Map<String, Object>> rounds = call.store.table("forecasts");
        Map<String, Object> last = rounds.get(rounds.size() - 1);
        if (millis(last, "forecast_date") > System.currentTimeMillis()) {
            return last;
        }
        return call.store.insert("forecasts", obj("forecast_date", nextClose(System.currentTimeMillis()),
                "upBonus", 0, "downBonus", 0));
    }

    /** 15:00 of the next weekday after the time. */
    private static long nextClose(long after) {
        Calendar close = Calendar.getInstance();
        close.setTimeInMillis(after);
        close.set(Calendar.HOUR_OF_DAY, 15);
        close.set(Calendar.MINUTE, 0);
        close.set(Calendar.SECOND, 0);
        close.set(Calendar.MILLISECOND, 0);
        do {
            close.add(Calendar.DAY_OF_MONTH, 1);
        } while (close.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || close.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        return close.getTimeInMillis();
    }

    /** A round as StockPredict: the pools are its seed plus the bets on each side. */
    private static Object forecast(Call call, Map<String, Object> round) {
        long up = num(round, "upBonus");
        long down = num(round, "downBonus");
        Map<String, Object> mine = null;
        for (Map<String, Object> bet : call.store.table("bets")) {
            if (num(bet, "forecastid") == num(round, "id")) {
                up += num(bet, "type") == 1 ? num(bet, "betting") : 0;
                down += num(bet, "type") == 2 ? num(bet, "betting") : 0;
                mine = call.user != null && num(bet, "userid") == call.userId() ? bet : mine;
            }
        }
        long close = millis(round, "forecast_date");
        boolean open = close > System.currentTimeMillis();
        return obj("id", String.valueOf(round.get("id")), "status", open ? 1 : 2, "configuration", call.store.section("forecastConfig"),
                "bonusPool", obj("totalBonus", up + down, "upBonus", up, "downBonus", down,
                        "upOdds", up == 0 ? 0 : (double) (up + down) / up, "downOdds", down == 0 ? 0 : (double) (up + down) / down),
                "balance", num(call.user, "coin"), "forecastDate", close, "myForecast", mine == null ? null : myBet(call, mine),
                "createTime", close - 86400000L, "serverTime", System.currentTimeMillis(), "nextTradingDay", nextClose(close));
    }

    /** A bet as StockPredict.MyForecast; rounds are not settled here, as no later prices are stored. */
    private static Map<String, Object> myBet(Call call, Map<String, Object> bet) {
        return obj("id", bet.get("id"), "marketDate", millis(call.store.find("forecasts", bet.get("forecastid")), "forecast_date"),
                "forecastType", num(bet, "type"), "betting", num(bet, "betting"), "awardCoin", 0, "forcastResult", 0,
                "createTime", num(bet, "time"));
    }

    /** One bet a round, within the configured range, paid in coins (errcode 501 when short). */
    private static Object bet(Call call) throws ApiServer.Failure {
        Map<String, Object> user = call.user();
        Map<String, Object> round = round(call);
        if (!call.required("id").equals(String.valueOf(round.get("id")))) {
            throw new ApiServer.Failure(-1, "本轮竞猜已结束");
        }
        for (Map<String, Object> bet : call.store.table("bets")) {
            if (num(bet, "forecastid") == num(round, "id") && num(bet, "userid") == call.userId()) {
                throw new ApiServer.Failure(-1, "您已参与本轮竞猜");
            }
        }
        long betting = call.intParam("betting", 0);
        Map<String, Object> config = call.store.section("forecastConfig");
        if (betting < num(config, "minBetting") || betting > num(config, "maxBetting")) {
            throw new ApiServer.Failure(101, "投注金额须在" + num(config, "minBetting") + "到" + num(config, "maxBetting") + "之间");
        }
        AccountApi.pay(call, user, betting, "猜涨跌", null);
        call.store.insert("bets", obj("forecastid", round.get("id"), "userid", user.get("id"),
                "type", call.required("type").equals("1") ? 1 : 2, "betting", betting, "time", System.currentTimeMillis()));
        call.message = "投注成功，收盘后开奖";
        return null;
    }
}
