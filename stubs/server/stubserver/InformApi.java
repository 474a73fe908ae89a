/*
 * Part of the stand-in API server (see ApiServer): what the stock detail's footer tabs show of one
 * stock. News, notices and reports come from "informs"; its important events from its corporate
 * actions and report dates; the F10 pages (profile, finance, shareholders, institutions, trading
 * data) from its company record ("companies": reports, holders, ratings, surveys, forecasts, margin
 * balances, sent in 100 million yuan) and its stored prices; its money flow from the daily flows by
 * order size ("flows", in 10,000 yuan: extra large, large, medium, small); an index's footer ranks
 * its stocks from their quotes.
 */
package stubserver;

import static stubserver.Store.dbl;
import static stubserver.Store.list;
import static stubserver.Store.obj;
import static stubserver.Store.str;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class InformApi {

    private InformApi() {
    }

    static void register(ApiServer server) {
        server.route("/front/inform/getinformlist.do", InformApi::informList);
        server.route("/front/inform/getinformdetail.do", call -> {
            Map<String, Object> inform = call.store.get("informs", call.required("id"));
            return obj("title", str(inform, "title"), "date", str(inform, "time"), "content", str(inform, "content"));
        });
        server.route("/front/inform/getImportant.do", call -> {
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Map<String, Object> event : events(call, DragonApi.stockOf(call, call.required("code")))) {
                answer.add(obj("title", event.get("typeDesc"), "date", event.get("date"), "content", event.get("content")));
            }
            return answer;
        });
        server.route("/front/inform/getFinancial.do", InformApi::financial);
        server.route("/front/inform/getStockHolders.do", InformApi::holders);
        server.route("/front/inform/getOrgView.do", InformApi::orgView);
        server.route("/front/inform/getIntervalSurvey.do", call -> {
            Map<String, Object> stock = DragonApi.stockOf(call, call.required("code"));
            List<Map<String, Object>> margin = new ArrayList<>();
            Map<String, Object> company = company(call, stock);
            for (List<Object> day : company == null ? new ArrayList<List<Object>>() : Store.<List<Object>>list(company, "margin")) {
                List<Object>[] rows = DragonApi.dayRows(stock, (String) day.get(0));
                margin.add(obj("tradingDay", day.get(0), "lSI", ((Number) day.get(1)).doubleValue() / 1e8, "closePrice", rows == null ? 0 : rows[0].get(4)));
            }
            String last = DragonApi.listingDays(call, str(stock, "code")).isEmpty() ? ""
                    : DragonApi.listingDays(call, str(stock, "code")).last();
            return obj("rankdate", last.replace("-", ""), "rank", DragonApi.record(call, stock), "stockLSI", margin);
        });
        server.route("/front/flow/getStockMoneyFlow.do", InformApi::moneyFlow);
        server.route("/front/stock/IdxStockRankV2.do", InformApi::constituents);
    }

    /** The market prefixes of each index's stocks: the Shanghai index, the Shenzhen index, ChiNext. */
    private static final Map<String, String> CONSTITUENTS = Map.of("sh000001", "sh", "sz399001", "sz", "sz399006", "sz300");

    /**
     * An index's stocks (the index detail's footer), rows [code, price, value, name, suspension]:
     * by change, biggest rise first for "up" and biggest fall first for "down", or by turnover rate.
     */
    private static Object constituents(Call call) throws ApiServer.Failure {
        String prefix = null;
        for (Map.Entry<String, String> index : CONSTITUENTS.entrySet()) {
            prefix = index.getKey().endsWith(call.required("code")) ? index.getValue() : prefix;
        }
        String type = call.required("type");
        if (prefix == null || !List.of("up", "down", "turnoverRate").contains(type)) {
            throw new ApiServer.Failure(101, "没有这个指数或排行");
        }
        String key = type.equals("turnoverRate") ? "turnoverRate" : "changePct";
        List<Object[]> rows = new ArrayList<>();
        for (Map<String, Object> stock : call.store.table("stocks")) {
            if (Store.num(stock, "type") == 0 && str(stock, "code").startsWith(prefix)) {
                Map<String, Object> quote = MarketApi.quote(stock);
                rows.add(new Object[] {quote.get("code"), quote.get("price"), dbl(quote, key), quote.get("name"), quote.get("suspension")});
            }
        }
        return RankApi.ranked(rows, type.equals("down"));
    }

    private static Map<String, Object> company(Call call, Map<String, Object> stock) {
        return call.store.findBy("companies", "code", str(stock, "code"));
    }

    private static String fixed(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** The stock's informs of a module, newest first, from the item offset that pageNo gives. */
    private static List<Map<String, Object>> informs(Call call, Map<String, Object> stock, String module) {
        List<Map<String, Object>> informs = new ArrayList<>();
        for (Map<String, Object> inform : call.store.table("informs")) {
            if (str(inform, "code").equals(str(stock, "code")) && str(inform, "module").equals(module)) {
                informs.add(inform);
            }
        }
        informs.sort(Comparator.comparing((Map<String, Object> i) -> str(i, "time")).reversed());
        int from = Math.min(informs.size(), Math.max(0, call.intParam("pageNo", 0)));
        return informs.subList(from, Math.min(informs.size(), from + Math.max(1, call.intParam("pageSize", 10))));
    }

    /** News, notices with the important events, reports (StockFooterInfo), or the F10 pages (F10Bean). */
    private static Object informList(Call call) throws ApiServer.Failure {
        Map<String, Object> stock = DragonApi.stockOf(call, call.required("code"));
        List<Map<String, Object>> items = new ArrayList<>();
        switch (call.required("type")) {
            case "news":
                for (Map<String, Object> news : informs(call, stock, "NEWS")) {
                    items.add(obj("iD", String.valueOf(news.get("id")), "newsTitle", str(news, "title"),
                            "newsDate", str(news, "time"), "media", str(news, "source")));
                }
                return items;
            case "report":
                for (Map<String, Object> report : informs(call, stock, "REPORT")) {
                    items.add(obj("iD", String.valueOf(report.get("id")), "title", str(report, "title"),
                            "date", str(report, "time"), "abbrChiName", str(report, "source")));
                }
                return items;
            case "notice":
                for (Map<String, Object> notice : informs(call, stock, "NOTICE")) {
                    items.add(obj("iD", String.valueOf(notice.get("id")), "title", str(notice, "title"),
                            "noticeDate", str(notice, "time")));
                }
                return obj("importants", events(call, stock), "items", items);
            case "F10":
                return f10(call, stock);
            default:
                throw new ApiServer.Failure(101, "不支持的类型 " + call.param("type"));
        }
    }

    /**
     * The stock's important events (NoticeImportants), newest first: its dividends, suspensions and
     * resumptions, lock-up expiries, new issues, and the publication of its reports.
     */
    private static List<Map<String, Object>> events(Call call, Map<String, Object> stock) {
        List<Map<String, Object>> events = new ArrayList<>();
        for (Map<String, Object> action : call.store.table("corporateActions")) {
            if (!str(action, "code").equals(str(stock, "code"))) {
                continue;
            }
            switch (str(action, "kind")) {
                case "equdiv":
                    events.add(obj("date", str(action, "date"), "typeDesc", "分红派息",
                            "content", str(action, "period") + "：" + DragonApi.plan(action)));
                    break;
                case "sectips":
                    events.add(obj("date", str(action, "date"), "typeDesc", "停牌", "content", str(action, "reason")));
                    events.add(obj("date", str(action, "resume"), "typeDesc", "复牌", "content", str(action, "reason")));
                    break;
                case "equsharefloat":
                    events.add(obj("date", str(action, "date"), "typeDesc", "限售解禁", "content", str(action, "type") + "解禁"
                            + fixed(dbl(action, "shares") / 1e4) + "万股"));
                    break;
                default:
                    events.add(obj("date", str(action, "date"), "typeDesc", "增发", "content", "增发" + fixed(dbl(action, "shares") / 1e4)
                            + "万股，发行价" + fixed(dbl(action, "price")) + "元，" + str(action, "listDate") + "上市"));
            }
        }
        Map<String, Object> company = company(call, stock);
        for (Map<String, Object> report : company == null ? new ArrayList<Map<String, Object>>() : reports(company)) {
            events.add(obj("date", str(report, "date"), "typeDesc", "定期报告", "content", "披露" + str(report, "period")));
        }
        events.sort(Comparator.comparing((Map<String, Object> e) -> str(e, "date")).reversed());
        return events;
    }

    /** The company's reports, oldest first. */
    private static List<Map<String, Object>> reports(Map<String, Object> company) {
        List<Map<String, Object>> reports = new ArrayList<>(list(company, "reports"));
        reports.sort(Comparator.comparing(r -> str(r, "date")));
        return reports;
    }

    /** The company's latest report, or null. */
    private static Map<String, Object> latest(Map<String, Object> company) {
        List<Map<String, Object>> reports = company == null ? new ArrayList<>() : reports(company);
        return reports.isEmpty() ? null : reports.get(reports.size() - 1);
    }

    /** The main indicators of a report (F10Bean.Finance / F10Finance.Indexs): per-share values in yuan, sums in 100 million. */
    private static Map<String, Object> indicators(Map<String, Object> report) {
        return obj("publishdate", str(report, "date"), "basicEPS", fixed(dbl(report, "eps")), "basicEPSCut", fixed(dbl(report, "epsCut")),
                "netAssetPS", fixed(dbl(report, "navps")), "undividedProfit", fixed(dbl(report, "undistributed")),
                "operatingReenue", fixed(dbl(report, "revenue") / 1e8), "netProfit", fixed(dbl(report, "netProfit") / 1e8),
                "cashFlowPS", fixed(dbl(report, "cashFlowPS")), "totalShareholderEquity", fixed(dbl(report, "equity") / 1e8),
                "rOEWeighted", fixed(dbl(report, "roe")), "grossIncomeRatio", fixed(dbl(report, "gross")));
    }

    private static double close(Map<String, Object> stock) {
        return dbl(MarketApi.quote(stock), "price");
    }

    /** The holders of the company's latest report, rows [name, shares, float shares], largest first. */
    private static List<List<Object>> holderRows(Map<String, Object> company, int back) {
        List<Map<String, Object>> reports = new ArrayList<>(list(company, "holders"));
        reports.sort(Comparator.comparing(r -> str(r, "date")));
        if (reports.size() <= back) {
            return null;
        }
        List<List<Object>> rows = new ArrayList<>(list(reports.get(reports.size() - 1 - back), "list"));
        rows.sort(Comparator.comparingDouble(row -> -((Number) row.get(1)).doubleValue()));
        return rows;
    }

    private static String holdersDate(Map<String, Object> company) {
        String date = "";
        List<Map<String, Object>> reports = list(company, "holders");
        for (Map<String, Object> report : reports) {
            date = str(report, "date").compareTo(date) > 0 ? str(report, "date") : date;
        }
        return date;
    }

    private static double sum(List<List<Object>> rows, int index) {
        return rows.stream().mapToDouble(row -> ((Number) row.get(index)).doubleValue()).sum();
    }

    /** The F10 pages of a stock (F10Bean); the parts its company record lacks are left out. */
    private static Object f10(Call call, Map<String, Object> stock) {
        Map<String, Object> company = company(call, stock);
        Map<String, Object> bean = obj("plate", plates(call, stock), "trade", intervals(call, stock));
        List<Map<String, Object>> dividends = new ArrayList<>();
        for (Map<String, Object> action : call.store.table("corporateActions")) {
            if (str(action, "code").equals(str(stock, "code")) && str(action, "kind").equals("equdiv")) {
                dividends.add(0, obj("bgq", str(action, "period"), "plan", DragonApi.plan(action), "exDiviDate", str(action, "date")));
            }
        }
        bean.put("equdiv", dividends);
        Map<String, Object> holder = obj("zgb", dbl(stock, "shares"), "ltgb", dbl(stock, "shares"));
        bean.put("stockholder", holder);
        if (company == null) {
            return bean;
        }
        List<Map<String, Object>> stored = list(company, "products");
        double revenue = stored.stream().mapToDouble(product -> dbl(product, "revenue")).sum();
        List<Map<String, Object>> products = new ArrayList<>();
        for (Map<String, Object> product : stored) {
            products.add(obj("zycp", str(product, "name"), "srzb", Math.round(dbl(product, "revenue") / revenue * 10000) / 100.0));
        }
        bean.put("company", obj("gsmc", str(company, "fullName"), "ssdq", str(company, "district"), "gsclsj", str(company, "founded"),
                "ssrq", str(company, "listed"), "hy", str(stock, "industry"), "zyyw", str(company, "business"),
                "sjkzr", str(company, "controller"), "zycp", products));
        if (latest(company) != null) {
            bean.put("finance", indicators(latest(company)));
        }
        List<List<Object>> holders = holderRows(company, 0);
        if (holders != null && !holders.isEmpty()) {
            holder.put("bigStockHolder", holders.get(0).get(0));
            holder.put("tenHolderRate", sum(holders, 1) / dbl(stock, "shares") * 100);
            holder.put("tenFlowHolderRate", sum(holders, 2) / dbl(stock, "shares") * 100);
        }
        List<Map<String, Object>> ratings = new ArrayList<>();
        for (Map<String, Object> rating : Store.<Map<String, Object>>list(company, "ratings")) {
            ratings.add(obj("pjsj", str(rating, "date"), "author", str(rating, "author"), "abbrChiName", str(rating, "org"),
                    "pj", str(rating, "rating")));
        }
        ratings.sort(Comparator.comparing((Map<String, Object> r) -> str(r, "pjsj")).reversed());
        bean.put("orglevel", ratings);
        return bean;
    }

    /** The stock's industry with the mean change of its stocks (F10Bean.Trade). */
    private static List<Map<String, Object>> plates(Call call, Map<String, Object> stock) {
        List<Map<String, Object>> plates = new ArrayList<>();
        for (Map<String, Object> industry : MarketApi.industries(call)) {
            if (str(industry, "trade").equals(str(stock, "industry"))) {
                plates.add(obj("plateName", str(industry, "trade"), "plateChgpct", dbl(industry, "tradeRate")));
            }
        }
        return plates;
    }

    /** The change in percent up to the last stored day since the close on or before `from`, or null when the rows start later. */
    private static Double changeSince(Map<String, Object> stock, LocalDate from) {
        List<List<Object>> days = list(stock, "days");
        Double base = null;
        for (List<Object> day : days) {
            if (LocalDate.parse((String) day.get(0)).isAfter(from)) {
                break;
            }
            base = ((Number) day.get(4)).doubleValue();
        }
        return base == null ? null : (((Number) days.get(days.size() - 1).get(4)).doubleValue() / base - 1) * 100;
    }

    private static final String[] PERIODS = {"changePCTRW", "changePCTRM", "changePCTR3M", "changePCTR6M", "changePCTR12M"};

    /**
     * The interval changes (F10Bean.Transaction) over a week, one, three, six and twelve months:
     * the stock's, its market index's, its industry's mean and its rank within the industry ("1/3");
     * a period the stored rows do not reach stays empty. A close that is the highest of the stored
     * rows is reported as a new high.
     */
    private static Map<String, Object> intervals(Call call, Map<String, Object> stock) {
        String code = str(stock, "code");
        Map<String, Object> index = MarketApi.stock(call, code.startsWith("sh") ? "sh000001" : code.startsWith("sz3") ? "sz399006" : "sz399001");
        List<Map<String, Object>> members = new ArrayList<>();
        for (Map<String, Object> other : call.store.table("stocks")) {
            if (str(other, "industry").equals(str(stock, "industry")) && Store.num(other, "type") == 0) {
                members.add(other);
            }
        }
        List<List<Object>> days = list(stock, "days");
        LocalDate last = LocalDate.parse((String) days.get(days.size() - 1).get(0));
        LocalDate[] starts = {last.minusWeeks(1), last.minusMonths(1), last.minusMonths(3), last.minusMonths(6), last.minusMonths(12)};
        Map<String, Object> own = obj();
        Map<String, Object> market = obj();
        Map<String, Object> industry = obj();
        Map<String, Object> rank = obj();
        for (int p = 0; p < PERIODS.length; p++) {
            Double change = changeSince(stock, starts[p]);
            Double indexChange = index == null ? null : changeSince(index, starts[p]);
            double sum = 0;
            int above = 0;
            for (Map<String, Object> member : members) {
                Double memberChange = changeSince(member, starts[p]);
                sum += memberChange == null ? 0 : memberChange;
                above += memberChange != null && change != null && memberChange > change ? 1 : 0;
            }
            own.put(PERIODS[p], change == null ? "" : fixed(change));
            market.put(PERIODS[p], indexChange == null ? "" : fixed(indexChange));
            industry.put(PERIODS[p], change == null ? "" : fixed(sum / members.size()));
            rank.put(PERIODS[p], change == null ? "" : (above + 1) + "/" + members.size());
        }
        Map<String, Object> answer = obj("qjfxTable", List.of(own, market, industry, rank));
        double close = ((Number) days.get(days.size() - 1).get(4)).doubleValue();
        if (days.stream().allMatch(day -> ((Number) day.get(4)).doubleValue() <= close)) {
            answer.put("tradedate", last.toString());
            answer.put("highprice", fixed(close));
        }
        return answer;
    }

    /**
     * The financial page (F10Finance): the latest report's indicators, the growth of each report
     * over the same report a year before, and the valuation of the company and of its industry
     * (price over the last annual earnings, net assets, sales and cash flow), in that order.
     */
    private static Object financial(Call call) throws ApiServer.Failure {
        Map<String, Object> stock = DragonApi.stockOf(call, call.required("code"));
        Map<String, Object> company = company(call, stock);
        if (latest(company) == null) {
            throw new ApiServer.Failure(101, "暂无财务数据");
        }
        Map<String, Map<String, Object>> byPeriod = new TreeMap<>();
        Map<String, Object> annual = null;
        for (Map<String, Object> report : reports(company)) {
            byPeriod.put(str(report, "period"), report);
            annual = str(report, "period").endsWith("年报") ? report : annual;
        }
        List<Map<String, Object>> compares = new ArrayList<>();
        for (Map<String, Object> report : reports(company)) {
            String period = str(report, "period");
            Map<String, Object> before = byPeriod.get((Integer.parseInt(period.substring(0, 4)) - 1) + period.substring(4));
            if (before != null) {
                compares.add(obj("reportType", period,
                        "operatingRevenueGrowRate", (dbl(report, "revenue") / dbl(before, "revenue") - 1) * 100,
                        "netProfitGrowRate", (dbl(report, "netProfit") / dbl(before, "netProfit") - 1) * 100));
            }
        }
        Map<String, Object> answer = obj("target", indicators(latest(company)), "compares", compares);
        if (annual != null) {
            double price = close(stock);
            Map<String, Object> valuation = obj("pE", price / dbl(annual, "eps"), "pB", price / dbl(latest(company), "navps"),
                    "pS", price * dbl(stock, "shares") / dbl(annual, "revenue"), "pCF", price / dbl(annual, "cashFlowPS"),
                    "secondIndustryName", str(stock, "industry"));
            answer.put("valuation", List.of(valuation, industryValuation(call, stock)));
        }
        return answer;
    }

    /** The mean valuation of the companies of the stock's industry that have an annual report. */
    private static Map<String, Object> industryValuation(Call call, Map<String, Object> stock) {
        double[] sums = new double[4];
        int n = 0;
        for (Map<String, Object> company : call.store.table("companies")) {
            Map<String, Object> member = MarketApi.stock(call, str(company, "code"));
            Map<String, Object> annual = null;
            for (Map<String, Object> report : reports(company)) {
                annual = str(report, "period").endsWith("年报") ? report : annual;
            }
            if (member == null || annual == null || !str(member, "industry").equals(str(stock, "industry"))) {
                continue;
            }
            double price = close(member);
            sums[0] += price / dbl(annual, "eps");
            sums[1] += price / dbl(latest(company), "navps");
            sums[2] += price * dbl(member, "shares") / dbl(annual, "revenue");
            sums[3] += price / dbl(annual, "cashFlowPS");
            n++;
        }
        return obj("pE", sums[0] / n, "pB", sums[1] / n, "pS", sums[2] / n, "pCF", sums[3] / n,
                "secondIndustryName", str(stock, "industry"));
    }

    /**
     * The shareholders page (EquityShareholdersModel): the top ten holders of the latest report
     * with their share of all stock, the top ten holders of float stock with their share of it, and
     * how the holders' stakes changed since the report before (in 10,000 shares and in percent of
     * all stock).
     */
    private static Object holders(Call call) throws ApiServer.Failure {
        Map<String, Object> stock = DragonApi.stockOf(call, call.required("code"));
        Map<String, Object> company = company(call, stock);
        List<List<Object>> latest = company == null ? null : holderRows(company, 0);
        if (latest == null) {
            return obj("tenholders", List.of(), "tenflowholders", List.of(), "stockholderchange", List.of());
        }
        double shares = dbl(stock, "shares");
        List<Map<String, Object>> ten = new ArrayList<>();
        List<Map<String, Object>> tenFlow = new ArrayList<>();
        for (List<Object> row : latest) {
            ten.add(obj("stockHolder", row.get(0), "stockHoldRate", ((Number) row.get(1)).doubleValue() / shares * 100));
            if (((Number) row.get(2)).doubleValue() > 0) {
                tenFlow.add(obj("stockHolder", row.get(0), "stockHoldRate", ((Number) row.get(2)).doubleValue() / shares * 100));
            }
        }
        List<List<Object>> before = holderRows(company, 1);
        List<Map<String, Object>> changes = new ArrayList<>();
        for (List<Object> row : before == null ? new ArrayList<List<Object>>() : latest) {
            double held = 0;
            for (List<Object> old : before) {
                held = old.get(0).equals(row.get(0)) ? ((Number) old.get(1)).doubleValue() : held;
            }
            double change = ((Number) row.get(1)).doubleValue() - held;
            if (change != 0) {
                changes.add(obj("changeDate", holdersDate(company), "stockHolder", row.get(0), "changeSum", change / 1e4,
                        "changeRate", change / shares * 100, "changeType", change > 0 ? 1 : -1));
            }
        }
        return obj("tenholders", ten, "tenflowholders", tenFlow, "stockholderchange", changes);
    }

    /**
     * The institutions' view (OrgView): how many surveys in the last one, three, six and twelve
     * months, the mean forecast earnings of each year, and the highest target price's room above
     * the last close with each institution's target.
     */
    private static Object orgView(Call call) throws ApiServer.Failure {
        Map<String, Object> stock = DragonApi.stockOf(call, call.required("code"));
        Map<String, Object> company = company(call, stock);
        if (company == null) {
            return obj();
        }
        List<List<Object>> days = list(stock, "days");
        LocalDate last = LocalDate.parse((String) days.get(days.size() - 1).get(0));
        List<Map<String, Object>> invests = new ArrayList<>();
        for (int months : new int[] {1, 3, 6, 12}) {
            long count = Store.<String>list(company, "surveys").stream().filter(day -> LocalDate.parse(day).isAfter(last.minusMonths(months))).count();
            invests.add(obj("dycs", String.valueOf(count)));
        }
        TreeMap<String, double[]> years = new TreeMap<>();
        for (Map<String, Object> forecast : Store.<Map<String, Object>>list(company, "forecasts")) {
            double[] sum = years.computeIfAbsent(str(forecast, "year"), y -> new double[2]);
            sum[0] += dbl(forecast, "eps");
            sum[1]++;
        }
        List<Map<String, Object>> forecasts = new ArrayList<>();
        for (Map.Entry<String, double[]> year : years.entrySet()) {
            forecasts.add(obj("year", year.getKey(), "ePSls", year.getValue()[0] / year.getValue()[1]));
        }
        Map<String, Object> answer = obj("orgInvests", invests, "profitForcasts", forecasts);
        double price = close(stock);
        double highest = 0;
        List<Map<String, Object>> targets = new ArrayList<>();
        for (Map<String, Object> rating : Store.<Map<String, Object>>list(company, "ratings")) {
            if (dbl(rating, "target") > 0) {
                highest = Math.max(highest, dbl(rating, "target"));
                targets.add(obj("mbj", dbl(rating, "target"), "zdf", (dbl(rating, "target") / price - 1) * 100,
                        "jgmc", str(rating, "org"), "fbrq", str(rating, "date")));
            }
        }
        if (!targets.isEmpty()) {
            answer.put("upspace", obj("highestPrice", highest, "lastPrice", price, "upspace", (highest / price - 1) * 100,
                    "upspacelist", targets));
        }
        return answer;
    }

    /**
     * The money flow (ProductFund) of the stock's last day by order size, in 10,000 yuan, each with
     * its share of the day's flow, the shares of the main (extra large and large) and retail orders,
     * and the main orders' net inflow of each of the last five days.
     */
    private static Object moneyFlow(Call call) throws ApiServer.Failure {
        Map<String, Object> stock = DragonApi.stockOf(call, call.required("code"));
        List<Map<String, Object>> flows = new ArrayList<>();
        for (Map<String, Object> flow : call.store.table("flows")) {
            if (str(flow, "code").equals(str(stock, "code"))) {
                flows.add(flow);
            }
        }
        flows.sort(Comparator.comparing(f -> str(f, "date")));
        List<Map<String, Object>> recent = new ArrayList<>();
        for (Map<String, Object> flow : flows.subList(Math.max(0, flows.size() - 5), flows.size())) {
            List<Number> in = list(flow, "in");
            List<Number> out = list(flow, "out");
            recent.add(obj("mainInflow", in.get(0).doubleValue() + in.get(1).doubleValue() - out.get(0).doubleValue() - out.get(1).doubleValue(),
                    "tradeDate", LocalDate.parse(str(flow, "date")).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        }
        if (flows.isEmpty()) {
            return obj("recent", recent);
        }
        Map<String, Object> day = flows.get(flows.size() - 1);
        List<Number> in = list(day, "in");
        List<Number> out = list(day, "out");
        double total = 0;
        for (int i = 0; i < 4; i++) {
            total += in.get(i).doubleValue() + out.get(i).doubleValue();
        }
        String[] sizes = {"Xl", "L", "M", "S"};
        Map<String, Object> current = obj();
        for (int i = 0; i < 4; i++) {
            current.put("inflow" + sizes[i], in.get(i));
            current.put("inflow" + sizes[i] + "Pct", in.get(i).doubleValue() / total);
            current.put("outflow" + sizes[i], out.get(i));
            current.put("outflow" + sizes[i] + "Pct", out.get(i).doubleValue() / total);
        }
        current.put("mainInflowPct", (in.get(0).doubleValue() + in.get(1).doubleValue()) / total);
        current.put("retailInflowPct", (in.get(2).doubleValue() + in.get(3).doubleValue()) / total);
        current.put("mainOutflowPct", (out.get(0).doubleValue() + out.get(1).doubleValue()) / total);
        current.put("retailOutflowPct", (out.get(2).doubleValue() + out.get(3).doubleValue()) / total);
        return obj("current", current, "recent", recent);
    }
}
