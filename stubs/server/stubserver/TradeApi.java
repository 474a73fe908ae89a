/*
 * Part of the stand-in API server (see ApiServer): simulated trading. Each user's account (table
 * "simAccounts": cash, holdings, trades) starts with INITIAL_CASH when bound; buying and selling at
 * the given price move its cash and holdings, and positions, trade records and the rank of
 * accounts are computed from it and the quotes of the stored prices (MarketApi.quote).
 */
package stubserver;

import static stubserver.Store.dbl;
import static stubserver.Store.flag;
import static stubserver.Store.list;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TradeApi {

    static final double INITIAL_CASH = 1000000;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private TradeApi() {
    }

    static void register(ApiServer server) {
        server.route("/api/user/simulatedStock/bindAccount.do", call -> {
            account(call);
            return null;
        });
        server.route("/api/user/simulatedStock/getPosition.do", TradeApi::position);
        // The brokers a user can trade or open an account with (TradingFragment.parseBrokers), in their listed order.
        server.route("/api/index/account.do", call -> {
            List<Map<String, Object>> brokers = new ArrayList<>(call.store.table("brokers"));
            brokers.sort(Comparator.comparing(broker -> str(broker, "broler_index")));
            return brokers;
        });
        server.route("/api/user/simulatedStock/getBuyNum.do", call -> {
            double price = price(call);
            stock(call);
            return obj("buyNum", lots(dbl(account(call), "cash") / price));
        });
        server.route("/api/user/simulatedStock/getSellNum.do", call -> {
            Map<String, Object> holding = holding(account(call), stock(call), false);
            return obj("sellNum", holding == null ? 0 : num(holding, "num"));
        });
        server.route("/api/user/simulatedStock/buy.do", call -> trade(call, true));
        server.route("/api/user/simulatedStock/sell.do", call -> trade(call, false));
        server.route("/api/user/simulatedStock/getTransaction.do", TradeApi::transactions);
        server.route("/api/user/simulatedStockV2/getRank.do", TradeApi::rank);
        server.route("/api/user/simulatedStockV2/saveInvestment.do", call -> {
            account(call);
            return "{host}/api/user/simulatedStockV2/investment.htm?userid=" + call.userId() + "&type=" + call.param("type");
        });
    }

    /** The logged-in user's account, opened with the initial cash on first use. */
    private static Map<String, Object> account(Call call) throws ApiServer.Failure {
        long userId = Store.num(call.user(), "id");
        Map<String, Object> account = call.store.findBy("simAccounts", "userid", userId);
        return account != null ? account : call.store.insert("simAccounts", obj("userid", userId, "cash", INITIAL_CASH,
                "created", System.currentTimeMillis(), "holdings", new ArrayList<>(), "trades", new ArrayList<>()));
    }

    private static Map<String, Object> stock(Call call) throws ApiServer.Failure {
        Map<String, Object> stock = MarketApi.stock(call, call.required("code"));
        if (stock == null || num(stock, "type") != 0) {
            throw new ApiServer.Failure(101, "没有这只股票");
        }
        return stock;
    }

    private static double price(Call call) throws ApiServer.Failure {
        try {
            double price = Double.parseDouble(call.required("price"));
            if (price > 0) {
                return price;
            }
        } catch (NumberFormatException e) {
            // falls through
        }
        throw new ApiServer.Failure(101, "价格错误");
    }

    /** Whole lots of 100 shares that the amount buys. */
    private static long lots(double shares) {
        return (long) (shares / 100) * 100;
    }

    private static Map<String, Object> holding(Map<String, Object> account, Map<String, Object> stock, boolean open) {
        List<Map<String, Object>> holdings = list(account, "holdings");
        for (Map<String, Object> holding : holdings) {
            if (str(holding, "code").equals(str(stock, "code"))) {
                return holding;
            }
        }
        if (!open) {
            return null;
        }
        Map<String, Object> holding = obj("code", str(stock, "code"), "name", str(stock, "name"), "num", 0L,
                "cost", 0.0, "created", System.currentTimeMillis());
        holdings.add(holding);
        return holding;
    }

    /**
     * A buy or a sell of dealNum shares (a positive multiple of 100) at the price, within the
     * price limits of ten per cent around the previous close; a suspended stock does not trade.
     */
    private static Object trade(Call call, boolean buy) throws ApiServer.Failure {
        Map<String, Object> account = account(call);
        Map<String, Object> stock = stock(call);
        double price = price(call);
        long count;
        try {
            count = Long.parseLong(call.required("dealNum"));
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count <= 0 || count % 100 != 0) {
            throw new ApiServer.Failure(101, "委托数量必须是100的整数倍");
        }
        Map<String, Object> quote = MarketApi.quote(stock);
        double close = dbl(quote, "closePrice");
        if (flag(stock, "suspended")) {
            throw new ApiServer.Failure(-1, "该股票停牌，不能交易");
        }
        if (price > Math.round(close * 110) / 100.0 || price < Math.round(close * 90) / 100.0) {
            throw new ApiServer.Failure(-1, "委托价格超出涨跌停范围");
        }
        double amount = Math.round(price * count * 100) / 100.0;
        if (buy && amount > dbl(account, "cash")) {
            throw new ApiServer.Failure(-1, "可用资金不足");
        }
        Map<String, Object> holding = holding(account, stock, buy);
        long held = holding == null ? 0 : num(holding, "num");
        if (buy) {
            account.put("cash", dbl(account, "cash") - amount);
            holding.put("cost", (dbl(holding, "cost") * held + amount) / (held + count));
            holding.put("num", held + count);
        } else {
            if (count > held) {
                throw new ApiServer.Failure(-1, "可卖数量不足");
            }
            account.put("cash", dbl(account, "cash") + amount);
            holding.put("num", held - count);
            if (held == count) {
                list(account, "holdings").remove(holding);
            }
        }
        list(account, "trades").add(obj("code", str(stock, "code"), "code_name", str(stock, "name"),
                "operation", buy ? "b" : "s", "deal_price", price, "deal_num", count, "deal_amount", amount,
                "deal_time", System.currentTimeMillis(), "stock_remaining_num", held + (buy ? count : -count)));
        call.message = buy ? "买入成功" : "卖出成功";
        return null;
    }

    /** The account summary and holdings as AccountInfoCallback and PositionCallback read them. */
    private static Object position(Call call) throws ApiServer.Failure {
        Map<String, Object> account = account(call);
        double market = 0;
        double dayIncome = 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> holding : Store.<Map<String, Object>>list(account, "holdings")) {
            Map<String, Object> stock = MarketApi.stock(call, str(holding, "code"));
            Map<String, Object> quote = MarketApi.quote(stock);
            double price = dbl(quote, "price");
            long count = num(holding, "num");
            double cost = dbl(holding, "cost");
            market += price * count;
            dayIncome += (price - dbl(quote, "closePrice")) * count;
            boolean suspended = flag(stock, "suspended");
            rows.add(obj("id", rows.size() + 1, "userid", String.valueOf(call.userId()), "code", str(holding, "code"),
                    "code_name", str(holding, "name"), "stock_balance", count, "actual_num", count, "frozen_num", "0",
                    "cost_price", cost, "last_price", price, "profit", (price - cost) * count,
                    "profit_rate", (price / cost - 1) * 100, "create_date", num(holding, "created"),
                    "canTrade", suspended ? 0 : 1, "message", suspended ? "该股票停牌，不能交易" : ""));
        }
        double cash = dbl(account, "cash");
        double total = cash + market;
        return obj("totalAssets", total, "totalMarketValue", market, "totalDayIncome", dayIncome,
                "totalIncome", total - INITIAL_CASH,
                "totalIncomeRate", String.format(Locale.US, "%.2f", (total / INITIAL_CASH - 1) * 100),
                "availableAmount", cash, "totalPosition", String.format(Locale.US, "%.2f%%", market / total * 100),
                "list", rows, "activityInfo", obj("image", "", "action", ""));
    }

    /** The account's trades from startDate to endDate (yyyyMMdd, both days included), newest first. */
    private static Object transactions(Call call) throws ApiServer.Failure {
        Map<String, Object> account = account(call);
        long from = day(call.param("startDate"), 0);
        long to = day(call.param("endDate"), Long.MAX_VALUE - DAY_MS) + DAY_MS;
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map<String, Object> trade : Store.<Map<String, Object>>list(account, "trades")) {
            long time = num(trade, "deal_time");
            if (time >= from && time < to) {
                answer.add(0, trade);
            }
        }
        return answer;
    }

    private static long day(String text, long otherwise) throws ApiServer.Failure {
        if (text.isEmpty()) {
            return otherwise;
        }
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            throw new ApiServer.Failure(101, "日期错误 " + text);
        }
    }

    /**
     * Accounts ranked by income rate: type 3 over the whole account, 1 and 2 over the trades of
     * the last 7 and 30 days (what they brought in, plus the value now of the shares they moved),
     * in per cent of the initial cash.
     */
    private static Object rank(Call call) {
        int type = call.intParam("type", 3);
        long since = type == 1 ? System.currentTimeMillis() - 7 * DAY_MS
                : type == 2 ? System.currentTimeMillis() - 30 * DAY_MS : Long.MIN_VALUE;
        List<Map<String, Object>> ranks = new ArrayList<>();
        for (Map<String, Object> account : call.store.table("simAccounts")) {
            Map<String, Object> user = call.store.find("users", account.get("userid"));
            double gain = 0;
            if (type == 3) {
                gain = dbl(account, "cash") - INITIAL_CASH;
                for (Map<String, Object> holding : Store.<Map<String, Object>>list(account, "holdings")) {
                    gain += num(holding, "num") * dbl(MarketApi.quote(MarketApi.stock(call, str(holding, "code"))), "price");
                }
            } else {
                for (Map<String, Object> trade : Store.<Map<String, Object>>list(account, "trades")) {
                    if (num(trade, "deal_time") >= since) {
                        double now = dbl(MarketApi.quote(MarketApi.stock(call, str(trade, "code"))), "price");
                        double value = num(trade, "deal_num") * now - dbl(trade, "deal_amount");
                        gain += "b".equals(str(trade, "operation")) ? value : -value;
                    }
                }
            }
            ranks.add(obj("userid", String.valueOf(num(account, "userid")), "user_name", str(user, "name"),
                    "user_ico", str(user, "ico"), "rate", gain / INITIAL_CASH * 100));
        }
        ranks.sort(Comparator.comparingDouble(r -> -dbl(r, "rate")));
        return obj("position_detail_show", 0, "list", call.page(ranks));
    }
}
