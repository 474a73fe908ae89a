/*
 * Part of the stand-in API server (see ApiServer): the exchange's disclosures and the companies'
 * corporate actions. The dragon list (龙虎榜) of a day groups the stocks listed that day
 * ("disclosures": date, code, reason, the seats that bought and sold them) by reason; each stock's
 * price and change come from its stored daily rows (MarketApi), and the seats' totals and shares of
 * the day's turnover are summed from the seats. The investment calendar lists the corporate actions
 * ("corporateActions") that fall on a day.
 */
package stubserver;

import static stubserver.MarketApi.at;
import static stubserver.MarketApi.turnover;
import static stubserver.Store.dbl;
import static stubserver.Store.list;
import static stubserver.Store.obj;
import static stubserver.Store.str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

final class DragonApi {

    /** The disclosure reasons, in the order the exchange lists them, with their titles. */
    private static final Map<String, String> REASONS = new LinkedHashMap<>();

    static {
        REASONS.put("upRank", "日涨幅偏离值达7%的证券");
        REASONS.put("downRank", "日跌幅偏离值达7%的证券");
        REASONS.put("swingRank", "日振幅值达15%的证券");
        REASONS.put("turnoverrateRank", "日换手率达20%的证券");
        REASONS.put("threedayupRank", "连续三个交易日内涨幅偏离值累计达20%的证券");
        REASONS.put("threedaydownRank", "连续三个交易日内跌幅偏离值累计达20%的证券");
        REASONS.put("mktRank", "无价格涨跌幅限制的证券");
    }

    private DragonApi() {
    }

    static void register(ApiServer server) {
        server.route("/front/stock/indexMKTRank.do", DragonApi::dayList);
        server.route("/front/stock/MKTRank.do", call -> rows(call, day(call), call.required("typeCode")));
        server.route("/front/stock/MKTSales.do", DragonApi::sales);
        server.route("/front/stock/InvestCal.do", DragonApi::calendar);
    }

