/*
 * Part of the stand-in API server (see ApiServer): quotes, K-lines, minute lines and ranks, all
 * computed from the stored daily rows [date, open, high, low, close, volume] and today's minute
 * rows [time, price, volume] of the "stocks" table (the last daily row is today), the plates'
 * money flow summed from their stocks' "flows", and the users' self-selected stocks.
 */
package stubserver;

import static stubserver.Store.dbl;
import static stubserver.Store.flag;
import static stubserver.Store.list;
import static stubserver.Store.num;
import static stubserver.Store.obj;
import static stubserver.Store.str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MarketApi {

    private MarketApi() {
    }

    static void register(ApiServer server) {
        server.route("/front/stock/stockTick.do", call -> {
            List<Map<String, Object>> quotes = new ArrayList<>();
            for (String code : call.required("code").split(",")) {
                Map<String, Object> stock = stock(call, code.trim());
                if (stock != null) {
                    quotes.add(quote(stock));
                }
            }
            return quotes;
        });
        server.route("/front/chart/getStockDataDays.do", call -> kLines(call, 10));
        server.route("/front/chart/getStockDataWeeks.do", call -> kLines(call, 6));
        server.route("/front/chart/getStockDataMonths.do", call -> kLines(call, 7));
        server.route("/front/chart/getStockDataMins.do", MarketApi::minutes);
        server.route("/front/stock/getStockVersion.do", call -> String.valueOf(library(call).hashCode() & 0x7fffffff));
        server.route("/front/stock/getStockLibrarys.do", call -> new ApiServer.Text(library(call)));
        server.route("/front/stock/indexTop.do", MarketApi::indexTop);
        server.route("/front/flow/getPlateMoneyFlow.do", call -> obj("isAuctionTime", 0, "data",
                plateFlows(call, call.required("category"), call.intParam("orderBy", 1), "2".equals(call.param("type")))));
        server.route("/front/stock/indexbottom.do", call -> obj("industry", industries(call), "stock", List.of(
                rankGroup(call, "涨幅榜", "up", Comparator.comparingDouble(q -> -dbl(q, "changePct"))),
                rankGroup(call, "跌幅榜", "down", Comparator.comparingDouble(q -> dbl(q, "changePct"))),
                rankGroup(call, "换手率榜", "turnover", Comparator.comparingDouble(q -> -dbl(q, "turnoverRate"))))));
        server.route("/api/user/selfstock/list.do", MarketApi::selfStocks);
        server.route("/front/inform/getSelfNews.do", MarketApi::selfNews);
        server.route("/api/user/selfstock/add.do", call -> {
            Map<String, Object> user = call.user();
            String code = call.required("stock_code");
            List<Object> codes = list(user, "selfstocks");
            if (codes.contains(code)) {
                throw new ApiServer.Failure(-1, "已在自选股中");
            }
            codes.add(code);
            user.put("selfStockVersion", num(user, "selfStockVersion") + 1);
            call.message = "添加成功";
            return null;
        });
        server.route("/api/user/selfstock/delete.do", call -> {
            Map<String, Object> user = call.user();
            // EditOptionalActivity removes several at once: codes joined by commas.
            if (!list(user, "selfstocks").removeAll(Arrays.asList(call.required("stock_code").split(",")))) {
                throw new ApiServer.Failure(-1, "不在自选股中");
            }
            user.put("selfStockVersion", num(user, "selfStockVersion") + 1);
            call.message = "删除成功";
            return null;
        });
    }

    static Map<String, Object> stock(Call call, String code) {
        return call.store.findBy("stocks", "code", code);
    }

    /** The stock library, sent as plain text (StockParseTask): one "name code type" line a stock; its version is its hash. */
    private static String library(Call call) {
        StringBuilder lines = new StringBuilder();
        for (Map<String, Object> stock : call.store.table("stocks")) {
            lines.append(str(stock, "name")).append(' ').append(str(stock, "code")).append(' ')
                    .append(num(stock, "type")).append('\n');
        }
        return lines.toString();
    }

    private static List<List<Object>> rows(Map<String, Object> stock, String key) {
        return list(stock, key);
    }

    static double at(List<Object> row, int index) {
        return ((Number) row.get(index)).doubleValue();
    }

    /** A daily row's turnover in yuan: its volume at the mean of its open, high, low and close. */
    static double turnover(List<Object> row) {
        return at(row, 5) * (at(row, 1) + at(row, 2) + at(row, 3) + at(row, 4)) / 4;
    }

    /** The quote (entity/Product) of today, the last daily row, against the day before. */
    static Map<String, Object> quote(Map<String, Object> stock) {
        List<List<Object>> days = rows(stock, "days");
        List<Object> today = days.get(days.size() - 1);
        double previous = days.size() > 1 ? at(days.get(days.size() - 2), 4) : at(today, 1);
        double price = at(today, 4);
        double volume = at(today, 5);
        double shares = dbl(stock, "shares");
        return obj("code", str(stock, "code"), "name", str(stock, "name"), "type", num(stock, "type"),
                "price", price, "closePrice", previous, "openPrice", at(today, 1), "highPrice", at(today, 2),
                "lowPrice", at(today, 3), "change", round(price - previous), "changePct", (price - previous) / previous,
                "swing", (at(today, 2) - at(today, 3)) / previous, "volumn", volume,
                "volumnPrice", turnover(today),
                "turnoverRate", shares > 0 ? volume / shares : 0, "circulationValue", shares * price,
                "suspension", flag(stock, "suspended") ? 1 : 0);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /**
     * K-lines (KLineCallback), newest first: daily rows grouped by the first `prefix` characters of
     * their date (10 = a day, 7 = a month); 6 groups by week.
     */
    private static Object kLines(Call call, int prefix) throws ApiServer.Failure {
        Map<String, Object> stock = DragonApi.stockOf(call, call.required("code"));
        Map<String, List<List<Object>>> groups = new LinkedHashMap<>();
        for (List<Object> day : rows(stock, "days")) {
            String date = (String) day.get(0);
            String key = prefix == 6 ? String.valueOf(java.time.LocalDate.parse(date)
                    .with(java.time.DayOfWeek.MONDAY)) : date.substring(0, prefix);
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(day);
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        double previous = 0;
        for (List<List<Object>> group : groups.values()) {
            List<Object> first = group.get(0);
            List<Object> last = group.get(group.size() - 1);
            double high = 0;
            double low = Double.MAX_VALUE;
            double volume = 0;
            double amount = 0;
            for (List<Object> day : group) {
                high = Math.max(high, at(day, 2));
                low = Math.min(low, at(day, 3));
                volume += at(day, 5);
                amount += turnover(day);
            }
            double open = at(first, 1);
            double close = at(last, 4);
            double yesterday = previous == 0 ? open : previous;
            lines.add(0, obj("code", str(stock, "code"), "datetime", ((String) last.get(0)).replace("-", ""),
                    "openPrice", open, "heightPrice", high, "lowPrice", low, "closePrice", close,
                    "yestodayClosePrice", yesterday, "chgPct", (close - yesterday) / yesterday,
                    "volumn", volume, "volPrice", amount));
            previous = close;
        }
        return lines;
    }

    /** Today's minute line (MinuteLineCallback), from the stored minute rows. */
    private static Object minutes(Call call) throws ApiServer.Failure {
        Map<String, Object> stock = DragonApi.stockOf(call, call.required("code"));
        double previous = dbl(quote(stock), "closePrice");
        List<Map<String, Object>> points = new ArrayList<>();
        double last = previous;
        for (List<Object> minute : rows(stock, "mins")) {
            double price = at(minute, 1);
            points.add(obj("datetime", minute.get(0), "price", price, "volumn", at(minute, 2),
                    "volumnPrice", price * at(minute, 2), "prevClosePrice", previous,
                    "color", price >= last ? 1 : 0));
            last = price;
        }
        return points;
    }

    private static List<Map<String, Object>> quotes(Call call, int type) {
        List<Map<String, Object>> quotes = new ArrayList<>();
        for (Map<String, Object> stock : call.store.table("stocks")) {
            if (num(stock, "type") == type) {
                quotes.add(quote(stock));
            }
        }
        return quotes;
    }

    /** The market page top (MarketIndexTop): index quotes and counts of rising and falling stocks. */
    private static Object indexTop(Call call) throws ApiServer.Failure {
        int up = 0;
        int down = 0;
        int flat = 0;
        for (Map<String, Object> quote : quotes(call, 0)) {
            double change = dbl(quote, "changePct");
            up += change > 0 ? 1 : 0;
            down += change < 0 ? 1 : 0;
            flat += change == 0 ? 1 : 0;
        }
        List<Map<String, Object>> flows = plateFlows(call, "1", 1, false);
        return obj("IndexIdx", quotes(call, 1), "upCount", String.valueOf(up), "downCount", String.valueOf(down),
                "plateCount", String.valueOf(flat), "remind", call.store.table("reminds"), "topMoneyFlow",
                flows.isEmpty() ? List.of() : List.of(obj("title", "行业资金流向", "isAuctionTime", 0, "data", flows)));
    }

    /** FundFlowFragment's columns by its orderBy (1-based): net main, main in, main out, then net by order size. */
    private static final List<String> FLOW_COLUMNS = Arrays.asList("netMainInflow", "mainInflow", "mainOutflow",
            "netInflowXl", "netInflowL", "netInflowM", "netInflowS");

    /**
     * The plates' money flow (MoneyFlow.MoneyFlowValue) of the last day with flows, in 10,000 yuan:
     * by industry (category 1, coded by the industry's id), its stocks' flows by order size summed,
     * main orders being the extra large and large ones, outflows negative. The store holds no
     * concepts, so category 2 has none. Sorted by the column, biggest first unless ascending; the
     * main outflow by its size. The stored day has traded, so it is never in the call auction.
     */
    static List<Map<String, Object>> plateFlows(Call call, String category, int column, boolean ascending)
            throws ApiServer.Failure {
        if (column < 1 || column > FLOW_COLUMNS.size()) {
            throw new ApiServer.Failure(101, "不支持的排序 " + column);
        }
        String day = "";
        for (Map<String, Object> flow : call.store.table("flows")) {
            day = str(flow, "date").compareTo(day) > 0 ? str(flow, "date") : day;
        }
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (Map<String, Object> flow : call.store.table("flows")) {
            Map<String, Object> stock = stock(call, str(flow, "code"));
            if (stock != null && str(flow, "date").equals(day)) {
                double[] sum = sums.computeIfAbsent(str(stock, "industry"), k -> new double[8]);
                for (int i = 0; i < 4; i++) {
                    sum[i] += ((Number) list(flow, "in").get(i)).doubleValue();
                    sum[i + 4] += ((Number) list(flow, "out").get(i)).doubleValue();
                }
            }
        }
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map<String, Object> industry : "1".equals(category) ? industries(call) : List.<Map<String, Object>>of()) {
            double[] s = sums.get(str(industry, "trade"));
            if (s != null) {
                answer.add(obj("code", industry.get("tradeTypeId"), "name", industry.get("trade"),
                        "netMainInflow", s[0] + s[1] - s[4] - s[5], "mainInflow", s[0] + s[1], "mainOutflow", -s[4] - s[5],
                        "netInflowXl", s[0] - s[4], "netInflowL", s[1] - s[5], "netInflowM", s[2] - s[6], "netInflowS", s[3] - s[7]));
            }
        }
        String key = FLOW_COLUMNS.get(column - 1);
        Comparator<Map<String, Object>> order = Comparator.comparingDouble(f -> key.equals("mainOutflow") ? -dbl(f, key) : dbl(f, key));
        answer.sort(ascending ? order : order.reversed());
        return answer;
    }

    /** Industries (TradeUpDown) by the mean change of their stocks, each with its leading stock. */
    static List<Map<String, Object>> industries(Call call) {
        Map<String, List<Map<String, Object>>> byIndustry = new LinkedHashMap<>();
        for (Map<String, Object> stock : call.store.table("stocks")) {
            if (num(stock, "type") == 0) {
                byIndustry.computeIfAbsent(str(stock, "industry"), k -> new ArrayList<>()).add(quote(stock));
            }
        }
        List<Map<String, Object>> answer = new ArrayList<>();
        int id = 0;
        for (Map.Entry<String, List<Map<String, Object>>> industry : byIndustry.entrySet()) {
            List<Map<String, Object>> members = industry.getValue();
            members.sort(Comparator.comparingDouble(q -> -dbl(q, "changePct")));
            double mean = members.stream().mapToDouble(q -> dbl(q, "changePct")).average().orElse(0);
            Map<String, Object> leader = members.get(0);
            answer.add(obj("trade", industry.getKey(), "tradeTypeId", String.valueOf(++id), "tradeRate", mean,
                    "code", leader.get("code"), "name", leader.get("name"), "change", leader.get("change"),
                    "changeRate", leader.get("changePct")));
        }
        answer.sort(Comparator.comparingDouble(t -> -dbl(t, "tradeRate")));
        return answer;
    }

    /** One rank of stocks as MarketPresenter.parseMarketList reads it: rows [code, price, change, name, suspended]. */
    private static Map<String, Object> rankGroup(Call call, String name, String typeCode,
            Comparator<Map<String, Object>> order) {
        List<Map<String, Object>> quotes = quotes(call, 0);
        quotes.sort(order);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> quote : quotes.subList(0, Math.min(5, quotes.size()))) {
            rows.add(Arrays.asList(quote.get("code"), quote.get("price"), quote.get("changePct"),
                    quote.get("name"), quote.get("suspension")));
        }
        return obj("name", name, "typeCode", typeCode, "data", rows);
    }

    /** News, notices and reports (entity/OptionalMessage) of the stocks whose bare codes are sent, newest first. */
    private static Object selfNews(Call call) {
        List<String> codes = Arrays.asList(call.param("code").split(","));
        List<Map<String, Object>> informs = new ArrayList<>(call.store.table("informs"));
        informs.sort(Comparator.comparing((Map<String, Object> i) -> str(i, "time")).reversed());
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map<String, Object> inform : informs) {
            String code = str(inform, "code").replaceFirst("[a-z]+", "");
            if (codes.contains(code)) {
                answer.add(obj("iD", String.valueOf(inform.get("id")), "module", str(inform, "module"),
                        "title", str(inform, "title"), "date1", str(inform, "time") + ":00", "secuCode", code,
                        "secuAbbr", str(stock(call, str(inform, "code")), "name")));
            }
        }
        return call.page(answer);
    }

    /**
     * The user's self-selected stocks (entity/SelfStock) with their quotes. The first sync of a
     * user without stored ones takes the stocks the app kept while logged out.
     */
    private static Object selfStocks(Call call) throws ApiServer.Failure {
        Map<String, Object> user = call.user();
        List<Object> codes = list(user, "selfstocks");
        if (codes.isEmpty() && !call.param("stock_codes").isEmpty()) {
            for (String code : call.param("stock_codes").split(",")) {
                if (stock(call, code) != null && !codes.contains(code)) {
                    codes.add(code);
                }
            }
        }
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Object code : codes) {
            Map<String, Object> stock = stock(call, (String) code);
            if (stock != null) {
                Map<String, Object> quote = quote(stock);
                quote.put("stock_code", code);
                quote.put("stock_name", stock.get("name"));
                quote.put("index", answer.size());
                answer.add(quote);
            }
        }
        return answer;
    }
}