    /** yyyy-MM-dd of a yyyyMMdd (or yyyy-MM-dd) date, or "" when it is none. */
    static String isoDate(String date) {
        String digits = date.replace("-", "");
        return digits.matches("\\d{8}") ? digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6) : "";
    }

    /** The day asked for, or the latest day with a dragon list when none is. */
    private static String day(Call call) {
        String day = isoDate(call.param("date"));
        if (day.isEmpty()) {
            for (Map<String, Object> listed : call.store.table("disclosures")) {
                day = str(listed, "date").compareTo(day) > 0 ? str(listed, "date") : day;
            }
        }
        return day;
    }

    /** The stock's daily row of the day and the one before: [row, previous row], or null. */
    static List<Object>[] dayRows(Map<String, Object> stock, String day) {
        List<List<Object>> days = list(stock, "days");
        for (int i = 0; i < days.size(); i++) {
            if (day.equals(days.get(i).get(0))) {
                @SuppressWarnings("unchecked")
                List<Object>[] rows = new List[] {days.get(i), days.get(i > 0 ? i - 1 : i)};
                return rows;
            }
        }
        return null;
    }

    /**
     * The stocks listed on the day for the reason, as rows [code, close, value, name, suspension]:
     * the value is the day's swing for swingRank, its turnover rate for turnoverrateRank, else its
     * change; falling reasons list the biggest fall first, the others the biggest value first.
     */
    private static List<Object> rows(Call call, String day, String reason) {
        List<Object[]> rows = new ArrayList<>();
        for (Map<String, Object> listed : call.store.table("disclosures")) {
            Map<String, Object> stock = MarketApi.stock(call, str(listed, "code"));
            List<Object>[] today = stock == null ? null : dayRows(stock, day);
            if (!str(listed, "date").equals(day) || !str(listed, "reason").equals(reason) || today == null) {
                continue;
            }
            double previous = at(today[1], 4);
            double value = reason.equals("swingRank") ? (at(today[0], 2) - at(today[0], 3)) / previous
                    : reason.equals("turnoverrateRank") ? at(today[0], 5) / dbl(stock, "shares")
                    : at(today[0], 4) / previous - 1;
            rows.add(new Object[] {str(stock, "code"), at(today[0], 4), value, str(stock, "name"), 0});
        }
        return RankApi.ranked(rows, reason.contains("down"));
    }

    /** The dragon list of a day (DragonSource): one section a reason that has stocks, and how many stocks are listed. */
    private static Object dayList(Call call) {
        String day = day(call);
        List<Map<String, Object>> sections = new ArrayList<>();
        TreeSet<String> codes = new TreeSet<>();
        for (Map.Entry<String, String> reason : REASONS.entrySet()) {
            List<Object> rows = rows(call, day, reason.getKey());
            if (!rows.isEmpty()) {
                sections.add(obj("name", reason.getValue(), "typeCode", reason.getKey(), "data", rows));
                for (Object row : rows) {
                    codes.add((String) ((List<?>) row).get(0));
                }
            }
        }
        return obj("date", day.replace("-", ""), "remind", codes.isEmpty() ? "" : "共" + codes.size() + "只个股上榜",
                "mktlist", sections);
    }

    /** The stored stock with that code, given with or without its market prefix. */
    static Map<String, Object> stockOf(Call call, String code) throws ApiServer.Failure {
        for (Map<String, Object> stock : call.store.table("stocks")) {
            if (str(stock, "code").equals(code) || str(stock, "code").replaceFirst("[a-z]+", "").equals(code)) {
                return stock;
            }
        }
        throw new ApiServer.Failure(101, "没有这只股票");
    }

    /**
     * The stock with that code (the app sends it bare) among those listed on the day, or on any day
     * when none is given: 000001 listed is 平安银行 sz000001, not 上证指数 sh000001. Else the first
     * stored stock with the code.
     */
    private static Map<String, Object> listedOn(Call call, String code, String day) throws ApiServer.Failure {
        for (Map<String, Object> listed : call.store.table("disclosures")) {
            String listedCode = str(listed, "code");
            if ((day.isEmpty() || str(listed, "date").equals(day))
                    && (listedCode.equals(code) || listedCode.replaceFirst("[a-z]+", "").equals(code))) {
                return stockOf(call, listedCode);
            }
        }
        return stockOf(call, code);
    }

    /**
     * One stock's listings of a day (DragonSalesDataModel), its last one when no day is given:
     * for each reason, the five seats that bought most and the five that sold most, with their
     * shares of the day's turnover, the totals of all its seats, and the days it was listed on.
     */
    private static Object sales(Call call) throws ApiServer.Failure {
        String day = isoDate(call.param("date"));
        Map<String, Object> stock = listedOn(call, call.required("code"), day);
        String code = str(stock, "code");
        TreeSet<String> days = listingDays(call, code);
        day = day.isEmpty() && !days.isEmpty() ? days.last() : day;
        List<Object>[] today = dayRows(stock, day);
        if (!days.contains(day) || today == null) {
            throw new ApiServer.Failure(101, str(stock, "name") + "当日未上榜");
        }
        double turnover = turnover(today[0]);
        List<Map<String, Object>> sales = new ArrayList<>();
        for (Map<String, Object> listed : call.store.table("disclosures")) {
            if (!str(listed, "code").equals(code) || !str(listed, "date").equals(day)) {
                continue;
            }
            List<Map<String, Object>> seats = list(listed, "seats");
            double buy = seats.stream().mapToDouble(seat -> dbl(seat, "buy")).sum();
            double sell = seats.stream().mapToDouble(seat -> dbl(seat, "sell")).sum();
            sales.add(obj("name", REASONS.get(str(listed, "reason")), "preclosePrice", String.valueOf(at(today[1], 4)),
                    "chgpct", at(today[0], 4) / at(today[1], 4) - 1, "turnoverValue", turnover,
                    "totalBuy", buy, "totalSell", sell, "netvalue", buy - sell,
                    "buyDeptDetail", seats(seats, "buy", turnover), "sellDeptDetail", seats(seats, "sell", turnover)));
        }
        List<Map<String, Object>> history = new ArrayList<>();
        for (String listedDay : days.descendingSet()) {
            history.add(obj("date", listedDay.replace("-", ""), "displaydate", listedDay));
        }
        return obj("date", day, "secShortname", str(stock, "name"), "saleslist", sales, "rankhis", history);
    }

    /** The five seats with the biggest amounts on the side (DragonMKTs), with both sides' shares of the turnover. */
    private static List<Map<String, Object>> seats(List<Map<String, Object>> seats, String side, double turnover) {
        List<Map<String, Object>> sorted = new ArrayList<>(seats);
        sorted.removeIf(seat -> dbl(seat, side) <= 0);
        sorted.sort(Comparator.comparingDouble(seat -> -dbl(seat, side)));
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map<String, Object> seat : sorted.subList(0, Math.min(5, sorted.size()))) {
            answer.add(obj("sales", str(seat, "sales"), "buyVal", dbl(seat, "buy"), "buyPro", dbl(seat, "buy") / turnover,
                    "sellVal", dbl(seat, "sell"), "sellPro", dbl(seat, "sell") / turnover));
        }
        return answer;
    }

    /** The kinds of corporate action, in the order of InvestmentDataSource.TYPES. */
    private static final List<String> KINDS = Arrays.asList("equdiv", "sectips", "equsharefloat", "equspo");

    /** A dividend plan as the exchange words it: cash per ten shares. */
    static String plan(Map<String, Object> action) {
        return String.format(Locale.US, "10派%.2f元(含税)", dbl(action, "cashPer10"));
    }

    /**
     * The corporate actions of one kind on a day (the investment calendar): dividends by their
     * ex-date, suspensions on their first day and resumptions on their last, lock-up expiries with
     * their share of the company's stock, and new issues.
     */
    private static Object calendar(Call call) throws ApiServer.Failure {
        String day = isoDate(call.required("date"));
        String kind = call.required("type");
        if (!KINDS.contains(kind)) {
            throw new ApiServer.Failure(101, "不支持的类型 " + kind);
        }
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map<String, Object> action : call.store.table("corporateActions")) {
            boolean resumes = day.equals(str(action, "resume"));
            if (!str(action, "kind").equals(kind) || !(day.equals(str(action, "date")) || resumes)) {
                continue;
            }
            Map<String, Object> stock = stockOf(call, str(action, "code"));
            Map<String, Object> row = obj("secShortName", str(stock, "name"), "ticker", str(stock, "code"));
            if (kind.equals("equdiv")) {
                row.putAll(obj("date", str(action, "date"), "plan", plan(action)));
            } else if (kind.equals("sectips")) {
                row.putAll(obj("tipsType", resumes ? 0 : 1, "tipsDesc", resumes ? str(action, "reason") + "，今日复牌"
                        : str(action, "reason") + "，停牌至" + str(action, "resume")));
            } else if (kind.equals("equsharefloat")) {
                row.putAll(obj("floatSharesNum", dbl(action, "shares"), "derestrictType", str(action, "type"),
                        "propOfTotal", String.format(Locale.US, "%.2f", dbl(action, "shares") / dbl(stock, "shares") * 100)));
            } else {
                row.putAll(obj("issuePrice", String.format(Locale.US, "%.2f", dbl(action, "price")),
                        "issueShares", dbl(action, "shares"), "listDate", str(action, "listDate")));
            }
            answer.add(row);
        }
        return answer;
    }

    /** The days the stock was on the dragon list, oldest first. */
    static TreeSet<String> listingDays(Call call, String code) {
        TreeSet<String> days = new TreeSet<>();
        for (Map<String, Object> listed : call.store.table("disclosures")) {
            if (str(listed, "code").equals(code)) {
                days.add(str(listed, "date"));
            }
        }
        return days;
    }

    /** A stock's listings (TransactionDataDetail.Rank): each day with its change in percent, and what followed. */
    static Map<String, Object> record(Call call, Map<String, Object> stock) {
        TreeSet<String> days = listingDays(call, str(stock, "code"));
        List<List<Object>> rows = list(stock, "days");
        String last = rows.isEmpty() ? "" : (String) rows.get(rows.size() - 1).get(0);
        String monthAgo = java.time.LocalDate.parse(last.isEmpty() ? "2000-01-01" : last).minusMonths(1).toString();
        List<Map<String, Object>> chart = new ArrayList<>();
        int inMonth = 0;
        double monthSum = 0;
        int followed = 0;
        int rose = 0;
        double after = 0;
        for (String day : days) {
            List<Object>[] today = dayRows(stock, day);
            if (today == null) {
                continue;
            }
            double change = (at(today[0], 4) / at(today[1], 4) - 1) * 100;
            chart.add(obj("tradingDay", day, "changeSum", String.format(Locale.US, "%.2f", change)));
            if (day.compareTo(monthAgo) > 0) {
                inMonth++;
                monthSum += change;
            }
            int next = rows.indexOf(today[0]) + 1;
            if (next < rows.size()) {
                double nextChange = (at(rows.get(next), 4) / at(today[0], 4) - 1) * 100;
                followed++;
                rose += nextChange > 0 ? 1 : 0;
                after += nextChange;
            }
        }
        return obj("historyInRankTimes", chart.size(), "oneMonthInRankTimes", String.valueOf(inMonth),
                "oneMonthInRankChangeSum", String.format(Locale.US, "%.2f%%", monthSum), "rankListChart", chart,
                "inRankUpChance", followed == 0 ? 0 : Math.round(rose * 10000.0 / followed) / 100.0,
                "avgProfit", followed == 0 ? 0 : Math.round(after * 100 / followed) / 100.0);
    }
}
